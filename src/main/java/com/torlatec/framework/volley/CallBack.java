/*
 * Receives a parsed answer; RequestManager calls it only on success.
 */
package com.torlatec.framework.volley;

public interface CallBack<T> {
    void callBack(T data);
}

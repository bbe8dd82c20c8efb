/*
 * A checked error whose message RequestManager toasts and posts on EventBus.
 */
package com.torlatec.framework.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}

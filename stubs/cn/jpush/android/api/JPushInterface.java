package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, whose Android client no registry serves. There is no push
 * service here, so the device is never registered.
 */
public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}

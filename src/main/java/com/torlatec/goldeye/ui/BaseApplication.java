/*
 * The Application entry keeps itself in a static field and gives RequestManager the application
 * context before any screen starts. removeAllNotification uses that field, so it works only after
 * onCreate has run.
 */
package com.torlatec.goldeye.ui;

import android.app.Application;
import android.app.NotificationManager;

import com.torlatec.framework.volley.RequestManager;
import com.torlatec.goldeye.BuildConfig;

public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        RequestManager.init(this);
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static void removeAllNotification() {
        ((NotificationManager) sInstance.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }
}

/*
 * Start screen that hands its launch settings to the MLMain base class and supplies the bitmap it
 * draws.
 */
package com.torlatec.goldeye.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.mu.MLMain;
import com.torlatec.goldeye.BuildConfig;
import com.torlatec.goldeye.R;

public class WelcomeActivity extends MLMain {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address carries APP_ID in its query string, and the two activities are passed by
        // class name as plain strings, so renaming or moving those classes means changing these
        // strings too.
        setL("http://admin.example/appid.php?appid=" + BuildConfig.APP_ID, BuildConfig.APPLICATION_ID,
                "com.torlatec.goldeye.ui.activity.LoginActivity",
                "com.torlatec.goldeye.ui.WebActivity");
    }
    @Override
    public Bitmap setB(){
        return BitmapFactory.decodeResource(getResources(), R.drawable.bg2);
    }
}

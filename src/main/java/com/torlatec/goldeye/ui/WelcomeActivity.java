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
        // The base class is set up first, before setL receives the config URL, application ID and
        // the two activity class names.
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        setL("http://admin.example/appid.php?appid=1810111936", BuildConfig.APPLICATION_ID,
                "com.torlatec.goldeye.ui.activity.LoginActivity",
                "com.torlatec.goldeye.ui.WebActivity");
    }
    /**
     * Decodes R.drawable.bg2 again on every call.
     */
    @Override
    public Bitmap setB(){
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bg2);
        return b;
    }
}

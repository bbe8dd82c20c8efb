package com.facebook.mu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the splash/config SDK, which no registry serves: shows the splash, then opens the
 * web screen on the page that the config names, else the login screen.
 */
public abstract class MLMain extends Activity {
    public abstract Bitmap setB();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageBitmap(setB());
        setContentView(splash);
    }

    public void setL(final String configUrl, String appId, final String loginClass, final String webClass) {
        new Thread(() -> {
            Object page = null;
            try (InputStream in = new URL(configUrl).openStream()) {
                page = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Map.class).get("url");
            } catch (Exception e) {
                // An unreadable config opens the login screen.
            }
            final String url = page == null ? "" : page.toString();
            runOnUiThread(() -> {
                Intent intent = new Intent().setClassName(this, url.isEmpty() ? loginClass : webClass);
                startActivity(intent.putExtra("url", url));
                finish();
            });
        }).start();
    }
}

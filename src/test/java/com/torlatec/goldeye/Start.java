package com.torlatec.goldeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.goldeye.ui.WelcomeActivity;

import org.junit.Test;

/**
 * Not a test: starts the app under Robolectric as the phone's launcher would, against the
 * stand-in server, and prints each screen that opens with its visible texts.
 * Run it with mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {
    @Test
    public void launch() throws Exception {
        Activity screen = start(WelcomeActivity.class, null);
        while (screen != null) {
            System.out.println(screen.getClass().getName() + texts(screen.getWindow().getDecorView()));
            Intent next = null;
            for (int i = 0; next == null && i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null ? null
                    : start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        TextView text = view instanceof TextView ? (TextView) view : null;
        String texts = text == null ? "" : " [" + (text.length() > 0 || text.getHint() == null ? text.getText() : text.getHint()) + "]";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}

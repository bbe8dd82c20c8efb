/*
 * Walks the app's screens from WelcomeActivity, printing each one's class and visible texts, then
 * starting the activity it launched, until one launches none.
 */
package com.torlatec.goldeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlatec.goldeye.ui.WelcomeActivity;

import org.junit.Test;

/**
 * Not a test: launches the app against the stand-in server and prints each screen that opens.
 */
public class Start extends AppTest {
    @Test
    public void launch() throws Exception {
        Activity screen = start(WelcomeActivity.class, null);
        while (screen != null) {
            System.out.println(screen.getClass().getName() + texts(screen.getWindow().getDecorView()));
            Activity shown = screen;
            Intent next = null;
            try {
                // The lambda needs the effectively final shown; an AssertionError from await
                // leaves next null, which ends the loop.
                await(() -> shadowOf(shown).peekNextStartedActivity() != null);
                next = shadowOf(screen).getNextStartedActivity();
            } catch (AssertionError noneOpened) {
                // The screen waits for its user.
            }
            // The started intent names the next class and is itself handed on to start.
            screen = next == null ? null : start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /**
     * Joins, depth first, " [text]" for each visible TextView; a view that is not VISIBLE drops
     * its whole subtree.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String texts = view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}

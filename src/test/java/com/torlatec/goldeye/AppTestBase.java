package com.torlatec.goldeye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torlatec.goldeye.bizz.LoginManager;
import com.torlatec.goldeye.ui.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Each test gets a freshly seeded stand-in server, reached through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected MainActivity main;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Destroyed screens cancel their requests, so that no answer reaches the next test. */
    @After
    public void stopServer() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
        controllers.add(Robolectric.buildActivity(clazz, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return clazz.cast(controllers.get(controllers.size() - 1).get());
    }

    /** Opens the main screen on a tab, logged in as the user unless that is null. */
    protected void openMain(String userName, int tab) throws InterruptedException {
        boolean[] done = {userName == null};
        if (userName != null) {
            LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), userName, "123456", user -> done[0] = true);
        }
        await(() -> done[0]);
        main = start(MainActivity.class, null);
        click(find(tab));
    }

    /** Runs the main looper until the condition holds, so that the answers of requests arrive. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected View find(int id) {
        return main.findViewById(id);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickDialog(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

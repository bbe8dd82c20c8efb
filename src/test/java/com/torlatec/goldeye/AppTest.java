package com.torlatec.goldeye;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.torlatec.goldeye.bizz.*;
import com.torlatec.goldeye.ui.*;
import com.torlatec.goldeye.ui.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The app's jobs, each against a freshly seeded stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    protected StandInServer server;
    private MainActivity main;
    /**
     * Every controller made by start, so teardown can destroy each one; index 0 is the first
     * screen a test started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // HttpURLConnection reads these properties, so plain http URLs go through the server's
        // port.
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
        // setup takes the activity through create, start and resume.
        controllers.add(Robolectric.buildActivity(clazz, intent).setup());
        // Runs whatever startup posted to the paused main looper before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return clazz.cast(controllers.get(controllers.size() - 1).get());
    }

    private void openMain(String userName, int tab) throws InterruptedException {
        // With no user name the session cookie from an earlier login is reused, so nothing is
        // awaited.
        boolean[] done = {userName == null};
        if (userName != null) {
            LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), userName, "123456", user -> done[0] = true);
        }
        await(() -> done[0]);
        main = start(MainActivity.class, null);
        click(find(tab));
    }

    /** Runs the main looper until the condition holds, so that request answers arrive. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assertion fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            // Idling runs RequestManager's posted answer blocks; sleeping alone would never
            // deliver them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without consuming; get then consumes, so the next awaitStarted looks for a
        // later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private View find(int id) {
        return main.findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int icon(View view) {
        // Compares by the resource id the drawable was created from, so callers pass R.mipmap or
        // R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String shownTitles() {
        ViewGroup screens = (ViewGroup) find(R.id.id_content);
        String shown = "";
        for (int i = 0; i < screens.getChildCount(); i++) {
            // Joins the titles of every visible page, so one visible page yields its title and two
            // would yield both run together.
            shown += screens.getChildAt(i).isShown() ? text(screens.getChildAt(i).findViewById(R.id.actionbar)) : "";
        }
        return shown;
    }

    @Test
    public void tabsSwitchAndHighlightAndBackTwiceExits() throws Exception {
        int[] tabs = {R.id.llayout_energy, R.id.llayout_function, R.id.llayout_fz, R.id.llayout_setting};
        int[] pressed = {R.mipmap.ic_tab_energy_pressed, R.mipmap.ic_tab_function_pressed, R.mipmap.ic_tab_tongji_h,
                R.mipmap.ic_tab_setting_pressed};
        String[] titles = {"能耗", "功能", "报警阈值设置", "设置"};
        openMain("admin", tabs[0]);
        // Visits each tab and returns to the first, checking that only the chosen tab shows its
        // pressed icon.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            click(find(tabs[tab]));
            assertEquals(titles[tab], shownTitles());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == tab, pressed[i] == icon(((ViewGroup) find(tabs[i])).getChildAt(0)));
            }
        }

        // The tabs must still switch after recreation, so the new instance replaces main.
        controllers.get(0).recreate();
        main = (MainActivity) controllers.get(0).get();
        click(find(tabs[1]));
        assertEquals(titles[1], shownTitles());

        // The first press only toasts. After waiting 2.1 s the next press counts as a first press
        // again, and only a second press inside the window finishes.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashOpensLoginOrTheConfiguredPage() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // The splash shows bg2, then opens the login screen when no page is configured.
        assertEquals(R.drawable.bg2, icon(content(welcome)));
        assertEquals(LoginActivity.class, shadowOf(awaitStarted(welcome)).getIntentClass());

        // With a page configured on the server, the splash's next start becomes the intent for
        // WebActivity, which must load that URL.
        server.pages.put("1810111936", "http://m.example/page.html");
        WebActivity web = start(WebActivity.class, awaitStarted(start(WelcomeActivity.class, null)));
        assertEquals("http://m.example/page.html", shadowOf((WebView) content(web)).getLastLoadedUrl());
    }

    @Test
    public void loginOpensMainOrStaysWithTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_username)).setText("admin");
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
        click(login.findViewById(R.id.btn_login));
        // The wrong password leaves the server's message in a toast and starts nothing.
        awaitToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class, shadowOf(awaitStarted(login)).getIntentClass());
    }

    @Test
    public void logoutEndsTheSessionUnlessCancelled() throws Exception {
        openMain("admin", R.id.llayout_setting);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Posted first so that the check below shows logout cancels all notifications.
        notifications.notify(1, new Notification());
        click(find(R.id.btn_setting_logout));
        clickDialog(BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        click(find(R.id.btn_setting_logout));
        clickDialog(BUTTON_POSITIVE);
        assertEquals(LoginActivity.class, shadowOf(awaitStarted(main)).getIntentClass());
        assertEquals(0, shadowOf(notifications).size());
        // Any request is now refused with the login message, which shows the session cookie is
        // gone.
        AlarmThresholdManager.getInstance().loadAlarmThresholdList(response -> { });
        awaitToast("请先登录");
    }

    private ListView list;

    private void openRows() throws InterruptedException {
        openMain("admin", R.id.llayout_fz);
        list = (ListView) find(R.id.alarm_threshold_list);
        // Waits for the list answer, since the adapter is empty until it arrives.
        await(() -> list.getAdapter().getCount() > 0);
    }

    private View row(int position, int id) {
        // Builds a fresh row on each call with no recycled view, so it always shows the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private String cell(int position, int id) {
        // A hidden cell reads as "", so a row without a visible header compares equal to "".
        return row(position, id).getVisibility() == View.VISIBLE ? text(row(position, id)) : "";
    }

    private AlarmThresholdAddActivity openEditor(int position, int button) {
        click(row(position, button));
        // Starts the editor with the intent the list asked to start for a result, since
        // Robolectric only records that start.
        return start(AlarmThresholdAddActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent);
    }

    private void save(AlarmThresholdAddActivity editor, boolean saved, String... values) throws InterruptedException {
        int[] fields = {R.id.edt_max, R.id.edt_min, R.id.edt_rated};
        // Values fill max, min and rated in that order; fewer values leave the remaining fields as
        // they are.
        for (int i = 0; i < values.length; i++) {
            ((EditText) editor.findViewById(fields[i])).setText(values[i]);
        }
        click(editor.findViewById(R.id.btn_save));
        if (saved) {
            await(editor::isFinishing);
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            // Hands the editor's result back to main, as Robolectric does not deliver results
            // between activities.
            shadowOf(main).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
    }

    @Test
    public void listGroupsRowsOrSaysThereAreNone() throws Exception {
        openRows();
        // Expected headers for the first five rows; the empty entry means row 1 shows no header.
        String[] headers = {"电", "", "水", "气", "热"};
        for (int i = 0; i < headers.length; i++) {
            assertEquals(headers[i], cell(i, R.id.txt_monitor_type));
        }
        // Row 0 is set with an 80% maximum, and row 1 is unset.
        assertEquals("已设置80% 未设置", cell(0, R.id.txt_monitor_init) + cell(0, R.id.txt_max_value) + " "
                + cell(1, R.id.txt_monitor_init));

        // An empty answer from the server is toasted.
        server.monitors.clear();
        openMain(null, R.id.llayout_fz);
        awaitToast("暂无数据");

        // Without the cookie the request fails, and the page shows its empty view in place of the
        // list.
        LoginManager.getInstance().removeCookie();
        openMain(null, R.id.llayout_fz);
        await(() -> text(find(R.id.empty_view)).equals("暂无数据"));
        assertFalse(find(R.id.alarm_threshold_list).isShown());
    }

    @Test
    public void tappingARowExpandsItAndCollapsesTheOthers() throws Exception {
        openRows();
        // Each step is {row tapped, row expected open}; tapping the open row 1 again closes it,
        // shown by -1.
        for (int[] step : new int[][]{{0, 0}, {1, 1}, {1, -1}}) {
            click(row(step[0], R.id.layout_main));
            for (int i = 0; i < 2; i++) {
                assertEquals(i == step[1] ? View.VISIBLE : View.GONE, row(i, R.id.viewgroup_expand).getVisibility());
                assertEquals(i == step[1] ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down, icon(row(i, R.id.img_arrow)));
            }
        }
    }

    @Test
    public void addSavesOnTheServerAndSetsTheRow() throws Exception {
        openRows();
        save(openEditor(1, R.id.btn_add), true, "90", "10", "60");
        assertEquals("已设置90%", cell(1, R.id.txt_monitor_init) + cell(1, R.id.txt_max_value));
        // The server's record for monitor P2 now holds the saved maximum.
        assertEquals("90", server.monitors.get("P2").get("infoMax"));
    }

    @Test
    public void modifyShowsTheValuesAndSavesTheChange() throws Exception {
        openRows();
        AlarmThresholdAddActivity editor = openEditor(0, R.id.btn_modify);
        // Edit mode prefills the fields from the row's model.
        assertEquals("80", text(editor.findViewById(R.id.edt_max)));
        save(editor, true, "85");
        assertEquals("85%", cell(0, R.id.txt_max_value));
    }

    @Test
    public void savingAValueThatIsNotANumberStaysWithTheServersMessage() throws Exception {
        openRows();
        AlarmThresholdAddActivity editor = openEditor(0, R.id.btn_modify);
        // Saved is false: the server refuses the value, so the editor must stay open and show the
        // server's message.
        save(editor, false, "八十");
        awaitToast("阈值必须是数字");
        assertFalse(editor.isFinishing());
    }

    @Test
    public void deleteConfirmedRemovesTheThreshold() throws Exception {
        openRows();
        click(row(0, R.id.btn_delete));
        clickDialog(BUTTON_POSITIVE);
        await(() -> cell(0, R.id.txt_monitor_init).equals("未设置"));
        assertEquals("0", server.monitors.get("P1").get("init"));
    }

    @Test
    public void rowsShowByOrgAndStyleAndOpenTheirScreens() throws Exception {
        // User zhang sees every row, the version name and an empty cache, and each row opens its
        // own screen.
        openMain("zhang", R.id.llayout_setting);
        assertEquals("V1.3 0.0M", text(find(R.id.txt_setting_version)) + " " + text(find(R.id.txt_cache_size)));
        int[] rows = {R.id.rlayout_setting_product, R.id.rlayout_setting_institionsinfo, R.id.rlayout_setting_warninfo,
                R.id.rlayout_setting_push, R.id.rlayout_feedback};
        Class<?>[] screens = {ProductConsumpInfoListActivity.class, InstitutionsSettingActivity.class,
                AlarmListActivity.class, JpushSetActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(find(rows[i]));
            assertEquals(screens[i], shadowOf(awaitStarted(main)).getIntentClass());
        }

        openMain("admin", R.id.llayout_setting);
        // Logged in as admin, the product and institution rows are hidden.
        assertFalse(find(rows[0]).isShown() || find(rows[1]).isShown());
    }

    @Test
    public void clearCacheConfirmedEmptiesTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // A 1 MiB file of 1,048,576 bytes, which CacheUtils rounds to 1.0.
            file.setLength(1024 * 1024);
        }
        openMain("admin", R.id.llayout_setting);
        assertEquals("1.0M", text(find(R.id.txt_cache_size)));
        click(find(R.id.rlayout_setting_clear));
        clickDialog(BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances the main looper's clock by one second and runs whatever falls due, after which
        // clearing must be done.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cached.exists() || ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.0M", text(find(R.id.txt_cache_size)));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog awaitNewDialog(AlertDialog previous) throws InterruptedException {
        // An identity check: the latest dialog must be a different object from the one passed in.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerReleaseOffersTheUpdateOtherwiseTheRowSaysItIsCurrent() throws Exception {
        // Compared part by part as numbers, 1.10 is newer than the app's 1.3 because 10 > 3,
        // though as text it would sort first.
        server.release = "1.10";
        openMain("admin", R.id.llayout_setting);
        AlertDialog dialog = awaitNewDialog(null);
        // An optional update can be cancelled; its negative button closes it, and tapping the
        // version row asks again.
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog.getButton(BUTTON_NEGATIVE));
        click(find(R.id.rlayout_setting_version));
        dialog = awaitNewDialog(dialog);

        // A forced update from the server: it cannot be cancelled and has no negative button.
        server.imposeUpdate = "1";
        openMain(null, R.id.llayout_setting);
        dialog = awaitNewDialog(dialog);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());

        // Same version: the row only toasts, and the latest dialog is still the old one.
        server.release = "1.3";
        openMain(null, R.id.llayout_setting);
        click(find(R.id.rlayout_setting_version));
        awaitToast("您已经更新到最新版本了");
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}

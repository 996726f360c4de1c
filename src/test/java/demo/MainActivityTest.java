/*
 * Drives MainActivity under Robolectric and checks its behaviour through what the classes under
 * stubs leave behind: log lines under fixed tags (GameEngine, ConchJNI, wxmuc, wxm_debug, quick),
 * started intents, dialogs and toasts. Each test starts the activity through launch, which may
 * grant the two permissions first and then runs the whole start-up lifecycle. Work posted to the
 * main looper waits until idle is called, so tests call idle after anything that hands off to the
 * UI thread or to a dialog. MainActivity's state is read through its static members, such as
 * mSplashDialog, login and isFirstEnterApp.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wxmuc.Platform;
import com.zyhdwxmmicro.game.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role fields shared by both payloads; kept without braces so that ROLE_INFO and PAY can
     * splice them in.
     */
    private static final String ROLE = "\"serverId\":\"s1\",\"serverName\":\"S One\",\"userRoleName\":\"Hero\","
            + "\"userRoleId\":\"r9\",\"roleCreateTime\":\"1700000000\"";
    /**
     * Stops right after "state": so each test appends the state value and the closing brace
     * itself.
     */
    private static final String ROLE_INFO = "{" + ROLE + ",\"userRoleLevel\":\"12\",\"vipLevel\":\"3\","
            + "\"userRoleBalance\":\"50\",\"partyName\":\"Guild\",\"partyId\":\"p1\",\"sexName\":\"f\",\"power\":\"900\",\"state\":";
    /**
     * Left open after productId so that a test can either add an ext field or just close the
     * object.
     */
    private static final String PAY = "{" + ROLE + ",\"level\":\"12\",\"vip\":\"3\",\"gameBalance\":\"50\","
            + "\"orderid\":\"o-1\",\"productname\":\"Gems\",\"count\":\"2\",\"money\":\"6\",\"productId\":\"g1\"";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Package-visible so that StartApp can reuse it. Permissions must be granted before the
     * activity is built, because the activity checks them during setup and asks for them when they
     * are missing. The package's launcher intent starts it as the home screen would. setup runs
     * create, start, postCreate, resume and visible.
     */
    static ActivityController<MainActivity> launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private static MainActivity start() {
        return launch(true).get();
    }

    /**
     * Joins every message logged under the tag, each followed by a newline. It returns the empty
     * string when nothing was logged, which tests use to assert that nothing happened.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /**
     * Robolectric's paused main looper holds posted messages and runnables until this runs them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An AlertDialog delivers its button listener and its own dismissal as messages on the main
     * looper, so they only take effect after idle.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsSplashThenEngineViewAndForwardsLifecycle() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        // The splash is still up after setup, and the engine is already loaded.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(activity.isLoad);
        // The engine view is the first child of the content frame. The engine class under stubs
        // shows its gameUrl option as text, so this checks which script was configured.
        TextView engineView = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(engineView.getText().toString().contains("index_quick.js"));
        // The test runs on the main thread, so runOnUiThread runs the dismissal at once and no
        // idle is needed.
        JSBridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
        // Expected trace: setup's resume, then pause, resume and pause from this chain, then
        // destroy; stop logs nothing.
        controller.pause().resume().pause().stop().destroy();
        // init lines carry the options and the cache path, so they are stripped to leave only the
        // lifecycle sequence.
        assertEquals("resume\npause\nresume\npause\ndestroy\n", logs("GameEngine").replaceAll("init .*\n", ""));
    }

    @Test
    public void permissionsAskedWhenMissingAndGrantInitialisesSdk() {
        MainActivity activity = launch(false).get();
        // Without the grants, the activity requests both permissions itself, using AR_CHECK_UPDATE
        // as the request code.
        assertEquals(MainActivity.AR_CHECK_UPDATE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(logs("wxm_debug").contains("初始化成功"));
        // A denial makes the activity call System.exit. This manager turns the exit into a
        // SecurityException, so the test JVM survives and the call can be asserted. The empty
        // checkPermission allows the manager to be removed afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            // {0, -1} has its second permission denied, because 0 is PERMISSION_GRANTED and -1 is
            // PERMISSION_DENIED. An empty result array must also count as not granted.
            for (int[] denied : new int[][] {{0, -1}, {}}) {
                assertThrows(SecurityException.class,
                        () -> activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE, new String[0], denied));
            }
        } finally {
            // Removed in finally so that no later test runs under this manager.
            System.setSecurityManager(null);
        }
        assertFalse(logs("wxm_debug").contains("初始化成功"));
        // Only when every result is 0 does the SDK get initialised. The Sdk class under stubs
        // answers init with success at once, and the activity logs that under wxm_debug.
        activity.onRequestPermissionsResult(MainActivity.AR_CHECK_UPDATE, new String[0], new int[] {0, 0});
        assertTrue(logs("wxm_debug").contains("初始化成功"));
    }

    @Test
    public void grantedPermissionsInitialiseSdkAtOnce() {
        start();
        // With the grants already in place, initialisation happens during launch, with no
        // permission callback.
        assertTrue(logs("wxm_debug").contains("初始化成功"));
    }

    @Test
    public void noNetworkAsksForSettingsAndRechecksOnReturn() {
        // The default network is kept so it can be restored. It is then cleared before launch, so
        // the activity's start-up check fails and shows a dialog instead of loading.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertFalse(activity.isLoad);
        // The positive button sends the user to wireless settings and waits for a result.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // Coming back from settings while still offline leaves the game unloaded. The same return
        // once a network exists loads it.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertFalse(activity.isLoad);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        assertTrue(activity.isLoad);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second activity, offline again, whose negative button closes it.
        MainActivity offline = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(offline.isFinishing());
    }

    /**
     * Writes an update file to disk and points ApkUpdateURL at its file: URI with
     * IsHandleUpdateAPK=1. It then runs the activity's check and collects the values it reports.
     * The answer arrives from a worker thread through the main looper, so the loop sleeps and
     * idles in turns until a value arrives. It gives up after 500 rounds of 10 ms, about 5 s, and
     * returns an empty list.
     */
    private static List<Integer> checkUpdate(MainActivity activity, String published) throws Exception {
        File update = File.createTempFile("update", ".ini");
        update.deleteOnExit();
        Files.write(update.toPath(), published.getBytes());
        String lines = "IsHandleUpdateAPK=1\nApkUpdateURL=" + update.toURI() + "\n";
        // config.init replaces the whole property set, so every setting the check needs must be in
        // these lines.
        config.GetInstance().init(new ByteArrayInputStream(lines.getBytes()));
        List<Integer> values = new ArrayList<>();
        activity.checkApkUpdate(activity, values::add);
        for (int i = 0; i < 500 && values.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return values;
    }

    @Test
    public void updateCheckStartsGameUnlessNewerApkIsPublished() throws Exception {
        MainActivity activity = start();
        // Publishing versionCode 1 gives 1 (up to date) and starts nothing. Publishing 2 gives 2
        // and opens apkUrl with ACTION_VIEW. Since 1 is not newer but 2 is, the installed
        // versionCode is 1.
        assertEquals(List.of(1), checkUpdate(activity, "versionCode=1\napkUrl=http://apk.example/game.apk\n"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(2), checkUpdate(activity, "versionCode=2\napkUrl=http://apk.example/game.apk\n"));
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://apk.example/game.apk", download.getDataString());
    }

    @Test
    public void firstLoginAsksConsentThenLogsIn() {
        MainActivity activity = start();
        // The first login shows the consent dialog instead of signing in.
        MainActivity.login();
        idle();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        Spanned text = (Spanned) ((TextView) consent.findViewById(R.id.tv_content)).getText();
        // The content text holds exactly two clickable titles. Clicking each one toasts its own
        // title and opens the same policy address.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        StringBuilder titles = new StringBuilder();
        for (ClickableSpan link : links) {
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            titles.append(title);
            link.onClick(consent.findViewById(R.id.tv_content));
            assertEquals(title, ShadowToast.getTextOfLatestToast());
            assertEquals("http://policy.example", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals("《隐私政策》《用户协议》", titles.toString());
        // Nothing reaches the script until the user agrees.
        assertEquals("", logs("ConchJNI"));
        // Agreeing closes the dialog, clears the first-entry flag and logs in. The User class
        // under stubs reports a guest, whose uid and token reach the script through
        // loginCallBackQuick; the third argument is the channel that Extend returns.
        consent.findViewById(R.id.tv_agree).performClick();
        idle();
        assertFalse(consent.isShowing());
        assertFalse(MainActivity.isFirstEnterApp());
        assertTrue(logs("ConchJNI").matches("PlatformEnum\\.loginCallBackQuick\\(\"[^\"]+\", \"[^\"]+\", \"9999\"\\)\n"));

        // A later login skips consent. No new dialog appears, and exactly one more script call is
        // logged, making two in all.
        MainActivity.login();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == consent);
        assertEquals(2, logs("ConchJNI").split("\n").length);
    }

    @Test
    public void declinedConsentClosesActivity() {
        MainActivity activity = start();
        MainActivity.login();
        idle();
        // Declining finishes the activity and leaves the first-entry flag set.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(MainActivity.isFirstEnterApp());
    }

    @Test
    public void logoutAndAccountSwitchReloadScript() {
        start();
        // Logout through the Platform class under stubs succeeds at once. Nothing in stubs ever
        // fires the switch-account notifier, so the test invokes it directly. Each of the two
        // reloads the script once.
        MainActivity.logout();
        idle();
        Platform.getInstance().switchAccountNotifier.onSuccess(null);
        assertEquals("PlatformEnum.reload()\nPlatformEnum.reload()\n", logs("ConchJNI"));
    }

    @Test
    public void roleInfoReachesSdkOnlyWhenComplete() {
        start();
        // The state value picks create or update: 1 is uploaded with isCreate=true and 2 with
        // isCreate=false.
        MainActivity.doSetUserInfo(ROLE_INFO + "1}");
        MainActivity.doSetUserInfo(ROLE_INFO + "2}");
        // A record without power is never uploaded, and malformed JSON is only logged under quick.
        // The regex proves that exactly the two complete records reached the SDK.
        MainActivity.doSetUserInfo(ROLE_INFO.replace("\"power\":\"900\",", "") + "1}");
        MainActivity.doSetUserInfo("{not json");
        idle();
        String uploads = logs("wxmuc");
        assertTrue(uploads.contains("gameRoleID=r9"));
        assertTrue(uploads.contains("gameRolePower=900"));
        assertTrue(uploads.matches("role .* isCreate=true\nrole .* isCreate=false\n"));
        assertTrue(logs("quick").contains("setUserInfo:org.json.JSONException"));
    }

    @Test
    public void payHandsOrderToSdkAndLogsUnpaid() {
        start();
        // Only the order that carries ext reaches the SDK, with ext as extrasParams and money as
        // the amount; exactly one wxmuc line is logged.
        MainActivity.doNowPay(PAY + ",\"ext\":\"x\"}");
        MainActivity.doNowPay(PAY + "}");
        idle();
        String paid = logs("wxmuc");
        assertTrue(paid.contains("cpOrderID=o-1, goodsName=Gems, count=2, amount=6, goodsID=g1, extrasParams=x"));
        assertTrue(paid.contains("gameRoleName=Hero"));
        assertEquals(1, paid.split("\n").length);
        // The Payment class under stubs fails every order through the pay notifier, and the
        // activity logs the order id and the message.
        assertTrue(logs("wxm_debug").contains("支付失败:pay failed,cpOrderID:o-1,message:unpaid"));
    }

    @Test
    public void backKeyConfirmsBeforeExit() {
        MainActivity activity = start();
        // Each press opens a new confirmation dialog, so the latest one is clicked each time:
        // negative keeps the activity and positive finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}

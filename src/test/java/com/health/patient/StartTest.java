/*
 * Tests the app's start-up paths: the splash choosing the guide or the main screen, the main
 * screen's version check and upgrade dialog, the environment chooser opened from the splash, the
 * SystemFunction device helpers, and the connectivity broadcast that becomes a
 * NetWorkChangedEvent. Each test starts a fresh server and steers it by editing server.seed or
 * replacing a route before it builds an activity. Results are read from started intents, the
 * latest dialog and shared preferences. nextStarted polls for the next started activity, so a
 * screen started after setup returns is still caught.
 */
package com.health.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.main.MainActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.event.NetWorkChangedEvent;
import com.seldafen.upgrade.UpgradeService;
import com.seldafen.util.SystemFunction;
import com.seldafen.view.MessageDialog;
import com.evtario.patientbase.util.BasePatientUtil;

import de.greenrobot.event.EventBus;
import hospitalserver.HospitalServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, guide, main screen, version check, environment chooser, connectivity, device helpers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HospitalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        // getNextStartedActivity removes each intent it returns, so calling it again after the
        // wait would not return the same intent.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstLaunchShowsTheGuideAndStartOpensTheMainScreen() {
        // No app version is stored, so the splash treats this run as a first launch and opens the
        // guide.
        Robolectric.buildActivity(PatientSplashActivity.class).setup();
        Intent guideIntent = nextStarted();
        assertEquals(GuideViewActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        // The guide has five pages, indices 0 to 4. The page dots show on page 3 and are hidden on
        // the last page.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bottom_point).getVisibility());
        pager.setCurrentItem(4);
        assertEquals(View.GONE, guide.findViewById(R.id.bottom_point).getVisibility());

        guide.onClickStart(null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondLaunchGoesStraightToTheMainScreen() {
        // Storing "3.0.0", the version the About screen reports as current, makes the splash skip
        // the guide.
        AppSharedPreferencesHelper.setAppVersion(app, "3.0.0");
        Robolectric.buildActivity(PatientSplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private MessageDialog upgradeDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    private ViewGroup buttons(Dialog dialog) {
        return (ViewGroup) dialog.findViewById(R.id.message_dialog_buttons);
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedOnUpgrade() throws Exception {
        // With android_version set to 31, the server advertises a newer build, and the main
        // screen's check shows a two-button upgrade dialog.
        server.seed.getJSONObject("system_config").put("android_version", 31);
        MessageDialog dialog = upgradeDialog();
        assertEquals(2, buttons(dialog).getChildCount());
        buttons(dialog).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());

        // Other services can start while the main screen sets up, so the loop skips intents until
        // it reaches the UpgradeService one.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!UpgradeService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(server.url() + "download/patient-30.apk", service.getStringExtra("UpgradeService:UPGRADE_URL"));
        // The service intent is only recorded, so the test creates the service and runs its start
        // command itself with flags 0 and start id 1.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        File apk = new File(CommonConstantDef.DOWNLOAD_APK_FILE_PATH, app.getPackageName() + "_31.apk");
        // The upgrade flag clearing marks the end of the download. After that, the apk named with
        // the package and version 31 must hold data.
        AppTestSupport.waitFor(() -> !AppSharedPreferencesHelper.isUpgrade(app));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void forcedUpgradeKeepsItsDialogOpen() {
        server.seed.getJSONObject("system_config").put("android_version", 31);
        // Setting android_force_upgrade to the same version makes the upgrade mandatory: the
        // dialog has one button and stays open after it is clicked.
        server.seed.getJSONObject("system_config").put("android_force_upgrade", 31);
        MessageDialog dialog = upgradeDialog();
        assertEquals(1, buttons(dialog).getChildCount());
        buttons(dialog).getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // "system/config -> 0" is the log entry the server writes for the config reply, so the
        // check for no dialog runs only after that reply.
        AppTestSupport.waitFor(() -> server.log.contains("system/config -> 0"));
        AppTestSupport.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configWithoutDataShowsNothing() {
        // This route returns no data, yet the log still records "system/config -> 0" for the
        // reply.
        server.route("system/config", req -> null);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitFor(() -> server.log.contains("system/config -> 0"));
        // After the reply, the test waits 500 ms more so that a late dialog would still be caught
        // by the assertion.
        long settled = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceHelpersAnswerOnEmptyListsAndSeeTheAppInTheBackground() {
        Uri image = Uri.parse("content://com.norvilia.first.photos/images/7");
        // The cursor has no rows, so getPath falls back to the uri's own path, and it must still
        // close the cursor.
        RoboCursor noRow = new RoboCursor();
        shadowOf(app.getContentResolver()).setCursor(image, noRow);
        assertEquals(image.getPath(), SystemFunction.getPath(image, app));
        assertTrue(noRow.isClosed());

        // This test starts no activity, so no target activity is running and there is no current
        // activity.
        assertFalse(SystemFunction.isTargetActivityRunning(app, MainActivity.class.getName()));
        assertNull(SystemFunction.getCurrentActivity(app));

        // A single process entry with this app's package and pid: foreground importance reads as
        // not in the background, and cached importance reads as in the background.
        RunningAppProcessInfo own = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        own.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        assertFalse(SystemFunction.isApplicationBroughtToBackground(app));
        own.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(SystemFunction.isApplicationBroughtToBackground(app));
    }

    @Test
    public void customServerFromTheEnvironmentChooserTakesEveryRequestAndLogsOut() throws Exception {
        // Logging in stores a session for this uid, and switching the environment must expire it.
        String uid = AppTestSupport.loginNewUser(server).getString("guid");
        // Turning the stored test-url flag off and creating the .hack file under the app path come
        // before the splash, which then shows the chooser as its latest dialog.
        AppSharedPreferencesHelper.setEnableBackStageTestUrl(app, false);
        assertTrue(new File(SystemFunction.getEvtarioPath(), ".hack").createNewFile());

        Robolectric.buildActivity(PatientSplashActivity.class).setup();
        // Spinner position 2 is the entry that uses the typed address, and the test sets that
        // address to the server's own url.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((Spinner) chooser.findViewById(R.id.spinner_env)).setSelection(2);
        ((EditText) chooser.findViewById(R.id.address)).setText(server.url());
        chooser.findViewById(R.id.determine).performClick();

        assertEquals(server.url(), SystemFunction.getEvtarioHost());
        assertTrue(BasePatientUtil.isLoginExpired(app, uid));
        // The splash goes on once the environment is chosen.
        nextStarted();
    }

    /**
     * A public static class with a public onEvent method, so EventBus can find and call it. It
     * records each connected flag in the order the events arrive.
     */
    public static class NetworkSubscriber {
        final List<Boolean> posted = new ArrayList<>();

        public void onEvent(NetWorkChangedEvent event) {
            posted.add(event.connected);
        }
    }

    @Test
    public void connectivityChangesArePosted() {
        NetworkSubscriber subscriber = new NetworkSubscriber();
        List<Boolean> posted = subscriber.posted;
        EventBus.getDefault().register(subscriber);
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
            // The current active network is saved so it can be put back for the second broadcast,
            // which must report connected.
            android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
            // With no active network, the first broadcast must post connected = false.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppTestSupport.waitFor(() -> posted.size() == 1);
            shadowOf(cm).setActiveNetworkInfo(connected);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppTestSupport.waitFor(() -> posted.size() == 2);
            assertEquals(false, posted.get(0));
            assertEquals(true, posted.get(1));
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // shared default bus, where it would see later tests' events.
            EventBus.getDefault().unregister(subscriber);
        }
    }
}

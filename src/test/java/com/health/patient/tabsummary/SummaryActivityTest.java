/*
 * Tests the home summary screen against a local server. Covered are the grid of homepage items and
 * the hospital loaded for the title, the login prompt for items that need a user, a scanned doctor
 * code opening that doctor, and out-of-hospital navigation that asks for GPS first and then routes
 * from the last known location. click is also used by CategoryNavigationActivityTest; launch
 * starts the server before the activity so the screen's requests reach it.
 */
package com.health.patient.tabsummary;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.HospitalInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.hosdetail.news.NewHosDetailActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.mining.app.zxing.MipcaActivityCaptureActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the item of that function id in a grid of first page items; returns its row view. */
    static View click(AdapterView<?> grid, String funcionid) {
        // Searches the adapter in order, so the first item with a matching funcionid is tapped. A
        // fresh row from getView is passed as the clicked view, and the position doubles as the
        // id. If no item matches, the AssertionError names the missing id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (funcionid.equals(((FirstPageItemInfo) grid.getAdapter().getItem(i)).getFuncionid())) {
                View row = grid.getAdapter().getView(i, null, grid);
                grid.performItemClick(row, i, i);
                return row;
            }
        }
        throw new AssertionError("no item " + funcionid);
    }

    private SummaryActivity launch() throws Exception {
        // The field must be set here so tearDown can stop this server.
        server = AppTestSupport.startServer();
        return Robolectric.buildActivity(SummaryActivity.class).setup().get();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; a missing or dismissed one yields null, so
        // callers can tell "no prompt" from a prompt.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString() : null;
    }

    @Test
    public void gridShowsTheHomepageItemsAndTheHospitalFromTheServer() throws Exception {
        final SummaryActivity activity = launch();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.ptr_gridview);
        // The homepage grid holds eleven items.
        assertEquals(11, grid.getAdapter().getCount());
        // The title changes to the hospital name only after the server reply, and the same load
        // stores the hospital telephone checked next.
        waitFor(() -> "诺维利亚第一医院".equals(((TextView) activity.findViewById(R.id.system_title_text)).getText().toString()));
        assertEquals("0571-88000000", AppSharedPreferencesHelper.getCurrentHospitalTelephone());

        click(grid, "zonghefuwu");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHosDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The hospital_info extra must carry the guid of the seeded hospital.
        assertEquals(server.seed.getJSONObject("hospital").getString("hospital_guid"),
                ((HospitalInfo) detail.getParcelableExtra("hospital_info")).getGuid());
    }

    @Test
    public void anUnavailableItemWithoutADisableIconShowsNoImage() throws Exception {
        FirstPageItemInfo item = new FirstPageItemInfo();
        item.setTitle("院内导航");
        item.setDefaulticon("icon_home_purple");
        // The item has status set and no disable icon, which leaves the image view without a
        // drawable.
        item.setStatus(true);
        MySummaryItemView row = new MySummaryItemView(launch(), item);
        assertNull(((android.widget.ImageView) row.findViewById(R.id.iv_photo_default)).getDrawable());
    }

    @Test
    public void loginRequiredItemAsksForTheLoginFirst() throws Exception {
        SummaryActivity activity = launch();
        click((AdapterView<?>) activity.findViewById(R.id.ptr_gridview), "wodeyisheng");
        assertEquals(activity.getString(R.string.re_login_tips), dialogText());
        // Without a login, the item shows the re-login prompt and starts nothing, so the queue of
        // started intents is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scannedDoctorCodeOpensThatDoctor() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginNewUser(server);
        SummaryActivity activity = Robolectric.buildActivity(SummaryActivity.class).setup().get();
        // The right title image starts the scanner; its intent is then used to build a real
        // MipcaActivityCaptureActivity.
        activity.findViewById(R.id.system_title_right_image).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        final MipcaActivityCaptureActivity scanner = Robolectric.buildActivity(MipcaActivityCaptureActivity.class, scan).setup().get();

        ((EditText) scanner.findViewById(R.id.et_code)).setText("NOT-A-CODE");
        scanner.findViewById(R.id.btn_scan).performClick();
        waitFor(() -> activity.getString(R.string.prompt_invalid_doctor_code).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) scanner.findViewById(R.id.et_code)).setText("QR-DOCTOR-101");
        scanner.findViewById(R.id.btn_scan).performClick();
        // A valid doctor code makes the scanner finish with a result intent.
        waitFor(scanner::isFinishing);

        // The scanner's result is delivered back as the answer to the scan intent, after which the
        // summary starts DoctorDetailActivity.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent doctor = shadowOf(activity).getNextStartedActivity();
        final DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, doctor).setup().get();
        // The doctor's name appears only once the detail screen's server request returns.
        waitFor(() -> "张医生".equals(((TextView) detail.findViewById(R.id.doctor_name)).getText().toString()));

        // The scanned doctor is now one of "my doctors".
        DoctorListTabActivity mine = Robolectric.buildActivity(DoctorListTabActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.doctor_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("张医生  心内科", list.getAdapter().getItem(0));
    }

    @Test
    public void outOfHospitalNavigationRoutesFromTheLocationToTheHospital() throws Exception {
        final SummaryActivity activity = launch();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.ptr_gridview);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, tapping navigation shows the GPS prompt instead
        // of a route.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(grid, "yuanwaidaohang");
        assertEquals(activity.getString(R.string.dialog_gps_content), dialogText());

        // The fine location permission, an enabled GPS provider and a last known fix at 30.25,
        // 120.16 are all set before the second tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(grid, "yuanwaidaohang");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), route.getComponent().getClassName());
        // The URL must end with a drive route whose start is the last known fix and whose end is
        // the hospital position; the URL itself is the failure message.
        assertTrue(route.getStringExtra("url"), route.getStringExtra("url").endsWith(
                "route.html?mode=drive&startlatitude=30.25&startlongitude=120.16&endlatitude=30.2741&endlongitude=120.1551"));
    }
}

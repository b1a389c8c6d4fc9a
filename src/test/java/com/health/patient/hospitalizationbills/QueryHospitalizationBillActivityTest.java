/*
 * Tests the inpatient bill query screen. A stay can be found by inpatient and serial number, by
 * the default or a picked visiting card, or by a scanned code. The file also covers the
 * inpatient_detail mode, local number validation, the server's refusal and the one-time tips
 * overlay. Each test starts a server and logs in a fresh user. A successful query shows up as the
 * next started intent, which firstPage checks carries the seeded stay's first page.
 */
package com.health.patient.hospitalizationbills;

import static com.health.patient.hospitalizationbills.BillTestSupport.launchQuery;
import static com.health.patient.hospitalizationbills.BillTestSupport.nextStarted;
import static com.health.patient.hospitalizationbills.BillTestSupport.queryByNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtario.appbase.view.showtipsview.ShowTipsView;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.mining.app.zxing.MipcaActivityCaptureActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;
import com.seldafen.widget.SystemTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class QueryHospitalizationBillActivityTest {
    private HospitalServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        token = AppTestSupport.loginNewUser(server).getString("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first page a query opened the bill list with; it must be the seeded stay's. */
    private static PatientBillListModel firstPage(Intent billList) {
        // Fails the test if the query started any screen other than the bill list.
        assertEquals(HospitalizationBillActivity.class.getName(), billList.getComponent().getClassName());
        PatientBillListModel page = (PatientBillListModel) billList.getSerializableExtra("bundle_hosptailization_bill");
        assertEquals("ZY240001", page.getInPatientNo());
        return page;
    }

    @Test
    public void queryByNumberOpensTheFirstPageAndRemembersTheNumbers() {
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        queryByNumber(activity, "ZY240001", "LS240001");
        PatientBillListModel page = firstPage(nextStarted(activity));
        assertEquals(20, page.getBillArray().size());
        assertEquals("王芳", page.getName());
        // The numbers are stored under the last login account, and the next visit to the query
        // screen prefills them from there.
        assertEquals("ZY240001", AppSharedPreferencesHelper.getHospitalizationNumber(IntentUtils.getLastLoginAccount()));
        assertEquals("LS240001", AppSharedPreferencesHelper.getSerialNumber(IntentUtils.getLastLoginAccount()));
        // The next visit starts with the remembered numbers.
        View tab = BillTestSupport.tab(launchQuery("inpatient_bill"), FindBillByHospitalizationNoFragment.class);
        assertEquals("LS240001", ((TextView) tab.findViewById(R.id.serial_no)).getText().toString());
    }

    @Test
    public void wrongSerialNumberGetsTheServersRefusal() {
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        // This serial number does not belong to the stay, so the server refuses. The screen shows
        // the server's message as a toast and starts nothing.
        queryByNumber(activity, "ZY240001", "LS999999");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("住院号或流水号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void numbersThatAreNotEightLettersOrDigitsAreNotSent() {
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        // The hyphen fails the local check for eight letters or digits, so a dialog opens instead
        // of a request.
        queryByNumber(activity, "ZY24-001", "LS240001");
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(com.health.im.R.id.tv_msg);
        assertEquals(activity.getString(R.string.dialog_verification_content_by_hospitalization), msg.getText().toString());
        // server.log records the requests handled, and none may be under inpatient/.
        assertFalse(server.log.toString().contains("inpatient/"));
    }

    @Test
    public void defaultVisitingCardFindsTheSameStay() {
        BillTestSupport.addWangFangCard(server, token);
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        View tab = BillTestSupport.tab(activity, FindBillByVisitingCardFragment.class);
        // Waits for the default card to load into the tab before querying.
        AppTestSupport.waitFor(() -> "王芳".equals(((TextView) tab.findViewById(R.id.patient)).getText().toString()));
        tab.findViewById(com.health.im.R.id.query).performClick();
        Intent billList = nextStarted(activity);
        firstPage(billList);
        // Query type 1 marks a visiting-card query, while the scan test below expects 3.
        assertEquals(1, billList.getIntExtra("bundle_hosptailization_bill_query_type", 0));
    }

    @Test
    public void pickedVisitingCardFindsTheSameStay() {
        // The card added first becomes the default, so the tab starts on the other patient and the
        // test must pick the seeded patient's card.
        BillTestSupport.addCard(server, token, "李强", "330106197512300019");
        BillTestSupport.addWangFangCard(server, token);
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        View tab = BillTestSupport.tab(activity, FindBillByVisitingCardFragment.class);
        AppTestSupport.waitFor(() -> "李强".equals(((TextView) tab.findViewById(R.id.patient)).getText().toString()));
        tab.findViewById(R.id.input_panel).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The card list is opened in the from_my_bill mode.
        assertEquals("from_my_bill", pick.getStringExtra("from_type"));
        ListView cards = (ListView) Robolectric.buildActivity(RegistrationCardListActivity.class, pick).setup().get().findViewById(R.id.card_list);
        AppTestSupport.waitFor(() -> cards.getCount() == 2);
        // Position 1 is the second card added, the seeded patient's, and the click returns that
        // pick to the tab.
        cards.performItemClick(null, 1, 0);
        // The pick updates the tab at once, before the query is pressed.
        assertEquals("王芳", ((TextView) tab.findViewById(R.id.patient)).getText().toString());
        tab.findViewById(com.health.im.R.id.query).performClick();
        firstPage(nextStarted(activity));
    }

    @Test
    public void scannedBarCodeFindsTheSameStay() {
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_bill");
        ((SystemTitle) activity.findViewById(R.id.system_title)).getRightImage().performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(MipcaActivityCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Feeds the stay's code back as the scanner's result, as if it had been read.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZY240001"));
        Intent billList = nextStarted(activity);
        firstPage(billList);
        assertEquals(3, billList.getIntExtra("bundle_hosptailization_bill_query_type", 0));
    }

    @Test
    public void inpatientDetailOpensTheDetailPageWithTheQuery() {
        QueryHospitalizationBillActivity activity = launchQuery("inpatient_detail");
        queryByNumber(activity, "ZY240001", "LS240001");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Detail mode opens a web page with query type 2 and both numbers in the url, instead of
        // the bill list.
        assertTrue(page.getStringExtra("url").endsWith("?&queryType=2&inPatientNo=ZY240001&depositFlowNo=LS240001"));
    }

    @Test
    public void tipsShowOnlyOnce() {
        // A second launch in the same mode shows no tips, while the other mode shows its own once,
        // so the shown state is kept per mode.
        assertEquals(1, tips(launchQuery("inpatient_bill")));
        assertEquals(0, tips(launchQuery("inpatient_bill")));
        assertEquals(1, tips(launchQuery("inpatient_detail")));
    }

    private static int tips(Activity activity) {
        // Tip overlays are added as direct children of the content view, so only that level is
        // counted.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i) instanceof ShowTipsView ? 1 : 0;
        }
        return count;
    }
}

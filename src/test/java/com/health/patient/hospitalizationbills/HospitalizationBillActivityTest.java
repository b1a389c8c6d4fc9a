/*
 * Exercises the inpatient bill list for the seeded stay, opened through a query by number. The
 * tests cover paging by pull-up and the total footer added once all items are loaded. They also
 * cover switching the date through the calendar dialog, clearing of reused rows, the basic-info
 * dialog and opening a row's detail. setUp starts the server, logs in and opens the list, keeping
 * the activity and its inner ListView in fields that one test replaces. rows counts only the
 * wrapped adapter's items, and footerText reads the prompt of the last adapter position.
 */
package com.health.patient.hospitalizationbills;

import static com.health.patient.hospitalizationbills.BillTestSupport.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtario.patientbase.bean.BillArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.hospitalizationdetail.HospitalizationBillDetailActivity;
import com.health.patient.timessquare.CalendarPickerView;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hospitalserver.HospitalServer;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HospitalizationBillActivityTest {
    private HospitalServer server;
    /**
     * Replaced by the short-page test with a list opened for a second stay.
     */
    private HospitalizationBillActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginNewUser(server);
        activity = BillTestSupport.openBillList();
        list = ((PullToRefreshListView) activity.findViewById(R.id.hospitalization_bills)).getRefreshableView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int rows() {
        // ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer
        // views. The wrapped adapter holds only the bill rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The text of the list's last footer (the bill footer once added). */
    private String footerText() {
        // Position count - 1 is the last footer, so this returns the footer view itself.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.pormpt)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pullUpShowsTheLastFiveAndTheFooter() throws Exception {
        assertEquals("王芳", text(R.id.patient_name));
        // The first page holds 20 of the stay's 25 items.
        assertEquals(20, rows());
        // The footer count is taken before paging so that exactly one added footer can be checked.
        int footers = list.getFooterViewsCount();
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.hospitalization_bills);
        // The pull-up listener is reached by reflection and called directly instead of simulating
        // a drag gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(view)).onPullUpToRefresh(view);
        AppTestSupport.waitFor(() -> rows() == 25);
        // Loading the last 5 items adds the single total footer, whose text states the total of 25
        // items.
        assertEquals(footers + 1, list.getFooterViewsCount());
        assertTrue(footerText().contains("共 25 项费用"));
    }

    @Test
    public void aDayThatReadsAsNoModelKeepsTheShownDate() {
        String shown = text(R.id.current_date);
        // Replaces the list route so that any date returns billArray as an empty string. The
        // screen must treat that as no data and keep the date it showed.
        server.route("inpatient/getInPatientList", req -> JSON.parseObject("{'name':'王芳','billArray':''}"));
        // Null stands in for the clicked view; the call opens the calendar dialog read below.
        activity.switch_date(null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CalendarPickerView) dialog.findViewById(com.health.im.R.id.calendar_view))
                .selectDate(Date.from(LocalDate.now().minusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        dialog.findViewById(com.health.im.R.id.btn_right).performClick();
        // The date is compared only after loading ends, so an update that came late would still be
        // caught.
        AppTestSupport.waitFor(() -> !activity.isLoadingViewShowing());
        assertEquals(shown, text(R.id.current_date));
    }

    @Test
    public void aReusedRowShowsNoNameOrCostOfTheEarlierBill() {
        // Gets a real row first, then gives it an empty bill. Name and cost must both be cleared
        // rather than keep the earlier bill's values.
        HospitalizationBillItemView row = (HospitalizationBillItemView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.setBill(new BillArray());
        assertEquals("", ((TextView) row.findViewById(com.seldafen.R.id.title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.cost)).getText().toString());
    }

    @Test
    public void aShortFirstPageShowsItsFooterAtOnce() {
        // Adds a second stay with two items, fewer than a page of 20, so its first page is also
        // its last.
        server.seed.getJSONObject("bills").getJSONArray("stays").add(JSON.parseObject("{'name':'李强','card_no':'J00067890',"
                + "'in_patient_no':'ZY240002','deposit_flow_no':'LS240002','deposit':'800.00','in_days_ago':2,"
                + "'items':[['床位费','45.00','1','普通病房',1],['护理费','30.00','1','二级护理',1]]}"));
        QueryHospitalizationBillActivity query = BillTestSupport.launchQuery("inpatient_bill");
        BillTestSupport.queryByNumber(query, "ZY240002", "LS240002");
        // The list built from this query's started intent replaces the one setUp opened.
        activity = Robolectric.buildActivity(HospitalizationBillActivity.class, BillTestSupport.nextStarted(query)).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.hospitalization_bills)).getRefreshableView();
        assertEquals(2, rows());
        // With every item on the first page, the total footer is there at once, without any
        // pull-up.
        assertTrue(footerText().contains("共 2 项费用"));
    }

    @Test
    public void switchingToAnEarlierDateShowsThatDaysItems() {
        // The seeded stay has items dated two days back; three of them are expected below.
        String day = LocalDate.now().minusDays(2).toString();
        activity.switch_date(null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CalendarPickerView) dialog.findViewById(com.health.im.R.id.calendar_view))
                .selectDate(Date.from(LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        dialog.findViewById(com.health.im.R.id.btn_right).performClick();
        // The shown date changes only once that day's items have loaded, so the row count is read
        // afterwards.
        AppTestSupport.waitFor(() -> day.equals(text(R.id.current_date)));
        assertEquals(3, rows());
        assertEquals("心脏彩超", ((HospitalizationBillItemView) list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list)).getBill().getItemName());
    }

    @Test
    public void basicInfoDialogShowsThePatientsLines() {
        // Null stands in for the clicked view; the dialog's lines come from the server.
        activity.gotoHospiatlizationInformation(null);
        // Polls until a dialog exists and shows the stay's inpatient number, since the dialog's
        // lines load asynchronously.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "住院号：ZY240001"));
        assertTrue(contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "姓名：王芳"));
        // The lines stand above the button row.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.seldafen.R.id.dialog_content);
        View buttons = (View) content.findViewById(com.seldafen.R.id.btn_right).getParent();
        // The button row must be the last child of the dialog content, below the patient lines.
        assertEquals(content.getChildCount() - 1, content.indexOfChild(buttons));
    }

    @Test
    public void aRowOpensItsDetail() {
        // The first bill row sits after the header views.
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalizationBillDetailActivity.class.getName(), detail.getComponent().getClassName());
        HospitalizationBillDetailActivity page = Robolectric.buildActivity(HospitalizationBillDetailActivity.class, detail).setup().get();
        // The detail page loads asynchronously, so the test polls for the first item's name line.
        AppTestSupport.waitFor(() -> contains(page.findViewById(R.id.bill_detail_list), "项目名称：床位费"));
    }
}

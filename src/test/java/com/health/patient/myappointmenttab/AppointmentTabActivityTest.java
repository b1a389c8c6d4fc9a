/*
 * Checks the appointment tab against a fresh HospitalServer. Two appointments seeded for the
 * logged-in user's token appear as two rows, in seeding order. After the first one's detail screen
 * runs the first of its action buttons, the tab's list drops to the remaining appointment. Rows
 * are counted and read through the list's adapter with header and footer views taken off, since
 * the list may carry views around the data.
 */
package com.health.patient.myappointmenttab;

import static com.norvilia.first.AppTestSupport.next;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.seedAppointment;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTabActivityTest {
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

    @Test
    public void listsBothAppointmentsAndACancelledOneLeavesTheList() {
        seedAppointment(server, token, "C1", "50.00", "12.00", "王医生", "1");
        seedAppointment(server, token, "C1", "50.00", "20.00", "李医生", "1");
        AppointmentTabActivity tab = Robolectric.buildActivity(AppointmentTabActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_my_doctor)).getRefreshableView();
        // The list loads from the server asynchronously, so the test polls until both rows are in.
        AppTestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("王医生 内科", doctor(list, 0));
        assertEquals("李医生 内科", doctor(list, 1));

        // The first data row sits after any header views.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ScheduleAppointmentDetailActivity detail = next(tab, ScheduleAppointmentDetailActivity.class);
        ViewGroup buttons = (ViewGroup) detail.findViewById(R.id.layout_btn);
        // The detail screen's buttons become visible only later, so the test waits before
        // clicking.
        AppTestSupport.waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        buttons.getChildAt(0).performClick();

        // The tab refreshes its list after the detail action; no restart of the tab is done here.
        AppTestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("李医生 内科", doctor(list, 0));
    }

    private static int rows(ListView list) {
        // For example, one header, no footer and two appointments give getCount 3, so rows returns
        // 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String doctor(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        View view = adapter.getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.appointment_item_doctor)).getText().toString();
    }
}

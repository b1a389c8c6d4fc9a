/*
 * Tests the current appointment detail screen: opening it from the first row of the appointment
 * tab, its cost and doctor labels, and the pay button that starts the cashier. Further tests cover
 * refusing payment when the card was deleted, hiding the pay buttons when the detail reply has no
 * appointment fields, and a pay tap made before the reply arrives. Each test logs in a new user
 * and seeds appointments through AppointmentTestSupport. Some tests replace the
 * register/appointmentDetail route before they build the screen.
 */
package com.health.patient.appointmentdetail;

import static com.health.patient.appointmentdetail.AppointmentTestSupport.detailIntent;
import static com.norvilia.first.AppTestSupport.next;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.seedAppointment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.ConstantDef;
import com.health.patient.cashier.CashierActivity;
import com.health.patient.mycardlist.newversion.CardTestSupport;
import com.health.patient.myappointmenttab.AppointmentTabActivity;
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

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CurrentAppointmentDetailActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSameDayRowOpensThisScreenWhichPaysItAsCurrentRegistration() {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        // Both appointments are on card C1, with types "0" and "1". The assertions show that the
        // first row is the type "0" one with reg_cost 8.00.
        seedAppointment(server, token, "C1", "50.00", "8.00", "王医生", "0");
        seedAppointment(server, token, "C1", "50.00", "20.00", "李医生", "1");
        AppointmentTabActivity tab = Robolectric.buildActivity(AppointmentTabActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_my_doctor)).getRefreshableView();
        // Counts only the data rows by leaving out the header and footer views, so the wait ends
        // once both seeded rows are in the list.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first data row sits right after the header views, so its adapter position equals the
        // header count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        CurrentAppointmentDetailActivity detail = next(tab, CurrentAppointmentDetailActivity.class);
        TextView cost = (TextView) detail.findViewById(R.id.current_appointment_cost);
        AppTestSupport.waitFor(() -> cost.getText().length() > 0);
        assertEquals("¥8.00", cost.getText().toString());
        // The doctor's name and title are joined by four spaces.
        assertEquals("王医生    主任医师", ((TextView) detail.findViewById(R.id.current_appointment_doctor_content)).getText().toString());

        ((ViewGroup) detail.findViewById(R.id.layout_btn)).getChildAt(0).performClick();
        CashierActivity cashier = next(detail, CashierActivity.class);
        // The cashier gets type "1" for a current registration. Its balance is the seeded
        // card_money of 50.00, not the 8.00 cost.
        assertEquals("1", cashier.getIntent().getStringExtra(ConstantDef.CASHIER_TYPE));
        assertEquals("50.00", cashier.getIntent().getStringExtra(ConstantDef.CASHIER_BALANCE));
    }

    @Test
    public void anAppointmentOfADeletedCardIsNotPaid() {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        // A real card is added so that the appointment points at an existing card id. Deleting
        // that card by its id number then makes the detail report the card as deleted.
        CardTestSupport.addCard(server, token, "王芳", "110101199001011234", "13800001111");
        String cardId = CardTestSupport.cards(server, token).getJSONObject(0).getString("card_id");
        JSONObject appointment = seedAppointment(server, token, cardId, "50.00", "8.00", "王医生", "0");
        server.handle("card/deleteCard", new JSONObject().fluentPut("token", token)
                .fluentPut("id_card", "110101199001011234").toJSONString());
        // The screen is opened directly with the detail intent and a from_type extra instead of
        // through the list.
        CurrentAppointmentDetailActivity detail = Robolectric.buildActivity(CurrentAppointmentDetailActivity.class,
                detailIntent(CurrentAppointmentDetailActivity.class, appointment)
                        .putExtra("from_type", "my_pending_appointment")).setup().get();
        TextView cost = (TextView) detail.findViewById(R.id.current_appointment_cost);
        AppTestSupport.waitFor(() -> cost.getText().length() > 0);

        ((ViewGroup) detail.findViewById(R.id.layout_btn)).getChildAt(0).performClick();
        // Tapping pay shows the card-deleted message in a dialog and starts no activity.
        assertEquals(detail.getString(R.string.pay_error_with_card_deleted),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.seldafen.R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aDetailThatReadsAsNoModelHidesThePayButtons() {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        JSONObject appointment = seedAppointment(server, token, "C1", "50.00", "8.00", "王医生", "0");
        // The replacement reply holds only card_delete "否" and no appointment fields, so the
        // screen hides layout_btn.
        server.route("register/appointmentDetail", req -> new JSONObject().fluentPut("card_delete", "否"));
        CurrentAppointmentDetailActivity detail = Robolectric.buildActivity(CurrentAppointmentDetailActivity.class,
                detailIntent(CurrentAppointmentDetailActivity.class, appointment)
                        .putExtra("from_type", "my_pending_appointment")).setup().get();
        // Waiting for both the logged reply and the loading view to close makes sure the hidden
        // buttons are the result of the reply.
        AppTestSupport.waitFor(() -> server.log.contains("register/appointmentDetail -> 0") && !detail.isLoadingViewShowing());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void payTappedBeforeTheDetailArrivesStartsNothing() throws Exception {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        JSONObject appointment = seedAppointment(server, token, "C1", "50.00", "8.00", "王医生", "0");
        // The latch keeps the route handler blocked until countDown, so the detail reply cannot
        // arrive before pay is tapped.
        CountDownLatch reply = new CountDownLatch(1);
        server.route("register/appointmentDetail", req -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new JSONObject();
        });
        CurrentAppointmentDetailActivity detail = Robolectric.buildActivity(CurrentAppointmentDetailActivity.class,
                detailIntent(CurrentAppointmentDetailActivity.class, appointment)
                        .putExtra("from_type", "my_pending_appointment")).setup().get();
        // Cancels the dialog that is showing while the detail request is held, before the pay
        // button is clicked.
        ShadowDialog.getLatestDialog().cancel();
        try {
            ((ViewGroup) detail.findViewById(R.id.layout_btn)).getChildAt(0).performClick();
        } finally {
            // Counting down in finally releases the blocked handler even if the click throws.
            reply.countDown();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

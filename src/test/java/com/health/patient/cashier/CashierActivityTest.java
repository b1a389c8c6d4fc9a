/*
 * Checks the Alipay path of the cashier. The cashier is reached through
 * IntentUtils.gotoCashierActivity from a bare activity instead of from the appointment screen.
 * Paying leaves the trade unpaid, so the result page shows the waiting title with the success
 * layout hidden. The card balance read back stays at 50.00, showing that no card charge was made.
 */
package com.health.patient.cashier;

import static com.health.patient.appointmentdetail.AppointmentTestSupport.cardMoney;
import static com.norvilia.first.AppTestSupport.next;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.seedAppointment;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.IntentUtils;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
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
public class CashierActivityTest {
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
    public void anUnpaidAlipayTradeShowsTheWaitingPage() {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        JSONObject appointment = seedAppointment(server, token, "C1", "50.00", "12.00", "王医生", "1");
        // A plain activity serves only as the starting point for the cashier intent.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Passes the seeded card number and appointment id, together with the same 12.00 and 50.00
        // amounts the appointment was seeded with.
        IntentUtils.gotoCashierActivity(from, "C1", appointment.getString("id"), "3", "12.00", "50.00", "today");
        CashierActivity cashier = next(from, CashierActivity.class);

        // Null stands in for the clicked view, as the handler is called directly.
        cashier.payByZhifubao(null);
        PaymentSuccessActivity result = next(cashier, PaymentSuccessActivity.class);
        assertEquals(result.getString(R.string.title_pay_waiting), result.getTitle());
        assertEquals(View.GONE, result.findViewById(R.id.layout_pay_success).getVisibility());
        // The unchanged balance shows that the Alipay path never touched the card.
        assertEquals("50.00", cardMoney(server, token, appointment));
    }
}

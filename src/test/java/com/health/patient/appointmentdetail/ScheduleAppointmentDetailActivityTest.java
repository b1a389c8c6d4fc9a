/*
 * Drives an appointment payment by card end to end under Robolectric, against an in-process
 * hospital server. setUp starts the server and logs in a fresh user, and each test seeds an
 * appointment. payByCard then walks the detail screen, the cashier and the result screen in turn.
 * Reading the card balance back from the server afterwards shows whether the charge was applied.
 * tearDown stops the server, so the next test starts again from the seed.
 */
package com.health.patient.appointmentdetail;

import static com.health.patient.appointmentdetail.AppointmentTestSupport.cardMoney;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.detailIntent;
import static com.norvilia.first.AppTestSupport.next;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.seedAppointment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.cashier.CashierActivity;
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
public class ScheduleAppointmentDetailActivityTest {
    /**
     * Created anew before each test and stopped after it, so no test sees another's seeded
     * appointments or balances.
     */
    private HospitalServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The token lets seedAppointment and cardMoney act as this user.
        token = AppTestSupport.loginNewUser(server).getString("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paysByCardAndTheResultPageSaysSuccess() {
        // The card holds 50.00 and the fee is 12.00, so a successful charge leaves 50.00 - 12.00 =
        // 38.00, the balance asserted below.
        JSONObject appointment = seedAppointment(server, token, "C1", "50.00", "12.00", "王医生", "1");
        PaymentSuccessActivity result = payByCard(appointment);
        assertEquals(result.getString(R.string.title_pay_success), result.getTitle());
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_pay_success).getVisibility());
        assertEquals("38.00", cardMoney(server, token, appointment));
    }

    @Test
    public void aCardWithoutEnoughBalanceGetsTheServersRefusal() {
        // The 5.00 balance is below the 12.00 fee, so the server refuses the charge. The result
        // page shows the server's insufficient-balance text, and the balance stays at 5.00.
        JSONObject appointment = seedAppointment(server, token, "C2", "5.00", "12.00", "王医生", "1");
        PaymentSuccessActivity result = payByCard(appointment);
        assertEquals(result.getString(R.string.title_pay_fail), result.getTitle());
        assertTrue(((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString().contains("余额不足"));
        assertEquals("5.00", cardMoney(server, token, appointment));
    }

    /**
     * Builds the detail screen from the appointment's intent, presses pay, and follows each
     * activity the previous one started. Returns the result page so the caller can check its title
     * and views.
     */
    private PaymentSuccessActivity payByCard(JSONObject appointment) {
        ScheduleAppointmentDetailActivity detail = Robolectric.buildActivity(ScheduleAppointmentDetailActivity.class,
                detailIntent(ScheduleAppointmentDetailActivity.class, appointment)).setup().get();
        View pay = detail.findViewById(R.id.pay_btn);
        // The pay button is clicked only once it is shown, because the screen loads
        // asynchronously.
        AppTestSupport.waitFor(() -> pay.isShown());
        pay.performClick();
        CashierActivity cashier = next(detail, CashierActivity.class);
        // Null stands in for the clicked view, since payByCard is invoked directly as a click
        // handler.
        cashier.payByCard(null);
        return next(cashier, PaymentSuccessActivity.class);
    }
}

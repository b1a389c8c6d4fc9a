package com.health.patient.appointmentdetail;

import static com.health.patient.appointmentdetail.AppointmentTestSupport.detailIntent;
import static com.norvilia.first.AppTestSupport.next;
import static com.health.patient.appointmentdetail.AppointmentTestSupport.seedAppointment;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.health.patient.ConstantDef;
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
    public void showsTheSameDayAppointmentAndPaysItAsCurrentRegistration() {
        String token = AppTestSupport.loginNewUser(server).getString("token");
        CurrentAppointmentDetailActivity detail = Robolectric.buildActivity(CurrentAppointmentDetailActivity.class,
                detailIntent(CurrentAppointmentDetailActivity.class, seedAppointment(server, token, "C1", "50.00", "8.00", "王医生", "0"))
                        .putExtra("from_type", "my_pending_appointment")).setup().get();
        TextView cost = (TextView) detail.findViewById(R.id.current_appointment_cost);
        AppTestSupport.waitFor(() -> cost.getText().length() > 0);
        assertEquals("¥8.00", cost.getText().toString());
        assertEquals("王医生    主任医师", ((TextView) detail.findViewById(R.id.current_appointment_doctor_content)).getText().toString());

        ((ViewGroup) detail.findViewById(R.id.layout_btn)).getChildAt(0).performClick();
        CashierActivity cashier = next(detail, CashierActivity.class);
        assertEquals("1", cashier.getIntent().getStringExtra(ConstantDef.CASHIER_TYPE));
        assertEquals("50.00", cashier.getIntent().getStringExtra(ConstantDef.CASHIER_BALANCE));
    }
}

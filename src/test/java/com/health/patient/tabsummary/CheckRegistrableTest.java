/*
 * Checks the fallback when same-day registration is closed on the server. Asking for dangriguahao
 * shows the offline appointment dialog. Its right button starts the ordinary appointment search
 * with from_type from_appointment.
 */
package com.health.patient.tabsummary;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.health.patient.IntentUtils;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class CheckRegistrableTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void closedSameDayRegistrationOffersTheOrdinaryAppointment() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.loginNewUser(server);
        // Setting open to false in the seed makes the server report same-day registration as
        // closed.
        server.seed.getJSONObject("appointments").getJSONObject("current_register").put("open", false);
        Intent intent = IntentUtils.getCategoryNavigationIntent(RuntimeEnvironment.getApplication(), "guahaojiaofei", "");
        CategoryNavigationActivity page = Robolectric.buildActivity(CategoryNavigationActivity.class, intent).setup().get();

        // gotoItemTarget is called with the function id directly, skipping the grid tap.
        page.gotoItemTarget("dangriguahao");
        // The check is asynchronous, so this waits for a latest dialog that has a tv_msg view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.dialog_msg_appointment_offline), ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        // getNextStartedActivity consumes the intent started by the right button and reads its
        // from_type.
        assertEquals("from_appointment", shadowOf(page).getNextStartedActivity().getStringExtra("from_type"));
    }
}

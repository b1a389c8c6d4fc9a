/*
 * Checks that the bill screen lists the bills of the user's default visiting card. The test starts
 * the server, logs in and adds the seeded patient's card, which becomes the default as the user's
 * first card. It then opens the screen and waits until the asynchronously loaded list holds two
 * rows, and checks one row's amount and the patient line.
 */
package com.health.patient.bill;

import static com.health.patient.hospitalizationbills.BillTestSupport.contains;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.health.patient.hospitalizationbills.BillTestSupport;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest {
    /**
     * Assigned inside the test rather than in a setUp method, so tearDown depends on the test
     * having started it.
     */
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBillsOfTheDefaultCard() throws Exception {
        server = AppTestSupport.startServer();
        BillTestSupport.addWangFangCard(server, AppTestSupport.loginNewUser(server).getString("token"));
        MyBillActivity activity = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        ViewGroup bills = (ViewGroup) activity.findViewById(R.id.bill_list);
        // Rows arrive from the server asynchronously, so the child count is polled rather than
        // read once.
        AppTestSupport.waitFor(() -> bills.getChildCount() == 2);
        assertTrue(contains(bills, "门诊缴费  ¥86.00"));
        assertTrue(contains(activity.findViewById(R.id.patient), "王芳"));
    }
}

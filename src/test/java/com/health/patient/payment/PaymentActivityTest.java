/*
 * Walks the online payment path end to end. One unpaid fee for a new user is seeded on the server,
 * and the payment intent is built through IntentUtils from a bare Activity. The test confirms that
 * the intent resolves to PaymentActivity, taps the listed fee, pays by card in CashierActivity and
 * lands on PaymentSuccessActivity. setUp gives each test a fresh server and tearDown stops it.
 */
package com.health.patient.payment;

import static com.norvilia.first.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.patient.IntentUtils;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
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
public class PaymentActivityTest {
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
    public void onlinePaymentListsTheUnpaidFeeAndPaysItByCard() {
        // The fee carries the new user's token so the seeded fee belongs to that user; card_id and
        // card_money describe the card paid with later.
        JSONObject fee = new JSONObject();
        fee.put("token", AppTestSupport.loginNewUser(server).getString("token"));
        fee.put("card_id", "C1");
        fee.put("card_money", "100.00");
        fee.put("amount", "36.50");
        // The detail_array lines are the text a fee row is expected to show; the assertion below
        // looks for the total line.
        fee.put("detail_array", JSONArray.parseArray("[\"血常规 ¥16.50\",\"合计 ¥36.50\"]"));
        // The server's payment/seed handler takes the fee as a JSON string before any screen asks
        // for it.
        server.handle("payment/seed", fee.toJSONString());

        // A plain Activity is enough as the starting screen; it only gives the test an activity
        // whose started intents can be read.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.gotoPayment(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks the manifest mapping, so the assertion
        // holds whether the intent names its class or only an action.
        ResolveInfo target = home.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PaymentActivity.class.getName(), target.activityInfo.name);

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        ListView list = (ListView) payment.findViewById(R.id.payment_list);
        // Waits until the adapter exists and holds exactly the one seeded fee.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with no recycled view renders row 0 fresh; its text must include the seeded
        // total line.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("合计 ¥36.50"));
        list.performItemClick(null, 0, 0);
        CashierActivity cashier = next(payment, CashierActivity.class);
        // The seeded card_money of 100.00 is more than the 36.50 amount, so the card payment is
        // expected to reach the success screen.
        cashier.payByCard(null);
        PaymentSuccessActivity result = next(cashier, PaymentSuccessActivity.class);
        assertEquals(result.getString(R.string.title_pay_success), result.getTitle());
    }
}

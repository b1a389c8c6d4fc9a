/*
 * Covers the screen shown after scanning an inpatient code. The test asks the server's
 * common/getQRCodeInfo handler for the stay directly, then hands the code and the reply to the
 * activity the way the scanner would. It checks the listed patient lines first. The bill button
 * must start the bill list carrying a first page of 20 items. The report button must start a web
 * view whose url queries the stay by its inpatient number.
 */
package com.health.patient.hospitalizationbills;

import static com.health.patient.hospitalizationbills.BillTestSupport.contains;
import static com.health.patient.hospitalizationbills.BillTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class HospitalizationInfoActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scannedStayShowsItsLinesBillAndReportPage() throws Exception {
        server = AppTestSupport.startServer();
        JSONObject body = new JSONObject();
        body.put("token", AppTestSupport.loginNewUser(server).getString("token"));
        // The seeded stay's inpatient number, used as the scanned code text.
        body.put("qr_text", "ZY240001");
        // What the scanner hands over for an inpatient code: the code and the server's reply to it.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), HospitalizationInfoActivity.class).putExtra("result", "ZY240001")
                .putExtra("api_result", server.handle("common/getQRCodeInfo", body.toJSONString()).toJSONString());
        // The server reply is passed as a JSON string extra, so the screen renders without a
        // request of its own.
        HospitalizationInfoActivity activity = Robolectric.buildActivity(HospitalizationInfoActivity.class, scanned).setup().get();
        assertTrue(contains(activity.findViewById(R.id.hospital_info_list), "姓名：王芳"));

        activity.findViewById(R.id.btn_hospital_bill).performClick();
        // nextStarted polls because the bill button loads the first page before starting the list.
        Intent billList = nextStarted(activity);
        assertEquals(HospitalizationBillActivity.class.getName(), billList.getComponent().getClassName());
        assertEquals(20, ((PatientBillListModel) billList.getSerializableExtra("bundle_hosptailization_bill")).getBillArray().size());

        activity.findViewById(R.id.btn_hospital_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // The url ends with query type 3 and the inpatient number. Query type 3 is also the value
        // the query screen's scan path passes to the bill list.
        assertTrue(report.getStringExtra("url").endsWith("?&queryType=3&inPatientNo=ZY240001"));
    }
}

/*
 * Follows the hospital screens from detail to introduction. The detail screen is opened with a
 * HospitalInfo that carries only the seeded hospital_guid. The test waits until the server's name
 * arrives and checks the address line. It then taps the introduction row, builds the introduction
 * screen from the intent that tap started, and waits for that screen's text and grade. text reads
 * a TextView's content as a String for these checks.
 */
package com.health.patient.hosdetail.news;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evtario.patientbase.bean.HospitalInfo;
import com.health.patient.hosintroduction.HosIntroductionActivity;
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
public class NewHosDetailActivityTest {
    /**
     * Assigned inside the test, and stopped by tearDown.
     */
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailThenIntroductionOfTheHospitalFromTheServer() throws Exception {
        server = AppTestSupport.startServer();
        // Only the guid is set, so every field shown must come from the server.
        HospitalInfo info = new HospitalInfo();
        info.setHospital_guid(server.seed.getJSONObject("hospital").getString("hospital_guid"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHosDetailActivity.class)
                .putExtra("activity_title", "医院详情").putExtra("hospital_info", info);
        final NewHosDetailActivity detail = Robolectric.buildActivity(NewHosDetailActivity.class, intent).setup().get();
        // The name is polled because the detail loads asynchronously; the address is filled by the
        // same load, so it is read once the name appears.
        waitFor(() -> "诺维利亚第一医院".equals(text(detail, R.id.tv_name)));
        assertEquals("杭州市西湖区文三路 100 号", text(detail, R.id.tv_address));

        detail.findViewById(R.id.tv_introduction_row).performClick();
        // Robolectric records started activities instead of launching them, so the next screen is
        // built by hand from the captured intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        final HosIntroductionActivity intro = Robolectric.buildActivity(HosIntroductionActivity.class, next).setup().get();
        // The introduction screen loads its own data, so its text is polled as well.
        waitFor(() -> text(intro, R.id.tv_introduction).startsWith("诺维利亚第一医院是一所"));
        assertEquals("三级甲等", text(intro, R.id.tv_grade_name));
    }
}

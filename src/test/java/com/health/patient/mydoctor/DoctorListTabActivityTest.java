/*
 * Drives the "my doctors" list screen against a local HospitalServer. A newly logged-in user is
 * made a patient of one seeded doctor, and the screen is launched with from_Type 3. The test
 * checks the title and waits for the list to fill. It then taps the only row and checks that the
 * detail screen is started for that doctor.
 */
package com.health.patient.mydoctor;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtario.patientbase.bean.DoctorInfo;
import com.health.patient.doctordetail.DoctorDetailActivity;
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
public class DoctorListTabActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersDoctorsAndOpensOne() throws Exception {
        server = AppTestSupport.startServer();
        String mobile = AppTestSupport.loginNewUser(server).getString("mobile");
        // Appending the user's mobile to the patients of doctors[1] ties the user to that seeded
        // doctor, which is why the list below holds one row and the detail intent carries
        // doctor-102.
        server.seed.getJSONObject("hospital").getJSONArray("doctors").getJSONObject(1).getJSONArray("patients").add(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListTabActivity.class).putExtra("from_Type", 3);
        DoctorListTabActivity activity = Robolectric.buildActivity(DoctorListTabActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.title_my_doctor), ((TextView) activity.findViewById(R.id.system_title_text)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.doctor_list);
        // The adapter is read only after it becomes non-null, so the list can be filled from the
        // server reply after setup returns.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("陈医生  呼吸内科", list.getAdapter().getItem(0));

        // With a null view, position 0 and id 0, the list's item click listener runs for the first
        // row; getNextStartedActivity then takes the intent that listener started.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("doctor-102", ((DoctorInfo) detail.getParcelableExtra("doctor_info")).getDoctor_guid());
    }
}

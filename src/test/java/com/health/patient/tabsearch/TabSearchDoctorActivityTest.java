package com.health.patient.tabsearch;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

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
public class TabSearchDoctorActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheHospitalsDepartmentsFromTheServer() throws Exception {
        server = AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabSearchDoctorActivity.class)
                .putExtra("from_type", "from_appointment");
        TabSearchDoctorActivity activity = Robolectric.buildActivity(TabSearchDoctorActivity.class, intent).setup().get();
        final ListView departments = (ListView) ((ViewGroup) activity.findViewById(R.id.content_ll)).getChildAt(0);
        waitFor(() -> departments.getAdapter() != null);
        assertEquals(4, departments.getAdapter().getCount());
        assertEquals("心内科", departments.getAdapter().getItem(0));
    }
}

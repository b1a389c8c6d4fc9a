/*
 * Checks the department search screen opened for appointments. The department list is filled from
 * the server. A tapped department opens DoctorListTabActivity with the same from_type. A tapped
 * doctor opens DoctorDetailActivity carrying that doctor. A second test fills a ProviceItemView
 * directly with an AreaInfo.
 */
package com.health.patient.tabsearch;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtario.patientbase.bean.AreaInfo;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;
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
        // The department list has no id of its own here; it is taken as the first child of
        // content_ll.
        final ListView departments = (ListView) ((ViewGroup) activity.findViewById(R.id.content_ll)).getChildAt(0);
        waitFor(() -> departments.getAdapter() != null);
        // The seed gives four departments, with cardiology first.
        assertEquals(4, departments.getAdapter().getCount());
        assertEquals("心内科", departments.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.system_title_left).getVisibility());

        // A department opens its doctors, and a doctor his detail.
        departments.performItemClick(null, 0, 0);
        DoctorListTabActivity doctors = AppTestSupport.next(activity, DoctorListTabActivity.class);
        // from_type is passed unchanged from the search screen to the doctor list.
        assertEquals("from_appointment", doctors.getIntent().getStringExtra("from_type"));
        final ListView list = (ListView) doctors.findViewById(R.id.doctor_list);
        waitFor(() -> list.getAdapter() != null);
        // Only one seeded doctor belongs to the first department, shown as name and department
        // joined by two spaces.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张医生  心内科", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The key is read through the DoctorDetailActivity.DOCTOR_INFO constant; the earlier list
        // test reads the same extra as "doctor_info".
        assertEquals("doctor-101", ((DoctorInfo) AppTestSupport.next(doctors, DoctorDetailActivity.class).getIntent()
                .getParcelableExtra(DoctorDetailActivity.DOCTOR_INFO)).getDoctor_guid());
    }

    @Test
    public void aProvinceRowMadeEmptyShowsTheAreaItIsGiven() throws Exception {
        server = AppTestSupport.startServer();
        // The row is built alone from the application context, without any list, and filled only
        // through setProvinces.
        ProviceItemView row = new ProviceItemView(RuntimeEnvironment.getApplication());
        AreaInfo area = new AreaInfo();
        area.setName("浙江省");
        row.setProvinces(area);
        assertEquals("浙江省", ((TextView) row.findViewById(R.id.province_name)).getText().toString());
    }
}

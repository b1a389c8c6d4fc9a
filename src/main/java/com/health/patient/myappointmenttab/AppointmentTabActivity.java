/*
 * Sets the title and adds the pending-appointment fragment into the content container.
 */
package com.health.patient.myappointmenttab;

import android.os.Bundle;

import com.evtario.patientbase.PatientBaseActivity;
import com.norvilia.first.R;

/** The user's appointment records: hosts the pending-appointment list. */
public class AppointmentTabActivity extends PatientBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_tab);
        decodeSystemTitle(R.string.title_my_appointment, backClickListener);
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appointment_tab_content, AppointmentpeddingFragment.newInstance()).commit();
        }
    }
}

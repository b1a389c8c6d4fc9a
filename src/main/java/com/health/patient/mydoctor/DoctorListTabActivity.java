/*
 * Shows progress, then requests either the user's doctors or a department's doctors, depending on
 * whether a department guid extra is present, and passes the reply to one shared listener. That
 * listener turns the doctor array into name rows for a simple list and opens the detail screen
 * with the tapped doctor's object. The from_Type extra chooses the title. The RequestView progress
 * and error callbacks map to the base loading view and a toast.
 */
package com.health.patient.mydoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.BaseConstantDef;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.R;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

import java.util.List;

/**
 * The user's doctors from the server, or a department's doctors when started with its guid; a
 * tapped doctor opens the doctor's detail. The int extra "from_Type" tells where it was started from.
 */
public class DoctorListTabActivity extends PatientBaseActivity implements RequestView {
    /**
     * Intent extra key; when it is set, the list shows that department's doctors for the current
     * hospital instead of the user's own.
     */
    public static final String DEPARTMENT_GUID = "department_guid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        // Defaults to 0 when absent; only the doctor-list value gives the my-doctor title, and any
        // other value gives the general doctor list title.
        int fromType = getIntent().getIntExtra("from_Type", 0);
        decodeSystemTitle(fromType == BaseConstantDef.INTENT_PARAM_VALUE_FROM_TYPE_DOCTOR_LIST
                ? R.string.title_my_doctor : R.string.title_doctor_list, backClickListener);
        final ListView listView = (ListView) findViewById(R.id.doctor_list);
        showProgress();
        RequestViewListener listener = new RequestViewListener(this) {
            @Override
            protected void onData(String result) {
                // Reads data.doctor_array from the reply, and the rows keep the same order as that
                // array.
                final List<DoctorInfo> doctors = JSONObject.parseObject(result).getJSONObject("data")
                        .getJSONArray("doctor_array").toJavaList(DoctorInfo.class);
                String[] names = new String[doctors.size()];
                for (int i = 0; i < names.length; i++) {
                    // Two spaces separate the name and the department in each row.
                    names[i] = doctors.get(i).getDoctor_name() + "  " + doctors.get(i).getDepartment_name();
                }
                listView.setAdapter(new ArrayAdapter<String>(DoctorListTabActivity.this,
                        android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes the same list that built the rows, so row n
                        // opens doctors.get(n).
                        startActivity(new Intent(DoctorListTabActivity.this, DoctorDetailActivity.class)
                                .putExtra(DoctorDetailActivity.DOCTOR_INFO, doctors.get(position)));
                    }
                });
            }
        };
        String department = getIntent().getStringExtra(DEPARTMENT_GUID);
        // With no department extra the user's own doctors are requested; both requests use the
        // same listener and token.
        if (department == null) {
            new EvtarioHttpRequestUtil(this).getMyDoctors(AppSharedPreferencesHelper.getCurrentUserToken(), listener);
        } else {
            new EvtarioHttpRequestUtil(this).getDepartmentDoctors(PatientUtil.getHospitalGuid(), department,
                    AppSharedPreferencesHelper.getCurrentUserToken(), listener);
        }
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }
}

/*
 * Shows a doctor's name, title, department and introduction. They come from a server lookup keyed
 * by the guid of the DoctorInfo extra. startFromUserId lets a caller that holds only a user id
 * open the screen by wrapping that id as the guid. The extra is used only for its guid, because
 * the displayed fields come entirely from the reply.
 */
package com.health.patient.doctordetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.evtario.patientbase.bean.DoctorInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.norvilia.first.R;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

/**
 * One doctor, as the server describes it; started with "doctor_info" (at least its guid).
 */
public class DoctorDetailActivity extends PatientBaseActivity implements RequestView {
    /**
     * Intent key for the parcelable DoctorInfo that holds the guid to look up.
     */
    public static final String DOCTOR_INFO = "doctor_info";

    /** Opens the doctor whose user id a scanned code gave. */
    public static void startFromUserId(Activity activity, String userId, boolean fromScan) {
        // Only the guid is set; every displayed field is filled from the server reply.
        DoctorInfo info = new DoctorInfo();
        info.setDoctor_guid(userId);
        activity.startActivity(new Intent(activity, DoctorDetailActivity.class).putExtra(DOCTOR_INFO, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        decodeSystemTitle(R.string.title_doctor_detail, backClickListener);
        DoctorInfo info = getIntent().getParcelableExtra(DOCTOR_INFO);
        // Without the extra there is no guid to query, so the screen closes at once.
        if (info == null) {
            finish();
            return;
        }
        showProgress();
        new EvtarioHttpRequestUtil(this).getDoctorDetail(info.getDoctor_guid(),
                AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
                    @Override
                    protected void onData(String result) {
                        // The reply's data object is serialised back to JSON and then parsed as a
                        // DoctorInfo before the four text fields are set.
                        DoctorInfo doctor = JSonUtils.parseObjectWithoutException(
                                EvtarioHttpRequestUtil.parseDataObject(result).toJSONString(), DoctorInfo.class);
                        ((TextView) findViewById(R.id.doctor_name)).setText(doctor.getDoctor_name());
                        ((TextView) findViewById(R.id.doctor_title)).setText(doctor.getDoctor_title());
                        ((TextView) findViewById(R.id.department_name)).setText(doctor.getDepartment_name());
                        ((TextView) findViewById(R.id.introduction)).setText(doctor.getIntroduction());
                    }
                });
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

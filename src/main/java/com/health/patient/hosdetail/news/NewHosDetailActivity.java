/*
 * Shows a hospital's image, name, grade, address and telephone, fetched from the server by the
 * guid of the "hospital_info" extra. The title comes from the "activity_title" extra. mInfo holds
 * the extra until the reply replaces it with the server's copy. gotoIntroduction passes whichever
 * copy is current to HosIntroductionActivity.
 */
package com.health.patient.hosdetail.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.evtario.patientbase.bean.HospitalInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.hosintroduction.HosIntroductionActivity;
import com.norvilia.first.R;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;

/**
 * A hospital's details from the server (extras "activity_title", "hospital_info"); the
 * introduction row opens the hospital's introduction.
 */
public class NewHosDetailActivity extends PatientBaseActivity implements RequestView {
    /**
     * Holds the extra at first and the parsed server copy after the reply. It is the object handed
     * to the introduction screen.
     */
    private HospitalInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hos_detail);
        decodeSystemTitle(getIntent().getStringExtra("activity_title"), backClickListener);
        mInfo = getIntent().getParcelableExtra("hospital_info");
        // With no hospital there is no guid to query, so the screen closes.
        if (mInfo == null) {
            finish();
            return;
        }
        showProgress();
        new EvtarioHttpRequestUtil(this).getHospitalDetail(mInfo.getGuid(),
                AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
                    @Override
                    protected void onData(String result) {
                        // The reply's data object is reparsed as a HospitalInfo and replaces the
                        // extra.
                        mInfo = JSonUtils.parseObjectWithoutException(
                                EvtarioHttpRequestUtil.parseDataObject(result).toJSONString(), HospitalInfo.class);
                        ImageUtils.setHospitalImage(mInfo.getImage(), (ImageView) findViewById(R.id.hospital_image));
                        ((TextView) findViewById(R.id.tv_name)).setText(mInfo.getName());
                        ((TextView) findViewById(R.id.tv_grade_name)).setText(mInfo.getGrade_name());
                        ((TextView) findViewById(R.id.tv_address)).setText(mInfo.getAddress());
                        ((TextView) findViewById(R.id.tv_telephone)).setText(mInfo.getTelephone());
                    }
                });
    }

    /**
     * A tap before the reply arrives passes the extra's HospitalInfo rather than the server's
     * copy.
     */
    public void gotoIntroduction(View v) {
        startActivity(new Intent(this, HosIntroductionActivity.class).putExtra("hospital_info", mInfo));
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

/*
 * Shows a patient's hospitalization details passed in by the caller and offers two actions, each
 * behind a login check: fetching the bill through the presenter, or opening the inpatient detail
 * page in a web view. onCreate reads the hospitalization number and a JSON reply from the intent
 * extras and renders the reply's data.array entries as a left-aligned list. mCurrentType remembers
 * which action was tapped, so onLoginCompleted can resume it after login. A successful bill reply
 * is parsed into a PatientBillListModel and handed to HospitalizationBillActivity, and a failure
 * shows a toast.
 */
package com.health.patient.hospitalizationbills;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.evtario.patientbase.util.ViewUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;

public class HospitalizationInfoActivity extends PatientBaseActivity implements HospitalizationBillView {
    private static final String TAG = HospitalizationInfoActivity.class.getSimpleName();
    /**
     * These values serve only as markers stored in mCurrentType. Keeping them distinct lets
     * onLoginCompleted tell the two pending actions apart.
     */
    private static final int GOTO_HOSPITALIZATION_BILL = 1010;
    private static final int GOTO_HOSPITALIZATION_REPORT = 1011;
    @Bind(R.id.system_title)
    SystemTitle system_title;
    @Bind(R.id.btn_hospital_bill)
    TextView btn_hospital_bill;
    @Bind(R.id.btn_hospital_report)
    TextView btn_hospital_report;
    @Bind(R.id.hospital_info_list)
    LinearLayout hospital_info_list;
    /**
     * Stays 0 until a button is tapped, so a login that completes before any tap resumes nothing.
     */
    private int mCurrentType;
    private String mHospitalizationNumber;
    private HospitalizationBillPresenter mHospitalizationBillPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalization_info);
        ButterKnife.bind(this);
        initTitle();
        // The activity is both the view and the Context for the interactor.
        mHospitalizationBillPresenter = new HospitalizationBillPresenterImpl(this, this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            final Bundle bundle = getIntent().getExtras();
            mHospitalizationNumber = bundle.getString("result");
            String apiResult = bundle.getString("api_result");
            // Only runs when extras exist. Without extras the list stays empty and
            // mHospitalizationNumber stays null.
            updateHospitalizationInfo(apiResult);
            Logger.d(TAG, "result: " + apiResult);
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.dialog_hospitalization_info, backClickListener);
    }

    private void updateHospitalizationInfo(String result) {
        // Expects a reply shaped like {"data":{"array":[...]}}. Each array element is read with
        // getString, so every entry becomes one text row.
        JSONArray jsonArray = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("array");
        ArrayList<String> dataList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            dataList.add(jsonArray.getString(index));
        }
        hospital_info_list.addView(ViewUtil.createListView(this, null, null, dataList, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT));
    }

    /**
     * 住院账单
     */
    public void gotoHospitalizationBill(View view) {
        mCurrentType = GOTO_HOSPITALIZATION_BILL;
        // The action only runs here if the check passes. Otherwise onLoginCompleted uses
        // mCurrentType to resume it later.
        if (PatientUtil.checkIsLogin(this)) {
            openHospitalizationBill();
        }
    }

    private void openHospitalizationBill() {
        // Query type 3 with only the hospitalization number set. It asks for the first page (index
        // 0) of 20 entries and shows progress.
        mHospitalizationBillPresenter.getHospitalizationBill("3", "", mHospitalizationNumber, "", "", 0, 20, true);
    }

    /**
     * 住院详单
     */
    public void gotoHospitalizationReport(View view) {
        mCurrentType = GOTO_HOSPITALIZATION_REPORT;
        if (PatientUtil.checkIsLogin(this)) {
            openHospitalizationReport();
        }
    }

    private void openHospitalizationReport() {
        String host = SystemFunction.getInpatientDetailUrl();
        StringBuilder builder = new StringBuilder(host);
        // queryType is always 3. inPatientNo is appended only when non-empty, so with no number
        // the URL ends in "?&queryType=3".
        builder.append("?&queryType=").append("3");
        if (!TextUtils.isEmpty(mHospitalizationNumber)) {
            builder.append("&inPatientNo=").append(mHospitalizationNumber);
        }
        String title = getString(R.string.xinxiang_title_inpatient_detail);
        PatientUiUtils.gotoWebViewActivity(this, title, builder.toString());
    }

    @Override
    protected void onLoginCompleted(String result) {
        super.onLoginCompleted(result);
        // Re-runs the action tapped before login. Any other value, including the initial 0, does
        // nothing.
        if (mCurrentType == GOTO_HOSPITALIZATION_BILL) {
            openHospitalizationBill();
        } else if (mCurrentType == GOTO_HOSPITALIZATION_REPORT) {
            openHospitalizationReport();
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
    public void refreshHospitalizationBillSuccess(String result) {
        Logger.d(TAG, "result: " + result);
        JSONObject parseObject = JSONObject.parseObject(result);
        JSONObject jsonObject = parseObject.getJSONObject("data");
        PatientBillListModel patientBillListModel = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), PatientBillListModel.class);
        // When the model is null, nothing opens and no message is shown.
        if (patientBillListModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_hosptailization_bill", patientBillListModel);
            // The fixed type 3 matches the request sent in openHospitalizationBill. No card id or
            // serial number is passed on.
            bundle.putInt("bundle_hosptailization_bill_query_type", 3);
            bundle.putString("bundle_hosptailization_bill_hosptailization_number", mHospitalizationNumber);
            startActivityBase(HospitalizationBillActivity.class, bundle);
        }
    }

    @Override
    public void refreshHospitalizationBillFailure(String msg) {
        ToastUtil.getInstance(this).makeText(msg);
    }
}

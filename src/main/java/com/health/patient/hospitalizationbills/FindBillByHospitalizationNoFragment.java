/*
 * Collects a hospitalization number and a serial number, prefilled from preferences stored for the
 * last logged-in account, and hands them to the hosting QueryHospitalizationBillActivity as a
 * query of type "2". The host is held only through a weak reference captured in onAttach, and the
 * click handler reads it on every click, doing nothing once it is gone. Input that fails
 * verificationInput opens the host's verification dialog instead of querying.
 */
package com.health.patient.hospitalizationbills;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.norvilia.first.R;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseFragment;

import java.lang.ref.WeakReference;

public class FindBillByHospitalizationNoFragment extends BaseFragment {

    private static final String TAG = FindBillByHospitalizationNoFragment.class.getSimpleName();

    private WeakReference<QueryHospitalizationBillActivity> mActivityWeakReference;

    private EditText hospitalization_no;
    private EditText serial_no;
    private TextView query;
    private String mHospitalizationNo;
    private String SerialNo;
    /**
     * Time of the previous query click in milliseconds, 0 before the first; it is reported to
     * statistics and then replaced with the current time.
     */
    private long mLastTime;

    static FindBillByHospitalizationNoFragment newInstance() {
        FindBillByHospitalizationNoFragment fragment = new FindBillByHospitalizationNoFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QueryHospitalizationBillActivity) {
            mActivityWeakReference = new WeakReference<>((QueryHospitalizationBillActivity) activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_bill_hospitalization, container, false);
        hospitalization_no = (EditText) view.findViewById(R.id.hospitalization_no);
        String number = AppSharedPreferencesHelper.getHospitalizationNumber(IntentUtils.getLastLoginAccount());
        if(!TextUtils.isEmpty(number)){
            hospitalization_no.setText(number);
            // Puts the cursor after the prefilled number so typing continues at the end.
            hospitalization_no.setSelection(number.length());
        }

        serial_no = (EditText) view.findViewById(R.id.serial_no);
        serial_no.setText(AppSharedPreferencesHelper.getSerialNumber(IntentUtils.getLastLoginAccount()));
        query = (TextView) view.findViewById(com.health.im.R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账单查询统计埋点
                StatisticsUtils.reportMedicalBillQuery(mActivity, mLastTime);
                // The statistics call gets the earlier click time before this line overwrites it,
                // so the order of the two lines matters; this runs on every click, even when the
                // input is then rejected.
                mLastTime = System.currentTimeMillis();

                QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                if (null != activity) {
                    // Both fields are trimmed before checking, so surrounding spaces never count
                    // toward the eight characters.
                    mHospitalizationNo = hospitalization_no.getText().toString().trim();
                    SerialNo = serial_no.getText().toString().trim();
                    if (!verificationInput(mHospitalizationNo, SerialNo)) {
                        activity.showVerificationDialog(getString(R.string.dialog_verification_content_by_hospitalization));
                        return;
                    }

                    activity.query("2", null, mHospitalizationNo,SerialNo);

                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean verificationInput(String hospitalization_no,String serial_no) {

        if (TextUtils.isEmpty(hospitalization_no) || TextUtils.isEmpty(serial_no)) {
            return false;
        }
        /**
         * 住院号和流水号均为八位字母或数字。
         */
        String regular = "^[A-Za-z0-9]{8}$";
        // Each value must be exactly eight ASCII letters or digits: "AB12CD34" passes, "AB12CD3"
        // with seven characters fails, and "AB12-D34" fails on the dash.
        if(hospitalization_no.matches(regular) && serial_no.matches(regular))
            return true;
        return false;
    }

}

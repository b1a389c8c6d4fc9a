/*
 * Shows one hospital charge, identified by the "bill_id" extra. The inpatient bill detail reply is
 * turned into a single left-aligned list of text lines in bill_detail_list. A non-zero reply code
 * is shown as a toast of codeDesc instead of the list.
 */
package com.health.patient.hospitalizationdetail;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.util.ViewUtil;
import com.health.im.AppSharedPreferencesHelper;
import com.norvilia.first.R;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

import java.util.ArrayList;

/**
 * One charge of a hospital bill (extra bill_id): the lines the server gives for it.
 */
public class HospitalizationBillDetailActivity extends PatientBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalization_bill_detail);
        decodeSystemTitle(R.string.title_hospitalization_bill_detail, backClickListener);
        // The loading view is closed first in both callbacks, whatever the reply holds.
        showLoadingView();
        new EvtarioHttpRequestUtil(this).getInPatientBillDetail(getIntent().getStringExtra("bill_id"),
                AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingView();
                        JSONObject reply = JSONObject.parseObject(result);
                        // A non-zero code ends here with the server's codeDesc, so no list is
                        // added.
                        if (reply.getIntValue("code") != 0) {
                            ToastUtil.getInstance(mContext).makeText(reply.getString("codeDesc"));
                            return;
                        }
                        // Each element of data.array becomes one line. For example, an array of
                        // four strings gives one list view with four rows.
                        ArrayList<String> items = new ArrayList<String>(reply.getJSONObject("data").getJSONArray("array").toJavaList(String.class));
                        ((LinearLayout) findViewById(R.id.bill_detail_list)).addView(ViewUtil.createListView(mContext, null, null, items, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT));
                    }

                    @Override
                    public boolean onFailure(int statusCode, String errMsg) {
                        dismissLoadingView();
                        // Only the loading view is closed on failure; no message is shown here.
                        return false;
                    }
                });
    }
}

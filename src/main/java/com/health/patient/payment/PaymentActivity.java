/*
 * Shows progress, requests the unpaid payment array with the user token, and builds one list row
 * per payment from its detail lines. The empty view shows while the list has no adapter or no
 * rows. A tap sends that payment's card id, payment id and card money to the cashier screen with
 * the pending-fee pay type. The RequestView callbacks map to the loading view and a server-error
 * toast.
 */
package com.health.patient.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.evtario.patientbase.bean.Payment;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.norvilia.first.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

import java.util.List;

/** Online payment: the user's unpaid fees from the server; a tap pays one at the cashier. */
public class PaymentActivity extends PatientBaseActivity implements RequestView {
    /**
     * Kept as a field because the reply callback sets its adapter and its click listener.
     */
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        decodeSystemTitle(R.string.title_payment, backClickListener);
        mListView = (ListView) findViewById(R.id.payment_list);
        mListView.setEmptyView(findViewById(R.id.payment_empty));
        showProgress();
        new EvtarioHttpRequestUtil(this).getPaymentArray(AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
            @Override
            protected void onData(String result) {
                // The array is read as text from data and then parsed into Payment objects.
                final List<Payment> payments = JSON.parseArray(JSONObject.parseObject(result).getJSONObject("data")
                        .getString("payment_array"), Payment.class);
                String[] rows = new String[payments.size()];
                for (int i = 0; i < rows.length; i++) {
                    // Detail lines are joined with newlines; for example, two details "A" and "B"
                    // give the row "A\nB".
                    rows[i] = TextUtils.join("\n", payments.get(i).getDetail_array());
                }
                mListView.setAdapter(new ArrayAdapter<String>(PaymentActivity.this, android.R.layout.simple_list_item_1, rows));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Payment p = payments.get(position);
                        // Rows and payments share indexes, so the tapped position selects the
                        // matching payment; the two null arguments are passed as they are.
                        IntentUtils.gotoCashierActivity(PaymentActivity.this, p.getCard_id(), p.getPayment_id(),
                                CommonConstantDef.API_VALUE_PAY_PADDING_FEE, null, p.getCard_money(), null);
                    }
                });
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
        // Errors use the server-error prompt, unlike the plain toast in the doctor list.
        ToastUtil.getInstance(this).promptServerError(error);
    }
}

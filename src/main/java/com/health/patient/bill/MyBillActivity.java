/*
 * Shows the payments billed to the user's default visiting card. Two requests run in order: the
 * card is fetched through DefaultRegistrationCardImpl, and this screen's refresh callbacks receive
 * it. Only when a card comes back is its bill list requested. Each payment becomes one
 * left-aligned list of its detail lines in mBillList, and the no-record view shows when there is
 * no card or no payment.
 */
package com.health.patient.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Payment;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.util.ViewUtil;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.hospitalizationbills.DefaultRegistrationCardImpl;
import com.health.patient.hospitalizationbills.DefaultRegistrationCardView;
import com.norvilia.first.R;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

import java.util.List;

/**
 * My bills: the payments of the user's default visiting card, each as its lines.
 */
public class MyBillActivity extends PatientBaseActivity implements DefaultRegistrationCardView {

    /**
     * Container that receives one list view per payment, appended in reply order.
     */
    private LinearLayout mBillList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        decodeSystemTitle(R.string.title_my_bill, backClickListener);
        mBillList = (LinearLayout) findViewById(R.id.bill_list);
        // This activity is both the context and the view, so the card reply returns through
        // refreshDefaultRegistrationCardSuccess or refreshDefaultRegistrationCardFailure.
        new DefaultRegistrationCardImpl(this, this).getDefaultRegistrationCard();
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
    public void refreshDefaultRegistrationCardSuccess(String result) {
        // A reply whose "data" is absent, or does not parse as a card, counts as having no card.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        RegistrationCard card = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCard.class);
        if (card == null) {
            findViewById(R.id.no_record).setVisibility(View.VISIBLE);
            return;
        }
        ((TextView) findViewById(R.id.patient)).setText(card.getName());
        // The presenter hides the loading view before calling back, so it is shown again to cover
        // the bill request.
        showProgress();
        new EvtarioHttpRequestUtil(this).getCardBillList(card.getCard_id(), AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JSONObject reply = JSONObject.parseObject(result);
                // Any non-zero code is reported with the server's codeDesc, and the list is left
                // untouched.
                if (reply.getIntValue("code") != 0) {
                    ToastUtil.getInstance(mContext).makeText(reply.getString("codeDesc"));
                    return;
                }
                List<Payment> payments = JSON.parseArray(reply.getJSONObject("data").getString("payment_array"), Payment.class);
                // Each payment adds one view. For example, two payments with three and one detail
                // lines give two lists, and no_record is then hidden.
                for (Payment payment : payments) {
                    mBillList.addView(ViewUtil.createListView(mContext, null, null, payment.getDetail_array(), ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT));
                }
                findViewById(R.id.no_record).setVisibility(payments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onFailure(int statusCode, String errMsg) {
                // Only the loading view is closed here; no message is shown on this screen.
                hideProgress();
                return false;
            }
        });
    }

    @Override
    public void refreshDefaultRegistrationCardFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }
}

/*
 * Pays one item from the cashier extras read in onCreate: the card, the payment id, the type and
 * the time. The user can pay in one of two ways. payByCard sends a single card payment request.
 * payByZhifubao first asks the server for an order and its out_trade_no, runs Alipay with that
 * order, then asks the server for the outcome by out_trade_no. Either reply is handed unchanged to
 * PaymentSuccessActivity by showPayResult, which also closes this screen.
 */
package com.health.patient.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.BaseConstantDef;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
import com.norvilia.first.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

import alipay.AlipayClient;

/**
 * Pays one appointment or fee (the cashier:* extras) from the visiting card's balance, or through
 * Alipay, whose outcome the server confirms. Either reply goes to PaymentSuccessActivity.
 */
public class CashierActivity extends PatientBaseActivity implements RequestView {
    /**
     * These are read once from the extras; mTime is only carried through to the result screen.
     */
    private String mCardId, mPaymentId, mPayType, mTime;
    private EvtarioHttpRequestUtil mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        decodeSystemTitle(R.string.title_cashier, backClickListener);
        Bundle bd = getIntent().getExtras();
        mCardId = bd.getString(ConstantDef.CASHIER_CARD_ID);
        mPaymentId = bd.getString(ConstantDef.CASHIER_PAYMENT_ID);
        mPayType = bd.getString(ConstantDef.CASHIER_TYPE);
        mTime = bd.getString(ConstantDef.CASHIER_TIME);
        String money = bd.getString(ConstantDef.CASHIER_PAY_MONEY);
        // The amount line is filled only when an amount was supplied, while the balance line is
        // always set.
        if (!TextUtils.isEmpty(money)) {
            ((TextView) findViewById(R.id.cashier_pay_money)).setText(getString(R.string.cashier_pay_money, money));
        }
        ((TextView) findViewById(R.id.cashier_balance)).setText(getString(R.string.cashier_balance, bd.getString(ConstantDef.CASHIER_BALANCE)));
        mRequest = new EvtarioHttpRequestUtil(this);
    }

    public void payByCard(View v) {
        showProgress();
        mRequest.payWithCard(mCardId, mPaymentId, mPayType, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
            @Override
            protected void onData(String result) {
                showPayResult(result, BaseConstantDef.INTENT_PARAM_VALUE_PAY_TYPE_CARD);
            }
        });
    }

    public void payByZhifubao(View v) {
        showProgress();
        // Step one: the server returns "order_info" for Alipay and the "out_trade_no" that
        // identifies the order later.
        mRequest.getOutTradeNo(mPaymentId, mPayType, CommonConstantDef.API_VALUE_GET_OUT_TRADE_NO_CHANNEL,
                AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
            @Override
            protected void onData(String result) {
                JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
                // Alipay's own status is only logged; what the result screen shows comes from the
                // server query below.
                Logger.d("CashierActivity", "alipay status " + AlipayClient.pay(data.getString("order_info")));
                showProgress();
                // Step two: the server's record of the trade, looked up by out_trade_no, becomes
                // the result passed on.
                mRequest.getThirdPartyPayResult(data.getString("out_trade_no"), AppSharedPreferencesHelper.getCurrentUserToken(),
                        new RequestViewListener(CashierActivity.this) {
                    @Override
                    protected void onData(String result) {
                        showPayResult(result, BaseConstantDef.INTENT_PARAM_VALUE_PAY_TYPE_ZHIFUBAO);
                    }
                });
            }
        });
    }

    /**
     * The raw reply goes on as the pay result, along with the pay type and the original time.
     * finish() removes the cashier from the back stack, so Back from the result screen does not
     * return to a paid form.
     */
    private void showPayResult(String result, String payType) {
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra(ConstantDef.CASHIER_TIME, mTime);
        intent.putExtra(BaseConstantDef.INTENT_PARAM_KEY_PAY_RESULT, result);
        intent.putExtra(BaseConstantDef.INTENT_PARAM_KEY_PAY_TYPE, payType);
        startActivity(intent);
        finish();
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
        // Request failures raised through RequestViewListener are shown as a server-error prompt.
        ToastUtil.getInstance(this).promptServerError(error);
    }
}

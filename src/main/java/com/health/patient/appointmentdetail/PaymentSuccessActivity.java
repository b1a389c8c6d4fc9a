/*
 * Shows the result of a payment from the extras: a pay_result JSON reply, the cashier:time string
 * and the pay_type. onCreate reads data.result_flag and treats "0" as success. Only then does it
 * build the title and the views, because initTitle and refreshUI both branch on mIsSuccess,
 * result_flag and mType. A failure with flag "3" and pay type "pay_zhifubao" gets the waiting
 * title and icon instead of the failure ones. Both the back key and backEvent go to the home
 * screen.
 */
package com.health.patient.appointmentdetail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.patient.IntentUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.Logger;

public class PaymentSuccessActivity extends PatientBaseActivity {

    private LinearLayout mLayoutPaySuccess;
    private ImageView mHintIcon;
    private TextView mTextPayResult;
    private TextView mAppointmentTime;
    private TextView mPayType;
    private TextView mAppointmentPrompt;

    private String mResult;
    private boolean mIsSuccess;
    private JSONObject mData;
    private String mTime;
    private String result_flag;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mTime = bd.getString("cashier:time");
            mResult = bd.getString("pay_result");
            mType = bd.getString("pay_type");

            // finish does not stop onCreate, so the return is needed to skip parsing a missing
            // result.
            if (mResult == null) {
                Logger.e("mResult info is null");
                finish();
                return;
            }
        }

        mData = JSONObject.parseObject(mResult).getJSONObject("data"); //解析
        result_flag = mData.getString("result_flag"); //获取是否支付成功
        //result_flag = 0  支付成功
        if (TextUtils.equals("0", result_flag)) {
            mIsSuccess = true;
        } else {
            mIsSuccess = false;
        }
        initTitle();
        initView();
        refreshUI();
    }

    private void initTitle() {
        if (mIsSuccess) {
            decodeSystemTitle(R.string.title_pay_success,backClickListener);
        } else {
            if (TextUtils.equals(result_flag, "3") && TextUtils.equals(mType, "pay_zhifubao")) {
                decodeSystemTitle(R.string.title_pay_waiting, backClickListener);
            } else {
                decodeSystemTitle(R.string.title_pay_fail, backClickListener);
            }

        }
    }

    private void initView() {
        mLayoutPaySuccess = (LinearLayout) findViewById(R.id.layout_pay_success);
        mHintIcon = (ImageView) findViewById(R.id.iv_pay_status);
        mTextPayResult = (TextView) findViewById(R.id.tv_pay_result);
        mAppointmentTime = (TextView) findViewById(R.id.appointment_time);
        mPayType = (TextView) findViewById(R.id.pay_type);
        mAppointmentPrompt = (TextView) findViewById(R.id.appointment_prompt);
    }

    public void backHome(View v) {
        IntentUtils.navigateToHome(this);//返回主界面
    }

    private void refreshUI() {
        if (mIsSuccess) {
            mLayoutPaySuccess.setVisibility(View.VISIBLE);
            mHintIcon.setBackgroundResource(R.drawable.icon_pay_success);
            mTextPayResult.setText(mData.getString("result_txt"));
            mAppointmentTime.setText(mTime);
            // Any pay type other than "pay_zhifubao", null included, is labelled as a card
            // payment.
            if (TextUtils.equals(mType, "pay_zhifubao")) {
                mPayType.setText(R.string.hint_pay_type_zhifubao);
            } else {
                mPayType.setText(R.string.hint_pay_type_card);
            }
            JSONArray array = mData.getJSONArray("prompt_array");
            if (array != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.hint_pay_success));
                for (int i = 0; i < array.size(); i++) {
                    // Items are numbered from 1: two prompts fill the item format with 1 and 2 in
                    // turn.
                    sb.append(String.format(getString(R.string.appointment_prompt_dialog_item), i + 1, array.getString(i)));
                }
                // The text is parsed as HTML, so markup in the resource strings or in the prompts
                // renders as formatting rather than showing as literal tags.
                mAppointmentPrompt.setText(Html.fromHtml(sb.toString()));
            }
        } else {
            mLayoutPaySuccess.setVisibility(View.GONE);
            // On failure the success block is hidden, and only the server's result_txt and the
            // status icon are shown.
            mTextPayResult.setText(mData.getString("result_txt")); //显示返回的支付信息
            if (TextUtils.equals(result_flag, "3") && TextUtils.equals(mType, "pay_zhifubao")) {
                mHintIcon.setBackgroundResource(R.drawable.icon_pay_waiting);
            } else {
                mHintIcon.setBackgroundResource(R.drawable.icon_pay_failed);
            }

        }
    }

    @Override
    protected void backEvent() {
        // Going home here replaces the default finish, so back never returns to the screen that
        // opened this one.
        IntentUtils.navigateToHome(this);
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }
}

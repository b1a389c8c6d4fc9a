/*
 * Stand-in for the camera scanner (the camera is a device): the user types the code's text where
 * the camera frame would be. A QR code is looked up on the server; the caller gets "result" (the
 * text) and, for a QR code, "api_result" (the server's reply).
 */
package com.mining.app.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.getqrcodeinfo.GetQRCodeInfoPresenterImpl;
import com.evtario.patientbase.getqrcodeinfo.GetQRCodeInfoView;
import com.norvilia.first.R;
import com.seldafen.app.BaseActivity;
import com.seldafen.util.UiUtils;

public class MipcaActivityCaptureActivity extends BaseActivity implements GetQRCodeInfoView {
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        decodeSystemTitle(getIntent().getStringExtra(EXTRA_SYSTEM_TITLE), backClickListener);
        ((TextView) findViewById(R.id.tv_description)).setText(UiUtils.getDescription(getIntent()));
        mCode = (EditText) findViewById(R.id.et_code);
    }

    public void onScan(View view) {
        String text = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showMsg(UiUtils.getMissingKeywordError(getIntent()));
        } else if ("request_type_qr_code".equals(UiUtils.getRequestType(getIntent()))) {
            new GetQRCodeInfoPresenterImpl(this, this).getQRCodeInfo(text);
        } else {
            finishWith(text, null);
        }
    }

    private void finishWith(String text, String apiResult) {
        setResult(RESULT_OK, new Intent().putExtra("result", text).putExtra("api_result", apiResult));
        finish();
    }

    @Override
    public void getQRCodeInfoFinish(String result) {
        if (JSONObject.parseObject(result).getIntValue("code") == 0) {
            finishWith(mCode.getText().toString().trim(), result);
        } else {
            showMsg(UiUtils.getMissingKeywordError(getIntent()));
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
        showMsg(error);
    }
}

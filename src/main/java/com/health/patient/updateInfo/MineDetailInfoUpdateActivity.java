/*
 * Reads the profile model and the update type from the intent. It then sets up the screen for a
 * name, gender or birthday edit; any other type edits the referral (invitation) code. On commit it
 * checks the field and calls the presenter: updateUser for the first three with only that field
 * filled, and updateReferral with the profile's guid for the code. Both replies go through
 * parseModel. On success the new model is posted on the EventBus and the screen finishes; on
 * failure a toast is shown and the screen stays open.
 */
package com.health.patient.updateInfo;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.evtario.appbase.view.DatePickerView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.health.patient.minedetail.UpdateInfoPresenter;
import com.health.patient.minedetail.UpdateInfoPresenterImpl;
import com.health.patient.minedetail.UpdateInfoView;
import com.norvilia.first.R;
import com.seldafen.event.RefreshInfoEvent;
import com.seldafen.event.RefreshReferralEvent;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

/**
 * Edits the one profile field named by "update_type" and posts the updated profile.
 */
public class MineDetailInfoUpdateActivity extends PatientBaseActivity implements UpdateInfoView {

    /**
     * One of "update_name", "update_sex" or "update_birthday". Any other value, including null,
     * falls through to the referral-code branch in both onCreate and doCommit.
     */
    private String mType;
    /**
     * May be null; the setup branches then show empty text or pre-select the man button.
     */
    private PatientInfoModel mModel;
    private EditText mContent;
    private RadioGroup mGender;
    private UpdateInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_detail_info_update);
        mModel = (PatientInfoModel) getIntent().getParcelableExtra("patientModel");
        mType = getIntent().getStringExtra("update_type");
        mContent = (EditText) findViewById(R.id.update_content);
        mGender = (RadioGroup) findViewById(R.id.update_gender);
        mPresenter = new UpdateInfoPresenterImpl(this, this);
        // The invitation-code title is the default and stays for any type not matched below.
        int title = R.string.label_invitation_code;
        if ("update_name".equals(mType)) {
            title = R.string.label_name;
            mContent.setText(mModel == null ? "" : mModel.getName());
        } else if ("update_sex".equals(mType)) {
            title = R.string.label_gender;
            mContent.setVisibility(View.GONE);
            // Gender 2 pre-selects woman; any other value, or no model, pre-selects man. This
            // mirrors the "2"/"1" written back in doCommit.
            mGender.check(mModel != null && mModel.getGender() == 2 ? R.id.update_gender_woman : R.id.update_gender_man);
        } else if ("update_birthday".equals(mType)) {
            title = R.string.label_birthday;
            initBirthday();
        }
        // Only the gender type shows the radio group, and only that type hides the text field, so
        // each screen shows exactly one input.
        if (!"update_sex".equals(mType)) {
            mGender.setVisibility(View.GONE);
        }
        decodeSystemTitle(title, backClickListener);
    }

    private void initBirthday() {
        // The field cannot take typed text, but its click listener below still fires and opens the
        // date picker, so a birthday is only ever set through the picker.
        mContent.setFocusable(false);
        mContent.setText(mModel == null ? "" : mModel.getBrithdayStr());
        final DatePickerView picker = new DatePickerView(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The listener's month is zero-based, so 1 is added. For example, year 1990, month
                // 0, day 1 becomes "1990-01-01".
                mContent.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, 1990, 0, 1, getString(R.string.title_pick_birthday));
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
    }

    public void doCommit(View v) {
        // The text is trimmed, so a field holding only spaces counts as empty in the checks below.
        String text = mContent.getText().toString().trim();
        ToastUtil toast = ToastUtil.getInstance(this);
        if ("update_sex".equals(mType)) {
            // Woman maps to "2" and anything else to "1", the same coding read back from getGender
            // in onCreate.
            String gender = mGender.getCheckedRadioButtonId() == R.id.update_gender_woman ? "2" : "1";
            // In updateUser the name goes in the second argument, the birthday in the fifth and
            // the gender in the sixth; the others stay empty.
            mPresenter.updateUser(mType, "", "", "", "", gender);
        } else if ("update_name".equals(mType)) {
            if (TextUtils.isEmpty(text)) {
                toast.promptInputName();
            } else {
                mPresenter.updateUser(mType, text, "", "", "", "");
            }
        } else if ("update_birthday".equals(mType)) {
            if (TextUtils.isEmpty(text)) {
                toast.makeText(R.string.prompt_choose_birthday_1);
            } else {
                mPresenter.updateUser(mType, "", "", "", text, "");
            }
        } else if (TextUtils.isEmpty(text)) {
            toast.makeText(R.string.prompt_input_referral);
        } else {
            // Unlike the other branches, this one sends the profile's guid with the code instead
            // of the type.
            mPresenter.updateReferral(mModel.getGuid(), text);
        }
    }

    /** The updated profile of a successful reply, or null after showing the error. */
    private PatientInfoModel parseModel(String result) {
        // A code other than 0 means failure: checkCommonError shows codeDesc, or the code itself
        // when codeDesc is empty, and no model is returned.
        JSONObject body = JSONObject.parseObject(result);
        if (body.getIntValue("code") != 0) {
            checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
            return null;
        }
        // The success toast appears before the data is parsed.
        ToastUtil.getInstance(this).makeText(R.string.update_info_suc);
        // The reply's data object is turned back into JSON text and then mapped onto
        // PatientInfoModel.
        return JSonUtils.parseObjectWithoutException(
                EvtarioHttpRequestUtil.parseDataObject(result).toJSONString(), PatientInfoModel.class);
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
    public void updateInfoFinish(String result) {
        // The screen finishes only when a model is returned; after a server error it stays open so
        // the user can try again.
        PatientInfoModel model = parseModel(result);
        if (model != null) {
            // Profile edits post RefreshInfoEvent, while the referral code posts
            // RefreshReferralEvent, so listeners can tell the two apart.
            postEventBus(new RefreshInfoEvent(model));
            finish();
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
    }

    @Override
    public void updateInvitationCodeSuccess(String result) {
        PatientInfoModel model = parseModel(result);
        if (model != null) {
            postEventBus(new RefreshReferralEvent(model));
            finish();
        }
    }

    @Override
    public void updateInvitationCodeFailure(String error) {
        // A failed code update shows the same server-error toast as a network exception.
        setHttpException(error);
    }
}

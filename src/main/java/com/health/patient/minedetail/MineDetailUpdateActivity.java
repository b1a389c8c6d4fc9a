/*
 * Edits the patient's name, gender and birthday and submits them through UpdateInfoPresenterImpl,
 * which calls back into this activity as its UpdateInfoView. The name field is limited by
 * nameFilter, and the radio group sets mSelectSex. Touching the age field opens a date picker that
 * fills mBirthdayStr and the age text. doCommit checks the fields and sends the update; on success
 * updateInfoFinish saves the values to MyInfoDB and returns a result carrying
 * need_apply_right_now. Back, from the device or the title, asks before the edit is abandoned.
 */
package com.health.patient.minedetail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.appbase.view.DatePickerView;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineDetailUpdateActivity extends PatientBaseActivity implements UpdateInfoView {
	private static final String TAG = MineDetailUpdateActivity.class
			.getSimpleName();
	private TimeInfo mTimeinfo;
	private EditText mNameEditText;
	private UpdateInfoPresenter mUpdatePresenter;
	private Dialog exitPromptDialog;
	private RadioGroup mRadioGroup;
	/**
	 * 1 means man and 2 means woman. It stays 1 if the radio group is never touched, and that
	 * value is what gets submitted and stored.
	 */
	private int mSelectSex = 1;
	/**
	 * Set only by the date picker, as a zero-padded year-month-day string; it stays null until a
	 * date is picked, and doCommit refuses to submit without it.
	 */
	private String mBirthdayStr;
	private PatientInfoModel mOldModel;
	private EditText mAgeEditText;
	private DatePickerView mDatePickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mine_detail);
		mNameEditText = (EditText) this.findViewById(R.id.edit_name);
		mNameEditText.setFilters(new InputFilter[] { nameFilter });
		mAgeEditText = (EditText) this.findViewById(R.id.edit_age);
		mRadioGroup = (RadioGroup) this
				.findViewById(R.id.radio_group_gender);

		// Assigned before initTitle because initTitle hands this listener to the title bar; the
		// title back button then asks before leaving.
		backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromptDialog();
			}
		};
		initTitle();
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			mOldModel = (PatientInfoModel) bd
					.getParcelable(MineDetailInfoActivity.INTENT_KEY_PARAM_PATIENT_INFO);
			
			mTimeinfo = mOldModel.getBirthdate();
		}
		// Falls back to an empty TimeInfo when there are no extras or the model has no birthdate.
		if (mTimeinfo == null) {
			mTimeinfo = new TimeInfo();
		}
		mUpdatePresenter = new UpdateInfoPresenterImpl(this,
				MineDetailUpdateActivity.this);

		mRadioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.radio_btn_man == checkedId) {
					mSelectSex = 1;
				} else if (R.id.radio_btn_woman == checkedId) {
					mSelectSex = 2;
				}
			}

		});
		
        // The picker opens on today's date, not on the stored birthday.
        Calendar current = Calendar.getInstance();
        mDatePickerView = new DatePickerView(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                            int month, int day) {
						// Month arrives zero-based and is shifted by one, and month and day are
						// padded to two digits: 1990, 0, 5 gives 1990-01-05.
						mBirthdayStr = year
								+ "-"
								+ ((month + 1) < 10 ? "0" + (month + 1)
										: (month + 1))
								+ "-"
								+ (day < 10 ? "0" + (day)
										: (day));
						// The age shown is computed by BasePatientUtil.calculateAge from that
						// string.
						mAgeEditText.setText(BasePatientUtil.calculateAge(mBirthdayStr));
                    }
                    // 设置用户选择完毕当前时间的回调方法
                }, current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH),getString(R.string.title_pick_birthday));
        mAgeEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every touch event the field receives, not only on a finished tap;
				// returning false leaves the event to the field's own handling.
				mDatePickerView.show();
				return false;
			}
		});
	}

	private void showPromptDialog() {
		// Created once, and later calls show the same dialog again. Abandon finishes the activity;
		// continue has no listener of its own.
		if (exitPromptDialog == null) {
			exitPromptDialog = MyDialogFactory.getDialogFactory().showCommonDialog(
					this, null, getString(R.string.dialog_content_abandon_edit),
					getString(R.string.btn_abandon),
					getString(R.string.btn_continue_edit),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}, null, 0, com.health.im.R.color.primary);
		} else {
			exitPromptDialog.show();
		}
	}

	private void initTitle() {
		decodeSystemTitle(R.string.perfect_info, backClickListener);
	}

	@Override
	public void onBackPressed() {
		// The device back key never leaves directly; it goes through the same prompt as the title
		// button.
		showPromptDialog();
	}

	InputFilter nameFilter = new InputFilter() {

		// Counts characters, so each Chinese character counts as one.
		private int maxNameLength = 16;

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Room left after the edit is 16 minus the text that stays. With 14 characters and
			// nothing replaced, a 5-character paste keeps its first 2; at 16 characters keep is 0
			// and the input is refused.
			int keep = maxNameLength - (dest.length() - (dend - dstart));

			// Allows whitespace, the common CJK ideograph range, ASCII letters, digits and
			// underscore.
			String reg_charset = "^[\\s\u4e00-\u9fa5A-Za-z0-9_]+$";
			Pattern p = Pattern.compile(reg_charset);
			// The match runs over the whole source, not just start to end, and one disallowed
			// character rejects all of the inserted text. An empty source, as in a deletion, fails
			// the + and returns empty, which still deletes.
			Matcher m = p.matcher(source);
			if (m.find()) {
				if (keep <= 0) {
					return "";
				} else if (keep >= end - start) {
					return null; // keep original
				} else {
					return source.subSequence(start, start + keep);
				}
			} else {
				return "";
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		this.showLoadingView();
	}

	@Override
	public void hideProgress() {
		this.dismissLoadingView();
	}

	@Override
	public void updateInfoFinish(String result) {
		ToastUtil.getInstance(this).makeText(R.string.update_info_suc);
		// The toast is shown before the response is checked, so it also appears when the result is
		// RESULT_CANCELED.
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");

		boolean needApplyRightNow = false;
		int resultCode = Activity.RESULT_CANCELED;
		if (data != null) {
			PatientInfoModel infoModel = JSonUtils
					.parseObjectWithoutException(data.toJSONString(),
							PatientInfoModel.class);
			// Only a parsed data object counts as success: result OK, need_apply_right_now true,
			// and the values written to MyInfoDB.
			if (infoModel != null) {
				resultCode = Activity.RESULT_OK;
				needApplyRightNow = true;
				updateInfoToDB(infoModel);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("need_apply_right_now", needApplyRightNow);
		backForResultBase(resultCode, bundle);
	}

	@Override
	public void setHttpException(String error) {
		ToastUtil.getInstance(mContext).promptServerError(error);
	}

	@Override
	public void updateInvitationCodeSuccess(String result) {

	}

	@Override
	public void updateInvitationCodeFailure(String error) {

	}

	/**
	 * The name comes from the server's response, but gender and birthdate are written from this
	 * screen's mSelectSex and mBirthdayStr; all three go under the current uid.
	 */
	private void updateInfoToDB(PatientInfoModel infoModel) {
		MyInfoDB.getInstance(MineDetailUpdateActivity.this).updateColumn(
				AppSharedPreferencesHelper.getCurrentUid(),
				MyInfoDB.Columns.PATIENT_NAME.getName(), infoModel.getName());
		MyInfoDB.getInstance(MineDetailUpdateActivity.this).updateColumn(
				AppSharedPreferencesHelper.getCurrentUid(),
				MyInfoDB.Columns.GENDER.getName(),
				String.valueOf(mSelectSex));
		MyInfoDB.getInstance(MineDetailUpdateActivity.this).updateColumn(
				AppSharedPreferencesHelper.getCurrentUid(),
				MyInfoDB.Columns.BIRTHDATE.getName(), mBirthdayStr);
	}
	
	@Override
	public void onEventMainThread(Object event) {
		super.onEventMainThread(event);
	}
	
	public void doCommit(View v) {
		// The name is trimmed, so spaces alone count as empty; the age text is checked as it
		// stands.
		String name = mNameEditText.getText().toString().trim();
		String age = mAgeEditText.getText().toString();
		// Each missing field has its own prompt, and a combined one covers both being empty. Only
		// a name and age that pass these checks, with a picked birthday, are submitted.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(age)) {
			ToastUtil.getInstance(mContext).makeText(com.seldafen.R.string.prompt_basc_info);
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.getInstance(mContext).promptInputAuthenticName();
		} else if (TextUtils.isEmpty(age) || TextUtils.isEmpty(mBirthdayStr)) {
			ToastUtil.getInstance(mContext).makeText(com.seldafen.R.string.prompt_choose_birthday_1);
		} else {
			showProgress();
			// Sends return_basicinfo as the operation type, empty id card and avatar, and gender
			// as the text of its number.
			mUpdatePresenter
			.updateUser("return_basicinfo", name, "", "",
					mBirthdayStr, String.valueOf(mSelectSex));
		}
	}

}

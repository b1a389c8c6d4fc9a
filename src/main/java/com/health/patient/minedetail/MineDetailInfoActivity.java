/*
 * Shows the signed-in patient's profile from a PatientInfoModel passed in the launching intent.
 * Tapping the name, gender, birthday or invitation-code row opens MineDetailInfoUpdateActivity
 * with that model and an update type. Edits come back through onEventMainThread: RefreshInfoEvent
 * and RefreshReferralEvent copy fields into the held model and redraw it with refreshUI, so every
 * view reads from that one model. The title's right button leads to password reset, and doExit
 * asks before logging out. When the screen was opened from the perfect-info flow, back returns a
 * result saying whether the profile is complete.
 */
package com.health.patient.minedetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.health.patient.updateInfo.MineDetailInfoUpdateActivity;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.seldafen.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.event.RefreshInfoEvent;
import com.seldafen.event.RefreshReferralEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

public class MineDetailInfoActivity extends PatientBaseActivity implements
		UpdateInfoView, View.OnClickListener {
	private TextView patient_name_content;
	private TextView patient_sex_content;
	private TextView patient_birthday_content;
	private TextView patient_phone_content;
	private Dialog nameNotNullDialog;
	private Dialog logoutDialog;
	/**
	 * Profile being shown. It is null when the intent has no extras or nothing under
	 * INTENT_KEY_PARAM_PATIENT_INFO; then refreshUI only logs and refresh events are ignored.
	 */
	private PatientInfoModel mOldModel;
	/**
	 * Built by refreshUI without zero padding, e.g. 1990-1-5, and also written back into the
	 * model's birthday string.
	 */
	private String mOldbirthdayStr; // 年-月-日
	/**
	 * Compared with INTENT_KEY_FROM_TYPE_PERFECT_INFO in onBackPressed; any other value, including
	 * null, gives an ordinary back.
	 */
	private String mFromType;
	public static final String INTENT_KEY_PARAM_PATIENT_INFO = "patientModel";
	public static final String INTENT_KEY_FROM_TYPE = "from_type";
	public static final String INTENT_KEY_FROM_TYPE_PERFECT_INFO = "from_type_perfect_info";
	private LinearLayout mInvitationCodePanel;
	private TextView mInvitationCode;
	private ImageView mInvitationCodeRightArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.norvilia.first.R.layout.activity_mine_detail);
		// Extras may be absent, which leaves mOldModel and mFromType null.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			mOldModel = (PatientInfoModel) bd
					.getParcelable(INTENT_KEY_PARAM_PATIENT_INFO);
			mFromType = bd.getString(INTENT_KEY_FROM_TYPE);
		}

		initTitle();
		patient_name_content = (TextView) this
				.findViewById(com.norvilia.first.R.id.patient_name_content);
		patient_sex_content = (TextView) this
				.findViewById(com.norvilia.first.R.id.patient_sex_content);
		patient_birthday_content = (TextView) this
				.findViewById(com.norvilia.first.R.id.patient_birthday_content);
		patient_phone_content = (TextView) this
				.findViewById(com.norvilia.first.R.id.patient_phone_content);

		findViewById(com.health.im.R.id.name_rl).setOnClickListener(this);
		findViewById(com.norvilia.first.R.id.sex_rl).setOnClickListener(this);
		findViewById(com.norvilia.first.R.id.birthday_rl).setOnClickListener(this);

		mInvitationCodePanel = (LinearLayout) findViewById(com.norvilia.first.R.id.invitation_code_rl);
		mInvitationCode = (TextView) findViewById(com.norvilia.first.R.id.invitation_code);
		mInvitationCodeRightArrow = (ImageView) findViewById(com.norvilia.first.R.id.invitation_code_right_arrow);
		// Runs after every view lookup because refreshUI writes into those views.
		refreshUI();
	}

	private void initTitle() {
		decodeSystemTitle(com.norvilia.first.R.string.title_detail_info, backClickListener);
		overrideTitleActionBtn(com.norvilia.first.R.string.title_activity_change_password,
				rightBtnClickListener);
	}

	/**
	 * Redraws every field from mOldModel. It runs at creation and again after each refresh event,
	 * so it has to give the same result when repeated.
	 */
	private void refreshUI() {
		if (mOldModel != null) {
			patient_name_content.setText(mOldModel.getName());
			int gender = mOldModel.getGender();
			// Gender 0 shows unknown, 1 shows man, and any other value shows woman.
			if (gender == 0) {
				patient_sex_content.setText(getString(R.string.gender_unkonw));
			} else {
				patient_sex_content
						.setText(mOldModel.getGender() == 1 ? getString(R.string.gender_man)
								: getString(R.string.gender_woman));
			}
			patient_phone_content.setText(mOldModel.getMobile());
			TimeInfo timeInfo = mOldModel.getBirthdate();
			if (timeInfo != null) {
				// The +1900 and +1 offsets mean TimeInfo counts years from 1900 and months from 0:
				// year 90, month 0, date 5 gives 1990-1-5.
				int mSelectYear = timeInfo.getYear() + 1900;
				int mSelectDay = timeInfo.getDate();
				int mSelectMonth = timeInfo.getMonth() + 1;
				mOldbirthdayStr = mSelectYear + "-" + mSelectMonth + "-"
						+ mSelectDay;
				// Storing the string is what lets saveBackForResult treat the birthday as filled
				// in.
				mOldModel.setBrithdayStr(mOldbirthdayStr);
				patient_birthday_content.setText(mOldbirthdayStr);
			}
			
			int referral_status = mOldModel.getReferral_status();
			// Only the three known statuses change the invitation-code panel; any other value
			// leaves it as the layout or an earlier refresh set it.
			switch (referral_status) {
			case ConstantDef.INVITATION_CODE_STATUS_NO_DISPLAY:
				mInvitationCodePanel.setVisibility(View.GONE);
				mInvitationCodePanel.setOnClickListener(null);
				break;
			case ConstantDef.INVITATION_CODE_STATUS_MODIFY:
				mInvitationCodePanel.setVisibility(View.VISIBLE);
				// Only in this state is the panel clickable, so only here can onClick open the
				// invitation-code editor.
				mInvitationCodePanel.setOnClickListener(this);
				break;
			case ConstantDef.INVITATION_CODE_STATUS_NO_MODIFY:
				mInvitationCodePanel.setOnClickListener(null);
				mInvitationCodePanel.setVisibility(View.VISIBLE);
				// The arrow is made invisible rather than gone, so the row keeps its space.
				mInvitationCodeRightArrow.setVisibility(View.INVISIBLE);
				mInvitationCode.setText(mOldModel.getReferral());
				break;
			default:
				break;
			}
		} else {
			Logger.e("doctor model is null");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Title right button: opens password reset for the last login account, tagged with the
	 * from_detail source.
	 */
	private View.OnClickListener rightBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String accountName = IntentUtils.getLastLoginAccount();
			IntentUtils.gotoResetPassword(MineDetailInfoActivity.this,
					accountName, getString(R.string.reset_password),
					"from_detail");
		}
	};

	/**
	 * Builds the logout confirmation once and keeps it, so later calls only show the same dialog
	 * again.
	 */
	public void doExit(View v) {
		if (logoutDialog != null) {
			logoutDialog.show();
		} else {
			logoutDialog = MyDialogFactory.getDialogFactory().showCommonDialog(
					mContext, getString(R.string.logout_tips),
					getString(com.xbcx.library.R.string.common_cancel),
					getString(com.norvilia.first.R.string.exit), null, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The dialog is dismissed first, then the session is ended and the
							// login screen is opened through an intent action.
							logoutDialog.dismiss();
							doLogoutSession();
							Intent intent = new Intent(
									CommonConstantDef.TAOGU_INTENT_ACTION_LOGIN);
							startActivity(intent);
						}
					}, 0,
					R.color.text_enable_color);
		}
	}

	public void doDeleteUser(View v) {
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
		// A success toast is shown, then this screen closes.
		ToastUtil.getInstance(this).makeText(com.norvilia.first.R.string.update_info_suc);
		finish();
	}

	@Override
	public void setHttpException(String error) {
		ToastUtil.getInstance(this).makeText(error);
	}

	/**
	 * Lazily builds a one-button notice about an empty name; confirming puts the model's current
	 * name back into the name field.
	 */
	public void checkName() {
		if (nameNotNullDialog != null) {
			nameNotNullDialog.show();
		} else {
			nameNotNullDialog = MyDialogFactory
					.getDialogFactory()
					.showCommonDialog(
							mContext,
							getString(com.norvilia.first.R.string.user_name_is_null),
							null,
							getString(com.health.im.R.string.common_ok),
							null,
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									nameNotNullDialog.dismiss();
									patient_name_content.setText(mOldModel
											.getName());
								}
							}, 0, 0);
		}
	}


	@Override
	public void updateInvitationCodeSuccess(String result) {

	}

	@Override
	public void updateInvitationCodeFailure(String error) {

	}

	@Override
	public void onClick(View v) {
		// Each row maps to an update_type string that the editor screen receives.
		int vid = v.getId();
		if (vid == com.health.im.R.id.name_rl) {
			startUpdateInfoActivity("update_name");
		} else if (vid == com.norvilia.first.R.id.sex_rl) {
			startUpdateInfoActivity("update_sex");
		} else if (vid == com.norvilia.first.R.id.birthday_rl) {
			startUpdateInfoActivity("update_birthday");
		} else if (vid == com.norvilia.first.R.id.invitation_code_rl){
			startUpdateInfoActivity("update_invitation_code");
		}
	}

	/**
	 * Passes the held model under the same key this screen reads it from, together with the chosen
	 * update_type.
	 */
	private void startUpdateInfoActivity(String type) {
		Bundle bd = new Bundle();
		bd.putParcelable(MineDetailInfoActivity.INTENT_KEY_PARAM_PATIENT_INFO,
				mOldModel);
		bd.putString("update_type", type);
		startActivityBase(MineDetailInfoUpdateActivity.class, bd);
	}

	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof RefreshInfoEvent) {
			Object dataModel = ((RefreshInfoEvent) event).mMoInfoModel;
			if (dataModel instanceof PatientInfoModel) {
				PatientInfoModel tmpModel = (PatientInfoModel) dataModel;
				// Updates are applied only to an existing model; with no model the event is
				// dropped.
				if (mOldModel != null) {
					mOldModel.setName(tmpModel.getName());
					mOldModel.setGender(tmpModel.getGender());
					// Only name, gender and birthdate are taken from the event's model, and the
					// name is also saved as the current user name.
					mOldModel.setBirthdate(tmpModel.getBirthdate());
					AppSharedPreferencesHelper.setCurrentUserName(tmpModel.getName());
					refreshUI();
				}
			}
		} else if (event instanceof RefreshReferralEvent) {
			Object dataModel = ((RefreshReferralEvent) event).mMoInfoModel;
			if (dataModel instanceof PatientInfoModel) {
				PatientInfoModel tmpModel = (PatientInfoModel) dataModel;
				if (mOldModel != null) {
					// Only the referral code and its status are copied, which can change the
					// panel's mode on the next refreshUI.
					mOldModel.setReferral(tmpModel.getReferral());
					mOldModel.setReferral_status(tmpModel.getReferral_status());
					AppSharedPreferencesHelper.setCurrentUserName(tmpModel.getName());
					refreshUI();
				}
			}
		} else {
			// Any other event is left to the base class.
			super.onEventMainThread(event);
		}
	}

	@Override
	public void onBackPressed() {
		// Only an entry from the perfect-info flow with a loaded model returns a result; every
		// other case is a normal back.
		if (INTENT_KEY_FROM_TYPE_PERFECT_INFO.equals(mFromType)) {
			if (mOldModel != null) {
				saveBackForResult();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void backEvent() {
		onBackPressed();
	}

	/**
	 * 用于完善信息
	 * 如果从完善信息页进入且有效，则返回信息页，需要显示可申请
	 */
	private void saveBackForResult() {
		boolean needApplyRightNow = false;
		// True only when the birthday string and name are non-empty and gender is above 0, so
		// unknown gender fails; the result code is RESULT_OK either way.
		if (!StringUtil.isEmpty(mOldModel.getBrithdayStr()) && mOldModel.getGender() > 0 && !StringUtil.isEmpty(mOldModel.getName())) {
			needApplyRightNow = true;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("need_apply_right_now", needApplyRightNow);
		backForResultBase(Activity.RESULT_OK, bundle);
	}
}

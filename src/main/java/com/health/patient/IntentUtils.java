package com.health.patient;

import android.content.Context;
import android.content.Intent;

import com.norvilia.first.R;
import android.app.Activity;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.AccountDB;
import com.evtario.patientbase.db.DatabaseUtils;
import com.evtario.patientbase.util.BasePatientUtil;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.login.LoginActivity;
import com.health.patient.login.ResetPasswordActivity;
import com.health.patient.minedetail.MineDetailInfoActivity;
import com.seldafen.app.BaseActivity;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import android.os.Parcelable;
import com.health.patient.main.MainActivity;

/**
 * Starts the app's screens and keeps the small bits of login state that they share.
 */
public class IntentUtils {

	/** The user's own page: the category page of first_page_item's "Me" items. */
	public static Intent getMinePageIntent(Context context) {
		return getCategoryNavigationIntent(context, ConstantDef.FIRST_PAGE_TYPE_MINE, context.getString(R.string.tab_mine));
	}

	/** Opens the main screen with a message, leaving the calling screen. */
	public static void navigateToHome(Activity activity, String toast) {
		ToastUtil.getInstance(activity).makeText(toast);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static String getRoleType() {
		return CommonConstantDef.APP_VALUE_TAOGU_PATIENT;
	}

	/** Makes the account that was just stored the current one. */
	public static void saveLastLoginAccount(Context context) {
		AppSharedPreferencesHelper.getSharedPreferences().edit()
				.putString(AccountDB.Columns.LOGIN_GUID.getName(), DatabaseUtils.getLastAccount()).commit();
	}

	public static String getLastLoginAccount() {
		return BasePatientUtil.getLastLoginAccount();
	}

	public static boolean isLoginExpired(Context context, String uid) {
		return BasePatientUtil.isLoginExpired(context, uid);
	}

	/** After the login, gotoHome opens the main screen; otherwise the caller's screen is back. */
	public static void gotoLoginActivity(Activity activity, boolean gotoHome) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(LoginActivity.EXTRA_GOTO_HOME, gotoHome);
		activity.startActivity(intent);
	}

	public static void gotoResetPassword(Activity activity, String account, String title, String fromType) {
		Intent intent = new Intent(activity, ResetPasswordActivity.class);
		intent.putExtra(BaseActivity.EXTRA_SYSTEM_TITLE, title);
		activity.startActivity(intent);
	}

	/** Reads the profile from the server and shows it. */
	public static void gotoMineDetailInfo(final Activity activity) {
		new EvtarioHttpRequestUtil(activity).doGetUserInfo(AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {
					@Override
					public void onSuccess(String result) {
						JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
						if (data == null) {
							ToastUtil.getInstance(activity).makeText(JSONObject.parseObject(result).getString("codeDesc"));
							return;
						}
						Intent intent = new Intent(activity, MineDetailInfoActivity.class);
						intent.putExtra(MineDetailInfoActivity.INTENT_KEY_PARAM_PATIENT_INFO,
								(Parcelable) JSonUtils.parseObjectWithoutException(data.toJSONString(), PatientInfoModel.class));
						activity.startActivity(intent);
					}
				});
	}

	/** The category page of first_page_item's items under the tag category. */
	public static Intent getCategoryNavigationIntent(Context context, String category, String title) {
		Intent intent = new Intent(context, com.health.patient.tabsummary.CategoryNavigationActivity.class);
		intent.putExtra(com.health.patient.tabsummary.NavigationActivity.NAVIGATION_DATA,
				com.health.patient.util.PatientUtil.loadPageItem(context, category));
		intent.putExtra(com.health.patient.tabsummary.NavigationActivity.NAVIGATION_TITLE, title);
		return intent;
	}

	/** Opens the category page; false when first_page_item has no items for it. */
	public static boolean gotoCategoryNavigationActivity(Activity activity, String category, String title) {
		java.util.List<?> items = com.health.patient.util.PatientUtil.loadPageItem(activity, category);
		if (items == null || items.isEmpty()) {
			return false;
		}
		activity.startActivity(getCategoryNavigationIntent(activity, category, title));
		return true;
	}

	/** Stores the user's red point counts from the server and tells the item views to redraw. */
	public static void getRedPoint(Context context) {
		new EvtarioHttpRequestUtil(context).getRedPoint(AppSharedPreferencesHelper.getCurrentUserToken(),
				new HttpRequestListener() {
					@Override
					public void onSuccess(String result) {
						JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
						if (data != null) {
							for (String key : data.keySet()) {
								AppSharedPreferencesHelper.setRedPointCount(key, data.getIntValue(key));
							}
							com.seldafen.util.EventBusUtils.postEventBus(
									new com.health.patient.messagecenter.event.RefreshRedPointEvent());
						}
					}
				});
	}

	/** The hospital's departments, to pick a doctor from. */
	public static void pickDoctorForAppointment(Activity activity, String fromType) {
		Intent intent = new Intent(activity, com.health.patient.tabsearch.TabSearchDoctorActivity.class);
		intent.putExtra("from_type", fromType);
		activity.startActivity(intent);
	}

	public static void gotoArticleListActivity(Activity activity, String hospitalGuid, String title, String idPath) {
		Intent intent = new Intent(activity, com.health.patient.hosarticle.HosArticleListActivity.class);
		intent.putExtra("hospital_id", hospitalGuid);
		intent.putExtra("TITLE", title);
		intent.putExtra("idPath", idPath);
		activity.startActivity(intent);
	}

	/** A consultation is the article list under the path from. */
	public static void gotoConsultationActivity(Activity activity, String hospitalGuid, String title, String from) {
		gotoArticleListActivity(activity, hospitalGuid, title, from);
	}

	/** The cashier for one appointment (or fee: pay_type "2"), with the cashier:* extras. */
	public static void gotoCashierActivity(Activity activity, String card_id, String appointmentId, String pay_type,
			String reg_cost, String card_money, String time) {
		Intent intent = new Intent(activity, com.health.patient.cashier.CashierActivity.class);
		intent.putExtra(ConstantDef.CASHIER_CARD_ID, card_id);
		intent.putExtra(ConstantDef.CASHIER_PAYMENT_ID, appointmentId);
		intent.putExtra(ConstantDef.CASHIER_TYPE, pay_type);
		intent.putExtra(ConstantDef.CASHIER_PAY_MONEY, reg_cost);
		intent.putExtra(ConstantDef.CASHIER_BALANCE, card_money);
		intent.putExtra(ConstantDef.CASHIER_TIME, time);
		activity.startActivity(intent);
	}

	/** Back to the main screen, closing the screens above it. */
	public static void navigateToHome(Activity activity) {
		Intent intent = new Intent(activity, com.health.patient.main.MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Online payment: the screen of the payment action. */
	public static void gotoPayment(Activity activity) {
		activity.startActivity(new Intent(CommonConstantDef.TAOGU_INTENT_ACTION_PAYMENT).setPackage(activity.getPackageName()));
	}
}

/*
 * Web page screen that intercepts links of a custom scheme and turns them into native actions.
 * parseShouldOverrideUrlLoading picks a branch by the link's host part (view, logic, functional,
 * bussiness). It reads the query string as a JSON object with handler, callback and params keys,
 * and answers the page through callBackToJs using the callback name. Patient selection and adding
 * open other screens, and their result comes back later as a SelectVisitCardEvent that is turned
 * into card JSON for the page. Pages loaded from the intent get hospital, token, version and app
 * id parameters appended.
 */
package com.evtario.patientbase;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.BaseWebViewActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.HttpBean;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.evtario.statistics.StatisticsUtils;
import com.xbcx.im.ui.ActivityType;
import com.xbcx.utils.SystemUtils;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

public class WebViewActivity extends BaseWebViewActivity {

	private static final String TAG = WebViewActivity.class.getSimpleName();

	private String titleContent;
	/**
	 * Time of the previous goAnalytics report; it is zero until the first one, which is passed as
	 * the start time of that first report.
	 */
	private long mLastTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean initTitleBar() {
		// The title comes from the title extra set by PatientUiUtils; an empty or missing one
		// leaves the default title but still runs decodeSystemTitle, and the return tells the base
		// class whether a title was found.
		titleContent = getIntent().getStringExtra("title");
		boolean hasTitle = !TextUtils.isEmpty(titleContent);
		if (hasTitle)
			setTitle(titleContent);
		decodeSystemTitle(titleContent, backClickListener);
		return hasTitle;
	}

	@Override
	protected boolean parseShouldOverrideUrlLoading(WebView view, String url,
			Uri uri) {
		// Any link of the custom scheme counts as handled, even when its handler is unknown, so
		// the web view never tries to load it itself.
		boolean redirectCompleted = true;
		if (url.startsWith("taogu://view")) {
			// View links are handed to the system as a browsable VIEW intent, so whichever screen
			// declares that URI opens.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivityBase(intent);
		} else if (url.startsWith("taogu://logic")) {
			// The query string is expected to be a JSON object, not key=value pairs; a parse
			// failure yields null instead of throwing.
			JSONObject queryObject = JSonUtils.parseObjectWithoutException(uri
					.getQuery());
			if (queryObject != null) {

				String action = queryObject.getString("handler");
				String jsCallback = queryObject.getString("callback");

				// With params, a card_id preselects that card; params that fail to parse start
				// nothing, while no params at all opens selection without a card.
				if ("select_patient".equals(action)) {
					String params = queryObject.getString("params");
					if (!TextUtils.isEmpty(params)) {
						JSONObject paramsObject = JSonUtils
								.parseObjectWithoutException(params);
						if (paramsObject != null) {
							String card_id = paramsObject.getString("card_id");
							selectVisit(jsCallback, card_id);
						}
					} else {
						selectVisit(jsCallback, null);
					}
				} else if ("add_patient".equals(action)) {
					addPatient(jsCallback);
				} else if ("contact_service".equals(action)) {
					String xbkpUser = AppSharedPreferencesHelper
							.getOnLineCustomerServiceXbkpUser();
					// Opens a chat with the stored customer service user under its known nick
					// name.
					ActivityType.launchChatActivity(this, 1, xbkpUser,
							AppSharedPreferencesHelper.getKnownNickName(xbkpUser));
				} else if ("fetch_user_token".equals(action)) {
					// The login token goes only to a page of the app's own.
					if (SystemFunction.isOwnPageUrl(view.getUrl())) {
						callBackToJs(jsCallback,
								AppSharedPreferencesHelper.getCurrentUserToken());
					}
				} else if ("fetch_user_guid".equals(action)) {
					callBackToJs(jsCallback,
							AppSharedPreferencesHelper.getCurrentUid());
				} else if ("fetch_hospital_guid".equals(action)) {
					callBackToJs(jsCallback,
							AppSharedPreferencesHelper.getCurrentHospitalGuid());
				} else if ("gohome".equals(action)) {
					// Opens the main activity intent the application supplies.
					Intent intent = PatientBaseApplication.getInstance()
							.getMainActivityIntent();
					startActivityBase(intent);
				} else if ("goback".equals(action)) {
					finish();
				} else if ("showLoading".equals(action)) {
					showLoadingView();
				} else if ("closeLoading".equals(action)) {
					dismissLoadingView();
				}

			} else {
				// A logic link whose query is not JSON is reported to the user with the full link.
				showMsg("UNKNOWN H5 url = " + url);
			}
		} else if (url.startsWith("taogu://functional")) {
			JSONObject queryObject = JSonUtils.parseObjectWithoutException(uri
					.getQuery());
			// A link without a readable query counts as one with no handler.
			String action = queryObject != null ? queryObject.getString("handler") : null;
			String jsCallback = queryObject != null ? queryObject.getString("callback") : null;
			Log.d(TAG, "taogu://functional" + ": handler: " + action);
			// An empty or missing handler does nothing, though the link still counts as handled.
			if (!TextUtils.isEmpty(action)) {
				if (TextUtils.equals("phoneMsg", action)) {
					String params = queryObject.getString("params");
					if (!TextUtils.isEmpty(params)) {
						JSONObject paramsObject = JSonUtils
								.parseObjectWithoutException(params);
						if (paramsObject != null) {
							String number = paramsObject.getString("number");
							String message = paramsObject.getString("message");
							Log.d(TAG, "Send messages: number: " + number
									+ ", message: " + message);
							// Example: number 123 and message hi give a SENDTO intent on smsto:123
							// with sms_body hi, which opens a messaging app with the text filled
							// in rather than sending it.
							Uri smsToUri = Uri.parse("smsto:" + number);
							Intent intent = new Intent(
									Intent.ACTION_SENDTO, smsToUri);
							intent.putExtra("sms_body", message);
							startActivity(intent);
						}
					}
				} else if (TextUtils.equals("phoneCall", action)) {
					// Here params is the plain phone number, not JSON; ACTION_VIEW on tel: opens
					// the dialer without placing the call.
					String number = queryObject.getString("params");
					Log.d(TAG, "Make a phone call: number: " + number);
					if (!TextUtils.isEmpty(number)) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("tel:" + number));
						startActivity(intent);
					}
				} else if ("gohome".equals(action)) {
					Intent intent = PatientBaseApplication.getInstance()
							.getMainActivityIntent();
					startActivityBase(intent);
				} else if ("goback".equals(action)) {
					finish();
				} else if ("showLoading".equals(action)) {
					showLoadingView();
				} else if ("closeLoading".equals(action)) {
					dismissLoadingView();
				} else if ("alert".equals(action)) {
					jsCallback = queryObject.getString("callback");
					String params = queryObject.getString("params");
					if (!TextUtils.isEmpty(params)) {
						// params is the alert text, and the callback name goes with it to
						// showAlertDialog.
						showAlertDialog(params, jsCallback);
					}
				} else if ("toast".equals(action)) {
					String params = queryObject.getString("params");
					if (!TextUtils.isEmpty(params)) {
						ToastUtil.getInstance(mContext)
								.makeText(params);
					}
				} else if ("fetch_user_token".equals(action)) {
					// The login token goes only to a page of the app's own.
					if (SystemFunction.isOwnPageUrl(view.getUrl())) {
						callBackToJs(jsCallback,
								AppSharedPreferencesHelper.getCurrentUserToken());
					}
				} else if ("fetch_user_guid".equals(action)) {
					callBackToJs(jsCallback,
							AppSharedPreferencesHelper.getCurrentUid());
				} else if ("fetch_hospital_guid".equals(action)) {
					callBackToJs(jsCallback,
							AppSharedPreferencesHelper.getCurrentHospitalGuid());
				} else if ("uniqueIdGetter".equals(action)) {
					HttpBean httpBean = new HttpBean();
					// The device id is wrapped in an HttpBean and sent to the page as its JSON
					// text.
					httpBean.setUniqueId(SystemUtils.getDeviceUUID(mContext));
					callBackToJs(jsCallback, JSON.toJSONString(httpBean));
				} else if ("goAnalytics".equals(action)) {
					String params = queryObject.getString("params");
					if (!TextUtils.isEmpty(params)) {
						JSONObject paramsObject = JSonUtils
								.parseObjectWithoutException(params);
						if (paramsObject != null) {

							String type = paramsObject.getString("type");
							String id = paramsObject.getString("id");

							Log.d(TAG, "goAnalytics: type: " + type + ", id: "
									+ id);
							// The type and id are only logged; the report takes the previous
							// call's time, then mLastTime moves to now so the next report covers
							// the gap since this one.
							StatisticsUtils.reportViewToPhysicalReportQuery(
									this, mLastTime);
							mLastTime = System.currentTimeMillis();
						}
					}
				} else {
					Log.d(TAG, "Unknown action: " + action);
				}
			}
		} else if (url.startsWith("taogu://bussiness")) {
			JSONObject queryObject = JSonUtils.parseObjectWithoutException(uri
					.getQuery());
			// A link without a readable query counts as one with no handler.
			String action = queryObject != null ? queryObject.getString("handler") : null;
			String jsCallback = queryObject != null ? queryObject.getString("callback") : null;

			// These four handlers each show the same tip dialog with an empty argument.
			if (TextUtils.equals("yj_hecijiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_chaoshengjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_CTjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_neijingjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("select_patient", action)
					|| TextUtils.equals("wodejiuzhenren", action)) {
				String params = queryObject.getString("params");
				if (!TextUtils.isEmpty(params)) {
					JSONObject paramsObject = JSonUtils
							.parseObjectWithoutException(params);
					if (paramsObject != null) {
						String card_id = paramsObject.getString("card_id");
						selectVisit(jsCallback, card_id);
					}
				} else {
					selectVisit(jsCallback, null);
				}
			} else if (TextUtils.equals("add_patient", action)
					|| TextUtils.equals("tianjiajiuzhenren", action)) {
				addPatient(jsCallback);
			} else if (TextUtils.equals("contact_service", action)
					|| TextUtils.equals("zaixianbangzhu", action)) {
				String xbkpUser = AppSharedPreferencesHelper
						.getOnLineCustomerServiceXbkpUser();
				ActivityType.launchChatActivity(this, 1, xbkpUser,
						AppSharedPreferencesHelper.getKnownNickName(xbkpUser));
			} else if ("commonlist".equals(action)) {
				String params = queryObject.getString("params");
				if (!TextUtils.isEmpty(params)) {
					JSONObject paramsObject = JSonUtils
							.parseObjectWithoutException(params);
					if (paramsObject != null) {
						String title = paramsObject.getString("title");
						String idpath = paramsObject.getString("idPath");
						// Opens the article list with the page's title and idPath; the helper adds
						// the hospital id.
						PatientUiUtils.gotoArticleListActivity(this, title,
								idpath);
					}
				}
			} else if ("doctorDetail".equals(action)) {
				String params = queryObject.getString("params");
				String doctor_guid = null;

				if (!TextUtils.isEmpty(params)) {
					JSONObject paramsObject = JSonUtils
							.parseObjectWithoutException(params);
					if (paramsObject != null) {
						doctor_guid = paramsObject.getString("doctor_guid");
					}
				}
				// Without a parsable doctor_guid nothing opens.
				if (null != doctor_guid) {
					gotoDoctorDetail(doctor_guid);
				}
			} else {
				Log.d(TAG, "Unknown action: " + action);
			}

		} else {
			// Links outside the custom scheme are left to the web view to load, and the content
			// view is shown.
			redirectCompleted = false;
			showContent(true);
		}
		return redirectCompleted;
	}

	private void gotoDoctorDetail(String doctor_guid) {
		// Only the guid is set on the DoctorInfo; the screen behind the doctor_detail action gets
		// this partial record as its doctor_info extra.
		DoctorInfo item = new DoctorInfo();
		item.setDoctor_guid(doctor_guid);
		Bundle bd = new Bundle();

		bd.putParcelable("doctor_info", item);
		Intent intent = new Intent("taogu.intent.doctor_detail");
		intent.putExtras(bd);
		startActivityBase(intent);
	}

	/**
	 * Set when selection or adding starts, so card events reach the page only after this screen
	 * has asked for one.
	 */
	private boolean isNeedCallBack = false;

	/**
	 * funcId is the page's callback name; it travels in the callback extra, while the result is
	 * later sent to the event's mFuncId.
	 */
	private void selectVisit(String funcId, String card_id) {
		isNeedCallBack = true;
		Intent intent = new Intent("taogu.intent.patient_select");
		Bundle bd = new Bundle();
		bd.putString("from_type", "selectvisittype");
		bd.putBoolean("is_start_from_appoint", true);
		bd.putString("callback", funcId);
		// A card_id is wrapped in a RegistrationCard holding only that id and passed as
		// registerCard_info.
		if (!TextUtils.isEmpty(card_id)) {
			RegistrationCard card = new RegistrationCard();
			card.setCard_id(card_id);
			bd.putParcelable("registerCard_info", card);
		}
		intent.putExtras(bd);
		startActivityBase(intent);
	}

	private void addPatient(String funcId) {
		isNeedCallBack = true;
		Intent intent = new Intent("taogu.intent.patient_add");
		Bundle bd = new Bundle();
		bd.putString("from_type", "addpatienttype");
		bd.putBoolean("is_start_from_appoint", true);
		bd.putString("callback", funcId);
		intent.putExtras(bd);
		startActivityBase(intent);
	}
	

	/**
	 * Card events are consumed here; all other events go to the base class.
	 */
	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof SelectVisitCardEvent) {
			if (isNeedCallBack) {
				SelectVisitCardEvent cardevent =(SelectVisitCardEvent) event;
				// The callback name comes from the event, not from the original link, and an empty
				// name or a null card sends nothing.
				if (!StringUtil.isEmpty(cardevent.mFuncId)) {
					RegistrationCard dataModel = cardevent.mCard;
					if (dataModel != null
							&& dataModel instanceof RegistrationCard) {
						String cardStr = generationRegistrationCardJson(dataModel);
						callBackToJs(cardevent.mFuncId,
								cardStr);
					}
				}
			}
		} else {
			super.onEventMainThread(event);
		}
	}

	@Override
	protected String mergeTargetUrl(String intentUrl) {
		// Example: page becomes page?hospitalguid=G&token=T&version=2.0&appid=A, while page?a=1
		// gets &hospitalguid= because it already has a query.
		StringBuilder stringBuilder = new StringBuilder(intentUrl);
		if (intentUrl.contains("?")) {
			stringBuilder.append("&hospitalguid=");
		} else {
			stringBuilder.append("?hospitalguid=");
		}

		stringBuilder
				.append(AppSharedPreferencesHelper.getCurrentHospitalGuid())
				.append("&token=")
				.append(AppSharedPreferencesHelper.getCurrentUserToken())
				.append("&version=2.0")
				.append("&appid=")
				.append(SystemFunction.parseAppIdentifier(this, "app"));

		final String targetUrl = stringBuilder.toString();
		// toString has already copied the text out, so clearing the builder does not change
		// targetUrl.
		stringBuilder.setLength(0);

		return targetUrl;
	}

	/**
	 * Builds the JSON the page receives for a chosen card; card_no is renamed treatmentCardId and
	 * id_card is renamed identityCard.
	 */
	private String generationRegistrationCardJson(RegistrationCard card) {
		String treatmentCardId = card.getCard_no();
		JSONObject object = new JSONObject();
		object.put("card_id", card.getCard_id());
		object.put("name", card.getName());
		object.put("identityCard", card.getId_card());
		object.put("telephone", card.getTelephone());
		object.put("treatmentCardId", treatmentCardId);
		// Gender 1 gives "1"; any other value, including 0 or 2, gives "2".
		if (card.getGender() == 1) {
			object.put("gender", String.valueOf(1));
		} else {
			object.put("gender", String.valueOf(2));
		}
		return object.toJSONString();
	}

	/**
	 * Created on first use and kept, so later calls reuse the same dialog.
	 */
	private Dialog devTipDialog;
	private TextView mTipTextView;

	protected void showDevingTipDialog(String str) {
		String tipText = getString(R.string.dialog_msg_deving, str);
		// On the first call the text view is still null and the text goes to the factory instead;
		// later calls update the kept view.
		if (mTipTextView != null) {
			mTipTextView.setText(tipText);
		}
		if (devTipDialog != null) {
			devTipDialog.show();
		} else {
			devTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(
					mContext, tipText, null,
					getString(R.string.dialog_i_know), null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							devTipDialog.dismiss();
						}
					}, 0, 0);
			// Looks up the message view inside the dialog so later calls can change its text.
			mTipTextView = (TextView) devTipDialog.findViewById(R.id.tv_msg);
		}
	}
}

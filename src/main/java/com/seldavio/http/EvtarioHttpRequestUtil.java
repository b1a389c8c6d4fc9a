/*
 * Client for the app's server. Each call builds a string map holding the token, when one is given,
 * plus the call's own fields, and doAsyncRequest posts it as a JSON body to the base URL plus a
 * path: host + "user/login". Replies and errors pass through HttpRequestUtil's handlers to the
 * listener given with the call, which replaces the instance's previous one. Static helpers read
 * the "data" object of a reply, store the photo prefix from the config reply and turn avatar paths
 * into URLs. BooleanResult wraps calls whose outcome is only whether the reply code was 0.
 */
package com.seldavio.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.SystemFunction;
import com.seldavio.utils.JSonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each server call is a path appended to getBaseUrl and sent with a JSON body made from a
 * parameter map, as in EvtarioHttpPathRequestUtil; the user token is one of its fields.
 */
public class EvtarioHttpRequestUtil extends HttpRequestUtil {
	private static final String TAG = EvtarioHttpRequestUtil.class.getSimpleName();

	/**
	 * Body key for the user token, added by params only when the token is non-empty.
	 */
	private static final String TOKEN = "token";

	public EvtarioHttpRequestUtil(Context ctx) {
		super(ctx);
	}

	@Override
	public String getBaseUrl() {
		// Read on every request, so a host stored by SystemFunction at runtime is used from the
		// next call on.
		return SystemFunction.getEvtarioHost();
	}

	/**
	 * Every public call ends here. method is joined to the base by plain concatenation, so base b
	 * and "user/login" give b + "user/login", with no separator added.
	 */
	public void doAsyncRequest(String method, HashMap<String, String> hashMap,
			HttpRequestListener httpRequestListener) {
		Log.v(TAG, "addToRequestQueue, method = " + method);
		// A null listener keeps the one set before, so the reply goes to whatever listener this
		// instance last had.
		if (httpRequestListener != null) {
			setRequestCallBack(httpRequestListener);
		}
		String base = getBaseUrl();
		// Being offline and having an empty base URL both report ERROR_NO_NETWORK without sending
		// anything, with a null message. That failure reaches the listener at once, on the calling
		// thread, before this method returns.
		if (isNetworkAvailable() && !TextUtils.isEmpty(base)) {
			// The whole map becomes the JSON body, and the shared handlers turn the reply into
			// text for the listener set above.
			addToRequestQueue(new JsonObjectRequest(base + method, new JSONObject(hashMap),
					mJsonObjectResponseHandler, mErrorResponseHandler));
		} else {
			handleFailure(ERROR_NO_NETWORK, null);
		}
	}

	/** A body with the token, when there is one. */
	private static HashMap<String, String> params(String token) {
		// A fresh map per call, so one request's fields never carry over into another.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// A null or empty token leaves the key out rather than sending an empty value.
		if (!TextUtils.isEmpty(token)) {
			hashMap.put(TOKEN, token);
		}
		return hashMap;
	}

	/**
	 * Paths for the configuration and push-registration calls.
	 */
	private static final String METHOD_SYSTEM_CONFIG = "system/config";
	private static final String METHOD_POST_PUSH_CLIENT_ID = "push/postClientId";
	private static final String METHOD_UPDATE_PUSH_TOKEN = "push/updateToken";

	/** The outcome of a call that only succeeds or fails. */
	public interface BooleanResult {
		void onBooleanResult(boolean result);
	}

	/** The "data" object of a reply, or null. */
	public static com.alibaba.fastjson.JSONObject parseDataObject(String result) {
		// Parses the reply text first; the overload below then takes its "data" object.
		return parseDataObject(JSonUtils.parseObjectWithoutException(result));
	}

	public static com.alibaba.fastjson.JSONObject parseDataObject(com.alibaba.fastjson.JSONObject body) {
		// A null body gives null instead of throwing, so callers only check the result for null.
		return body == null ? null : body.getJSONObject("data");
	}

	/** Keeps the server's settings: the photo prefix. */
	public static void parseConfiguration(String json) {
		com.alibaba.fastjson.JSONObject data = parseDataObject(json);
		// A missing or empty prefix keeps the one stored before, so a partial config reply doesn't
		// blank avatar URLs.
		if (data != null && !TextUtils.isEmpty(data.getString("photo_prefix"))) {
			SystemFunction.setEvtarioPhotoPrefix(data.getString("photo_prefix"));
		}
	}

	/** An avatar path from the server as a full URL. */
	public static String getFullAvatarUrl(String avatar) {
		// Empty paths, and anything starting with "http" (https included), come back unchanged.
		// Other paths get the stored prefix: prefix p and "a/1.jpg" give p + "a/1.jpg".
		if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
			return avatar;
		}
		return SystemFunction.getEvtarioPhotoPrefix() + avatar;
	}

	public void doSystemConfig(boolean supportCancel, HttpRequestListener httpRequestListener) {
		// Sends an empty body, since params(null) adds no token.
		doAsyncRequest(METHOD_SYSTEM_CONFIG, params(null), httpRequestListener);
	}

	public void postPushClientId(String clientId, String roleType, String userId, String token,
			BooleanResult result) {
		// The token goes in only when non-empty; the client id, role type and user id go in as
		// given.
		HashMap<String, String> hashMap = params(token);
		hashMap.put("client_id", clientId);
		hashMap.put("role_type", roleType);
		hashMap.put("user_id", userId);
		// The caller learns only true or false, through booleanListener.
		doAsyncRequest(METHOD_POST_PUSH_CLIENT_ID, hashMap, booleanListener(result));
	}

	public void postUpdatePushToken(String clientId, String token, BooleanResult result) {
		HashMap<String, String> hashMap = params(token);
		hashMap.put("client_id", clientId);
		// Same shape as postPushClientId with just the client id and the token, reported through
		// the same true/false wrapper.
		doAsyncRequest(METHOD_UPDATE_PUSH_TOKEN, hashMap, booleanListener(result));
	}

	/** Success is a reply with code 0. */
	private static HttpRequestListener booleanListener(final BooleanResult result) {
		// result must not be null. Both outcomes return through it, and returning true from
		// onFailure stops HttpRequestUtil from showing a toast, so the caller alone decides what
		// the user sees.
		return new HttpRequestListener() {
			@Override
			public void onSuccess(String data) {
				com.alibaba.fastjson.JSONObject body = JSonUtils.parseObjectWithoutException(data);
				// A reply that doesn't parse, or whose code is not 0, gives false; getIntValue
				// reads a missing code as 0.
				result.onBooleanResult(body != null && body.getIntValue("code") == 0);
			}

			@Override
			public boolean onFailure(int statusCode, String errMsg) {
				// Network and HTTP errors, including the offline case from doAsyncRequest, all
				// collapse into false.
				result.onBooleanResult(false);
				return true;
			}
		};
	}

	/**
	 * Paths for the account, profile and share calls.
	 */
	private static final String METHOD_AUTHORITY_CODE = "user/getAuthorityCode";
	private static final String METHOD_REGISTER = "user/register";
	private static final String METHOD_LOGIN = "user/login";
	private static final String METHOD_REGISTER_PROTOCOL = "user/registerProtocol";
	private static final String METHOD_USER_INFO = "user/getUserInfo";
	private static final String METHOD_UPDATE_PROFILE = "user/updateUser";
	private static final String METHOD_UPDATE_REFERRAL = "user/updateReferral";
	private static final String METHOD_RESET_PASSWORD = "user/resetPassword";
	private static final String METHOD_SHARE_DATA = "common/shareData";

	public void doGetAuthorityCode(String username, String operation_type, String role_type,
			HttpRequestListener l) {
		// params(null) gives an empty map, so this call, like register, login and the protocol
		// request, sends no token.
		HashMap<String, String> map = params(null);
		map.put("username", username);
		map.put("operation_type", operation_type);
		map.put("role_type", role_type);
		doAsyncRequest(METHOD_AUTHORITY_CODE, map, l);
	}

	public void doRegister(String username, String password, String authority_code, String role_type,
			String referral, HttpRequestListener l) {
		HashMap<String, String> map = params(null);
		map.put("username", username);
		map.put("password", password);
		map.put("authority_code", authority_code);
		map.put("role_type", role_type);
		map.put("referral", referral);
		// All five registration fields go in one body with no token.
		doAsyncRequest(METHOD_REGISTER, map, l);
	}

	public void doLogin(String username, String password, String role_type, HttpRequestListener l) {
		HashMap<String, String> map = params(null);
		map.put("username", username);
		map.put("password", password);
		map.put("role_type", role_type);
		doAsyncRequest(METHOD_LOGIN, map, l);
	}

	/**
	 * Only the role type is sent, and no token.
	 */
	public void getRegisterProtocol(String role_type, HttpRequestListener l) {
		HashMap<String, String> map = params(null);
		map.put("role_type", role_type);
		doAsyncRequest(METHOD_REGISTER_PROTOCOL, map, l);
	}

	public void doGetUserInfo(String token, HttpRequestListener l) {
		// The body is only the token.
		doAsyncRequest(METHOD_USER_INFO, params(token), l);
	}

	public void doUpdateProfile(String operation_type, String name, String id_card, String avatar,
			String birthdate, String gender, String residence, String token, HttpRequestListener l) {
		// All seven profile fields are put in one body with the token, together with
		// operation_type.
		HashMap<String, String> map = params(token);
		map.put("operation_type", operation_type);
		map.put("name", name);
		map.put("id_card", id_card);
		map.put("avatar", avatar);
		map.put("birthdate", birthdate);
		map.put("gender", gender);
		map.put("residence", residence);
		doAsyncRequest(METHOD_UPDATE_PROFILE, map, l);
	}

	public void updateReferral(String patient_guid, String referral, String token, HttpRequestListener l) {
		// The patient guid and the referral go together with the token.
		HashMap<String, String> map = params(token);
		map.put("patient_guid", patient_guid);
		map.put("referral", referral);
		doAsyncRequest(METHOD_UPDATE_REFERRAL, map, l);
	}

	public void doResetPassword(String old_password, String new_password, String token,
			HttpRequestListener l) {
		// Old and new password travel in the same body as the token.
		HashMap<String, String> map = params(token);
		map.put("old_password", old_password);
		map.put("new_password", new_password);
		doAsyncRequest(METHOD_RESET_PASSWORD, map, l);
	}

	public void doGetShareData(HttpRequestListener l) {
		// No token is sent; SharePresenterImpl hands the raw reply to its view.
		doAsyncRequest(METHOD_SHARE_DATA, params(null), l);
	}

	/** A body with the token and the hospital's guid. */
	private static HashMap<String, String> hospital(String hospital_guid, String token) {
		// The token is still optional, while hospital_guid is always put, even when null.
		HashMap<String, String> hashMap = params(token);
		hashMap.put("hospital_guid", hospital_guid);
		return hashMap;
	}

	/**
	 * The hospital paths are written inline; each of these calls sends the token and the hospital
	 * guid.
	 */
	public void getPatientFirstPage(String hospital_guid, String token, HttpRequestListener l) {
		doAsyncRequest("hospital/firstPage", hospital(hospital_guid, token), l);
	}

	public void getRedPoint(String token, HttpRequestListener l) {
		// Only the token is sent here, with no hospital.
		doAsyncRequest("hospital/redPoint", params(token), l);
	}

	public void getHospitalDetail(String hospital_guid, String token, HttpRequestListener l) {
		doAsyncRequest("hospital/detail", hospital(hospital_guid, token), l);
	}

	public void getHosIntroduction(String hospital_guid, String token, HttpRequestListener l) {
		doAsyncRequest("hospital/introduction", hospital(hospital_guid, token), l);
	}

	public void getHospitalPosition(String hospital_guid, String token, HttpRequestListener l) {
		doAsyncRequest("hospital/position", hospital(hospital_guid, token), l);
	}

	public void getHospitalDepartments(String hospital_guid, String token, HttpRequestListener l) {
		doAsyncRequest("hospital/departments", hospital(hospital_guid, token), l);
	}

	public void getDepartmentDoctors(String hospital_guid, String department_guid, String token, HttpRequestListener l) {
		// Adds the department to the hospital body, so the server gets token, hospital_guid and
		// department_guid.
		HashMap<String, String> hashMap = hospital(hospital_guid, token);
		hashMap.put("department_guid", department_guid);
		doAsyncRequest("hospital/departmentDoctors", hashMap, l);
	}

	public void getMyDoctors(String token, HttpRequestListener l) {
		// The body is only the token.
		doAsyncRequest("doctor/myDoctors", params(token), l);
	}

	public void getDoctorDetail(String doctor_guid, String token, HttpRequestListener l) {
		// The doctor guid is added to the token body.
		HashMap<String, String> hashMap = params(token);
		hashMap.put("doctor_guid", doctor_guid);
		doAsyncRequest("doctor/detail", hashMap, l);
	}

	public void getQRCodeInfo(String qrText, String token, HttpRequestListener l) {
		HashMap<String, String> hashMap = params(token);
		// The QR text goes to the server unchanged, under qr_text.
		hashMap.put("qr_text", qrText);
		doAsyncRequest("common/getQRCodeInfo", hashMap, l);
	}

	/**
	 * Paths for the registration-card calls.
	 */
	private static final String METHOD_CARD_LIST = "card/getCardList";
	private static final String METHOD_CARD_ADD = "card/addCard";
	private static final String METHOD_CARD_QUERY_BY_INFO = "card/queryCardListByInfo";
	private static final String METHOD_CARD_QUERY_BY_ID = "card/queryCardListById";
	private static final String METHOD_CARD_DELETE = "card/deleteCard";
	private static final String METHOD_CARD_REFRESH = "card/refreshCard";
	private static final String METHOD_CARD_BIND = "card/bindCard";
	private static final String METHOD_CARD_CONFIRM_CODE = "card/sendConfirmCode";
	private static final String METHOD_CARD_SET_DEFAULT = "card/setDefaultCard";
	private static final String METHOD_CARD_GET_DEFAULT = "card/getDefaultCard";

	public void doGetRegistrationCardList(String token, HttpRequestListener l) {
		// The body is only the token.
		doAsyncRequest(METHOD_CARD_LIST, params(token), l);
	}

	public void doAddHospitalRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone,
			String confirm_code, String his_card, String token, HttpRequestListener l) {
		// Built on hospital(), so the body holds the token, hospital_guid and the six card fields.
		HashMap<String, String> map = hospital(hospital_guid, token);
		map.put("name", name);
		map.put("id_card", id_card);
		map.put("gender", gender);
		map.put("telephone", telephone);
		map.put("confirm_code", confirm_code);
		map.put("his_card", his_card);
		doAsyncRequest(METHOD_CARD_ADD, map, l);
	}

	public void doQueryRegistrationCardListByInfo(String hospital_guid, String name, String id_card,
			String telephone, String confirm_code, String token, HttpRequestListener l) {
		// Same fields as adding a card without gender and his_card; hospital_guid is put directly
		// instead of through hospital().
		HashMap<String, String> map = params(token);
		map.put("hospital_guid", hospital_guid);
		map.put("name", name);
		map.put("id_card", id_card);
		map.put("telephone", telephone);
		map.put("confirm_code", confirm_code);
		doAsyncRequest(METHOD_CARD_QUERY_BY_INFO, map, l);
	}

	public void doQueryRegistrationCardListById(String id_card, String token, HttpRequestListener l) {
		// Querying, deleting and refreshing by id card each send just the id card with the token.
		HashMap<String, String> map = params(token);
		map.put("id_card", id_card);
		doAsyncRequest(METHOD_CARD_QUERY_BY_ID, map, l);
	}

	public void doDeleteHospitalRegistrationCard(String id_card, String token, HttpRequestListener l) {
		HashMap<String, String> map = params(token);
		map.put("id_card", id_card);
		doAsyncRequest(METHOD_CARD_DELETE, map, l);
	}

	public void doRefreshHospitalRegistrationCard(String id_card, String token, HttpRequestListener l) {
		HashMap<String, String> map = params(token);
		map.put("id_card", id_card);
		doAsyncRequest(METHOD_CARD_REFRESH, map, l);
	}

	public void doBindRegistrationCard(String card_id, String card_no, String token, HttpRequestListener l) {
		// card_id and card_no both go in, with the token.
		HashMap<String, String> map = params(token);
		map.put("card_id", card_id);
		map.put("card_no", card_no);
		doAsyncRequest(METHOD_CARD_BIND, map, l);
	}

	public void doRetrieveConfirmCode(String mobile, String operation, HttpRequestListener l) {
		// No token is sent, only the mobile number and the operation.
		HashMap<String, String> map = params(null);
		map.put("mobile", mobile);
		map.put("operation", operation);
		doAsyncRequest(METHOD_CARD_CONFIRM_CODE, map, l);
	}

	public void setDefaultRegistrationCard(String card_id, String token, HttpRequestListener l) {
		// Setting the default sends the card id with the token; reading it back sends only the
		// token.
		HashMap<String, String> map = params(token);
		map.put("card_id", card_id);
		doAsyncRequest(METHOD_CARD_SET_DEFAULT, map, l);
	}

	public void getDefaultRegistrationCard(String token, HttpRequestListener l) {
		doAsyncRequest(METHOD_CARD_GET_DEFAULT, params(token), l);
	}

	/**
	 * Paths for the appointment and payment calls.
	 */
	private static final String METHOD_APPOINTMENT_PENDING_ARRAY = "register/appointmentPendingArray";
	private static final String METHOD_APPOINTMENT_DETAIL = "register/appointmentDetail";
	private static final String METHOD_APPOINTMENT_CANCEL = "register/appointmentCancel";
	private static final String METHOD_CHECK_REGISTRABLE = "register/checkRegistrable";
	private static final String METHOD_PAYMENT_ARRAY = "payment/paymentArray";
	private static final String METHOD_PAY_WITH_CARD = "payment/payWithCard";
	private static final String METHOD_GET_OUT_TRADE_NO = "payment/getOutTradeNo";
	private static final String METHOD_THIRD_PARTY_PAY_RESULT = "payment/thirdPartyPayResult";

	public void hospitalRegisterAppointmentPendingArray(String token, HttpRequestListener httpRequestListener) {
		doAsyncRequest(METHOD_APPOINTMENT_PENDING_ARRAY, params(token), httpRequestListener);
	}

	/** type is sent for a same-day appointment only (null leaves it out). */
	public void getRegisterAppointmentDetail(String appointment_id, String type, String token,
			HttpRequestListener httpRequestListener) {
		// appointment_id is always sent; the key type is added only when it is non-null.
		HashMap<String, String> paramMap = params(token);
		paramMap.put("appointment_id", appointment_id);
		if (type != null) {
			paramMap.put("type", type);
		}
		doAsyncRequest(METHOD_APPOINTMENT_DETAIL, paramMap, httpRequestListener);
	}

	public void registerAppointmentCancel(String appointment_guid, String token, HttpRequestListener httpRequestListener) {
		// The cancel call uses appointment_guid, a different key from the appointment_id used by
		// the detail call.
		HashMap<String, String> paramMap = params(token);
		paramMap.put("appointment_guid", appointment_guid);
		doAsyncRequest(METHOD_APPOINTMENT_CANCEL, paramMap, httpRequestListener);
	}

	public void checkRegistrable(String token, HttpRequestListener httpRequestListener) {
		// The pending-list, registrable-check and payment-list calls each send only the token.
		doAsyncRequest(METHOD_CHECK_REGISTRABLE, params(token), httpRequestListener);
	}

	public void getPaymentArray(String token, HttpRequestListener httpRequestListener) {
		doAsyncRequest(METHOD_PAYMENT_ARRAY, params(token), httpRequestListener);
	}

	public void payWithCard(String card_id, String payment_id, String pay_type, String token,
			HttpRequestListener httpRequestListener) {
		// The card, payment and pay type all go with the token.
		HashMap<String, String> paramMap = params(token);
		paramMap.put("card_id", card_id);
		paramMap.put("payment_id", payment_id);
		paramMap.put("pay_type", pay_type);
		doAsyncRequest(METHOD_PAY_WITH_CARD, paramMap, httpRequestListener);
	}

	public void getOutTradeNo(String payment_id, String pay_type, String channel, String token,
			HttpRequestListener httpRequestListener) {
		// The payment, pay type and channel are sent with the token.
		HashMap<String, String> paramMap = params(token);
		paramMap.put("payment_id", payment_id);
		paramMap.put("pay_type", pay_type);
		paramMap.put("channel", channel);
		doAsyncRequest(METHOD_GET_OUT_TRADE_NO, paramMap, httpRequestListener);
	}

	public void getThirdPartyPayResult(String out_trade_no, String token, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = params(token);
		// The out trade number is sent alone with the token.
		paramMap.put("out_trade_no", out_trade_no);
		doAsyncRequest(METHOD_THIRD_PARTY_PAY_RESULT, paramMap, httpRequestListener);
	}

	/**
	 * Paths for inpatient records and card bills.
	 */
	private static final String METHOD_IN_PATIENT_LIST = "inpatient/getInPatientList";
	private static final String METHOD_IN_PATIENT_BASC_INFO = "inpatient/getInPatientBascInfo";
	private static final String METHOD_IN_PATIENT_BILL_DETAIL = "inpatient/getBillDetail";
	private static final String METHOD_CARD_BILL_LIST = "bill/getCardBillList";

	public void getInPatientList(String queryType, String card_id, String in_patient_no, String deposit_flow_no,
			String bill_date, int page_index, int page_size, String token, HttpRequestListener l) {
		// Paging values are ints turned into strings because the body map holds only strings: page
		// 2 of size 20 sends "2" and "20".
		HashMap<String, String> map = params(token);
		map.put("queryType", queryType);
		map.put("card_id", card_id);
		map.put("in_patient_no", in_patient_no);
		map.put("deposit_flow_no", deposit_flow_no);
		map.put("bill_date", bill_date);
		map.put("page_index", String.valueOf(page_index));
		map.put("page_size", String.valueOf(page_size));
		doAsyncRequest(METHOD_IN_PATIENT_LIST, map, l);
	}

	public void getInPatientBascInfo(String card_id, String inPatientNo, String depositFlowNo, String queryType,
			String token, HttpRequestListener l) {
		// These keys are camelCase (inPatientNo, depositFlowNo), unlike the snake_case
		// in_patient_no and deposit_flow_no of getInPatientList, so the two bodies can't be built
		// by one helper.
		HashMap<String, String> map = params(token);
		map.put("card_id", card_id);
		map.put("inPatientNo", inPatientNo);
		map.put("depositFlowNo", depositFlowNo);
		map.put("queryType", queryType);
		doAsyncRequest(METHOD_IN_PATIENT_BASC_INFO, map, l);
	}

	public void getInPatientBillDetail(String bill_id, String token, HttpRequestListener l) {
		// The bill id and the card id below each go alone with the token.
		HashMap<String, String> map = params(token);
		map.put("bill_id", bill_id);
		doAsyncRequest(METHOD_IN_PATIENT_BILL_DETAIL, map, l);
	}

	public void getCardBillList(String card_id, String token, HttpRequestListener l) {
		HashMap<String, String> map = params(token);
		map.put("card_id", card_id);
		doAsyncRequest(METHOD_CARD_BILL_LIST, map, l);
	}

	public void fifteenNoAnswer(String doctorIMId, String token, HttpRequestListener l) {
		// The IM calls use inline paths and camelCase keys, here doctorIMId.
		HashMap<String, String> map = params(token);
		map.put("doctorIMId", doctorIMId);
		doAsyncRequest("im/fifteenNoAnswer", map, l);
	}

	public void doOnlineHelpWelcome(String serviceUserId, String token, HttpRequestListener l) {
		// The service user id goes with the token.
		HashMap<String, String> map = params(token);
		map.put("serviceUserId", serviceUserId);
		doAsyncRequest("im/onlineHelpWelcome", map, l);
	}

	public void getChatSetting(String conversationId, String token, HttpRequestListener l) {
		// The conversation id goes with the token.
		HashMap<String, String> map = params(token);
		map.put("conversationId", conversationId);
		doAsyncRequest("im/getChatSetting", map, l);
	}

	/**
	 * Paths for group chats and group messages.
	 */
	private static final String METHOD_CREATE_GROUP_CHAT = "groupChat/create";
	private static final String METHOD_GROUP_CHAT_DETAIL = "groupChat/getDetail";
	private static final String METHOD_JOIN_GROUP_CHAT = "groupChat/join";
	private static final String METHOD_QUIT_GROUP_CHAT = "groupChat/quit";
	private static final String METHOD_DISMISS_GROUP_CHAT = "groupChat/dismiss";
	private static final String METHOD_RENAME_GROUP_CHAT = "groupChat/rename";
	private static final String METHOD_GROUP_CHAT_USER_SETTING = "groupChat/updateUserSetting";
	private static final String METHOD_GET_GROUP_CHAT = "groupChat/list";
	private static final String METHOD_GROUP_CHAT_CONTACTS = "groupChat/contacts";
	private static final String METHOD_GROUP_MESSAGE_SENT = "groupMessage/send";
	private static final String METHOD_GROUP_MESSAGE_GROUP = "groupMessage/list";
	private static final String METHOD_GROUP_MESSAGE_CLEAR = "groupMessage/clear";

	/**
	 * Token, when non-empty, plus groupId: the base body for every call on an existing group.
	 */
	private static HashMap<String, String> groupParams(String groupId, String token) {
		HashMap<String, String> map = params(token);
		map.put("groupId", groupId);
		return map;
	}

	public void createGroupChat(String xbUsers, String token, HttpRequestListener l) {
		// xbUsers is sent as one string in whatever form the caller built it; no groupId is sent,
		// since the group doesn't exist yet.
		HashMap<String, String> map = params(token);
		map.put("xbUsers", xbUsers);
		doAsyncRequest(METHOD_CREATE_GROUP_CHAT, map, l);
	}

	public void getGroupChatDetail(String groupId, String token, HttpRequestListener l) {
		doAsyncRequest(METHOD_GROUP_CHAT_DETAIL, groupParams(groupId, token), l);
	}

	public void joinGroupChat(String groupId, String xbUsers, String token, HttpRequestListener l) {
		// The users to add go alongside the group id.
		HashMap<String, String> map = groupParams(groupId, token);
		map.put("xbUsers", xbUsers);
		doAsyncRequest(METHOD_JOIN_GROUP_CHAT, map, l);
	}

	public void quitGroupChat(String groupId, String uid, String token, HttpRequestListener l) {
		// uid names the member who leaves the group.
		HashMap<String, String> map = groupParams(groupId, token);
		map.put("uid", uid);
		doAsyncRequest(METHOD_QUIT_GROUP_CHAT, map, l);
	}

	public void dismissGroupChat(String groupId, String token, HttpRequestListener l) {
		// Only the group id and the token are sent.
		doAsyncRequest(METHOD_DISMISS_GROUP_CHAT, groupParams(groupId, token), l);
	}

	public void renameGroupChat(String groupId, String groupName, String token, HttpRequestListener l) {
		HashMap<String, String> map = groupParams(groupId, token);
		// The new name goes under groupName.
		map.put("groupName", groupName);
		doAsyncRequest(METHOD_RENAME_GROUP_CHAT, map, l);
	}

	/** The setting goes under its own key, e.g. noticeStatus=1. */
	public void updateGroupChatUserSetting(String groupId, String key, String value, String token,
			HttpRequestListener l) {
		// put replaces, so a key of "groupId" or "token" overwrites the value set by groupParams.
		HashMap<String, String> map = groupParams(groupId, token);
		map.put(key, value);
		doAsyncRequest(METHOD_GROUP_CHAT_USER_SETTING, map, l);
	}

	public void doGetGroupChat(String filter, String token, HttpRequestListener l) {
		// filter is sent as given.
		HashMap<String, String> map = params(token);
		map.put("filter", filter);
		doAsyncRequest(METHOD_GET_GROUP_CHAT, map, l);
	}

	public void doGetGroupChatContacts(String token, HttpRequestListener l) {
		// The contacts, message-list and clear calls below each send only the token.
		doAsyncRequest(METHOD_GROUP_CHAT_CONTACTS, params(token), l);
	}

	public void doGroupMessageSent(com.alibaba.fastjson.JSONArray contact_array, String msg, String token,
			HttpRequestListener l) {
		HashMap<String, String> map = params(token);
		// contact_array must not be null; it is sent as its JSON text inside a string field, not
		// as a nested array.
		map.put("contact_array", contact_array.toString());
		map.put("msg", msg);
		doAsyncRequest(METHOD_GROUP_MESSAGE_SENT, map, l);
	}

	public void doGroupMessageGroup(String token, HttpRequestListener l) {
		doAsyncRequest(METHOD_GROUP_MESSAGE_GROUP, params(token), l);
	}

	public void doGroupMessageClear(String token, HttpRequestListener l) {
		doAsyncRequest(METHOD_GROUP_MESSAGE_CLEAR, params(token), l);
	}
}

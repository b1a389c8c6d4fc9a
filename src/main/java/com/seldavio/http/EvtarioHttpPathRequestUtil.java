/*
 * Builds JSON requests for a fixed set of server endpoints and hands them to the inherited request
 * queue. Each endpoint method fills a parameter map with protocol keys, adds the token only when
 * it is non-empty, and calls the HashMap overload of doAsyncRequest. That overload wraps the map
 * in an org.json JSONObject and passes it to the JSONObject overload. The JSONObject overload
 * registers the listener as the shared callback and builds a Volley JsonObjectRequest on the base
 * URL plus the method path. When the network is unavailable it reports ERROR_NO_NETWORK through
 * handleFailure instead. Responses and errors go to the inherited handlers.
 */
package com.seldavio.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.SystemFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EvtarioHttpPathRequestUtil extends HttpRequestUtil {
	private static final String TAG = EvtarioHttpPathRequestUtil.class
			.getSimpleName();

	/**
	 * The endpoint paths are appended to this host with no separator inserted between them.
	 */
	@Override
	public String getBaseUrl() {
		return SystemFunction.getEvtarioHost();
	}

	/**
	 * Relative endpoint paths joined to the base URL by getUrl.
	 */
	private static final String METHOD_LIST = "common/list";
	private static final String METHOD_LIST_V2 = "common/listV2";
	private static final String METHOD_GET_GROUP_LIST = "group/getGroupsList";
	private static final String METHOD_GET_GROUP_MEMBER_LIST = "group/getGroupNemberList";
	private static final String METHOD_GET_GROUP_UPDATEGROUPFORPATIENT = "group/updateGroupForPatient";
	private static final String METHOD_GET_CREATE_OR_UPDATE_GROUP = "group/createOrUpdateGroup";
	private static final String METHOD_GET_DELETE_GROUP = "group/deleteGroup";
	private static final String METHOD_GET_UPDATE_NOTICE_STATUS = "group/updateNoticeStatus";

	/**
	 * Body key for the user token, added by every endpoint method only when the token is
	 * non-empty.
	 */
	private static final String TOKEN = "token";

	/**
	 * Body keys; several constants share one string (patientGuid and groupId each appear under two
	 * names), so changing one constant leaves the other unchanged.
	 */
	private static final String PROTOCOL_KEY_PATIENT_PATIENTGUID = "patientGuid";
	private static final String PROTOCOL_KEY_PATIENT_GROUPARRAY = "groupArray";
	private static final String PROTOCOL_KEY_PATIENT_GUID = "patientGuid";
	private static final String PROTOCOL_KEY_PATIENT_GROUP_ID = "groupId";
	private static final String PROTOCOL_KEY_GROUP_ID = "groupId";
	private static final String PROTOCOL_KEY_GROUP_NAME = "groupName";
	private static final String PROTOCOL_KEY_PATIENT_GUID_ARRAY = "patientGuidArray";
	private static final String PROTOCOL_KEY_SHIELDING_STATUS = "shieldingStatus";

	/**
	 * Paging keys; the int values are sent as decimal strings, so page index 2 becomes "2".
	 */
	private static final String PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE = "pageSize";
	private static final String PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX = "pageIndex";
	private static final String PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID = "hospitalGuid";

	private static final String PROTOCOL_KEY_ID_PATH = "idPath";

	public EvtarioHttpPathRequestUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns null when the base URL is null or empty; for example, an empty host gives null
	 * rather than the bare method path.
	 */
	private String getUrl(String method) {
		String url = getBaseUrl();
		if (!TextUtils.isEmpty(url)) {
			url = url + method;
		} else {
			url = null;
		}
		return url;
	}

	/**
	 * A null listener leaves the previously set callback in place rather than clearing it.
	 */
	public void doAsyncRequest(String method, JSONObject jsonObject,
			HttpRequestListener httpRequestListener) {

		// The request body carries the user token, so only the method is logged
		Log.v(TAG, "addToRequestQueue, method = " + method);

		if (httpRequestListener != null) {
			setRequestCallBack(httpRequestListener);
		}

		// The network check comes first, so the offline path never builds a request or touches the
		// queue.
		if (isNetworkAvailable()) {
			// A non-null body is always passed, even {} for an empty map, so Volley sends this as
			// a POST.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					getUrl(method), jsonObject, mJsonObjectResponseHandler,
					mErrorResponseHandler) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> jsonHeaders = new HashMap<String, String>();
					jsonHeaders.put("Accept", "application/json");
					jsonHeaders.put("Content-Type", "application/json");
					return super.getHeaders();
				}

			};
			addToRequestQueue(jsonObjReq);
		} else {
			handleFailure(ERROR_NO_NETWORK, null);
		}

	}

	/**
	 * Every map value reaches the request body through the JSONObject constructor, so the map's
	 * contents define the whole body.
	 */
	public void doAsyncRequest(String method,
			HashMap<String, String> hashMap,
			HttpRequestListener httpRequestListener) {

		// The parameter map carries the user token, so it is not logged
		Log.v(TAG, "addToRequestQueue, method = " + method);

		doAsyncRequest(method, new JSONObject(hashMap),
				httpRequestListener);
	}

	/**
	 * Hospital GUID, page index, page size and idPath are always put in the map, followed by the
	 * token when present.
	 */
	public void getHealthKnowledgeArray(String hospital_guid, int page_index,
			int page_size, String currentUserToken, String idPath,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospital_guid);
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX,
				String.valueOf(page_index));
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE,
				String.valueOf(page_size));
		paramMap.put(PROTOCOL_KEY_ID_PATH, idPath);

		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_LIST, paramMap, httpRequestListener);
	}
	
	/**
	 * The body carries only the token, so an empty token sends an empty object.
	 */
	public void getGroupArray(String currentUserToken,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();

		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_GROUP_LIST, paramMap, httpRequestListener);
	}

	/**
	 * Builds the same body as getHealthKnowledgeArray but sends it to the listV2 path.
	 */
	public void getCommonListIssued(String hospital_guid, String id_path,
			int page_index, int page_size, String currentUserToken,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospital_guid);
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX, String.valueOf(page_index));
		paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE, String.valueOf(page_size));
		paramMap.put(PROTOCOL_KEY_ID_PATH, id_path);
		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_LIST_V2, paramMap, httpRequestListener);
	}

	public void getGroupMemberList(String groupId, String currentUserToken,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PROTOCOL_KEY_GROUP_ID, groupId);

		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_GROUP_MEMBER_LIST, paramMap,
				httpRequestListener);
	}

	/**
	 * The map is raw because it holds a fastjson JSONArray value alongside string values.
	 */
	public void setGroupArray(String patient_id, JSONArray newGroups,
			String currentUserToken, HttpRequestListener httpRequestListener) {

		HashMap paramMap = new HashMap();
		paramMap.put(PROTOCOL_KEY_PATIENT_PATIENTGUID, patient_id);
		paramMap.put(PROTOCOL_KEY_PATIENT_GROUPARRAY, newGroups);
		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_GROUP_UPDATEGROUPFORPATIENT, paramMap,
				httpRequestListener);
	}

	/**
	 * The groupId key is left out entirely when it is null or empty, so the body then carries only
	 * the name, the patient GUID string and the token.
	 */
	public void createOrUpdateGroup(String groupId, String groupName,
			String patientGuidArray, String currentUserToken,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(groupId)) {
			paramMap.put(PROTOCOL_KEY_PATIENT_GROUP_ID, groupId);
		}
		paramMap.put(PROTOCOL_KEY_GROUP_NAME, groupName);
		paramMap.put(PROTOCOL_KEY_PATIENT_GUID_ARRAY, patientGuidArray);

		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_CREATE_OR_UPDATE_GROUP, paramMap,
				httpRequestListener);
	}

	/**
	 * Sends the group id, plus the token when present, to the delete path.
	 */
	public void deleteGroup(String groupId, String currentUserToken,
			HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PROTOCOL_KEY_GROUP_ID, groupId);

		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_DELETE_GROUP, paramMap, httpRequestListener);
	}

	/**
	 * shieldingStatus is forwarded exactly as given, with no conversion or check.
	 */
	public void updateNoticeStatus(String patientGuid, String shieldingStatus,
			String currentUserToken, HttpRequestListener httpRequestListener) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PROTOCOL_KEY_PATIENT_GUID, patientGuid);
		paramMap.put(PROTOCOL_KEY_SHIELDING_STATUS, shieldingStatus);
		if (!TextUtils.isEmpty(currentUserToken)) {
			paramMap.put(TOKEN, currentUserToken);
		}
		doAsyncRequest(METHOD_GET_UPDATE_NOTICE_STATUS, paramMap,
				httpRequestListener);
	}

}

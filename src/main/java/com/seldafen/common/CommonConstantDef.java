/*
 * Groups the app's shared constants: parameter values sent to or compared with server APIs, bundle
 * and intent keys and actions, paging defaults, selection limits, storage paths, sex codes and
 * Alipay result codes. Many groups reuse the same small literals, so one value such as "1" means
 * different things in different fields. The constant's group, not its literal value, tells what it
 * means. Some values are strings and some are ints, so each must be matched with the type its
 * field uses.
 */
package com.seldafen.common;

import android.os.Environment;

public class CommonConstantDef {

    /**
     * Same literal as APP_VALUE_TAOGU_DOCTOR, but kept as a separate constant with its own name.
     */
    public static final String APP_ID_TAOGU_DOCTOR = "2";

    public static final String APP_VALUE_TAOGU_DOCTOR = "2";
    public static final String APP_VALUE_TAOGU_PATIENT = "3";

    public static final String BUNDLE_HANDLE_ACTION_LOGIN = "notification_relogin";

    public static final String BUNDLE_EXTRA_CENTER_MESSAGE_PUSH_MESSAGE = "push_message";

    public static final String API_VALUE_UNKNOW_CARD_VALUE = "查询失败";

    /**
     * These are ints, unlike most API values here, so they must be compared numerically and not as
     * strings.
     */
    public static final int API_VALUE_CHECK_REGISTRABLE_AVAILABLE = 1;
    public static final int API_VALUE_CHECK_REGISTRABLE_UNAVAILABLE = 2;

    public static final String API_VALUE_GET_OUT_TRADE_NO_CHANNEL = "alipay";
    /**
     * The FROM values are not consistent across groups: doctor schedule uses "0" for appointment,
     * but hospital department uses "2", and "0" means current appointment for my registration.
     * Always use the constant of the matching group.
     */
    public static final String API_VALUE_DOCTOR_SCHEDULE_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_DOCTOR_SCHEDULE_FROM_ALL = "1";
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_APPOINTMENT = "2";
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_ALL = "1";
    public static final String API_VALUE_HOSPITAL_DEPARTMENT_FROM_CURRENT_APPOINTMENT = "3";
    public static final String API_VALUE_DOCTOR_ARRAY_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_DOCTOR_ARRAY_FROM_CURRENT_APPOINTMENT = "1";
    public static final String API_VALUE_MY_REGISTRATION_FROM_CURRENT_APPOINTMENT = "0";
    public static final String API_VALUE_MY_REGISTRATION_FROM_APPOINTMENT = "1";
    public static final int API_VALUE_IS_DEFAULT = 1;
    public static final int API_VALUE_IS_NOT_DEFAULT = 0;

    public static final String API_VALUE_APPOINTMENT_NOTICE_FROM_APPOINTMENT = "0";
    public static final String API_VALUE_APPOINTMENT_NOTICE_FROM_CURRENT = "1";

    public static final String API_VALUE_SCAN_TYPE_DOCTOR = "1";
    public static final String API_VALUE_SCAN_TYPE_BRACELET = "2";

    /**
     * Pay types and pay results overlap: "2" is the padding fee as a type but an invalid code as a
     * result, so check which field is being read.
     */
    public static final String API_VALUE_PAY_CURRENT_REGISTER = "1";
    public static final String API_VALUE_PAY_PADDING_FEE = "2";
    public static final String API_VALUE_PAY_REGISTER = "3";
    public static final String API_VALUE_PAY_SUCCESS = "0";
    public static final String API_VALUE_PAY_FAIL = "1";
    public static final String API_VALUE_PAY_INVALID_CODE = "2";
    public static final String API_VALUE_PAY_EXPIRED_CODE = "3";

    public static final String API_VALUE_GET_INPATIENT_LIST_WITH_CARD = "1";
    public static final String API_VALUE_GET_INPATIENT_LIST_WITH_HOS_SERIAL_NUM = "2";
    public static final String API_VALUE_GET_INPATIENT_LIST_WITH_HOS_NUM = "3";

    public static final String API_VALUE_THIRD_PARTY_PAY_SUCCESS = "0";
    public static final String API_VALUE_THIRD_PARTY_PAY_FAIL = "1";
    public static final String API_VALUE_THIRD_PARTY_PAY_INVALID_ID = "2";
    public static final String API_VALUE_THIRD_PARTY_PAY_NO_RESULT = "3";

    public static final String BUNDLE_COMMONLIST_ISSUED_TYPE = "commonlistissued:type";

    public static final String BUNDLE_COMMONLIST_ISSUED_TITLE = "commonlistissued:title";

    public static final String BUNDLE_COMMONLIST_ISSUED_IDPATH = "commonlistissued:idpath";

    public static final String BUNDLE_HANDLE_ACTION_GOTO = "notification_goto";

    /**
     * Int type codes, separate from the string bundle keys above.
     */
    public static final int COMMONLIST_ISSUED_TYPE_1 = 1;

    public static final int COMMONLIST_ISSUED_TYPE_2 = 2;

    public static final int COMMONLIST_ISSUED_TYPE_3 = 3;

    public static final int COMMONLIST_ISSUED_TYPE_4 = 4;

    public static final int PATIENT_GROUP_MAX_SELECT_SIZE = 100;

    /**
     * Smaller than PATIENT_GROUP_MAX_SELECT_SIZE, so a custom group allows fewer members than a
     * selection does.
     */
    public static final int PATIENT_GROUP_CUSTOM_GROUP_MAX_SIZE = 49;

    /**
     * Built once, when the class is first loaded, from the external storage root. It ends in a
     * slash, so a file name can be appended directly, e.g. root + "/taogu/image/" + name.
     */
    public static final String DOWNLOAD_IMAGE_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/taogu/image/";

    public static final String DOWNLOAD_APK_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/taogu/apk/";

    // Member 性别使用
    public static final int SEX_UNKNOW = 0;

    public static final int SEX_MAN = 1;

    public static final int SEX_WOMAN = 2;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 支付宝使用
    public static final String PAY_RESULT_CODE_ALI_CANCLE = "6001";
    public static final String PAY_RESULT_CODE_ALI_NETWORK_ERROR = "6002";
    public static final String PAY_RESULT_CODE_ALI_SUCCESS = "9000";
    public static final String PAY_RESULT_CODE_ALI_CANCLE_2 = "6004";
    public static final String PAY_RESULT_CODE_ALI_WAITING = "8000";

    // 预约详情界面的intent
    public static final String TAOGU_INTENT_ACTION_APPOINTMENT_DETAIL = "com.norvilia.first.taogu.intent.appointment.detail";

    // 支付界面的intent
    public static final String TAOGU_INTENT_ACTION_PAYMENT = "com.norvilia.first.taogu.intent.payment";

    // web页面的intent
    public static final String TAOGU_INTENT_ACTION_WEBVIEW = "com.norvilia.first.taogu.intent.webview";

    // 登录界面的intent
    public static final String TAOGU_INTENT_ACTION_LOGIN = "com.norvilia.first.taogu.intent.login";

    /**
     * Two paging conventions live side by side: a page index starts at 0 and a page number starts
     * at 1. With size 20, the second page is index 1 or number 2.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;
    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int DEFAULT_PAGE_NO = 1;

    public static final int MAX_SELECT_SIZE = 200;

    /**
     * Continues the APP_VALUE series after the doctor value "2" and the patient value "3".
     */
    public static final String APP_VALUE_XINXIANG_CENTER = "4";

    public static final String INTENT_KEY_PARAM_DOCTOR_INFO = "doctor_info";

    public static final int DEFAULT_ROUND_PIX = 8;

}

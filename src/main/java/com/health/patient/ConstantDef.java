/*
 * Holds shared constants: string identifiers for home and profile page entries, intent and bundle
 * extra keys, cashier extra keys, event names, invitation-code display states and a few fixed ids.
 * The class is final and has only static fields, so code reads the values by name. Several
 * identifiers share one string value, so a switch or equals check on that value cannot tell those
 * entries apart.
 */
package com.health.patient;

/**
 *
 * Some Constants defined here.
 */
public final class ConstantDef {

    public static final String FIRST_PAGE_TYPE_YUYUEZHENLIAO = "yuyuezhenliao"; // 预约诊疗按钮的标识
    public static final String FIRST_PAGE_TYPE_YUANNEIFUWU = "yuanneifuwu"; // 院内服务按钮的标识
    public static final String FIRST_PAGE_TYPE_ZONGHEFUWU = "zonghefuwu"; // 综合服务按钮的标识
    public static final String FIRST_PAGE_TYPE_BIANMINFUWU = "bianminfuwu"; // 便民服务按钮的标识

    public static final String FIRST_PAGE_TYPE_YUANWAIDAOHANG = "yuanwaidaohang"; // 院外导航按钮的标识
    public static final String FIRST_PAGE_TYPE_YUANNEIDAOHANG = "yuanneidaohang"; // 院内导航按钮的标识
    public static final String FIRST_PAGE_TYPE_YUANWAITINGCHEZHIYIN = "cheliangzhiyinyuanwaitingkao"; // 车辆指引(院外)按钮的标识
    public static final String FIRST_PAGE_TYPE_YUANNEITINGCHEZHIYIN = "cheliangzhiyinyuanneitingkao"; // 车辆指引(院内)按钮的标识

    public static final String FIRST_PAGE_TYPE_YIYUANDAOHANG = "yiyuandaohang"; // 医院导航按钮的标识
    public static final String FIRST_PAGE_TYPE_SERVICE_KNOWLEDGE = "jiankangzhishi"; // 健康知识按钮的标识
    public static final String FIRST_PAGE_TYPE_ZAIXIANBANGZHU = "zaixianbangzhu"; // 在线帮助按钮的标识
    /**
     * Same value as FIRST_PAGE_TYPE_ZAIXIANBANGZHU, so the two cannot be told apart.
     */
    public static final String FIRST_PAGE_TYPE_CUSTOMERSERVICE = "zaixianbangzhu";
    public static final String FIRST_PAGE_TYPE_SERVICE_NEWS = "gonggaozixun"; // 公告资讯按钮的标识

    public static final String FIRST_PAGE_TYPE_INFORMATION = "yiyuanjianjie"; // 医院简介按钮的标识
    public static final String FIRST_PAGE_TYPE_WODEBINGLI = "wodebingli"; // 我的病历按钮的标识
    public static final String FIRST_PAGE_TYPE_ZHUYUANBINGLI = "zhuyuanbingli";
    public static final String FIRST_PAGE_TYPE_WODEYISHENG = "wodeyisheng"; // 我的医生按钮的标识
    public static final String FIRST_PAGE_TYPE_WODEZHANGDAN = "wodezhangdan"; // 我的账单按钮的标识
    /**
     * Same value as FIRST_PAGE_TYPE_WODEZHANGDAN, so either name matches the same entry.
     */
    public static final String FIRST_PAGE_TYPE_BILL = "wodezhangdan";

    public static final String FIRST_PAGE_ID_JIUYIZHINAN = "jiuyizhinan"; // 就医指南
    public static final String FIRST_PAGE_ID_YIJIJIANCHA = "yijijiancha"; // 医技检查
    public static final String FIRST_PAGE_ID_WENXINFUWU = "wenxinfuwu"; // 温馨服务
    /**
     * Same value as FIRST_PAGE_TYPE_YUANWAIDAOHANG.
     */
    public static final String FIRST_PAGE_TYPE_NAV_OUTSIDE = "yuanwaidaohang";

    // 预约/挂号
    public static final String FIRST_PAGE_TYPE_APPOINTMENT = "yuyueguahao";
    public static final String FIRST_PAGE_TYPE_CURRENT_APPOINTMENT = "dangriguahao";
    /**
     * Same value as FIRST_PAGE_TYPE_WODEYISHENG above.
     */
    public static final String FIRST_PAGE_TYPE_MY_DOCTOR = "wodeyisheng";
    public static final String FIRST_PAGE_TYPE_MY_APPOINTMENT = "yuyueguahaojilu";
    public static final String FIRST_PAGE_ID_MY_APPOINTMENT = "wodeyuyue";
    /**
     * Same value as FIRST_PAGE_TYPE_ME_GUAHAO further down.
     */
    public static final String FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT = "wodeguahao";

    // 缴费
    public static final String FIRST_PAGE_TYPE_PAYMENT = "zaixianjiaofei";
    public static final String FIRST_PAGE_TYPE_GUAHAOJIAOFEI = "guahaojiaofei";
    public static final String FIRST_PAGE_TYPE_MENZHENBINGLI = "menzhenbingli";
    public static final String FIRST_PAGE_TYPE_PAIDUIHOUZHEN = "paiduihouzhen";
    /**
     * Same value as FIRST_PAGE_ID_ZHUYUANZHANGDAN, and FIRST_PAGE_TYPE_ZHENLIAOKAZHANGDAN likewise
     * equals FIRST_PAGE_ID_ZHENLIAOKAZHANGDAN.
     */
    public static final String FIRST_PAGE_TYPE_ZHUYUANZHANGDAN = "zhuyuanzhangdan";
    public static final String FIRST_PAGE_TYPE_CHANGJIANJIBING = "changjianjibing";
    public static final String FIRST_PAGE_TYPE_JIANCHABAOGAO = "jianchabaogao";
    public static final String FIRST_PAGE_TYPE_JIANYANBAOGAO = "jianyanbaogao";
    public static final String FIRST_PAGE_TYPE_TIJIANBAOGAO = "tijianbaogao";
    public static final String FIRST_PAGE_TYPE_YUFANGBAOJIAN = "yufangbaojian";
    public static final String FIRST_PAGE_TYPE_JIJIUZHISHI = "jijuechangshi";
    public static final String FIRST_PAGE_ID_ZHUYUANZHANGDAN = "zhuyuanzhangdan";
    public static final String FIRST_PAGE_ID_ZHENLIAOKAZHANGDAN = "zhenliaokazhangdan";
    public static final String FIRST_PAGE_TYPE_ZHENLIAOKAZHANGDAN = "zhenliaokazhangdan";
    public static final String FIRST_PAGE_ID_ZHUYUANBAOGAO = "zhuyuanbaogao";
    public static final String FIRST_PAGE_TYPE_ZIWOZHENDUAN = "ziwozhenduan";
    public static final String FIRST_PAGE_TYPE_ZHOUBIANFUWU = "zhoubianfuwu";
    public static final String FIRST_PAGE_TYPE_ME_CARD = "wodejiuzhenren";
    /**
     * Same value as FIRST_PAGE_ID_MY_CURRENT_APPOINTMENT.
     */
    public static final String FIRST_PAGE_TYPE_ME_GUAHAO = "wodeguahao";
    public static final String FIRST_PAGE_TYPE_ME_ABOUT = "guanyu";
    public static final String FIRST_PAGE_TYPE_ME_MANYIDU = "manyidupingjia";
    public static final String FIRST_PAGE_TYPE_ME_YIJIANFANKUI = "yijianfankui";

    public static final String FIRST_PAGE_TYPE_ROOT = "homepage"; // Root Page
    /**
     * Unlike the other page identifiers, its value starts with a capital letter, so a
     * case-sensitive equals against a lowercase string will not match it.
     */
    public static final String FIRST_PAGE_TYPE_MINE = "Me";
    public static final String FIRST_PAGE_TYPE_CLICK_CAPTURE = "capture";

    /**
     * A plain int value, compared with ==, unlike the string identifiers around it.
     */
    public static final int INTENT_VALUE_START_FROM_EXIST = 1002;

    /**
     * Extras are looked up by exact string, so the sender and the receiver must use the same
     * constant.
     */
    public static final String INTENT_KEY_PARAM_START_TYPE = "start_type";
    public static final String INTENT_KEY_PARAM_REGISTRATION_CARD = "registration_card";
    public static final String INTENT_KEY_PARAM_REGISTRATION_CARD_LIST = "registration_card_list";

    public static final String INTENT_KEY_PARAM_HOSPITAL_INFO = "hospital_info";
    public static final String INTENT_KEY_PARAM_PROVINCE_INFO = "province_info";

    public static final String INTENT_KEY_PARAM_CARD_ID = "card_id";

    public static final String BUNDLE_BILL_ID = "bill_id";

    // 定义前一页面数据中使用到的Key
    public static final String INTENT_PARAM_KEY_TITLE = "intent_title";  // Intent传递过来的标题
    /**
     * A fixed GUID string; code reading it gets this one value, not one chosen at runtime.
     */
    public static final String CURRENT_HOSPITAL_GUID = "60b32249-515d-4d51-af1b-789df48be16a";

    // 邀请码展示的状态: 0--不显示；1--当前状态可以修改；2---当前状态不可以修改
    public static final int INVITATION_CODE_STATUS_NO_DISPLAY = 0;
    public static final int INVITATION_CODE_STATUS_MODIFY = 1;
    public static final int INVITATION_CODE_STATUS_NO_MODIFY = 2;

    /**
     * All cashier keys share the cashier: prefix, so none of them equals any of the unprefixed
     * intent keys above.
     */
    public static final String CASHIER_TIME = "cashier:time";
    public static final String CASHIER_TYPE = "cashier:type";
    public static final String CASHIER_PAY_MONEY = "cashier:pay_money";
    public static final String CASHIER_PAYMENT_ID = "cashier:payment_id";
    public static final String CASHIER_BALANCE = "cashier:balance";
    public static final String CASHIER_CARD_ID = "cashier:card_id";

    /**
     * Event names are uppercase, unlike the page identifiers. FIRST_CONSULTATION and CONSULTATION
     * are distinct values, so an equals check separates them, while a contains or endsWith check
     * would match both.
     */
    public static final String EVENT_FIRST_CONSULTATION = "FIRST_CONSULTATION";
    public static final String EVENT_CONSULTATION = "CONSULTATION";
    public static final String EVENT_OTHER = "OTHER";


    public static final String DOCTOR_APPOINTMENT_STATUS_ALL = "all";

    /**
     * Its value is the text category_id, not a GUID like CURRENT_HOSPITAL_GUID.
     */
    public static final String ALPHA_HOSPITAL_GID = "category_id";
    /**
     * Kept as the string "-1", whereas ALPHA_DEPARTMENT_GID below is the int -1. Comparing the two
     * needs a conversion; for example, String.valueOf(ALPHA_DEPARTMENT_GID) gives "-1".
     */
    public static final String ALPHA_DOCTOR_GID = "-1";

    /**
     * An int, so it compares with ==, unlike the string ids above that need equals.
     */
    public static final int ALPHA_DEPARTMENT_GID = -1;
}

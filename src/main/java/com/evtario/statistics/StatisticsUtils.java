/*
 * Turns each app event into a log line: the public report methods pick a label, either one of the
 * inherited BaseStatisticsMap keys or a key joined with an index or id, and pass it to one private
 * report method. Page visits from the base activities in this package go through onPageStart
 * instead. Callers keep their own last-event time and pass it in; nothing is stored here between
 * calls.
 */
package com.evtario.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Reports the app's events. The analytics service is not rebuilt: each event goes to the log with
 * its label and the time since the last one.
 */
public class StatisticsUtils extends BaseStatisticsMap {
    private static final String TAG = "statistics";

    /**
     * Labels by main tab index: 0 is home, 1 is IM, 2 is profile.
     */
    private static final String[] MAIN_TABS = { EVENT_KEY_MAIN_TAB_HOME, EVENT_KEY_MAIN_TAB_IM, EVENT_KEY_MAIN_TAB_PROFILE };

    /**
     * Package-private, so only classes in this package, such as the base activities, can call it.
     */
    static void onPageStart(Context context) {
        Log.i(TAG, "page " + context.getClass().getSimpleName());
    }

    /**
     * lastTime is a System.currentTimeMillis value; a lastTime taken 1500 ms earlier logs "1500 ms
     * since the last".
     */
    private static void report(Context context, String label, long lastTime) {
        Log.i(TAG, "event " + label + ", " + (System.currentTimeMillis() - lastTime) + " ms since the last");
    }

    public static void reportMainTabEvent(Context context, int tabIndex, long lastTime) {
        // An index outside 0..2 still logs, as "Tab" plus the index: 5 gives "Tab5" and -1 gives
        // "Tab-1".
        report(context, tabIndex >= 0 && tabIndex < MAIN_TABS.length ? MAIN_TABS[tabIndex] : "Tab" + tabIndex, lastTime);
    }

    public static void reportSummaryClickEvent(Context context, int position, long lastTime) {
        // Position 3 gives the home key plus "_3"; summary and category events share this prefix,
        // so position 2 and item id "2" log the same label.
        report(context, EVENT_KEY_MAIN_TAB_HOME + "_" + position, lastTime);
    }

    public static void reportCategoryNavigationClickEvent(Context context, String itemId, long lastTime) {
        // A null itemId gives "_null", from Java string concatenation.
        report(context, EVENT_KEY_MAIN_TAB_HOME + "_" + itemId, lastTime);
    }

    /**
     * Each method from here down logs one fixed key with no index.
     */
    public static void reportMedicalBillQuery(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALBILLQUERY_QUERY, lastTime);
    }

    public static void reportViewMedicalBillQRCodeQuery(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALBILLQUERY_QRCODEQUERY, lastTime);
    }

    public static void reportViewMedicalReportQuery(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALREPORTQUERY_QUERY, lastTime);
    }

    public static void reportViewMedicalReportQRCodeQuery(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALREPORTQUERY_QRCODEQUERY, lastTime);
    }

    public static void reportViewToPhysicalReportQuery(Context context, long lastTime) {
        report(context, EVENT_KEY_PHYSICALREPORTQUERY_QUERY, lastTime);
    }

    public static void reportMedicalBillInformation(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALBILL_INFORMATION, lastTime);
    }

    public static void reportMedicalBillDetails(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALBILL_DETAILS, lastTime);
    }

    public static void reportMedicalBillChangeDate(Context context, long lastTime) {
        report(context, EVENT_KEY_MEDICALBILL_CHANGEDATE, lastTime);
    }

    public static void reportPromptClose(Context context, long lastTime) {
        report(context, EVENT_KEY_PROMPT_CLOSE, lastTime);
    }

    public static void reportViewGroupChatSettingsEvent(Context context, long lastTime) {
        report(context, EVENT_KEY_GROUP_DIALOGUE_GROUP_SETTING, lastTime);
    }

    public static void reportViewGroupChatAddMemberEvent(Context context, long lastTime) {
        report(context, EVENT_KEY_GROUP_SETTING_ADD_MEMBER, lastTime);
    }

    public static void reportViewToGroupSettingDeleteQuit(Context context, long lastTime) {
        report(context, EVENT_KEY_GROUP_SETTING_DELETE_QUIT, lastTime);
    }

    public static void reportViewNewGroupMsgEvent(Context context, long lastTime) {
        report(context, EVENT_KEY_NEW_GROUP_MESSAGE, lastTime);
    }

    public static void reportViewSingleChatSettingsEvent(Context context, long lastTime) {
        report(context, EVENT_KEY_DIALOGUE_DIALOGUE_SETTING, lastTime);
    }

    public static void reportViewSingleChatAddMemberEvent(Context context, long lastTime) {
        report(context, EVENT_KEY_DIALOGUE_SETTING_ADD_MEMBER, lastTime);
    }
}

/*
 * Holds the string keys for usage-statistics events as protected constants, grouped by screen, so
 * subclasses and same-package classes share one spelling per event. Most values follow a
 * Screen_Action pattern, where the part before the underscore names the screen group; a few break
 * it, and two constants share one value. Each constant is a compile-time literal, so Java copies
 * its value into the classes that read it, and those classes must be recompiled for an edited
 * value to reach them.
 */
package com.evtario.statistics;

/**
 * define all label id and sub-label id for all related activities or fragments
 */
public class BaseStatisticsMap {

    /**
     * Main tab keys carry the bare tab name with no underscore. The sub-label keys below usually
     * start with one of these names, such as Contacts_Colleague under Contacts.
     */
    protected static final String EVENT_KEY_MAIN_TAB_IM = "Messages";
    protected static final String EVENT_KEY_MAIN_TAB_CONTACTS = "Contacts";
    /**
     * The people tab is keyed as FindDoctor, which matches the FindDoctor_ prefix of the
     * find-doctor keys rather than the constant's own name.
     */
    protected static final String EVENT_KEY_MAIN_TAB_PEOPLE = "FindDoctor";
    protected static final String EVENT_KEY_MAIN_TAB_FIND = "Find";
    protected static final String EVENT_KEY_MAIN_TAB_HOME = "Home";
    /**
     * The profile tab's key is the single letter I, which is the prefix of the I_ keys further
     * down.
     */
    protected static final String EVENT_KEY_MAIN_TAB_PROFILE = "I";


    /**
     * find doctor fragment id
     */
    protected static final String EVENT_KEY_FINDDOCTOR_SEARCH = "FindDoctor_search";
    /**
     * Search is spelled with a lowercase s after the underscore, while Department is capitalised.
     * These are literal strings, so a difference in case makes a different key.
     */
    protected static final String EVENT_KEY_FINDDOCTOR_DEPARTMENT = "FindDoctor_Department";


    /**
     * sub-label id of find dept
     */
    protected static final String EVENT_KEY_CLINIC_DEPARTMENT = "Clinic_Department";

    /**
     * contacts fragment id
     */
    protected static final String EVENT_KEY_CONTACTS_COLLEAGUE = "Contacts_Colleague";
    protected static final String EVENT_KEY_CONTACTS_PATIENTS = "Contacts_Patients";
    protected static final String EVENT_KEY_CONTACTS_HEALTHCARE = "Contacts_Healthcare";
    protected static final String EVENT_KEY_CONTACTS_INTERNATIONAL_CHANNEL = "Contacts_InternationalChannel";


    /**
     * sub-label id of colleagues activity of user
     */
    protected static final String EVENT_KEY_DOCTOR = "Doctor";

    /**
     * sub-label id of doctor detail
     */
    protected static final String EVENT_KEY_DOCTORDETAIL_REQUEST = "DoctorDetail_Request";
    /**
     * Doctor detail keys share the DoctorDetail_ prefix, with Request, Message and NewAppointment
     * as the three actions keyed for that screen.
     */
    protected static final String EVENT_KEY_DOCTORDETAIL_MESSAGE = "DoctorDetail_Message";
    protected static final String EVENT_KEY_DOCTORDETAIL_NEWAPPOINTMENT = "DoctorDetail_NewAppointment";

    /**
     * sub-label id of health care activity of user
     */
    protected static final String EVENT_KEY_LATEST_NEWS = "Home_Healthcare";

    /**
     * sub-label id of patient activity of user
     */
    protected static final String EVENT_KEY_PATIENTS_NEW_PATIENTS = "Patients_NewPatients";
    protected static final String EVENT_KEY_PATIENTS_NEW_GROUP = "Patients_NewGroup";
    protected static final String EVENT_KEY_PATIENTS_IMPORTANT_PATIENTS = "Patients_ImportantPatients";
    protected static final String EVENT_KEY_PATIENTS_ALL_PATIENTS = "Patients_AllPatients";

    /**
     * call and send message for patients
     */
    protected static final String EVENT_KEY_PATIENT_DETAIL_CALL = "PatientDetail_Call";
    /**
     * The send-message value ends in Message, not SendMessage, so the constant name and the logged
     * string differ.
     */
    protected static final String EVENT_KEY_PATIENT_DETAIL_SEND_MESSAGE = "PatientDetail_Message";

    /**
     * home fragment id
     */
    protected static final String EVENT_KEY_HOSPITAL_NOTICES = "Home_Notices";
    /**
     * Home_I and Home_Iup below are separate values. EVENT_KEY_LATEST_NEWS above also sits in the
     * Home_ group, under a Healthcare name.
     */
    protected static final String EVENT_KEY_PERSONAL_HOME_PAGE = "Home_I";
    protected static final String EVENT_KEY_PERSONAL_ASSISTANT = "Home_Assistant";
    protected static final String EVENT_KEY_HOME_APPOINTMENT = "Home_Appointment";
    protected static final String EVENT_KEY_HOME_QUEUE = "Home_Queue";
    protected static final String EVENT_KEY_HOME_INTSERV = "Home_IntServ";
    protected static final String EVENT_KEY_HOME_REGISTERPAY = "Home_RegisterPay";
    protected static final String EVENT_KEY_HOME_I_UP = "Home_Iup";
    protected static final String EVENT_KEY_HOME_MYBILL = "Home_MyBill";
    protected static final String EVENT_KEY_HOME_MYCASEHISTORY = "Home_MyCaseHistory";
    protected static final String EVENT_KEY_HOME_MYDOCTOR = "Home_MyDoctor";
    protected static final String EVENT_KEY_HOME_PATIENTS = "Home_Patients";

    //   i fragment id
    protected static final String EVENT_KEY_I_APPOINTMENT = "I_Appointment";
    protected static final String EVENT_KEY_I_MYDOCTOR = "I_MyDoctor";
    protected static final String EVENT_KEY_I_PATIENTS = "I_Patients";
    protected static final String EVENT_KEY_I_FEEDBACK = "I_Feedback";
    /**
     * I_Detail and I_Details differ only by the trailing s and are separate keys, so the constant
     * chosen decides which event is counted.
     */
    protected static final String EVENT_KEY_I_DETAIL = "I_Detail";
    protected static final String EVENT_KEY_I_DETAILS = "I_Details";
    protected static final String EVENT_KEY_I_QRCODE = "I_QRCode";
    /**
     * I_assess is the only I_ key whose action word is lowercase.
     */
    protected static final String EVENT_KEY_I_ASSESS = "I_assess";
    /**
     * Though placed with the I_ keys, this value belongs to the Home_ group; the contacts tab has
     * its own Contacts_InternationalChannel key.
     */
    protected static final String EVENT_KEY_INTERNATIONAL_CHANNEL = "Home_InternationalChannel";

    /**
     * These three keys come after the I_ group but share the Home_ prefix of the earlier home
     * block.
     */
    protected static final String EVENT_KEY_HOME_HELP = "Home_Help";
    protected static final String EVENT_KEY_HOME_COLLEAGUE = "Home_Colleague";
    protected static final String EVENT_KEY_HOME_NAVIGATION = "Home_Navigation";

    /**
     * sub-label ID of navigation
     */
    protected static final String EVENT_KEY_NAVIGATION_INHOSPITAL = "Navigation_InHospital";
    /**
     * Navigation keys combine In and Out with Hospital and Park, four keys in all.
     */
    protected static final String EVENT_KEY_NAVIGATION_INPARK = "Navigation_InPark";
    protected static final String EVENT_KEY_NAVIGATION_OUTHOSPITAL = "Navigation_OutHospital";
    protected static final String EVENT_KEY_NAVIGATION_OUTPARK = "Navigation_OutPark";

    /**
     * sub--label ID of register activity
     */
    protected static final String EVENT_KEY_REGISTERPAY_PAY = "RegisterPay_Pay";
    /**
     * RegisterPay keys share their prefix with Home_RegisterPay. Register_Department drops the Pay
     * part and forms a prefix of its own.
     */
    protected static final String EVENT_KEY_REGISTERPAY_REGISTER = "RegisterPay_Register";
    protected static final String EVENT_KEY_REGISTER_DEPARTMENT = "Register_Department";


    /**
     * sub--label ID of I Appointment
     */
    protected static final String EVENT_KEY_APPOINTMENT_REGISTER = "Appointment_Register";
    /**
     * The three Appointment_ keys share their prefix with I_Appointment and Home_Appointment.
     */
    protected static final String EVENT_KEY_APPOINTMENT_CHECK = "Appointment_Check";
    protected static final String EVENT_KEY_APPOINTMENT_MEDICAL = "Appointment_Medical";

    /**
     * sub--label ID of Bill Query Activity
     */
    protected static final String EVENT_KEY_MEDICALBILLQUERY_QUERY = "MedicalBillQuery_Query";
    /**
     * Bill queries have a plain Query key and a separate QRCodeQuery key; the report query keys
     * below follow the same pair.
     */
    protected static final String EVENT_KEY_MEDICALBILLQUERY_QRCODEQUERY = "MedicalBillQuery_QRCodeQuery";

    /**
     * sub--label ID of Report Query Activity
     */
    protected static final String EVENT_KEY_MEDICALREPORTQUERY_QUERY = "MedicalReportQuery_Query";
    protected static final String EVENT_KEY_MEDICALREPORTQUERY_QRCODEQUERY = "MedicalReportQuery_QRCodeQuery";

    /**
     * sub--label ID of physical report query
     */
    protected static final String EVENT_KEY_PHYSICALREPORTQUERY_QUERY = "PhysicalReportQuery_Query";

    /**
     * sub--label ID of IntServ
     */
    protected static final String EVENT_KEY_INTSERV_GUIDE = "IntServ_Guide";
    /**
     * The IntServ_ keys, including MedicalAssistant and News below, share the prefix of
     * Home_IntServ.
     */
    protected static final String EVENT_KEY_INTSERV_SERVICE = "IntServ_Service";
    protected static final String EVENT_KEY_INTSERV_INTRODUCTION = "IntServ_Introduction";
    protected static final String EVENT_KEY_INTSERV_CHECK = "IntServ_Check";
    protected static final String EVENT_KEY_INTSERV_KNOWLEDGE = "IntServ_Knowledge";
    /**
     * sub--label ID of Health Care Assistant
     */
    protected static final String EVENT_KEY_INTSERV_MEDICALASSISTANT = "IntServ_MedicalAssistant";

    /**
     * sub--label ID of  Health Care New
     */
    protected static final String EVENT_KEY_INTSERV_NEWS = "IntServ_News";

    /**
     * sub--label ID of  fragment message
     */
    protected static final String EVENT_KEY_MESSAGES_HELP = "Messages_Help";
    /**
     * These constants are named EVENT_KEY_MESSAGE_, but their values use the plural Messages_, so
     * the value and not the name gives the logged prefix.
     */
    protected static final String EVENT_KEY_MESSAGE_PERSONAL_ASSISTANT = "Messages_Assistant";
    protected static final String EVENT_KEY_MESSAGE_GROUP_MESSAGE = "Messages_GroupMessage";
    protected static final String EVENT_KEY_MESSAGE_NEW_DISCUSSION_GROUP = "Messages_NewDiscussionGroup";

    /**
     * sub--label ID of Chat Fragment
     */
    protected static final String EVENT_KEY_DIALOGUE = "Dialogue";
    /**
     * EVENT_KEY_CHAT holds the same string as EVENT_KEY_DIALOGUE, so events logged through either
     * constant carry one key and cannot be told apart by it.
     */
    protected static final String EVENT_KEY_CHAT = "Dialogue";
    protected static final String EVENT_KEY_DIALOGUE_DIALOGUE_SETTING = "Dialogue_DialogueSetting";
    protected static final String EVENT_KEY_DIALOGUE_NEW_DISCUSSION_GROUP = "Dialogue_NewDiscussionGroup";
    /**
     * The add-member key from dialogue settings is DialogueSetting_AddMember, separate from
     * GroupSetting_AddMember further down.
     */
    protected static final String EVENT_KEY_DIALOGUE_SETTING_ADD_MEMBER = "DialogueSetting_AddMember";
    /**
     * sub--label ID of my bill
     */
    protected static final String EVENT_KEY_MYBILL_CARDBILL = "MyBill_CardBill";
    /**
     * MyBill keys share the prefix of Home_MyBill.
     */
    protected static final String EVENT_KEY_MYBILL_MEDICALBILL = "MyBill_MedicalBill";

    /**
     * sub--label ID of case history
     */
    protected static final String EVENT_KEY_MYCASEHISTORY_MEDICALREPORT = "MyCaseHistory_MedicalReport";
    /**
     * Six MyCaseHistory_ keys share the prefix of Home_MyCaseHistory, one for each report or
     * record kind named.
     */
    protected static final String EVENT_KEY_MYCASEHISTORY_PHYSICALREPORT = "MyCaseHistory_PhysicalReport";
    protected static final String EVENT_KEY_MYCASEHISTORY_CLINICRECORD = "MyCaseHistory_ClinicRecord";
    protected static final String EVENT_KEY_MYCASEHISTORY_TESTREPORT = "MyCaseHistory_TestReport";
    protected static final String EVENT_KEY_MYCASEHISTORY_MEDICALRECORD = "MyCaseHistory_MedicalRecord";
    protected static final String EVENT_KEY_MYCASEHISTORY_CHECKREPORT = "MyCaseHistory_CheckReport";

    /**
     * sub--label ID of My Doctor
     */
    protected static final String EVENT_KEY_MYDOCTOR_DOCTOR = "MyDoctor_Doctor";

    /**
     * sub--label IDof Medical Bill Activity
     */
    protected static final String EVENT_KEY_MEDICALBILL_INFORMATION = "MedicalBill_Information";
    /**
     * MedicalBill_ keys form their own group, distinct from MyBill_MedicalBill, which only ends
     * with that name.
     */
    protected static final String EVENT_KEY_MEDICALBILL_DETAILS = "MedicalBill_Details";
    protected static final String EVENT_KEY_MEDICALBILL_CHANGEPATIENT = "MedicalBill_ChangePatient";
    protected static final String EVENT_KEY_MEDICALBILL_CHANGEDATE = "MedicalBill_ChangeDate";

    /**
     * sub--label ID of Group Setting Activity
     */
    protected static final String EVENT_KEY_GROUP_SETTING_DELETE_QUIT = "GroupSetting_DeleteQuit";
    /**
     * GroupDialogue_GroupSetting has its own prefix, though it is grouped here with the
     * GroupSetting_ keys.
     */
    protected static final String EVENT_KEY_GROUP_SETTING_ADD_MEMBER = "GroupSetting_AddMember";
    protected static final String EVENT_KEY_GROUP_DIALOGUE_GROUP_SETTING = "GroupDialogue_GroupSetting";

    /**
     * sub--label ID of group message
     */
    protected static final String EVENT_KEY_NEW_GROUP_MESSAGE = "GroupMessage_New";
    /**
     * The group message values use New and Again after GroupMessage_, shorter than the constant
     * names.
     */
    protected static final String EVENT_KEY_SEND_GROUP_MESSAGE_AGAIN = "GroupMessage_Again";

    /**
     * sub--label ID of Prompt Activity
     */
    protected static final String EVENT_KEY_PROMPT_CLOSE = "Prompt_Close";

    /**
     * sub--label ID of 15minPushMessage Activity
     */

    protected static final String EVENT_KEY_15_MIN_PUSH_MESSAGE_HELP = "15minPushMessage_Help";
    /**
     * These two values start with a digit, 15min, unlike every other key here.
     */
    protected static final String EVENT_KEY_15_MIN_PUSH_MESSAGE_CALL_NUMBER = "15minPushMessage_CallNumber";


    /**
     * subItem of chat detail
     */
    protected static final String EVENT_KEY_IMAGE_MSG = "im_chat_send_image_msg";
    /**
     * Chat message keys use lowercase words joined by underscores rather than Screen_Action, and
     * differ only in the message kind before _msg.
     */
    protected static final String EVENT_KEY_LOCATION_MSG = "im_chat_send_location_msg";
    protected static final String EVENT_KEY_TEXT_MSG = "im_chat_send_text_msg";
    protected static final String EVENT_KEY_VOICE_MSG = "im_chat_send_voice_msg";
    protected static final String EVENT_KEY_VIDEO_MSG = "im_chat_send_video_msg";

    /**
     * subItem of inter channel were deep inner
     */

    protected static final String EVENT_KEY_INTER_SUB_ITEM1 = "Inter_TextField1";
    /**
     * The three Inter_TextField keys differ only by their trailing number, 1 to 3.
     */
    protected static final String EVENT_KEY_INTER_SUB_ITEM2 = "Inter_TextField2";
    protected static final String EVENT_KEY_INTER_SUB_ITEM3 = "Inter_TextField3";

}

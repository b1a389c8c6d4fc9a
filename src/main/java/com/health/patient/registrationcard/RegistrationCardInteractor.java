package com.health.patient.registrationcard;

import com.health.patient.registrationcard.newversion.OnRefreshRegistrationCardListener;
import com.health.patient.registrationcard.setdefault.OnSetDefaultRegistrationCardListener;

/**
 * Network operations for hospital registration cards. Each method returns nothing and reports its
 * outcome only through the listener it is given, so callers must keep the UI in a waiting state
 * until a listener method fires.
 */
public interface RegistrationCardInteractor {
    /**
     * get registration card list
     * @param listener 获取挂号卡列表服务结果监听
     */
    void getRegistrationCardArray(OnGetRegistrationCardListener listener);

    /**
     *  @param hospital_guid his guid
     * @param name 姓名
     * @param id_card 身份证号
     * @param gender 性别
     * @param telephone 手机
     * @param card_no 市民卡号码
     * @param confirm_code 验证码
     * @param his_card 医疗卡号码
     * add registration card
     * @param addListener 添加挂号卡服务结果监听
     */
    void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code,
            String his_card, OnAddRegistrationCardListener addListener);

    /**
     *
     * @param id_card 身份证号
     * @param listener 获取挂号卡列表服务结果监听
     */
    void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card, String telephone, String confirm_code,
                                         OnQueryRegistrationCardListListener listener);

    /**
     * Looks up the card list by ID card number alone, without name, phone or confirmation code.
     * The result arrives through the same listener type as queryRegistrationCardListByInfo.
     */
    void queryRegistrationCardListByCardID(String id_card, OnQueryRegistrationCardListListener listener);

    /**
     * delete registration card
     * @param id_card 身份证号
     * @param deleteListener 删除挂号卡服务结果监听
     */
    void deleteRegistrationCard(String id_card, OnDeleteRegistrationCardListener deleteListener);

    /**
     * refresh registration card
     * @param id_card 身份证号
     * @param refreshListener 刷新挂号卡服务结果监听
     */
    void refreshRegistrationCard(String id_card, OnRefreshRegistrationCardListener refreshListener);

    /**
     *
     * @param card_id 挂号卡号码
     * @param card_no 卡号
     * @param bindListener 绑定挂号卡服务结果监听
     */
    void bindRegistrationCard(String card_id, String card_no, OnBindRegistrationCardListener bindListener);

    /**
     * @param mobile 手机号码
     * @param operation 类型
     * @param listener 获取验证码服务结果监听
     */
    void doRetrieveConfirmCode(String mobile, String operation, OnSendConfirmCodeListener listener);

    /**
     * 功能：设置默认挂号卡
     *
     * @param id 默认挂号卡号码
     * @param setDefaultRegistrationCardListener 设置挂号服务结果监听
     */
    void setDefaultRegistrationCard(String id, OnSetDefaultRegistrationCardListener setDefaultRegistrationCardListener);
}

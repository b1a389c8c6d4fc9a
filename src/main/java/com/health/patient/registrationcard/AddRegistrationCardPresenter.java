package com.health.patient.registrationcard;

/**
 * Starts an add-card request; the outcome returns through AddRegistrationCardView.
 */
public interface AddRegistrationCardPresenter {
    /**
     * @param name 姓名
     * @param id_card 身份证号
     * @param gender 性别
     * @param telephone 手机
     * @param card_no 市民卡号码
     * @param confirm_code 验证码
     * @param his_card 医疗卡号码
     */
    void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code,
           String his_card);
}

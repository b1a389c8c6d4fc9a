/*
 * Event that asks for the referral list to refresh and carries an untyped model.
 */
package com.seldafen.event;

/**
 * 
 * 刷新转诊列表
 *
 */
public class RefreshReferralEvent {

    public Object mMoInfoModel;

    public RefreshReferralEvent(Object model) {
        this.mMoInfoModel = model;
    }

}

/*
 * Requests a hospital's introduction by guid for its view.
 */
package com.health.patient.hosintroduction;

public interface HosIntroductionPresenter {
    void getHosIntroduction(String hospitalGuid);
}

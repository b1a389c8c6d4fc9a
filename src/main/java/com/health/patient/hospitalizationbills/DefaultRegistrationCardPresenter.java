/*
 * Starts the default visiting card request for its view.
 */
package com.health.patient.hospitalizationbills;

public interface DefaultRegistrationCardPresenter {
    void getDefaultRegistrationCard();
}

/*
 * Starts looking up a hospital's position by its guid.
 */
package com.health.patient.navigation;

public interface NavigationPresenter {
    void getHospitalPosition(String hospitalGuid);
}

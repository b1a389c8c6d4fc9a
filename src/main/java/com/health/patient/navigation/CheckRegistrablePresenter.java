/*
 * Starts a check of whether registration is possible now.
 */
package com.health.patient.navigation;

public interface CheckRegistrablePresenter {
    void checkRegistrable();
}

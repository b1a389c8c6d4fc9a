/*
 * Loads the home page's first-page data for one hospital, by its guid.
 */
package com.health.patient.summary;

public interface SummaryPresenter {
    void getPatientFirstPage(String hospitalGuid);
}

package com.evtario.patientbase;

/** A screen that shows the progress of its requests and their errors. */
public interface RequestView {
    void showProgress();

    void hideProgress();

    void setHttpException(String error);
}

package com.health.patient.navigation;

import com.baidu.location.BDLocation;
import com.evtario.patientbase.RequestView;

public interface NavigationView extends RequestView {
    /** The user's location and the hospital's latitude and longitude. */
    void onGetLocalPositionSuccess(BDLocation location, String smLatStr, String smLngStr);
}

/*
 * Starts location, waits for the first fix, stops location, then asks the server for the
 * hospital's position. The user's fix and the hospital's latitude and longitude strings then go to
 * the view. Each call registers a new listener before starting the client.
 */
package com.health.patient.navigation;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * Locates the user, then asks the server where the hospital is, and hands both to the view.
 */
public class NavigationPresenterImpl implements NavigationPresenter {
    private NavigationView mView;
    private LocationClient mLocationClient;
    private EvtarioHttpRequestUtil mRequest;

    public NavigationPresenterImpl(NavigationView view, Context context) {
        mView = view;
        mLocationClient = new LocationClient(context);
        mRequest = new EvtarioHttpRequestUtil(context);
    }

    @Override
    public void getHospitalPosition(final String hospitalGuid) {
        mView.showProgress();
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // The listener removes itself and stops the client on the first fix, so each call
                // uses only one location.
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.stop();
                mRequest.getHospitalPosition(hospitalGuid, AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(mView) {
                    @Override
                    protected void onData(String result) {
                        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
                        // Latitude and longitude stay as strings from the reply's data object; the
                        // captured location is the fix that started this request.
                        mView.onGetLocalPositionSuccess(location, data.getString("latitude"), data.getString("longitude"));
                    }
                });
            }
        });
        mLocationClient.start();
    }
}

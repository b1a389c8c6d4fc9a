/*
 * Abstract application base that, on creation, stores itself as a static instance, sets up image
 * loading and shared preferences, and registers a receiver for connectivity broadcasts. The
 * receiver reads the active network's state and posts a NetWorkChangedEvent on the event bus, with
 * true only when that state is CONNECTED. onTerminate unregisters the receiver and cancels pending
 * HTTP requests tagged with this application. Subclasses must supply the request token through
 * getAppToken.
 */
package com.seldafen.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.seldavio.utils.ImageUtils;
import com.seldafen.event.NetWorkChangedEvent;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.SharedPrefUtil;

import java.util.ArrayList;

public abstract class BaseApplication extends Application {

    private static BaseApplication mInstance = null;
    private ConnectionChangeReceiver mNetworkStateReceiver;

    /**
     * Last network state seen by the receiver; it stays null until the first connectivity
     * broadcast arrives.
     */
    private State mCurrentNetWorkState;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so getInstance already returns this object while the later setup steps run.
        setApplication();
        initImageLoader();
        SharedPrefUtil.init(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStateReceiver = new ConnectionChangeReceiver();
        // The receiver lives as long as the application, and onTerminate unregisters it.
        registerReceiver(mNetworkStateReceiver, intentFilter);
    }

    public void initXBIMConfig() {
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(mNetworkStateReceiver);
        HttpRequestUtil.cancelPendingRequests(BaseApplication.this);
        super.onTerminate();
    }

    @SuppressLint("NewApi")
    private void initImageLoader() {
        ImageUtils.initImageLoader(this);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // No active network info means there is no network at all, so that case is
                // recorded as DISCONNECTED.
                if (activeNetInfo != null) {
                    mCurrentNetWorkState = activeNetInfo.getState();
                } else {
                    mCurrentNetWorkState = State.DISCONNECTED;
                }

                // Only CONNECTED posts true; any other state, such as CONNECTING or SUSPENDED,
                // posts false.
                if (State.CONNECTED == mCurrentNetWorkState) {
                    EventBusUtils.postEventBus(new NetWorkChangedEvent(true));
                } else {
                    EventBusUtils.postEventBus(new NetWorkChangedEvent(false));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.i("ConnectionChangeReceiver, meet exception : " + ex.getMessage());
            }
        }
    }

    private void setApplication() {
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return mInstance;
    }

    /**
     * 
     * 请求需要的token， 该接口由各个使用方的app在继承基类后实现
     * 
     * @return 请求需要的token
     */
    public abstract String getAppToken();

    public static ArrayList<String> mAllSendMsgIds = new ArrayList<String>();

    public static ArrayList<String> DO_NOT_DISTURB_GROUP_IDS = new ArrayList<String>();

}

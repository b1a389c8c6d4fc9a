/*
 * Abstract application base that, on creation, loads the stored do-not-disturb group IDs into
 * DO_NOT_DISTURB_GROUP_IDS and registers itself on the default EventBus, unregistering on
 * terminate. Subclasses supply web-view navigation, the app-server login state and message
 * receipts.
 */
package com.evtario.appbase;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.app.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public abstract class AppBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initDoNotDisturbGroups();
        EventBus.getDefault().register(this);
    }

    private void initDoNotDisturbGroups(){
        String groupIds = AppSharedPreferencesHelper.getDoNotDisturbGroupIds();
        // The stored value is comma-separated; for example "12,34" adds the two IDs "12" and "34".
        String[] ids = groupIds.split(",");
        DO_NOT_DISTURB_GROUP_IDS.addAll(Arrays.asList(ids));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    public abstract void gotoWebViewActivity(String title, String url);

    public abstract boolean isMyServerLogined();
    public abstract void receiptMessage(String outmsgid);
}

package com.evtario.appbase;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.app.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public abstract class AppBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initDistrurbGroup();
        EventBus.getDefault().register(this);
    }

    private void initDistrurbGroup(){
        String groupIds = AppSharedPreferencesHelper.getDoNotDisturbGroupIds();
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

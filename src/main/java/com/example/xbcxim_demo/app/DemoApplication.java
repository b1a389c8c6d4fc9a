package com.example.xbcxim_demo.app;

import android.app.Activity;
import android.content.Intent;

import com.evtario.patientbase.PatientBaseApplication;
import com.example.xbcxim_demo.activity.DemoGroupChatActivity;
import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.xbcx.im.IMSystem;
import com.xbcx.im.XMessage;
import com.xbcx.im.XMessageFactory;
import com.xbcx.im.ui.IMGlobalSetting;
import com.evtario.patientbase.WebViewActivity;
import com.health.patient.main.MainActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;

/**
 * The patient app's application.
 */
public class DemoApplication extends PatientBaseApplication {

	public static DemoApplication getInstance() {
		return (DemoApplication) PatientBaseApplication.getInstance();
	}

	@Override
	public Intent getMainActivityIntent() {
		return new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** The patient's counterpart of a doctor's patients: the patient's doctors. */
	@Override
	public void startMyPatientActivity(Activity activity) {
		activity.startActivity(new Intent(activity, DoctorListTabActivity.class));
	}

	@Override
	public void gotoWebViewActivity(String title, String url) {
		startActivity(new Intent(this, WebViewActivity.class).putExtra("title", title).putExtra("url", url)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void setChatListenerStatus() {
		mChatListenerManager.setChatListenerStatus(false);
	}

	/** The IM SDK makes the app's message class, opens the app's chat screens and starts. */
	@Override
	public void onCreate() {
		super.onCreate();
		IMGlobalSetting.msgFactory = new XMessageFactory() {
			@Override
			public XMessage createXMessage(String id, int type) {
				return new DemoIMMessage(id, type);
			}
		};
		IMGlobalSetting.singleChatActivityClass = DemoSingleChatActivity.class;
		IMGlobalSetting.groupChatActivityClass = DemoGroupChatActivity.class;
		IMSystem.init(this);
	}

	/** After a login: the no-answer listener reads the user's cache; the group-send records load. */
	@Override
	public void initXBIMConfig() {
		mChatListenerManager.readFromCache(AppSharedPreferencesHelper.getCurrentUid());
		ImUtils.loadGroupMsgList(this);
	}
}

package com.health.im;

import android.app.Activity;
import android.content.Intent;

import com.evtario.appbase.AppBaseApplication;
import com.evtario.patientbase.db.AccountDB;
import com.health.im.chat.domain.GroupChatMember;
import com.health.im.conversation.SelectGroupMemberActivity;
import com.seldafen.app.BaseApplication;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.SystemFunction;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM layer of the application: the stack of open screens, login state and the pinned
 * conversations.
 */
public abstract class IMApplication extends AppBaseApplication {

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static IMApplication getInstance() {
		return (IMApplication) BaseApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The chosen test server outlives the process, as the setting does.
		SystemFunction.setBackStageTestUrl(AppSharedPreferencesHelper.getBackStageTestServerURL());
	}

	public abstract Intent getMainActivityIntent();

	public abstract void startMyPatientActivity(Activity activity);

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void delActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public boolean isLogined() {
		return isMyServerLogined();
	}

	@Override
	public String getAppToken() {
		return AppSharedPreferencesHelper.getCurrentUserToken();
	}

	/** The pinned recent chats and the service account; a new list: callers may change it. */
	public List<String> getTopConversationNameList() {
		List<String> names = new ArrayList<String>();
		for (RecentChat chat : RecentChatManager.getInstance().getAllRecentChat()) {
			if (chat.ismIsTop()) {
				names.add(chat.getId());
			}
		}
		String service = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
		if (!names.contains(service) && service.length() > 0) {
			names.add(0, service);
		}
		return names;
	}

	/** Group sending is for the doctor configuration. */
	public boolean availableGroupMessage() {
		return CommonConstantDef.APP_VALUE_TAOGU_DOCTOR.equals(SystemFunction.parseAppIdentifier(this, "app"));
	}

	/** Drops the current user's token. */
	public void logout() {
		String uid = AppSharedPreferencesHelper.getCurrentUid();
		if (uid.length() > 0) {
			AccountDB.getInstance(this).updateColumn(uid, AccountDB.Columns.USER_TOKEN.getName(), "");
		}
	}

	/** Logs out and closes the open screens; with showLogin, the login screen opens. */
	public void exitLogin(Activity activity, boolean showLogin) {
		logout();
		for (Activity a : new ArrayList<Activity>(mActivities)) {
			if (a != activity) {
				a.finish();
			}
		}
		if (showLogin) {
			activity.startActivity(new Intent(CommonConstantDef.TAOGU_INTENT_ACTION_LOGIN).setPackage(getPackageName()));
		}
	}

	/** The member picker for a discussion group: the picks come back as "members" (request 1). */
	public void gotoSelectGroupMember(Activity activity, ArrayList<GroupChatMember> members) {
		activity.startActivityForResult(SelectGroupMemberActivity.intent(activity,
				SelectGroupMemberActivity.MODE_ADD, members), SelectGroupMemberActivity.MODE_ADD);
	}

	/** The member picker that makes a discussion group with a single chat's peer (request 3). */
	public void gotoSelectGroupMember(Activity activity, GroupChatMember peer) {
		ArrayList<GroupChatMember> members = new ArrayList<GroupChatMember>();
		members.add(peer);
		activity.startActivityForResult(SelectGroupMemberActivity.intent(activity,
				SelectGroupMemberActivity.MODE_CREATE, members), SelectGroupMemberActivity.MODE_CREATE);
	}

	/** The member picker that then writes a group-send message. */
	public void groupSendSelectGroupMember(Activity activity) {
		activity.startActivity(SelectGroupMemberActivity.intent(activity,
				SelectGroupMemberActivity.MODE_GROUP_SEND, new ArrayList<GroupChatMember>()));
	}
}

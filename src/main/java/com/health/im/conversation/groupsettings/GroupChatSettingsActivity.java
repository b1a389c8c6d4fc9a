/*
 * Shows and edits the settings of one group chat: its name, pin state, mute state and member grid,
 * plus leaving or dismissing the group. onCreate builds the views and then starts a detail fetch.
 * The presenters created in initData report back through the five view interfaces, and those
 * callbacks update the grid, the stored RecentChat, shared preferences and EventBus listeners.
 * Several fields carry state from a request to its callback: mMuteNotificationStatus,
 * mNewMemberList and mDeletedPosition are set before the matching presenter call and read when it
 * reports success. Mute toggling and leaving stay inert until mGroupChatSettings has been loaded.
 */
package com.health.im.conversation.groupsettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.IMApplication;
import com.health.im.R;
import com.health.im.chat.adapter.GroupChatMembersAdapter;
import com.health.im.chat.domain.GroupChatMember;
import com.health.im.chat.domain.GroupChatSettings;
import com.health.im.chat.domain.UserSetting;
import com.health.im.conversation.groupsettings.addmember.JoinGroupChatPresenter;
import com.health.im.conversation.groupsettings.addmember.JoinGroupChatPresenterImpl;
import com.health.im.conversation.groupsettings.addmember.JoinGroupChatView;
import com.health.im.conversation.groupsettings.deletemember.QuitGroupChatPresenter;
import com.health.im.conversation.groupsettings.deletemember.QuitGroupChatPresenterImpl;
import com.health.im.conversation.groupsettings.deletemember.QuitGroupChatView;
import com.health.im.conversation.groupsettings.dimissgroup.DismissGroupChatPresenter;
import com.health.im.conversation.groupsettings.dimissgroup.DismissGroupChatPresenterImpl;
import com.health.im.conversation.groupsettings.dimissgroup.DismissGroupChatView;
import com.health.im.conversation.groupsettings.getdetail.GetGroupChatDetailPresenter;
import com.health.im.conversation.groupsettings.getdetail.GetGroupChatDetailPresenterImpl;
import com.health.im.conversation.groupsettings.getdetail.GetGroupChatDetailView;
import com.health.im.conversation.groupsettings.usersetting.UpdateGroupChatUserSettingPresenterImpl;
import com.health.im.conversation.groupsettings.usersetting.UpdateGroupChatUserSettingView;
import com.health.im.event.DismissGroupEvent;
import com.health.im.event.NotificationConversationEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.statistics.StatisticsUtils;
import com.xbcx.core.AndroidEventManager;
import com.xbcx.core.EventCode;
import com.xbcx.core.PicUrlObject;
import com.xbcx.core.XApplication;
import com.xbcx.event.UpdateGroupNameEvent;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;
import com.xbcx.im.db.XDB;
import com.seldafen.app.BaseActivity;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.ExpandableHeightGridView;
import com.seldafen.widget.MyDialogFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements one view interface per presenter, so the detail, user-setting, join, quit and dismiss
 * presenters all call back into this activity with success or failure strings.
 */
public class GroupChatSettingsActivity extends BaseActivity implements GetGroupChatDetailView,
    UpdateGroupChatUserSettingView, JoinGroupChatView, QuitGroupChatView, DismissGroupChatView {
    private static final String TAG = GroupChatSettingsActivity.class.getSimpleName();

    /**
     * These keys serve as intent extras both for launching this screen and for the rename screen;
     * the rename result is read back under KEY_GROUP_NAME.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_GROUP_NAME = "groupName";

    /**
     * onActivityResult tells results apart by these codes, so the two values must differ; a result
     * with REQUEST_CODE_ADD_MEMBER is expected to carry a "members" extra.
     */
    public static final int REQUEST_CODE_ADD_MEMBER = 1;
    private static final int REQUEST_CODE_RENAME = 0;

    private TextView mGroupChatNameView;
    private ImageView mNotificationSwitch;
    private ExpandableHeightGridView mGroupChatGridView;

    private GetGroupChatDetailPresenter mGroupChatDetailPresenter;

    private GroupChatSettings mGroupChatSettings;
    private GroupChatMembersAdapter mMembersAdapter;

    private String mGroupChatId;
    /**
     * -1 means no removal is pending; onGroupChatMemberClicked sets the grid position before the
     * quit request and onQuitGroupChatSuccess removes that row and resets it.
     */
    private int mDeletedPosition = -1;

    /**
     * Holds the status sent with the latest mute update, so onUpdateUserSettingSuccess knows which
     * way the switch went; it starts as the "off" constant.
     */
    private String mMuteNotificationStatus = UserSetting.MUTE_NOTIFICATIONS_TURN_OFF;
    private UpdateGroupChatUserSettingPresenterImpl mUpdateUserSettingPresenter;

    private JoinGroupChatPresenter mJoinGroupChatPresenter;
    private QuitGroupChatPresenter mQuitGroupChatPresenter;
    private DismissGroupChatPresenter mDismissGroupChatPresenter;

    /**
     * Time of the last resume or statistics report; each report receives it and then it is reset
     * to the current time.
     */
    private long mLastTime;
    /**
     * Members picked on the add screen, kept until the join request succeeds and then added to the
     * adapter and cleared.
     */
    private ArrayList<GroupChatMember> mNewMemberList;

    /**
     * Built on the first doDelete call and reused for later ones.
     */
    private Dialog deleteDialog;

    private ImageView conversation_top;
    private RelativeLayout conversation_top_panel;
    /**
     * Null when RecentChatManager has no entry for this group; pinning, name persistence, mute
     * preferences and avatar updates are then skipped.
     */
    private RecentChat mRecentChat;

    /**
     * Order matters: the layout must exist before initView looks up views, and initData writes
     * into those views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_settings);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        decodeSystemTitle(R.string.group_chat_settings, backClickListener);
    }

    private void initView() {
        mGroupChatNameView = (TextView) findViewById(R.id.group_chat_name);
        mNotificationSwitch = (ImageView) findViewById(R.id.group_chat_notification_switch);
        mGroupChatGridView = (ExpandableHeightGridView) findViewById(R.id.gridview_members);

        conversation_top_panel = (RelativeLayout) findViewById(R.id.conversation_top_panel);
        conversation_top = (ImageView) findViewById(R.id.conversation_top);

        mGroupChatGridView.setExpanded(true);

        TextView lineTextView1 = (TextView) findViewById(R.id.group_chat_settings_line1);
        TextView lineTextView2 = (TextView) findViewById(R.id.group_chat_settings_line2);
        View renameView = findViewById(R.id.rename_group_chat);
        // Only the doctor app shows the rename row, the pin switch and their divider
        // lines. Every other value hides them.
        if (TextUtils.equals(CommonConstantDef.APP_VALUE_TAOGU_DOCTOR, SystemFunction.parseAppIdentifier(this, "app"))) {
            lineTextView1.setVisibility(View.VISIBLE);
            lineTextView2.setVisibility(View.VISIBLE);
            renameView.setVisibility(View.VISIBLE);
            conversation_top_panel.setVisibility(View.VISIBLE);
        } else {
            conversation_top_panel.setVisibility(View.GONE);
            lineTextView1.setVisibility(View.GONE);
            lineTextView2.setVisibility(View.GONE);
            renameView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // If the extra is missing the id is null, syncGroupChatDetail does nothing, and the screen
        // shows only the name passed in.
        mGroupChatId = getIntent().getStringExtra(KEY_GROUP_ID);
        String groupChatName = getIntent().getStringExtra(KEY_GROUP_NAME);
        mGroupChatNameView.setText(groupChatName);

        mGroupChatDetailPresenter = new GetGroupChatDetailPresenterImpl(this, this);
        syncGroupChatDetail();

        mJoinGroupChatPresenter = new JoinGroupChatPresenterImpl(this, this);
        mQuitGroupChatPresenter = new QuitGroupChatPresenterImpl(this, this);
        mDismissGroupChatPresenter = new DismissGroupChatPresenterImpl(this, this);

        mUpdateUserSettingPresenter = new UpdateGroupChatUserSettingPresenterImpl(this, this);

        mMembersAdapter = new GroupChatMembersAdapter(this);
        // Five members per grid row.
        mMembersAdapter.setNumColumns(5);
        mMembersAdapter.setShowRoleView(XApplication.showChatRole());
        mGroupChatGridView.setAdapter(mMembersAdapter);
        mGroupChatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter mixes real members with add, delete and blank control cells, so the
                // clicked item's kind decides the action.
                GroupChatMember member = (GroupChatMember) parent.getAdapter().getItem(position);
                if (member.isAddBtn()) {
                    // add member button
                    onAddBtnClicked();
                } else if (member.isDeleteBtn()) {
                    // delete member button
                    onDeleteBtnClicked();
                } else if (member.isBlankBtn()) {
                    onBlankBtnClicked();
                } else {
                    // member item
                    onGroupChatMemberClicked(position, member);
                }
            }
        });

        // The pin switch shows the stored RecentChat flag; with no entry it shows the off image
        // and cannot be toggled.
        mRecentChat = RecentChatManager.getInstance().getRecentChat(mGroupChatId);
        if (null != mRecentChat) {
            conversation_top.setImageResource(mRecentChat.ismIsTop() ? R.drawable.switch_top_open
                    : R.drawable.switch_top_close);
        } else {
            Logger.e("mRecentChat is null");
            conversation_top.setImageResource(R.drawable.switch_top_close);
        }
    }

    private void syncGroupChatDetail() {
        // Both the presenter and the id are needed; the presenter is created in initData just
        // before the call.
        if (mGroupChatDetailPresenter != null && mGroupChatId != null) {
            mGroupChatDetailPresenter.getGroupChatDetail(mGroupChatId);
            Log.i(TAG, "syncGroupChatDetail begin.");
        }
    }

    /**
     * Opens the rename screen with the current displayed name and id; the new name comes back in
     * onActivityResult under REQUEST_CODE_RENAME.
     */
    public void onGroupChatNameClicked(View view) {
        Logger.i(TAG, "onGroupNameClicked");
        Intent intent = new Intent(this, GroupChatRenameActivity.class);
        intent.putExtra(KEY_GROUP_NAME, mGroupChatNameView.getText().toString());
        intent.putExtra(KEY_GROUP_ID, mGroupChatId);
        startActivityForResult(intent, REQUEST_CODE_RENAME);
    }

    /**
     * The image is chosen from the old flag before the flag is flipped: when isTop is true the
     * close image is shown and the flag becomes false. The new value is then written through
     * RecentChatManager and the DB save event, and NotificationConversationEvent tells listeners
     * to refresh.
     */
    public void onConversationTopClicked(View view) {
        Logger.i(TAG, "onGroupNameClicked");
        if (null != mRecentChat) {
            boolean isTop = mRecentChat.ismIsTop();
            conversation_top.setImageResource(isTop ? R.drawable.switch_top_close
                    : R.drawable.switch_top_open);
            mRecentChat.setmIsTop(!isTop);
            RecentChatManager.getInstance().updateRecentChatTop(mRecentChat.getId(),
                    mRecentChat.ismIsTop());
            AndroidEventManager.getInstance()
                    .runEvent(EventCode.DB_SaveRecentChat, mRecentChat);
            postEventBus(new NotificationConversationEvent());
        } else {
            Logger.e("recentchat is null");
        }
    }

    /**
     * Requests the opposite of the current server mute state; the switch image only changes in
     * onUpdateUserSettingSuccess. Before the detail has loaded a tap does nothing.
     */
    public void onNotificationsSwitchesClicked(View view) {
        if (mGroupChatSettings != null) {
            if (mGroupChatSettings.isMuteNotificationStatus()) {
                mMuteNotificationStatus = UserSetting.MUTE_NOTIFICATIONS_TURN_OFF;
            } else {
                mMuteNotificationStatus = UserSetting.MUTE_NOTIFICATIONS_TURN_ON;
            }
            mUpdateUserSettingPresenter.updateGroupChatUserSetting(mGroupChatId, UserSetting.TYPE_NOTICE_STATUS,
                    mMuteNotificationStatus);
        }
    }

    public void onDeleteAndExitClicked(View view) {
        doDelete();
    }

    @Override public void showProgress() {
        showLoadingView();
    }

    @Override public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * The response's "data" object is parsed into GroupChatSettings; if parsing yields null the
     * screen keeps its earlier state. The server's group id replaces the one from the intent.
     */
    @Override public void onGetGroupChatDetailSuccess(String result) {
        Log.i(TAG, "onGetGroupChatDetailSuccess, result = " + result);

        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        GroupChatSettings settings = JSonUtils.parseObjectWithoutException(data.toJSONString(),
                GroupChatSettings.class);
        Log.i(TAG, "onGetGroupChatDetailSuccess, result parsed.");

        if (settings != null) {
            mGroupChatSettings = settings;
            mGroupChatId = mGroupChatSettings.getGroupId();

            String responseGroupName = mGroupChatSettings.getGroupName();
            // An empty server name keeps the name passed in the intent and leaves the stored
            // RecentChat name alone.
            if (!StringUtil.isEmpty(responseGroupName)) {
                mGroupChatNameView.setText(responseGroupName);
                updateRecentChatNameToDb(responseGroupName);
            }
            Log.i(TAG, "onGetGroupChatDetailSuccess, refresh name.");

            ArrayList<GroupChatMember> groupChatMemberList = new ArrayList<GroupChatMember>();
            // Copies the member array into a list because the adapter takes an ArrayList.
            for (int index = 0; index < mGroupChatSettings.getMembers().length; index++) {
                groupChatMemberList.add(mGroupChatSettings.getMembers()[index]);
            }

            // The current user's uid is set before the data, so the adapter has it when it renders
            // the new list.
            mMembersAdapter.setCurrentMemberGuid(getCurrentUid());
            mMembersAdapter.setData(groupChatMemberList);

            // The mute switch uses the same open and close images as the pin switch.
            if (mGroupChatSettings.isMuteNotificationStatus()) {
                mNotificationSwitch.setImageResource(R.drawable.switch_top_open);
            } else {
                mNotificationSwitch.setImageResource(R.drawable.switch_top_close);
            }
            Log.i(TAG, "onGetGroupChatDetailSuccess, refresh avatar.");
        }
    }

    /**
     * Without the detail the screen has nothing to show, so the error is toasted and the activity
     * closes.
     */
    @Override public void onGetGroupChatDetailFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
        finish();
    }

    /**
     * Starts this screen with the two extras that initData reads.
     */
    public static void launch(Activity activity, String groupChatId, String groupChatName) {
        Intent intent = new Intent(activity, GroupChatSettingsActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupChatId);
        intent.putExtra(KEY_GROUP_NAME, groupChatName);
        activity.startActivity(intent);
    }

    /**
     * Updates the cached RecentChat name, saves it through the DB event and posts
     * UpdateGroupNameEvent; nothing happens without a RecentChat.
     */
    private void updateRecentChatNameToDb(String name) {
        if (null != mRecentChat) {
            mRecentChat.setName(name);
            AndroidEventManager.getInstance().runEvent(EventCode.DB_SaveRecentChat, mRecentChat);
            postEventBus(new UpdateGroupNameEvent(mRecentChat));
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_RENAME) {
                String name = data.getStringExtra(KEY_GROUP_NAME);
                // An empty returned name leaves both the view and the stored name unchanged.
                if (!TextUtils.isEmpty(name)) {
                    updateRecentChatNameToDb(name);
                    mGroupChatNameView.setText(name);
                }
            } else if (REQUEST_CODE_ADD_MEMBER == requestCode) {
                ArrayList<GroupChatMember> groupChatMembers = (ArrayList<GroupChatMember>) data.getSerializableExtra("members");
                // A missing or empty selection sends no join request.
                if (groupChatMembers != null && groupChatMembers.size() > 0) {
                    addMembers(groupChatMembers);
                }
            }
        }
    }

    /**
     * While delete mode is on, the add cell only leaves delete mode. Otherwise it opens member
     * selection with the current members and reports the time since mLastTime before resetting it.
     */
    private void onAddBtnClicked() {
        if (!mMembersAdapter.isDeleteStatus()) {
            IMApplication.getInstance()
                    .gotoSelectGroupMember(this, mMembersAdapter.getData());
            StatisticsUtils.reportViewGroupChatAddMemberEvent(this, mLastTime);
            mLastTime = System.currentTimeMillis();
        } else {
            mMembersAdapter.toCommonStatus();
        }
    }

    /**
     * Sends the picked members as a comma-separated xbId list: members with ids a, b and c give
     * "a,b,c". The list is kept in mNewMemberList for onJoinGroupChatSuccess.
     */
    private void addMembers(ArrayList<GroupChatMember> members) {
        Logger.i(TAG, "addMembers");
        mNewMemberList = members;
        StringBuilder builder = new StringBuilder();
        for (GroupChatMember member : mNewMemberList) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(member.getXbId());
        }
        mJoinGroupChatPresenter.joinGroupChat(mGroupChatId, builder.toString());
    }

    /**
     * The delete cell toggles between delete mode and normal mode.
     */
    private void onDeleteBtnClicked() {
        if (!mMembersAdapter.isDeleteStatus()) {
            mMembersAdapter.toDeleteMemberStatus();
        } else {
            mMembersAdapter.toCommonStatus();
        }
    }

    public void doDelete() {
        if (null != deleteDialog) {
            deleteDialog.show();
        } else {
            TextView tv = (TextView) findViewById(R.id.group_chat_delete_and_exit);
            // The prompt is built around the delete button's own label, so it follows whatever
            // text that view shows.
            String strTips = "确定" + tv.getText().toString() + "讨论组";
            deleteDialog = MyDialogFactory.getDialogFactory()
                    .showCommonDialog(this, strTips, getString(R.string.common_cancel),
                            getString(R.string.ok), null, new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    deleteDialog.dismiss();
                                    // Until the detail has loaded, confirming only closes the
                                    // dialog and sends no request.
                                    if (mGroupChatSettings != null) {
                                        // 创建者退出时解散讨论组，其他成员退出讨论组
                                        String guid = getCurrentUid();
                                        if (mMembersAdapter.isCreator(guid)) {
                                            mDismissGroupChatPresenter.dismissGroupChat(mGroupChatId);
                                        } else {
                                            mQuitGroupChatPresenter.quitGroupChat(mGroupChatId,
                                                    mMembersAdapter.getXbId(guid));
                                        }
                                        StatisticsUtils.reportViewToGroupSettingDeleteQuit(
                                                GroupChatSettingsActivity.this, mLastTime);
                                        mLastTime = System.currentTimeMillis();
                                        Logger.i(TAG, "onDeleteAndExitClicked");
                                    }
                                }
                            }, 0, R.color.text_enable_color);
        }
    }

    /**
     * Tapping a blank cell leaves delete mode.
     */
    private void onBlankBtnClicked() {
        mMembersAdapter.toCommonStatus();
    }

    private void onGroupChatMemberClicked(int position, GroupChatMember groupChatMember) {
        // In delete mode a tap on a non-creator saves the position and requests that member's
        // removal by the xbId of the same adapter row; the creator cannot be removed. Outside
        // delete mode the tap goes to gotoMemberDetailActivity.
        if (mMembersAdapter.isDeleteStatus()) {
            if (!groupChatMember.isCreator()) {
                mDeletedPosition = position;
                mQuitGroupChatPresenter.quitGroupChat(mGroupChatId,
                        mMembersAdapter.getData().get(position).getXbId());
            } else {
                ToastUtil.getInstance(this).makeText(R.string.not_allow_removal);
            }
        } else {
            gotoMemberDetailActivity();
        }
    }

    private void gotoMemberDetailActivity() {
    }

    /**
     * On success the switch image follows mMuteNotificationStatus, and the group id is added to or
     * removed from both the in-memory set IMApplication.DO_NOT_DISTURB_GROUP_IDS and the
     * comma-separated preference string.
     */
    @Override public void onUpdateUserSettingSuccess(String result) {
        if (UserSetting.MUTE_NOTIFICATIONS_TURN_ON == mMuteNotificationStatus) {
            mNotificationSwitch.setImageResource(R.drawable.switch_top_open);
            if (null != mRecentChat) {
                String currentChatId = mRecentChat.getId();
                String mutedGroupIds = AppSharedPreferencesHelper.getDoNotDisturbGroupIds();
                if (!IMApplication.DO_NOT_DISTURB_GROUP_IDS.contains(currentChatId)) {
                    IMApplication.DO_NOT_DISTURB_GROUP_IDS.add(currentChatId);
                }
                // An empty preference string becomes just this id; otherwise the id is appended:
                // "g1" becomes "g1,g2".
                if (StringUtil.isEmpty(mutedGroupIds)) {
                    AppSharedPreferencesHelper.setDoNotDisturbGroupIds(currentChatId);
                } else {
                    AppSharedPreferencesHelper.setDoNotDisturbGroupIds(
                            mutedGroupIds + "," + currentChatId);
                }
            }
        } else if (UserSetting.MUTE_NOTIFICATIONS_TURN_OFF == mMuteNotificationStatus) {
            mNotificationSwitch.setImageResource(R.drawable.switch_top_close);
            if (null != mRecentChat) {
                String currentChatId = mRecentChat.getId();
                String mutedGroupIds = AppSharedPreferencesHelper.getDoNotDisturbGroupIds();
                if (IMApplication.DO_NOT_DISTURB_GROUP_IDS.contains(currentChatId)) {
                    IMApplication.DO_NOT_DISTURB_GROUP_IDS.remove(currentChatId);
                }
                // Rebuilds the preference string without this id: removing g2 from "g1,g2,g3"
                // gives "g1,g3". Commas are only added between kept ids, so removing the only id
                // leaves an empty string.
                if (!StringUtil.isEmpty(mutedGroupIds)) {
                    String[] ids = mutedGroupIds.split(",");
                    StringBuilder newIds = new StringBuilder();
                    for (String tmpId : ids) {
                        if (!tmpId.equals(currentChatId)) {
                            if (newIds.length() > 0) {
                                newIds.append(",");
                            }
                            newIds.append(tmpId);
                        }
                    }
                    AppSharedPreferencesHelper.setDoNotDisturbGroupIds(newIds.toString());
                }
            }
        }

        // Storing the new status keeps mGroupChatSettings in step, so the next tap asks for the
        // opposite state.
        mGroupChatSettings.setMuteNotificationStatus(mMuteNotificationStatus);
    }

    @Override public void onUpdateUserSettingFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * Appends the held members to the grid, clears the list so they cannot be added twice, then
     * applies any avatar in the response.
     */
    @Override public void onJoinGroupChatSuccess(String result) {
        if (mNewMemberList != null && mNewMemberList.size() > 0) {
            mMembersAdapter.addMembers(mNewMemberList);
            mNewMemberList.clear();
        }
        updateGroupAvatar(result);
    }

    /**
     * The response's data object may carry "groupAvatar". If it is non-empty and a RecentChat
     * exists, the URL is stored as a PicUrlObject keyed by the chat id and UpdateGroupNameEvent is
     * posted so listeners reload it.
     */
    private void updateGroupAvatar(String result) {
        JSONObject jsonObject = EvtarioHttpRequestUtil.parseDataObject(result);
        if (null != jsonObject) {
            String groupAvatar = jsonObject.getString("groupAvatar");
            if (!StringUtil.isEmpty(groupAvatar) && null != mRecentChat) {
                PicUrlObject bVcard = new PicUrlObject(mRecentChat.getId());
                bVcard.setName(mRecentChat.getId());
                bVcard.setPicUrl(groupAvatar);
                XDB.getInstance().updateOrInsert(bVcard, false);
                EventBus.getDefault().post(new UpdateGroupNameEvent(mRecentChat));
            }
        }
    }

    @Override public void onJoinGroupChatFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * One callback serves two cases: removing another member in delete mode, and leaving the group
     * yourself from the confirm dialog. The adapter's couldDeleteMember decides which one it is.
     * In the first case the removed row is the position saved in mDeletedPosition, which is then
     * reset to -1.
     */
    @Override public void onQuitGroupChatSuccess(String result) {
        if (mMembersAdapter.couldDeleteMember()) {
            mMembersAdapter.removeMember(mDeletedPosition);
            mDeletedPosition = -1;
            // Uses the same avatar handling as a successful join.
            updateGroupAvatar(result);
        } else {
            //退出讨论组
            exitGroupEventEnd();
            ToastUtil.getInstance(this).makeText(R.string.exit_group_suc);
            finish();
        }
    }

    @Override public void onQuitGroupChatFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * The creator's dismissal closes the screen the same way as leaving the group.
     */
    @Override public void onDismissGroupChatSuccess(String result) {
        exitGroupEventEnd();
        ToastUtil.getInstance(this).makeText(R.string.exit_group_suc);
        finish();
    }

    @Override public void onDismissGroupChatFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * Removes the conversation from RecentChatManager before posting DismissGroupEvent, so
     * listeners see it already gone.
     */
    private void exitGroupEventEnd() {
        if (null != mRecentChat) {
            RecentChatManager.getInstance().deleteRecentChat(mRecentChat.getId());
        }
        // The event is posted even when mRecentChat is null, and then it carries null.
        postEventBus(new DismissGroupEvent(mRecentChat));
    }

    /**
     * The uid comes from shared preferences, not from the group detail.
     */
    private String getCurrentUid() {
        return AppSharedPreferencesHelper.getCurrentUid();
    }

    /**
     * Resetting mLastTime on each resume makes the next statistics report measure time from when
     * the screen was last shown.
     */
    @Override protected void onResume() {
        super.onResume();
        mLastTime = System.currentTimeMillis();
    }
}

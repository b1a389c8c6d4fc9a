/*
 * Activity for the settings of a single chat. onCreate reads the conversation type, id and message
 * count from the intent extras, asks the settings presenter for the other party's details, shows
 * the pin state from RecentChatManager, and loads avatars from the vCard provider. The presenter's
 * success callback parses the JSON reply and fills in the mobile number, department label rows,
 * header panel, member data and mute status. Pinning is changed locally and broadcast. Muting goes
 * through a second presenter, and the local status flips only after the server reports success.
 */
package com.health.im.conversation.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.health.im.BaseActivity;
import com.health.im.IMApplication;
import com.health.im.R;
import com.health.im.chat.domain.GroupChatMember;
import com.health.im.conversation.setting.notify.UpdateSingeChatNotifyStatusPresenter;
import com.health.im.conversation.setting.notify.UpdateSingeChatNotifyStatusPresenterImpl;
import com.health.im.conversation.setting.notify.UpdateSingeChatNotifyStatusView;
import com.health.im.event.NotificationConversationEvent;
import com.health.im.event.UpdateSingleChatNotifyStatusEvent;
import com.seldavio.utils.ImageUtils;
import com.evtario.statistics.StatisticsUtils;
import com.xbcx.core.AndroidEventManager;
import com.xbcx.core.EventCode;
import com.xbcx.core.PicUrlObject;
import com.xbcx.im.RecentChat;
import com.xbcx.im.RecentChatManager;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊会话设置
 *
 * <p/>
 * 参数: 1 会话的类型 2 会话的id 3 会话的消息数
 *
 */

public class ConversationSettings extends BaseActivity implements ChatSettingView, UpdateSingeChatNotifyStatusView {
    /**
     * Created only when the intent carries extras; it answers through refreshChatSettingSuccess
     * and refreshChatSettingFailure.
     */
    private ChatSettingPresenter mChatSettingPresenter;
    /**
     * Also serves as the social id for the vCard lookup and as the XbId of the member passed to
     * the group picker.
     */
    private String mConversationId;
    private TextView mSwitchTopTextView;
    private TextView mMobileTextView;
    private ImageView mHeaderImageView1;
    private ImageView mHeaderImageView2;
    /**
     * Null when the conversation has no recent-chat record; switch_top then shows the tip dialog
     * instead of pinning.
     */
    private RecentChat mRecentChat;
    private static final String TAG = ConversationSettings.class.getSimpleName();
    /**
     * Values of the canJoinGroupChat field read in setUI; only 1 shows the second header panel.
     */
    private static final int TYPE_CAN_NOT_JOIN_GROUP_CHAT = 0;
    private static final int TYPE_CAN_JOIN_GROUP_CHAT = 1;
    /**
     * Values of the server's shielding_status field; on means notifications for this chat are
     * muted.
     */
    public static final int TYPE_SHIELDING_STATUS_OFF = 0;
    public static final int TYPE_SHIELDING_STATUS_ON = 1;
    private String mAvatar;
    /**
     * Filled from the settings reply; callDoctor dials it only when it is not empty.
     */
    private String mMobile;
    /**
     * Both header panels are hidden in initView until setUI shows one of them.
     */
    private View mHeaderPanel1;
    private View mHeaderPanel2;
    private int mConversationType;
    private static final String ROLE_DOCTOR = "DOCTOR";
    private static final String ROLE_PATIENT = "PATIENT";
    /**
     * Keys of the intent extras read in onCreate; an absent int extra reads as 0.
     */
    public static final String CONVERSATION_TYPE = "conversation_type";
    public static final String CONVERSATION_ID = "conversation_name";
    public static final String CONVERSATION_MSG_COUNT = "conversation_msg_count";
    /**
     * onActivityResult closes this screen when a result with this code comes back as RESULT_OK.
     */
    public static final int REQUEST_CODE_ADD_MEMBER = 3;
    private TextView mUserNameView;
    /**
     * Start time handed to the statistics report; reset in onResume and after each add-member
     * click.
     */
    private long mLastTime;
    private List<String> department_name_array;
    /**
     * Filled from the settings reply, then given the conversation id and group role "30" before
     * the member picker opens.
     */
    private GroupChatMember mGroupChatMember;
    private LinearLayout mLevelLabels;
    /**
     * Guid from the settings reply, sent as the target of the mute-status update.
     */
    private String mGuid;
    /**
     * Built on first use and cached for later taps.
     */
    private Dialog noMsgTipDialog;
    /**
     * A value of zero or less blocks pinning.
     */
    private int mMsgCount;
    /**
     * 免打扰开关
     */
    private ImageView mNotificationSwitchView;
    /**
     * Row holding the mute switch; initNotifySwitchView decides whether it is visible.
     */
    private View mNotifySwitchView;
    /**
     * 免打扰标识未开启
     */
    private int mMuteNotificationStatus = TYPE_SHIELDING_STATUS_OFF;

    private UpdateSingeChatNotifyStatusPresenter mUpdateSingeChatNotifyStatusPresenter;
    /**
     * Role of the other party from the settings reply; it must be set before initNotifySwitchView
     * reads it.
     */
    private String mRole;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.activity_conversation_settings);

        initTitle();
        initView();

        // Created before the request so that the success callback has an object to fill.
        mGroupChatMember = new GroupChatMember();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mConversationType = bundle.getInt(CONVERSATION_TYPE);
            mConversationId = bundle.getString(CONVERSATION_ID);
            mMsgCount = bundle.getInt(CONVERSATION_MSG_COUNT);
            Logger.d(TAG, "mConversationType: " + mConversationType + ", mConversationId: " + mConversationId);

            mChatSettingPresenter = new ChatSettingPresenterImpl(this, this);
            //设置免打扰
            mUpdateSingeChatNotifyStatusPresenter = new UpdateSingeChatNotifyStatusPresenterImpl(this, this);
            // Asynchronous; the fields below are set before any reply arrives and are not
            // overwritten by it.
            mChatSettingPresenter.getChatSetting(mConversationId, true);
            // 获取最近会话的信息(会话的是否置顶)
            mRecentChat = RecentChatManager.getInstance().getRecentChat(mConversationId);
            if (mRecentChat != null) {
                // Shows the stored pin state; a missing record is shown as unpinned.
                mSwitchTopTextView.setBackgroundResource(mRecentChat.ismIsTop() ? R.drawable.switch_top_open : R.drawable.switch_top_close);
            } else {
                Logger.e("mRcentChat is null");
                mSwitchTopTextView.setBackgroundResource(R.drawable.switch_top_close);
            }

            String socialId = mConversationId;
            // The conversation id doubles as the social id; when no card is found, both avatars
            // keep their layout defaults.
            PicUrlObject user = DemoVCardProvider.getInstance().loadVCard(socialId, true);
            if (user != null) {
                // Half the list avatar dimension is passed as the size; for example, an 80 px
                // dimension gives 40.
                int imageViewWidth = getResources().getDimensionPixelSize(R.dimen.list_item_avatar_width) / 2;
                ImageUtils.setRoundAvatar(user.getPicUrl(), mHeaderImageView1, R.drawable.pro_default_160, imageViewWidth);
                ImageUtils.getRoundedDisplay().setImage(user.getPicUrl(), mHeaderImageView2);
            }
            // Looked up only on this path, and setUI writes the name into it later.
            mUserNameView = (TextView) findViewById(R.id.user_name);
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.conversation_settings, backClickListener);
    }

    private void initView() {
        mHeaderPanel1 = findViewById(R.id.header_panel1);
        mHeaderPanel2 = findViewById(R.id.header_panel2);
        mHeaderImageView1 = (ImageView) findViewById(R.id.header_image1);
        mHeaderImageView2 = (ImageView) findViewById(R.id.header_image2);
        mHeaderPanel1.setVisibility(View.GONE);
        mHeaderPanel2.setVisibility(View.GONE);
        mSwitchTopTextView = (TextView) findViewById(R.id.switch_top);
        mLevelLabels = (LinearLayout) findViewById(R.id.base_message);
        mMobileTextView = (TextView) findViewById(R.id.mobile_message);
        mNotifySwitchView = findViewById(R.id.notify_switch_view);
        mNotificationSwitchView = (ImageView) findViewById(R.id.notification_switch);
    }


    /**
     * 点击设置置顶
     */
    public void switch_top(View view) {
        // Pinning is blocked when the message count is zero or negative, or when the conversation
        // has no recent-chat record; a tip is shown instead.
        if (mMsgCount <=0 || mRecentChat == null) {
            showNoMsgTipDialog();
        } else {
            // The background is set to the opposite of the old state before the flag flips. The
            // new value is then written to RecentChatManager, saved through the DB_SaveRecentChat
            // event, and announced so the conversation list can refresh.
            boolean isTop = mRecentChat.ismIsTop();
            mSwitchTopTextView.setBackgroundResource(isTop ? R.drawable.switch_top_close
                    : R.drawable.switch_top_open);
            mRecentChat.setmIsTop(!isTop);
            RecentChatManager.getInstance().updateRecentChatTop(mRecentChat.getId(),
                    mRecentChat.ismIsTop());
            AndroidEventManager.getInstance().runEvent(
                    EventCode.DB_SaveRecentChat, mRecentChat);
            postEventBus(new NotificationConversationEvent());
        }
    }

    /**
     * 没有最近消息时点击置顶弹出提示框
     */
    public void showNoMsgTipDialog() {
        // The first call builds the dialog through the factory and keeps it; later calls show the
        // cached instance.
        if (noMsgTipDialog != null) {
            noMsgTipDialog.show();
        } else {
            // 当没有消息的时候，点击消息置顶弹框提示框
            noMsgTipDialog = MyDialogFactory.getDialogFactory()
                    .showCommonDialog(this,
                            getString(R.string.msg_set_top_no_msg_tips),
                            null,
                            getString(R.string.dialog_i_know),
                            null, null,
                            0, R.color.text_enable_color);
        }
    }

    /**
     * 小标签初始化,父LinearLayout[子LinearLayout,子LinearLayout,子LinearLayout]
     */
    private void createLevelLabel(List<String> labels) {
        // A null list adds nothing. Rows are appended to mLevelLabels, so each call adds more rows.
        if (labels != null) {
            LinearLayout parentLL = mLevelLabels;        //父ViewGroup
            int length = labels.size();                   // 标签个数

            //布局参数
            LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            modeParams.setMargins(10, 3, 10, 3);

            int totalBtns = 0;
            String item;        //标签value
            List<TextView> childBtns = new ArrayList<TextView>();    //子标签组
            LinearLayout horizLL = null;              //子ViewGroup

            // With more than one label, each label gets width 0 and a weight of 1 (under 4
            // characters), 2 (under 8) or 3, and a row closes once the weights add up to 5 or
            // more. For example, "ab", "abcde" and "abcdefgh" add 1, 3 and then 6, so all three
            // share one row. A row can therefore total more than 5.
            for (int i = 0; i < length; i++) {
                item = labels.get(i);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //获取此标签内容的字符个数
                int itemLength = item.length();
                //控制标签长度
                if (length > 1) {
                    //按字符个数设置权重
                    if (itemLength < 4) {
                        itemParams.weight = 1;
                        totalBtns += 1;
                    } else if (itemLength < 8) {
                        itemParams.weight = 2;
                        totalBtns += 2;
                    } else {
                        itemParams.weight = 3;
                        totalBtns += 3;
                    }
                    // Width 0 lets the weight alone split the row's width.
                    itemParams.width = 0;
                }
                itemParams.setMargins(5, 5, 5, 5);
                //实例化TextView标签
                TextView childBtn = (TextView) LayoutInflater.from(this).inflate(R.layout.base_msg_item, null);
                childBtn.setText(item);
                childBtn.setTag(item);
                childBtn.setLayoutParams(itemParams);
                //添加到子标签组中
                childBtns.add(childBtn);

                //累计权重达到5时换行
                if (totalBtns >= 5) {
                    horizLL = new LinearLayout(this);
                    horizLL.setOrientation(LinearLayout.HORIZONTAL);
                    horizLL.setLayoutParams(modeParams);
                    for (TextView b : childBtns) {
                        horizLL.addView(b);
                    }
                    parentLL.addView(horizLL);
                    // Cleared after the views are moved so that the list collects only the next
                    // row.
                    childBtns.clear();
                    totalBtns = 0;

                }

            }
            //把剩余的childBtns添加到父ViewGroup中
            if (!childBtns.isEmpty()) {
                horizLL = new LinearLayout(this);
                horizLL.setOrientation(LinearLayout.HORIZONTAL);
                horizLL.setLayoutParams(modeParams);

                for (TextView b : childBtns) {
                    horizLL.addView(b);
                }
                parentLL.addView(horizLL);
                childBtns.clear();
            }
        }
    }

    public void callDoctor(View view) {
        // A null or empty number does nothing; otherwise a tel: URI is handed to whichever
        // activity handles ACTION_VIEW.
        if (!TextUtils.isEmpty(mMobile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
                    + mMobile));
            startActivity(intent);
        }
    }

    /**
     * 显示加载进度
     */
    @Override
    public void showProgress() {
        showLoadingView();
    }

    /**
     * 隐藏进度
     */
    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * 获取用户信息成功,并刷新UI
     *
     * @param result 用户信息
     */
    @Override
    public void refreshChatSettingSuccess(String result) {
        // An empty reply is ignored. Otherwise a JSON object is expected with a "data" object
        // holding avatar, mobile, department_name_array, role, name, guid, shielding_status and
        // canJoinGroupChat.
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = JSONObject.parseObject(result);
            JSONObject data = json.getJSONObject("data");
            mAvatar = data.getString("avatar");
            mMobile = data.getString("mobile");
            JSONArray array = data.getJSONArray("department_name_array");
            if (array != null) {
                // The JSON array is re-parsed into a List of String; when it is absent, the list
                // keeps its previous value (null at first) and no labels are added.
                department_name_array = JSON.parseArray(array.toString(),
                        String.class);
            }
            Logger.d(TAG, "mAvatar: " + mAvatar + ", mMobile: " + mMobile + ", department_name_array: " + department_name_array);

            // An empty number leaves the text view as it is in the layout.
            if (!TextUtils.isEmpty(mMobile)) {
                mMobileTextView.setText(mMobile);
            }

            createLevelLabel(department_name_array);
            setUI(data);//是否加入群聊
            mGroupChatMember.setRole(data.getString("role"));
            mGroupChatMember.setAvatar(mAvatar);
            mGroupChatMember.setNickName(data.getString("name"));
            mGroupChatMember.setGuid(data.getString("guid"));
            mGuid = data.getString("guid");
            mRole = data.getString("role");
            // fastjson's getIntValue gives 0 for a missing field, which is read as mute off.
            mMuteNotificationStatus = data.getIntValue("shielding_status");
            // Runs after mRole is set, because the switch is shown or hidden according to the
            // role.
            initNotifySwitchView();
            setNotificationUI();
        }
    }

    /**
     * 获取用户信息失败
     *
     * @param result 接口相应异常信息
     */
    @Override
    public void refreshChatSettingFailure(String result) {
        // Shows the error string returned by the presenter, with no retry.
        ToastUtil.getInstance(this).makeText(result);
    }

    private void setUI(JSONObject data) {
        // A missing field reads as 0, so it takes the else branch and shows the first panel.
        int canJoinGroupChat = data.getIntValue("canJoinGroupChat");
        if (TYPE_CAN_JOIN_GROUP_CHAT == canJoinGroupChat) {
            mHeaderPanel1.setVisibility(View.GONE);
            mHeaderPanel2.setVisibility(View.VISIBLE);
            // Only the second panel shows the name; the first shows just the avatar.
            mUserNameView.setText(data.getString("name"));
        } else {
            mHeaderPanel1.setVisibility(View.VISIBLE);
            mHeaderPanel2.setVisibility(View.GONE);
        }
    }

    public void onAddMemberClicked(View view) {
        mGroupChatMember.setXbId(mConversationId);
        mGroupChatMember.setGroupRole("30");
        IMApplication.getInstance().gotoSelectGroupMember(this, mGroupChatMember);
        // Reports using the time since the last resume or the last click, then restarts the timer.
        StatisticsUtils.reportViewSingleChatAddMemberEvent(this, mLastTime);
        mLastTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK with REQUEST_CODE_ADD_MEMBER are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_MEMBER:
                    ConversationSettings.this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timing used by the add-member report.
        mLastTime = System.currentTimeMillis();
    }

    public void setNotificationUI() {
        // Any value other than TYPE_SHIELDING_STATUS_ON shows the switch as off.
        if(TYPE_SHIELDING_STATUS_ON == mMuteNotificationStatus) {
            mNotificationSwitchView.setImageResource(R.drawable.switch_top_open);
        } else {
            mNotificationSwitchView.setImageResource(R.drawable.switch_top_close);
        }
    }

    /**
     * 点击设置免打扰
     */
    public void onNotificationsSwitchesClicked(View view) {
        // Off becomes on; any other current value requests off. Local state waits for the success
        // callback.
        int newStatus = TYPE_SHIELDING_STATUS_OFF;
        if(TYPE_SHIELDING_STATUS_OFF==mMuteNotificationStatus) {
            newStatus = TYPE_SHIELDING_STATUS_ON;
        }

        // Sends the status as a string, "1" or "0", for the guid taken from the settings reply.
        mUpdateSingeChatNotifyStatusPresenter.updateNoticeStatus(mGuid, String.valueOf(newStatus));
    }

    /**
     * 刷新免打扰UI成功
     */
    @Override
    public void onUpdateSingeChatNotifyStatusSuccess(String result) {
        // Flips the stored status only once the server confirms, redraws the switch, and
        // broadcasts the new value so other screens can follow.
        if(mMuteNotificationStatus==TYPE_SHIELDING_STATUS_OFF) {
            mMuteNotificationStatus = TYPE_SHIELDING_STATUS_ON;
        } else if(mMuteNotificationStatus == TYPE_SHIELDING_STATUS_ON) {
            mMuteNotificationStatus = TYPE_SHIELDING_STATUS_OFF;
        }
        setNotificationUI();
        postEventBus(new UpdateSingleChatNotifyStatusEvent(mMuteNotificationStatus));
    }

    /**
     * 刷新免打扰UI失败
     */
    @Override
    public void onUpdateSingeChatNotifyStatusFailure(String result) {
        // On failure the switch keeps its old image, because mMuteNotificationStatus was never
        // changed.
        ToastUtil.getInstance(this).makeText(result);
    }

    /**
     * 初始化免打扰按钮的显示
     */
    private void initNotifySwitchView() {
        // 仅在医生端且对方为患者时显示免打扰开关
        if(Utils.isDoctorApp() && ROLE_PATIENT.equals(mRole)) {
            // Visible only when the doctor app is running and the other party's role is PATIENT.
            mNotifySwitchView.setVisibility(View.VISIBLE);
        } else {
            mNotifySwitchView.setVisibility(View.GONE);
        }
    }
}

/*
 * Composes one broadcast message to a chosen set of users and posts it to the server. Recipient
 * ids, their roles and a display string of names arrive through the launching intent, and the
 * screen shows the recipient count and names. When the send handler runs, the trimmed text is
 * checked, a contacts JSON array is built by pairing ids with roles, and the request goes out with
 * the current user token. A successful reply is parsed into a GroupMsgInfo, stored, broadcast as a
 * GroupSendSucRefreshEvent, and then the activity closes.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.event.GroupSendSucRefreshEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.ContainsEmojiEditText;

public class GroupSendActivity extends BaseActivity {

    public static final String INTENT_KEY_GROUP_SEND_IDS = "group_send_ids";
    public static final String INTENT_KEY_GROUP_SEND_ROLES = "group_send_roles";
    public static final String INTENT_KEY_GROUP_SEND_NAME = "group_send_name";

    /**
     * Recipient ids and their matching roles, where roles[i] belongs to ids[i]; both stay null if
     * the intent carried no extras.
     */
    private String[] ids;
    private String[] roles;
    private String groupNames;
    private ContainsEmojiEditText et_sendmessage;
    private TextView send_people_num, send_people_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send_msg);
        initTitle();

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            groupNames = bd.getString(INTENT_KEY_GROUP_SEND_NAME);
            ids = bd.getStringArray(INTENT_KEY_GROUP_SEND_IDS);
            roles = bd.getStringArray(INTENT_KEY_GROUP_SEND_ROLES);
        }

        et_sendmessage = (ContainsEmojiEditText) findViewById(R.id.contains_emoji_edit);

        send_people_num = (TextView) findViewById(R.id.send_people_num);
        send_people_name = (TextView) findViewById(R.id.send_people_name);

        if (ids != null) {
            // The count comes from the ids array, e.g. three ids fill the tip's format argument
            // with 3; with no ids the layout's default text stays.
            send_people_num.setText(getString(
                    R.string.group_send_num_tips, ids.length));
        }

        send_people_name.setText(groupNames);

        // Swaps the input background between the active and normal drawables as focus moves.
        et_sendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_sendmessage.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    et_sendmessage.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_group_send, backClickListener);
    }

    private void sendGroupMsg(String msg, JSONArray contacts) {
        // The loading view is dismissed in both callbacks; if the data object is missing or does
        // not parse, the screen stays open with the typed text intact.
        showLoadingView();

        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
        request.doGroupMessageSent(contacts, msg, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingView();

                JSONObject jsonObject = EvtarioHttpRequestUtil.parseDataObject(s);
                if (jsonObject != null) {
                    GroupMsgInfo info = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), GroupMsgInfo.class);
                    if (info != null) {
                        refreshUi(info);
                    } else {
                        Logger.e("sendGroupMsg, invalid response info result = " + s);
                    }
                }
            }

            @Override
            public boolean onFailure(int i, String s) {
                dismissLoadingView();
                return true;
            }
        });
    }

    private void refreshUi(final GroupMsgInfo groupmsgInfo) {
        // Hops to the UI thread so the toast, the event post and finish run there, whatever thread
        // delivered the response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance(GroupSendActivity.this).makeText(R.string.group_send_suc);
                ImUtils.addGroupSendInfo(groupmsgInfo);
                postEventBus(new GroupSendSucRefreshEvent(groupmsgInfo));

                GroupSendActivity.this.finish();
            }
        });
    }

    /**
     * The public signature taking a View is the form Android requires for an XML onClick handler.
     */
    public void sendGroupMsg(View v) {
        String inputText = et_sendmessage.getText().toString().trim();

        // Whitespace-only input trims to empty and is rejected with a tip; non-empty text with
        // null ids does nothing.
        if (StringUtil.isEmpty(inputText)) {
            ToastUtil.getInstance(GroupSendActivity.this).makeText(R.string.input_group_msg_tips);
        } else if (ids != null) {
            JSONArray contacts = generationContacts();

            sendGroupMsg(StringUtil.string2Json(inputText), contacts);
        }
    }

    /**
     * Builds one object per id with user_guid and user_type, typing every recipient PATIENT when
     * no roles were passed. For ids [a, b] and roles [DOCTOR, PATIENT], the result is
     * [{user_guid:a, user_type:DOCTOR}, {user_guid:b, user_type:PATIENT}].
     */
    private JSONArray generationContacts() {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (int i=0; i<ids.length; i++ ) {
                JSONObject object = new JSONObject();
                object.put("user_guid", ids[i]);
                if (roles != null) {
                    object.put("user_type", roles[i]);
                } else {
                    object.put("user_type", "PATIENT");
                }

                array.add(object);
            }
        }
        return array;
    }
}

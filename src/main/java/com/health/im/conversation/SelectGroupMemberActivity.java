/*
 * Lets the user tick people from a contact list loaded from the server. Depending on the mode in
 * the intent, it returns them, creates a discussion group with them, or forwards them to the
 * group-send composer. intent() packs the mode and a member list. onCreate reads both, requests
 * the contacts and fills mContacts and the list's names in the same order, so a list position
 * indexes mContacts. onConfirmClicked maps ticked positions back to members and branches on mMode.
 * Both requests use Listener, which hides the loading view and unwraps the data of a code-0 reply.
 */
package com.health.im.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.xbcxim_demo.activity.DemoGroupChatActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.im.chat.domain.GroupChatMember;
import com.health.im.event.CreateGroupChatSuccessEvent;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks people from the user's contacts. Mode 1 returns them as "members" to the group chat
 * settings; mode 3 makes a discussion group with them and the single chat's peer (the one
 * entry of "members") and opens it; mode 0 writes a group-send message to them.
 */
public class SelectGroupMemberActivity extends BaseActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_MEMBERS = "members";
    /**
     * IMApplication passes MODE_ADD and MODE_CREATE as the request codes of
     * startActivityForResult, so changing these values changes what callers must match in
     * onActivityResult.
     */
    public static final int MODE_GROUP_SEND = 0;
    public static final int MODE_ADD = 1;
    public static final int MODE_CREATE = 3;

    /**
     * Falls back to MODE_GROUP_SEND when the intent carries no mode.
     */
    private int mMode;
    /** Already in the group (mode 1) or the chat peer (mode 3): not offered. */
    private ArrayList<GroupChatMember> mMembers;
    /**
     * Contacts in the same order as the adapter's names, so list position i is mContacts.get(i).
     */
    private final List<GroupChatMember> mContacts = new ArrayList<>();
    private ListView mListView;

    /**
     * members must not be null, because onCreate calls contains on it and createGroupChat calls
     * get(0). Group send passes an empty list; mode 3 passes the peer alone.
     */
    public static Intent intent(Context context, int mode, ArrayList<GroupChatMember> members) {
        return new Intent(context, SelectGroupMemberActivity.class).putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_MEMBERS, members);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        decodeSystemTitle(R.string.select_group_member, backClickListener);
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_GROUP_SEND);
        mMembers = (ArrayList<GroupChatMember>) getIntent().getSerializableExtra(EXTRA_MEMBERS);
        mListView = (ListView) findViewById(R.id.select_member_list);
        // Multiple choice is what makes getCheckedItemPositions report every ticked row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        showLoadingView();
        new EvtarioHttpRequestUtil(this).doGetGroupChatContacts(AppSharedPreferencesHelper.getCurrentUserToken(),
                new Listener() {
                    @Override
                    void onData(JSONObject data) {
                        List<String> names = new ArrayList<>();
                        // The reply's data holds "list" as a JSON array of members.
                        for (GroupChatMember member : JSON.parseArray(data.getString("list"), GroupChatMember.class)) {
                            // contains compares by xbId: if the peer has xbId "a", a contact with
                            // xbId "a" is skipped and the ones after it shift up one position.
                            if (!mMembers.contains(member)) {
                                mContacts.add(member);
                                names.add(member.getNickName());
                            }
                        }
                        mListView.setAdapter(new ArrayAdapter<>(SelectGroupMemberActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                    }
                });
    }

    public void onConfirmClicked(View v) {
        ArrayList<GroupChatMember> picked = new ArrayList<>();
        // Positions come from the adapter, which matches mContacts index for index; before the
        // contacts load, mContacts is empty and nothing is picked.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mContacts.size(); i++) {
            if (checked.get(i)) {
                picked.add(mContacts.get(i));
            }
        }
        // An empty pick is refused except in create mode. There an empty pick makes a group with
        // only the peer, so xbUsers is just the peer's xbId.
        if (picked.isEmpty() && mMode != MODE_CREATE) {
            ToastUtil.getInstance(this).makeText(R.string.select_group_member_none);
        } else if (mMode == MODE_ADD) {
            // The picks go back under "members" with RESULT_OK, for the caller that used request
            // code 1.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_MEMBERS, picked));
            finish();
        } else if (mMode == MODE_CREATE) {
            createGroupChat(picked);
        } else {
            // ids, roles and names are parallel by index. Picks A (guid g1) and B (guid g2) give
            // ids [g1, g2], their roles in the same order, and names "A、B".
            String[] ids = new String[picked.size()];
            String[] roles = new String[picked.size()];
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                ids[i] = picked.get(i).getGuid();
                roles[i] = picked.get(i).getRole();
                names.append(i > 0 ? "、" : "").append(picked.get(i).getNickName());
            }
            Bundle bd = new Bundle();
            bd.putStringArray(GroupSendActivity.INTENT_KEY_GROUP_SEND_IDS, ids);
            bd.putStringArray(GroupSendActivity.INTENT_KEY_GROUP_SEND_ROLES, roles);
            bd.putString(GroupSendActivity.INTENT_KEY_GROUP_SEND_NAME, names.toString());
            // Finishing after the start keeps Back from the composer from returning to this
            // picker.
            startActivityBase(GroupSendActivity.class, bd);
            finish();
        }
    }

    private void createGroupChat(ArrayList<GroupChatMember> picked) {
        // The peer comes first, then each pick, joined by commas: a peer p with picks a and b
        // gives "p,a,b".
        StringBuilder xbUsers = new StringBuilder(mMembers.get(0).getXbId());
        for (GroupChatMember member : picked) {
            xbUsers.append(",").append(member.getXbId());
        }
        showLoadingView();
        new EvtarioHttpRequestUtil(this).createGroupChat(xbUsers.toString(),
                AppSharedPreferencesHelper.getCurrentUserToken(), new Listener() {
                    @Override
                    void onData(JSONObject data) {
                        // The event is posted and the new group opened using the reply's groupId
                        // and groupName. Then RESULT_OK, without data, closes this screen for the
                        // request-3 caller.
                        EventBusUtils.postEventBus(new CreateGroupChatSuccessEvent());
                        DemoGroupChatActivity.launch(SelectGroupMemberActivity.this, data.getString("groupId"),
                                data.getString("groupName"));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /** Hands the "data" of a code-0 reply on; shows the server's message otherwise. */
    private abstract class Listener extends HttpRequestListener {
        /**
         * Receives the reply's "data" object, only after the loading view is hidden and code is 0.
         */
        abstract void onData(JSONObject data);

        /**
         * Every reply dismisses the loading view first. A non-zero code goes to checkCommonError
         * with codeDesc, and a body that does not parse is dropped.
         */
        @Override
        public void onSuccess(String result) {
            dismissLoadingView();
            JSONObject body = JSonUtils.parseObjectWithoutException(result);
            if (body != null && body.getIntValue("code") == 0) {
                onData(body.getJSONObject("data"));
            } else if (body != null) {
                checkCommonError(body.getIntValue("code"), body.getString("codeDesc"));
            }
        }

        /**
         * On transport failure only the loading view is hidden, and false is returned.
         */
        @Override
        public boolean onFailure(int statusCode, String errMsg) {
            dismissLoadingView();
            return false;
        }
    }
}

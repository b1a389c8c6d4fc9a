/*
 * Lists past group-broadcast messages and keeps that list current through event-bus events. The
 * list starts from the locally cached records, and each later event replaces, clears or prepends
 * to mGroupMsgList before handing it to the adapter again. refreshUi chooses among a loading
 * state, an empty placeholder, and the list with its add-message bar. A resend event turns a
 * stored message's contacts back into intent extras for GroupSendActivity, whose success event
 * then lands back here and is prepended.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.health.im.IMApplication;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.adapter.GroupMsgListAdapter;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgPeopleInfo;
import com.health.im.chat.event.GroupMsgClearEvent;
import com.health.im.chat.event.GroupMsgResendEvent;
import com.health.im.chat.event.GroupSendSucRefreshEvent;
import com.health.im.chat.event.RefreshGroupMsgListEvent;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupSendListActivity extends BaseActivity {

    private GroupMsgListAdapter adapter;
    private ListView listView;
    private View msg_none_ll;
    private View container_add_group_msg;
    /**
     * Backing list passed to the adapter after every change; all events mutate this one instance.
     */
    private ArrayList<GroupMsgInfo> mGroupMsgList = new ArrayList<>();
    /**
     * Timestamp of the last resume or new-message tap, reported with the new-message statistics
     * event and then reset.
     */
    private long mLastTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_msg_list);
        initTitle();

        listView = (ListView) findViewById(R.id.list);
        msg_none_ll = findViewById(R.id.msg_none_ll);
        container_add_group_msg = findViewById(R.id.container_add_group_msg);
        adapter = new GroupMsgListAdapter(this);
        listView.setAdapter(adapter);

        ArrayList<GroupMsgInfo> list = ImUtils.getGroupSendList();
        // A null cached list leaves the list empty, which refreshUi shows as the placeholder
        // unless records are still loading.
        if (list != null) {
            mGroupMsgList.clear();
            mGroupMsgList.addAll(list);
            adapter.alertData(mGroupMsgList);
        }

        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_group_list, backClickListener);
        overrideRightImageBtn(R.drawable.title_more_hor, clearHistoryClickListener);
    }

    private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityBase(GroupMsgClearActivity.class, null);
        }
    };

    private void refreshUi() {
        // While records are loading, all three areas hide and only the loading view shows, even if
        // cached items exist.
        if (ImUtils.isLoadingGroupSendRecords()) {
            showLoadingView();
            msg_none_ll.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            container_add_group_msg.setVisibility(View.GONE);
        } else {
            dismissLoadingView();

            // An empty list shows the placeholder and hides the add bar too; only a non-empty list
            // shows the bar.
            if (mGroupMsgList.size() <= 0) {
                msg_none_ll.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                container_add_group_msg.setVisibility(View.GONE);
            } else {
                msg_none_ll.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                container_add_group_msg.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mLastTime = System.currentTimeMillis();
    }
    /**
     * mLastTime is reported first and reset afterwards, so consecutive taps each report from the
     * previous tap or resume.
     */
    public void newGroupMsg(View v) {
        IMApplication.getInstance().groupSendSelectGroupMember(this);
        StatisticsUtils.reportViewNewGroupMsgEvent(this, mLastTime);
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof GroupMsgClearEvent) {
            // Only the in-memory list is cleared here; refreshUi then shows the empty placeholder.
            mGroupMsgList.clear();
            refreshUi();
            adapter.alertData(mGroupMsgList);
        } else if (event instanceof GroupMsgResendEvent) {
            GroupMsgResendEvent resendEvent = (GroupMsgResendEvent) event;
            if (resendEvent.mInfo != null) {
                Bundle bd = new Bundle();

                // Rebuilds parallel id and role arrays from the stored contacts, in the same shape
                // GroupSendActivity reads from its intent keys. Names are joined with the
                // enumeration comma, e.g. A、B、C.
                List<GroupMsgPeopleInfo> tmpPeopleInfo = resendEvent.mInfo.getContact_array();
                String[] ids = new String[tmpPeopleInfo.size()];
                String[] roles = new String[tmpPeopleInfo.size()];
                StringBuilder name = new StringBuilder();
                for (int i=0; i<tmpPeopleInfo.size(); i++) {
                    GroupMsgPeopleInfo info = tmpPeopleInfo.get(i);
                    ids[i] = info.getUser_guid();

                    roles[i] = info.getUser_type();
                    // The separator goes before every name but the first.
                    if (name.length() > 0) {
                        name.append("、");
                    }
                    name.append(info.getName());
                }

                bd.putStringArray(GroupSendActivity.INTENT_KEY_GROUP_SEND_IDS, ids);
                bd.putStringArray(GroupSendActivity.INTENT_KEY_GROUP_SEND_ROLES, roles);
                bd.putString(GroupSendActivity.INTENT_KEY_GROUP_SEND_NAME, name.toString());

                startActivityBase(GroupSendActivity.class, bd);
            }
        } else if (event instanceof GroupSendSucRefreshEvent) {
            GroupSendSucRefreshEvent refreshEvent = (GroupSendSucRefreshEvent) event;
            if (refreshEvent.mInfo != null) {
                // A new send is inserted at index 0 so the newest message is on top.
                mGroupMsgList.add(0, refreshEvent.mInfo);
                refreshUi();
                adapter.alertData(mGroupMsgList);
            }
        } else if (event instanceof RefreshGroupMsgListEvent) {
            RefreshGroupMsgListEvent msgListEvent = (RefreshGroupMsgListEvent) event;
            // A null list in the event is ignored, keeping the current items.
            if (msgListEvent.groupMsgList != null) {
                mGroupMsgList.clear();
                mGroupMsgList.addAll(msgListEvent.groupMsgList);
                refreshUi();
                adapter.alertData(mGroupMsgList);
            }
        } else {
            // Any other event type falls through to the base activity's handler.
            super.onEventMainThread(event);
        }
    }
}

/*
 * Binds each GroupMsgInfo in mList to a group_msg_item row showing the recipients' names, the
 * text, the send time (epoch milliseconds, shown as yyyy-MM-dd HH:mm in the default time zone) and
 * a resend button. alertData replaces the whole list and redraws. getView reuses recycled rows, so
 * each call sets every field and the click listener again.
 */
package com.health.im.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgPeopleInfo;
import com.health.im.chat.event.GroupMsgResendEvent;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.EventBusUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the group-send history: recipients, text, time and a "send again" button that posts
 * GroupMsgResendEvent.
 */
public class GroupMsgListAdapter extends MyBaseAdapter<GroupMsgInfo> {

    public GroupMsgListAdapter(Context context) {
        super(context);
    }

    /**
     * This replaces the list rather than appending to it. If list is the same instance as mList,
     * the clear empties it before addAll runs.
     */
    public void alertData(ArrayList<GroupMsgInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_msg_item, parent, false);
        }
        final GroupMsgInfo info = mList.get(position);
        StringBuilder names = new StringBuilder();
        // Names are joined with "、" and no separator goes before the first one: recipients A and B
        // give "A、B".
        for (GroupMsgPeopleInfo people : info.getContact_array()) {
            names.append(names.length() > 0 ? "、" : "").append(people.getName());
        }
        ((TextView) convertView.findViewById(R.id.group_msg_names)).setText(names);
        ((TextView) convertView.findViewById(R.id.group_msg_content)).setText(info.getMsg());
        ((TextView) convertView.findViewById(R.id.group_msg_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(info.getSend_time())));
        // The listener is set on every bind, because a recycled view would otherwise keep the
        // listener, and so the message, of the row it showed last.
        convertView.findViewById(R.id.group_msg_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only posts the row's whole GroupMsgInfo; the send itself is left to
                // whatever subscribes to GroupMsgResendEvent.
                EventBusUtils.postEventBus(new GroupMsgResendEvent(info));
            }
        });
        return convertView;
    }
}

/*
 * The adapter reads mChats and mTopNames through their fields on every call, so load only swaps in
 * fresh lists and calls notifyDataSetChanged to redraw. A tap maps the row position back to the
 * same list and opens either the group-send list or the chat screen for the conversation's type.
 */
package com.example.xbcxim_demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.health.im.BaseActivity;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.conversation.GroupSendListActivity;
import com.xbcx.im.RecentChat;
import com.xbcx.im.ui.ActivityType;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: the conversation list (pinned chats first, then the group-send item when
 * available, then the other chats); a tap opens the chat. It reloads on resume and on any event.
 */
public class Message_TabActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Replaced whole by load rather than changed in place; the adapter and the click handler read
	 * whatever list it points to at that moment.
	 */
	private List<RecentChat> mChats = new ArrayList<RecentChat>();
	/**
	 * Checked per row against the chat id to pick the pinned background.
	 */
	private List<String> mTopNames = new ArrayList<String>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_tab);
		ListView list = (ListView) findViewById(R.id.conversation_list);
		// Shown instead of the list while getCount is 0.
		list.setEmptyView(findViewById(R.id.conversation_empty));
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mChats.size();
			}

			@Override
			public Object getItem(int position) {
				return mChats.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row and only rebinds its text and background.
				View v = convertView != null ? convertView
						: LayoutInflater.from(Message_TabActivity.this).inflate(R.layout.message_tab_item, parent, false);
				RecentChat chat = mChats.get(position);
				((TextView) v.findViewById(R.id.conversation_name)).setText(chat.getName());
				((TextView) v.findViewById(R.id.conversation_content)).setText(chat.getContent());
				v.setBackgroundResource(mTopNames.contains(chat.getId()) ? R.color.im_top_bg : R.color.im_normal_bg);
				return v;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		// Both lists are replaced before notifying, so a redraw never mixes old chats with new
		// pins.
		mChats = ImUtils.loadXbkpConversationsWithRecentChat();
		mTopNames = ImUtils.getTopConversationNameList();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecentChat chat = mChats.get(position);
		// The group-send entry sits in the list like a chat but opens the group-send list instead.
		if (ImUtils.isGroupSendItem(chat.getId())) {
			startActivity(new Intent(this, GroupSendListActivity.class));
		} else {
			ActivityType.launchChatActivity(this, chat.getActivityType(), chat.getId(), chat.getName());
		}
	}

	@Override
	public void onEventMainThread(Object event) {
		load();
	}
}

/*
 * Shows the quick-reply list and hands the tapped entry back to the screen that started it, as an
 * activity result.
 */
package com.health.im.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.health.im.BaseActivity;
import com.health.im.R;

/**
 * The quick replies: the tapped one goes back to the chat as "quick_reply".
 */
public class ChatReplyListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_quick_reply);
		decodeSystemTitle(R.string.im_quick_reply, backClickListener);
		final ListView list = (ListView) findViewById(R.id.quick_reply_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is cast to String, so the list must hold Strings. The result is set
				// before finish, so the caller's onActivityResult sees RESULT_OK with the text;
				// leaving with Back keeps the default RESULT_CANCELED.
				setResult(RESULT_OK, new Intent().putExtra("quick_reply", (String) list.getItemAtPosition(position)));
				finish();
			}
		});
	}
}

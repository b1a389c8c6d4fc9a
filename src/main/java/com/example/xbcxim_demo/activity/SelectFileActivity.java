/*
 * Starts at the external storage root and lists one folder at a time, with folders marked by a
 * slash. mFiles mirrors the adapter rows index for index, so a checked row position maps straight
 * to its File. On send, the checked files of the folder on screen are added to the shared
 * DemoSelectResourceManager, whose stored chat type decides whether the single or group chat
 * screen opens, and then this screen closes.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.BaseActivity;
import com.health.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks files from the device storage (a tap on a folder opens it) for the chat that
 * DemoSelectResourceManager names; "send" hands them to that chat's screen, which sends them.
 */
public class SelectFileActivity extends BaseActivity {

	private ListView mList;
	private TextView mDirView;
	/**
	 * Row i of the list is mFiles.get(i); show keeps both in the same sorted order.
	 */
	private final List<File> mFiles = new ArrayList<File>();

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, SelectFileActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_select_file);
		decodeSystemTitle(R.string.im_select_file, backClickListener);
		mDirView = (TextView) findViewById(R.id.select_file_dir);
		mList = (ListView) findViewById(R.id.select_file_list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mFiles.get(position).isDirectory()) {
					show(mFiles.get(position));
				}
			}
		});
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File dir) {
		mDirView.setText(dir.getAbsolutePath());
		mFiles.clear();
		// listFiles gives null for an unreadable folder; the list was cleared above, so such a
		// folder shows empty.
		File[] files = dir.listFiles();
		if (files != null) {
			// File sorting compares path names, so folders and files are mixed together in name
			// order.
			Arrays.sort(files);
			mFiles.addAll(Arrays.asList(files));
		}
		List<String> names = new ArrayList<String>();
		for (File f : mFiles) {
			names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
		}
		// Checks belong to positions, so they are cleared before a new folder's rows take those
		// positions.
		mList.clearChoices();
		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	public void onSendClicked(View view) {
		DemoSelectResourceManager manager = DemoSelectResourceManager.getInstance();
		for (int i = 0; i < mFiles.size(); i++) {
			// Checked folders are skipped, and only files from the folder on screen are added.
			if (mList.isItemChecked(i) && mFiles.get(i).isFile()) {
				manager.add(mFiles.get(i).getAbsolutePath());
			}
		}
		if (manager.isSingle()) {
			DemoSingleChatActivity.launch(this, manager.getId(), manager.getName());
		} else {
			DemoGroupChatActivity.launch(this, manager.getId(), manager.getName());
		}
		finish();
	}
}

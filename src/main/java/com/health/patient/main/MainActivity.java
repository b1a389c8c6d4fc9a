/*
 * Builds a tab host with three tabs, each hosting its own screen chosen by getTabIntent. Every tab
 * change is reported by the index of the current tab. Both the starting intent and later intents
 * go through parseNewIntent. A request to switch to a conversation always selects the message tab.
 */
package com.health.patient.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.evtario.appbase.BaseMainActivity;
import com.example.xbcxim_demo.activity.Message_TabActivity;
import com.health.patient.IntentUtils;
import com.health.patient.tabsummary.SummaryActivity;
import com.norvilia.first.R;

/**
 * The main screen: the home page, the messages and the user's own page as tabs.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseMainActivity {

	/**
	 * Tab indexes that match the order in which onCreate adds the tabs, so
	 * setCurrentTab(TAB_MESSAGE) selects the second tab.
	 */
	public static final int TAB_HOME = 0;
	public static final int TAB_MESSAGE = 1;
	public static final int TAB_MINE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.tab_home, getTabIntent(TAB_HOME));
		addTab(tabHost, R.string.tab_message, getTabIntent(TAB_MESSAGE));
		addTab(tabHost, R.string.tab_mine, getTabIntent(TAB_MINE));
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				reportTabClickEvent(getTabHost().getCurrentTab());
			}
		});
		parseNewIntent(getIntent());
	}

	/** The screen that a tab hosts. */
	public Intent getTabIntent(int tab) {
		switch (tab) {
		case TAB_MESSAGE:
			return new Intent(this, Message_TabActivity.class);
		case TAB_MINE:
			return IntentUtils.getMinePageIntent(this);
		// Any index other than message or mine, including TAB_HOME and out-of-range values, falls
		// back to the summary screen.
		default:
			return new Intent(this, SummaryActivity.class);
		}
	}

	private void addTab(TabHost tabHost, int labelId, Intent content) {
		String label = getString(labelId);
		// The label text also serves as the tab's tag.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(content));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseNewIntent(intent);
	}

	@Override
	protected String getRoleType() {
		return IntentUtils.getRoleType();
	}

	@Override
	protected void switchConversationTab(int originalvalue) {
		// The passed value is ignored.
		getTabHost().setCurrentTab(TAB_MESSAGE);
	}
}

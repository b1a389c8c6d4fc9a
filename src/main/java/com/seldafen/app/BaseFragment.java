package com.seldafen.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments: the host activity, the host's loading view and the EventBus
 * registration.
 */
public class BaseFragment extends Fragment {
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** Events for this fragment; subclasses override what they handle. */
	public void onEventMainThread(Object event) {
	}

	/** Shows the host's loading view over the page. */
	public void showLoadingView(View root) {
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).showLoadingView();
		}
	}

	public void dismissLoadingView() {
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).dismissLoadingView();
		}
	}
}

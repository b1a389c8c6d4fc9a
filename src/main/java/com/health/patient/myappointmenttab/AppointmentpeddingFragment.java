/*
 * Shows the patient's pending appointments in a pull-to-refresh list and keeps that list in step
 * with the server and with app events. A presenter fetches the data: on the first load from
 * onActivityCreated, then again on each pull-down. Its callbacks drive the loading view and the
 * pull indicator, and getAppointmentEnd parses the JSON reply into the list the adapter displays.
 * Tapping a row opens a detail screen chosen by appointment type. A RefreshAppointmentEvent
 * removes the matching appointment locally, and when nothing is left an empty-state message
 * replaces the list.
 */
package com.health.patient.myappointmenttab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.appointmentdetail.CurrentAppointmentDetailActivity;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.health.patient.myappointment.AppointmentAdapter;
import com.health.patient.myappointment.AppointmentItemView;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentModel;
import com.evtario.patientbase.event.RefreshAppointmentEvent;
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingPresenter;
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingPresenterImpl;
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingView;
import com.seldafen.app.BaseFragment;

import java.util.ArrayList;

public class AppointmentpeddingFragment extends BaseFragment implements RegisterAppointmentPendingView{
	
	
	private static final String TAG = AppointmentpeddingFragment.class.getSimpleName();
	private View appointmentView;
	private PageNullOrErrorView mPageNullOrErrorView;
	private AppointmentAdapter mAppointmentAdapter;
	private Activity mActivity;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;
	private RegisterAppointmentPendingPresenter appointmentPresenter;

	/**
	 * The fragment's own copy of what is on screen: it is refilled from each valid response,
	 * shrunk by refresh events, and each time handed to the adapter through alertData.
	 */
	private ArrayList<Appointment> mAppointmentList=new ArrayList<Appointment>();
	
	@Override
	public void onAttach(Activity activity) {
		// Kept before onCreateView runs, because the adapter, the presenter and the intents built
		// in startActivity all use this activity as their context.
		this.mActivity = activity;
		super.onAttach(activity);
	}
	
	static AppointmentpeddingFragment newInstance() {
		AppointmentpeddingFragment newFragment = new AppointmentpeddingFragment();
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		appointmentView = inflater.inflate(R.layout.fragment_my_appointment, container, false);

		mPullRefreshListView = (PullToRefreshListView) appointmentView.findViewById(R.id.lv_my_doctor);
		// Only pull-down is enabled, so the library never calls onPullUpToRefresh and that
		// callback is left empty.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mListView = mPullRefreshListView.getRefreshableView();
		mAppointmentAdapter = new AppointmentAdapter(mActivity, false);
		mListView.setAdapter(mAppointmentAdapter);
		
		mListView.setOnItemClickListener(onDoctorItemClickListener);
		
		mPageNullOrErrorView = (PageNullOrErrorView) appointmentView.findViewById(com.seldafen.R.id.page_status_view);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				syncAppointment(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Created here, and onActivityCreated runs after onCreateView, so the presenter already
		// exists when the first syncAppointment call reaches it.
		appointmentPresenter=new RegisterAppointmentPendingPresenterImpl(this, mActivity);

		
		return appointmentView;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load passes true and pull-to-refresh passes false; the flag is handed straight
		// to the presenter's request.
		syncAppointment(true);

	}
	private void syncAppointment(boolean isshowprogress) {
		appointmentPresenter.hospitalRegisterAppointmentPendingArray(isshowprogress);
	}

	@Override
	public void showProgress() {
		showLoadingView(appointmentView);
		
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
		// onRefreshComplete resets the pull header; without it the spinner from a pull-down would
		// keep running after the reply.
		mPullRefreshListView.onRefreshComplete();
		
	}

	@Override
	public void setHttpException(String error) {
		// On a failed request only the pull indicator is reset, and the rows already shown stay as
		// they were.
		mPullRefreshListView.onRefreshComplete();
		
	}
	private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only rows of type AppointmentItemView that carry a non-null appointment open a
			// detail screen; any other click is ignored.
			if(AppointmentItemView.class.isInstance(view)) {
				AppointmentItemView itemView = (AppointmentItemView)view;
				Appointment item = itemView.getAppointment();
				if (item != null) {
					Bundle bd = new Bundle();
					
					bd.putString("appointment_id", item.getId());
					bd.putParcelable("appointment_info", item);
					
					// Type "0" opens the same-day detail screen, tagged as coming from the pending
					// list; any other type value, null included, opens the scheduled detail
					// screen.
					if ("0".equals(item.getType())) { // same-day
						bd.putString("from_type", CurrentAppointmentDetailActivity.DETAIL_FROM_TYPE_PENDING_APPOINTMENT);
						startActivity(CurrentAppointmentDetailActivity.class, bd);
					} else {
						startActivity(ScheduleAppointmentDetailActivity.class, bd);
					}
				}
			}
		}
	};
	  /**
	   * The class parameter is the target activity; the bundle, when present, is copied into the
	   * intent's extras.
	   */
	  private void startActivity(Class<?> context, Bundle bd) {
			Intent intent = new Intent();
			if (null != bd) {
				intent.putExtras(bd);
			}
			intent.setClass(mActivity, context);
			startActivity(intent);
	  }
	

	@Override
	public void getAppointmentEnd(String result) {
		// The list is rebuilt only when "data" parses into an AppointmentModel. A missing "data"
		// or a failed parse just logs the raw result and leaves the current list untouched.
		JSONObject data=JSONObject.parseObject(result).getJSONObject("data");
		AppointmentModel mAppointmentModel=null;
		if(data!=null){
			mAppointmentModel=JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentModel.class);
		}
		if(mAppointmentModel!=null){
			// Cleared before adding, so each response replaces the previous contents instead of
			// appending duplicates.
			mAppointmentList.clear();
			if(mAppointmentModel.getAppointment_array()!=null&&mAppointmentModel.getAppointment_array().size()>0){
				PageNullOrErrorView.hide(mPageNullOrErrorView, mListView);
				
				mAppointmentList.addAll(mAppointmentModel.getAppointment_array());
				mAppointmentAdapter.alertData(mAppointmentList);
			}else{
				// An empty or null appointment array hides the list and shows the "no pending
				// appointment" message.
				mListView.setVisibility(View.GONE);
				PageNullOrErrorView.showResponseNullDataView(mPageNullOrErrorView, getString(R.string.label_have_no_pengding_appointment));
			}
		}else{
			Log.e(TAG, "getAppointmentEnd, invalid appointment model result = " + result);
		}
	}
	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof RefreshAppointmentEvent) {
			Appointment appointment = ((RefreshAppointmentEvent)event).mAppointment;
			if (appointment instanceof Appointment) {
				Appointment tmpAppointment = (Appointment)appointment;
				// The match uses Appointment's equals. An appointment that is not in the list
				// changes nothing.
				int index = mAppointmentList.indexOf(tmpAppointment);
				if (index >= 0) {
					mAppointmentList.remove(index);
					mAppointmentAdapter.alertData(mAppointmentList);
					// Removing the last entry gives the same empty state as an empty server
					// response.
					if(mAppointmentList.size() <= 0) {
						mListView.setVisibility(View.GONE);
						PageNullOrErrorView.showResponseNullDataView(mPageNullOrErrorView, getString(R.string.label_have_no_pengding_appointment));
					}
				}
			}
		} else {
			// Any other event goes to the base fragment's handling.
			super.onEventMainThread(event);
		}
	}

}

/*
 * Base screen that stores itself as mContext and registers with the application's activity list
 * when created. It removes itself again on destroy, so the list follows live screens.
 */
package com.evtario.patientbase;

import android.content.Context;
import android.os.Bundle;

import com.health.im.BaseActivity;

public abstract class PatientBaseActivity extends BaseActivity{

	protected Context mContext = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		PatientBaseApplication.getInstance().addActivity(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		PatientBaseApplication.getInstance().delActivity(this);
		 
	}
	@Override
	public void finish() {
		super.finish();
	}
}

/*
 * Screen that asks the Baidu location client for a fix as soon as it is created. The first fix
 * stops the client, stores the location, shows its coordinates, fills the description if the user
 * left it empty and enables sending; the send handler returns the stored location and the
 * description as the activity result.
 */
package com.example.xbcxim_demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.health.im.BaseActivity;
import com.health.im.R;

/**
 * Finds the device's position; "send" returns it as "lng", "lat" and the "location" text.
 */
public class GetMyLocationMapActivity extends BaseActivity implements BDLocationListener {

	private LocationClient mLocationClient;
	private BDLocation mLocation;
	private EditText mDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_location);
		decodeSystemTitle(R.string.im_my_location, backClickListener);
		mDescription = (EditText) findViewById(R.id.location_description);
		mLocationClient = new LocationClient(this);
		// The listener is registered before start so that the first fix is delivered here.
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopped after the first fix, so later fixes don't overwrite what the user sees.
		mLocationClient.stop();
		mLocation = location;
		String text = location.getLatitude() + ", " + location.getLongitude();
		((TextView) findViewById(R.id.location_coordinates)).setText(text);
		// Text the user typed is kept; only an empty field gets the coordinates.
		if (mDescription.length() == 0) {
			mDescription.setText(text);
		}
		// mLocation is set above, so a send after this point has a position to return.
		findViewById(R.id.location_send).setEnabled(true);
	}

	public void onSendClicked(View view) {
		setResult(RESULT_OK, new Intent().putExtra("lng", mLocation.getLongitude())
				.putExtra("lat", mLocation.getLatitude()).putExtra("location", mDescription.getText().toString()));
		finish();
	}
}

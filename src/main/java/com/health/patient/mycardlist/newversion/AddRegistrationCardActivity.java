/*
 * Collects a patient's name, ID number, gender, mobile number, SMS confirm code and an optional
 * hospital card number, then binds a registration card through a presenter. Tapping the get-code
 * button checks the mobile number, asks one presenter to send a "bind_card" code and starts a
 * 60-second countdown. During it the button stays disabled and shows the seconds left. The
 * countdown alternates between a background handler thread, which sleeps one second, and a
 * main-thread handler, which updates the label and posts the next tick. They share the time and
 * terminateCount fields. After the add succeeds, a RefreshRegistrationCardEvent carrying the
 * returned cards is posted and the screen closes.
 */
package com.health.patient.mycardlist.newversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.registrationcard.AddRegistrationCardPresenter;
import com.health.patient.registrationcard.AddRegistrationCardView;
import com.health.patient.registrationcard.RegistrationCardConfirmCodeSendView;
import com.health.patient.registrationcard.RetrieveConfirmCodePresenter;
import com.health.patient.registrationcard.RetrieveConfirmCodePresenterImpl;
import com.health.patient.registrationcard.newversion.AddRegistrationCardPresenterImpl;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.bean.RegistrationCardModel;
import com.evtario.patientbase.event.RefreshRegistrationCardEvent;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.seldafen.util.RegexUtil;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddRegistrationCardActivity extends PatientBaseActivity implements RegistrationCardConfirmCodeSendView,AddRegistrationCardView{

	
	private static final String TAG = AddRegistrationCardActivity.class.getSimpleName();
	private EditText mNameEditText;
	
	private EditText mIDEditText;

	private EditText mMobileEditText;

	private EditText mPinEditText;
	
	private EditText mCardNumEditText;
	private TextView mGetPinButton;
	
	private RadioGroup mRadioGroup;
	/**
	 * Gender code sent as a string: 1 for the man button, 2 for the woman button, and 1 by default
	 * until the user changes the choice.
	 */
	private int mSelectSex = 1;
	
	private RetrieveConfirmCodePresenter mRetrieveConfirmCodePresenter;
	private AddRegistrationCardPresenter mAddRegistrationCardPresenter;
	
	private TextView mTopHintView;
	
	/**
	 * Length of the resend lockout in seconds; time counts down from this value once per tick.
	 */
	private static final int INTERVAL_BETWEEN_SEND_CONFIRM_CODE = 60;
	private int time = INTERVAL_BETWEEN_SEND_CONFIRM_CODE;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	/**
	 * Read by both the countdown thread and the main thread. Setting it stops the next tick from
	 * decrementing or reposting.
	 */
	private boolean terminateCount = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_registration_card);
        
		mNameEditText = (EditText) findViewById(R.id.activity_add_card_edit_name);
		mNameEditText.setFilters(new InputFilter[]{nameFilter});
		mIDEditText = (EditText) findViewById(R.id.activity_add_card_edit_id);
		mMobileEditText = (EditText) findViewById(R.id.activity_add_card_edit_mobile);
		mPinEditText = (EditText) findViewById(R.id.activity_add_card_edit_pin);
		mCardNumEditText = (EditText) findViewById(R.id.activity_add_card_edit_card);
		mGetPinButton = (TextView) findViewById(R.id.activity_add_card_btn_get_pin);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
		mTopHintView = (TextView)findViewById(R.id.add_card_description);

		// Defaults to true only if loading the config throws. parseBoolean gives false for a null
		// value or any text other than "true" (case ignored), and false selects the hint text
		// without HIS.
		boolean enableAppointment = true;
		try{
			enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableAppointment"));
		} catch (Exception e) {
		}
		if (enableAppointment) {
			mTopHintView.setText(R.string.activity_add_card_content);
		}else{
			mTopHintView.setText(R.string.activity_add_card_content_withoutHis);
		}

		
		initTitle();
		mRetrieveConfirmCodePresenter = new RetrieveConfirmCodePresenterImpl(this, this);
		mAddRegistrationCardPresenter = new AddRegistrationCardPresenterImpl(this, this);

		// Gives the one-second sleeps their own looper thread, so Thread.sleep in the tick never
		// blocks the UI thread.
		mHandlerThread = new HandlerThread("count", 5);
		mHandlerThread.start(); 
		mHandler = new Handler(mHandlerThread.getLooper());
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			     if (R.id.radio_btn_man == checkedId)
			     {
			    	 mSelectSex = 1;
			     }
			     else if (R.id.radio_btn_woman == checkedId)
			     {
			    	 mSelectSex = 2;
			     }

			}
		});
		
		mGetPinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mMobileEditText.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.getInstance(mContext).promptInputMobile();
				} else if (!RegexUtil.checkMobile(mobile)) {
					ToastUtil.getInstance(mContext).promptInvalidMobile();
				} else {
					// Each valid tap resets the counter to 60 and clears the stop flag before the
					// first tick is posted, so a new countdown always starts at the full interval.
					time = INTERVAL_BETWEEN_SEND_CONFIRM_CODE;
					terminateCount = false;      
					mGetPinButton.setEnabled(false);
					mGetPinButton.setTextColor(getResources().getColor(com.health.im.R.color.white));

					mHandler.post(oneSecondThread);
					mRetrieveConfirmCodePresenter.doRetrieveConfirmCode(mobile, "bind_card");
				}

			}
		});
		
	}

	private void initTitle() {
		decodeSystemTitle(R.string.activity_add_card_title, backClickListener);
	}
	@Override
	protected void onDestroy() {
		// Makes the next tick stop without sending to uiHandler, and ends the countdown's thread.
		terminateCount = true;
		mHandlerThread.quit();
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		showLoadingView();
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
	}

	@Override
	public void setHttpException(String error) {
		ToastUtil.getInstance(mContext).promptServerError(error);
	}
	
    /**
     * Only its Runnable is used: the Thread object is posted to mHandler and run on the handler
     * thread's looper, and start is never called on it.
     */
    Thread oneSecondThread = new Thread(new Runnable(){  
        @Override  
        public void run() {
        	try{
	        	// One tick: 1 is subtracted from time, the thread sleeps one second, and the new
	        	// value goes to uiHandler in arg1. If time is already 0 or the flag is set, no
	        	// message is sent and the loop ends.
	        	if(time>0 && !terminateCount)
	        	{
	        		time--;
	        		Thread.sleep(1000);  
	                Message msg = new Message();  
	                msg.arg1 = time;              
	                uiHandler.sendMessage(msg);
	        	}
        	}catch (Exception e) {
			}
        }  
    });  
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main looper and may touch views.
     */
    Handler uiHandler=new Handler(){  
        @Override  
        public void handleMessage(Message msg) 
        {  
        	super.handleMessage(msg);
        	// Example: the first tick sends 59 and the label shows 59, then ticks continue down to
        	// 0. On the message with arg1 0, time is 0, so the label and colour are restored and
        	// the button is re-enabled, about 60 seconds after the tap.
        	if(time>0 && !terminateCount)
        	{
	            mGetPinButton.setText(getResources().getString(R.string.activity_add_card_btn_get_pin_hint, msg.arg1));
	            mHandler.post(oneSecondThread);
        	}
        	else
        	{
        		mGetPinButton.setTextColor(getResources().getColor(com.health.im.R.color.primary));
        		mGetPinButton.setText(R.string.activity_add_card_btn_get_pin);
        		mGetPinButton.setEnabled(true);
        	}
        }
    };
    @Override
	public void onEventMainThread(Object event) {
		// Either event closes the screen; the event is still passed to the base class afterwards
		// in both cases.
		if (event instanceof RefreshRegistrationCardEvent) {
			finish();
		} else if (event instanceof SelectVisitCardEvent) {
			finish();
		}
		super.onEventMainThread(event);
	}

	/**
	 * Checks run in this order, and only the first failure is shown: name, ID present, ID format,
	 * mobile present, mobile format, confirm code present. The hospital card number is never
	 * checked and may be empty. Only the name is trimmed.
	 */
	public void doCommit(View v) {
		String hospital_guid = PatientUtil.getHospitalGuid();
		String name = mNameEditText.getText().toString().trim();
		String id_card = mIDEditText.getText().toString();
		String mobile = mMobileEditText.getText().toString();
		String pin = mPinEditText.getText().toString();
		String his_card = mCardNumEditText.getText().toString();

		if (TextUtils.isEmpty(name)) {
			ToastUtil.getInstance(mContext).promptInputName();
		} else if (TextUtils.isEmpty(id_card)) {
			ToastUtil.getInstance(mContext).promptInputID();
		} else if (!TextUtils.isEmpty(id_card) && !RegexUtil.checkIdCard(id_card)) {
			ToastUtil.getInstance(mContext).promptInvalidID();
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtil.getInstance(mContext).promptInputMobile();
		} else if (!RegexUtil.checkMobile(mobile)) {
			ToastUtil.getInstance(mContext).promptInvalidMobile();
		} else if (TextUtils.isEmpty(pin)) {
			ToastUtil.getInstance(mContext).promptEmptyAuthorityCode();
		} else {
			showProgress();
			// Sex is sent as "1" or "2". The hospital guid comes from PatientUtil and is not
			// entered on this screen.
			mAddRegistrationCardPresenter.addRegistrationCard(hospital_guid, name, id_card, ""+mSelectSex,  mobile, null,
					pin, his_card);
		}
	}
	@Override
	public void dealWithConfirmCodeResult(String result) {
		
	}
	@Override
	public void dealWithAddResult(String result) {
		hideProgress();
		// A missing "data" object or an unparsable model leaves the card list null and only logs
		// it. The event is still posted and the screen still closes.
		JSONObject data=JSONObject.parseObject(result).getJSONObject("data");
		ArrayList<RegistrationCard> mRegistrationCardList = null;
		if(data!=null){
			RegistrationCardModel mRegistrationCardModel=JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
			if(mRegistrationCardModel!=null){
				mRegistrationCardList = mRegistrationCardModel.getCard_array();
			}else{
				Log.d(TAG, "Registration Card model is null result = " + result);
			}
		}else{
			Log.d(TAG, "Registration Card data is null");
		}
		postEventBus(new RefreshRegistrationCardEvent(mRegistrationCardList));
		finish();
	}
	
	
	/**
	 * Limits the name to 16 characters and to CJK ideographs, Latin letters, digits, underscore
	 * and whitespace.
	 */
	InputFilter nameFilter = new InputFilter(){
		private int maxNameLength = 16;

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// keep is the room left after the edit. Example: 14 characters in the field, nothing
			// selected, and 4 typed gives keep = 16 - 14 = 2, so only the first 2 of the 4 are
			// inserted.
			int keep = maxNameLength -
					(dest.length() - (dend - dstart));
              
			//for chinese character
			String reg_charset="^[\\s\u4E00-\u9FA5A-Za-z0-9_]+$";
			Pattern p = Pattern.compile(reg_charset);
			Matcher m = p.matcher(source);
			// The whole source, not just start..end, must match, so one disallowed character
			// rejects the entire insertion. A deletion has an empty source, and returning "" still
			// lets it go through.
			if(!m.find()){
				return "";
			}			

			// Returning null accepts the input unchanged when it fits. Returning "" rejects it
			// when the field is full.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}
	};
}

/*
 * One-to-one chat screen built on SingleChatActivity. The right title button depends on the app
 * identifier and the peer, and onTitleRightButtonClicked rechecks the same conditions so a click
 * matches the button shown: settings in the doctor app, and elsewhere a call to the stored
 * hospital telephone. Files picked through the DemoSelectResourceManager singleton and
 * SelectFileActivity, or through onFileChooseResult, are sent by sendFile(path, name). Two request
 * codes come back to onActivityResult: 1 carries a picked location, and REQUEST_CODE_QUICK_REPLY
 * carries a reply text that is added to the input field.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;

import com.example.xbcxim_demo.app.DemoIMMessage;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.example.xbcxim_demo.app.DemoUtils;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.conversation.ChatReplyListActivity;
import com.health.im.event.CreateGroupChatSuccessEvent;
import com.evtario.statistics.StatisticsUtils;
import com.xbcx.event.NotifyChatActivityEvent;
import com.xbcx.event.RefreshReceiptMessageEvent;
import com.xbcx.im.IMMessage;
import com.xbcx.im.XMessage;
import com.xbcx.im.messageprocessor.FileMessageDownloadProcessor;
import com.xbcx.im.messageprocessor.FileMessageUploadProcessor;
import com.xbcx.im.ui.IMGlobalSetting;
import com.xbcx.im.ui.SendPlugin;
import com.xbcx.im.ui.simpleimpl.SingleChatActivity;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.UiUtils;

import java.io.File;
import java.util.List;

public class DemoSingleChatActivity extends SingleChatActivity {
	
	/**
	 * Time of the last resume or settings click. The settings report receives it, and it is then
	 * reset to now.
	 */
	private long mLastTime;
	/**
	 * Request code for ChatReplyListActivity. It differs from the location code 1, so
	 * onActivityResult can tell the two results apart.
	 */
	public static final int REQUEST_CODE_QUICK_REPLY = 10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// In the doctor app, assistants and online service users get no button; everyone
		// else gets settings.
		if(TextUtils.equals(CommonConstantDef.APP_VALUE_TAOGU_DOCTOR, SystemFunction.parseAppIdentifier(this, "app"))){
			
			if(AppSharedPreferencesHelper.isXbkpAssistant(mId)){
				Logger.i("no need add right btn");
			}else if(AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)){
				Logger.i("no need add right btn");
			}else{
				addImageButtonInTitleRight(R.drawable.mm_title_conversation_settings);
			}
			
		}else{
			if(AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)){
				String telephoneNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
				if(!TextUtils.isEmpty(telephoneNumber)){
					
					addImageButtonInTitleRight(R.drawable.mm_title_dialer);
				}
			}
		}
		
		
		ImUtils.triggerXbWelcomeMessage(this, mId);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Sends the manager's selections in the order apk, audio, file, picture, video and calls
		// clean() on it. Any pull-up panels of the input view are then closed.
		showProgressDialog();
		sendFiles(DemoSelectResourceManager.getInstance().getSelectApk());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectAudio());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectFile());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectPic());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectVideo());
		DemoSelectResourceManager.getInstance().clean();
		dismissProgressDialog();
		
		if(mEditView != null){
			mEditView.hideAllPullUpView(true);
		}
		
	}
	
	protected void sendFiles(List<DemoSelectResourceManager.SelectedFile> files){
		// ".apk" anywhere in the path makes the name id plus ".apk", e.g. id 7 gives "7.apk".
		if(files.size()>0)
		for(DemoSelectResourceManager.SelectedFile f:files){
			if(f.getPath().contains(".apk")){
				sendFile(f.getPath(),f.getId()+".apk");
			}else
				sendFile(f.getPath());
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Same checks as onCreate, so in the doctor app assistants and online service users only
		// log here.
		if(TextUtils.equals(CommonConstantDef.APP_VALUE_TAOGU_DOCTOR,SystemFunction.parseAppIdentifier(this, "app"))){
			if(AppSharedPreferencesHelper.isXbkpAssistant(mId)){
				Logger.i("no need add right btn");
			}else if(AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)){
				Logger.i("no need add right btn");
			}else{
				
				// msgCount stays 0 when the adapter is null; the settings screen gets the peer id,
				// 1 and this count.
				int msgCount = 0;
				if (mMessageAdapter != null){
					msgCount = mMessageAdapter.getCount();
				}
				String doctorGuid = "";
				Bundle b = getIntent().getExtras();
				if(b != null){
					doctorGuid = b.getString("doctor_guid");
				}
				ImUtils.gotoConversationSettingsXb(this, mId, 1, msgCount);
				StatisticsUtils.reportViewSingleChatSettingsEvent(DemoSingleChatActivity.this,mLastTime);
				mLastTime = System.currentTimeMillis();
			}
			
		}else{
			// Outside the doctor app only an online service user gets a call to the stored
			// hospital number; an empty number is logged instead.
			if(AppSharedPreferencesHelper.isOnlineXbkpServiceUser(mId)){
				String telephoneNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
				if(!TextUtils.isEmpty(telephoneNumber)){
					UiUtils.emitCalling(this, telephoneNumber);
				}else{
					Logger.e("onTitleRightButtonClicked telephone number is null");
				}
			}
		}
	}
	
	public static void launch(Activity activity,String id,String name){
		Intent it=new Intent(activity, DemoSingleChatActivity.class);
		it.putExtra("id", id);
		it.putExtra("name", name);
		// CLEAR_TOP removes activities stacked above an existing instance of this screen.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(it);
	}

    @Override
    public void onSendPlugin(SendPlugin sp) {
    	// A null plugin is ignored. For the file type, the peer id, name and setSingle(true) go
    	// into the shared manager before SelectFileActivity opens; other types go to the base
    	// class.
    	if(sp!=null){
    		if(sp.getSendType()==SendPlugin.SENDTYPE_FILE){
    			 DemoSelectResourceManager.getInstance().setId(mId);
     			 DemoSelectResourceManager.getInstance().setName(mName);
     			DemoSelectResourceManager.getInstance().setSingle(true);
    			 SelectFileActivity.launch(this);
			} else {
				super.onSendPlugin(sp);
			}
    	 
		}
    }
	
	@Override
	protected void onSendLocation() {
		super.onSendLocation();
		startActivityForResult(new Intent(this, GetMyLocationMapActivity.class), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK location result with null data is dropped, and missing coordinates default to 0.
		// An OK quick-reply result appends its "quick_reply" text to the input. Cancelled results
		// and other codes go to the base class.
		if(resultCode==Activity.RESULT_OK&&1==requestCode){
			if(data!=null){
				double lng=data.getDoubleExtra("lng", 0);
				double lat=data.getDoubleExtra("lat", 0);
				String location=data.getStringExtra("location");
				sendLocation(lng, lat, location);
			}
		}else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QUICK_REPLY){
			String quickText = data.getStringExtra("quick_reply");
			appendEditViewText(quickText);
			
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * A null or empty path sends nothing; "/file:/sdcard/a.pdf" becomes "/sdcard/a.pdf" with name
	 * "a.pdf".
	 */
	protected void sendFile(String path) {
		if(!TextUtils.isEmpty(path)){
			if (path.contains("/file:")) {
				path = path.replaceFirst("/file:", "");
			}
			File file = new File(path);
			sendFile(path,file.getName());
		}
	}
	
	protected void sendFile(String path , String name){
		if(!TextUtils.isEmpty(path)){
			if (path.contains("/file:")) {
				path = path.replaceFirst("/file:", "");
			}
			File file = new File(path);
			// The factory must return a DemoIMMessage or this cast throws. A missing file gets
			// size 0 from File.length() and is still sent.
			DemoIMMessage m = (DemoIMMessage) IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), XMessage.TYPE_FILE);
			onNewMessageEdited(m, true);
			m.setDisplayName(name);
			m.setExtObj(path);
			m.setFileSize(file.length());
			saveAndSendMessage(m);
		}
	}
	
	@Override
	protected void onFileChooseResult(Intent data){
		Uri uri = data.getData();
		if(uri != null){
			String path;
			if("content".equals(uri.getScheme())){
				Cursor cursor = this.managedQuery(uri, new String[]{MediaColumns.DATA}, null, null, null);
				if(cursor != null && cursor.moveToFirst()){
					path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
				}else {
					return ;
				}
			}else {
				File file = new File(uri.toString());
				path = file.getAbsolutePath();
			}
			sendFile(path);
		}
	}
	
	/**
	 * Lower-casing lets "PDF" and "pdf" pick the same FileType.
	 */
	protected String getType(IMMessage msg){
		return DemoUtils.getExtension(msg.getDisplayName()).toLowerCase();
	}
	
	/**
	 * Check mode ignores every click. Look clicks and file-content clicks are handled here and end
	 * in a row redraw; other views go to the base class.
	 */
	public void onViewClicked(XMessage m, int nViewId){
		DemoIMMessage msg=(DemoIMMessage) m;
		if(!mMessageAdapter.isCheck()){
			int type=msg.getType();
			if(nViewId == R.id.look || (nViewId==R.id.viewContent&&type==XMessage.TYPE_FILE)){
				if(msg.isFromSelf()){
					// Own file: a running upload or download stops, an upload not yet successful
					// is requested again, and an uploaded file opens, with a toast when
					// getOpenFileIntent returns null.
					if(type==XMessage.TYPE_FILE){
						 if (msg.isFileUploading()) {
							 FileMessageUploadProcessor.getInstance().stopUpload(msg);
						 } else if (msg.isFileDownloading()) {
							 FileMessageDownloadProcessor.getInstance().stopDownload(msg, false);
						 } else if (!msg.isUploadSuccess()) {
							 FileMessageUploadProcessor.getInstance().requestUpload(msg);
						} else {
							 Intent intent = DemoUtils.getOpenFileIntent(DemoUtils.FileType.getType(getType(msg)), msg.getFilePath());
								if (intent != null) {
									startActivity(intent);
								}else{
									mToastManager.show("没有相关的应用可以打开此文档");
								}	
						 }
					} 
				}else{
					// Received file: a running download stops, and a file on disk opens. Otherwise
					// the message is stored in the database before the download is requested.
					if (type == XMessage.TYPE_FILE) {
						
							if (m.isFileDownloading()) {
								FileMessageDownloadProcessor.getInstance().stopDownload(msg, false);
							}else if(msg.isFileExists()) {
								Intent intent = DemoUtils.getOpenFileIntent(DemoUtils.FileType.getType(getType(msg)), msg.getFilePath());
								if (intent != null) {
									startActivity(intent);
								}else{
									mToastManager.show("没有相关的应用可以打开此文档");
								}
							}else{
								msg.updateDB();
								FileMessageDownloadProcessor.getInstance().requestDownload(msg, false);
							}
					}
				}
				redrawMessage(m);
			}else{
				super.onViewClicked(m, nViewId);
			}
		}
	};
	
	@Override
	protected void startQuickReplayActivity() {
		// Quick replies open ChatReplyListActivity under REQUEST_CODE_QUICK_REPLY, and
		// onActivityResult reads the chosen text.
		startActivityForResult(new Intent(this, ChatReplyListActivity.class), REQUEST_CODE_QUICK_REPLY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mLastTime = System.currentTimeMillis();
	}
	
	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof CreateGroupChatSuccessEvent) {
			// Any group-creation success closes this chat; the event's contents aren't checked.
			finish();
		} else if(event instanceof NotifyChatActivityEvent){
			 if(mMessageAdapter != null){
				 mMessageAdapter.notifyDataSetChanged();
			 }
		} else if (event instanceof RefreshReceiptMessageEvent){
			RefreshReceiptMessageEvent receiptReceiveEvent = (RefreshReceiptMessageEvent) event;
			// The receipt gives only a message id, so a bare IMMessage built from it is passed to
			// redrawMessage.
			IMMessage receiptMsg = new IMMessage(receiptReceiveEvent.messageId);
			redrawMessage(receiptMsg);
		}else{
			super.onEventMainThread(event);
		} 
	}
}

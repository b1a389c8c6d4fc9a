/*
 * Group chat screen built on GroupChatActivity that adds a settings button, closes when its group
 * is quit or dismissed, and takes over the sending and tapping of file messages. Files reach
 * sendFile(path, name) by two routes. The file plugin fills the DemoSelectResourceManager
 * singleton and opens SelectFileActivity, after which the next intent delivered here sends
 * everything the manager holds. onFileChooseResult turns a chosen URI into a path. Taps on a file
 * message stop, retry or start its transfer, or open the finished file.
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
import com.health.im.R;
import com.health.im.conversation.groupsettings.GroupChatSettingsActivity;
import com.health.im.event.DismissGroupEvent;
import com.evtario.statistics.StatisticsUtils;
import com.xbcx.core.Event;
import com.xbcx.core.EventCode;
import com.xbcx.event.NotifyChatActivityEvent;
import com.xbcx.event.RefreshReceiptMessageEvent;
import com.xbcx.event.UpdateGroupNameEvent;
import com.xbcx.im.IMMessage;
import com.xbcx.im.XMessage;
import com.xbcx.im.messageprocessor.FileMessageDownloadProcessor;
import com.xbcx.im.messageprocessor.FileMessageUploadProcessor;
import com.xbcx.im.ui.IMGlobalSetting;
import com.xbcx.im.ui.SendPlugin;
import com.xbcx.im.ui.simpleimpl.GroupChatActivity;

import java.io.File;
import java.util.List;

/**
 * Group chat screen that adds a settings button, sends files picked through
 * DemoSelectResourceManager and handles taps on file messages itself.
 */
public class DemoGroupChatActivity extends GroupChatActivity {
	
	/**
	 * Time of the last resume or settings click, handed to the statistics report on the next
	 * settings click.
	 */
	private long mLastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEditView.hideQuickReplayll();
		addImageButtonInTitleRight(R.drawable.mm_title_conversation_settings);
		// eventRunEnd closes the screen when this event names its own group.
		addAndManageEventListener(EventCode.IM_QuitGroupChat);
	}
    
	public static void launch(Activity activity,String id,String name){
		Intent it=new Intent(activity, DemoGroupChatActivity.class);
		it.putExtra("id", id);
		it.putExtra("name", name);
		// CLEAR_TOP removes activities stacked above an existing instance of this screen.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(it);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		GroupChatSettingsActivity.launch(this, mId, mName);
		// The report receives the previous resume or click time, then the clock restarts from now.
		StatisticsUtils.reportViewGroupChatSettingsEvent(DemoGroupChatActivity.this,mLastTime);
		mLastTime = System.currentTimeMillis();
	}
	
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if(event.getEventCode() == EventCode.IM_QuitGroupChat){
			String idString = (String) event.getParamAtIndex(0);
			if(mId.equals(idString)){
				finish();
			}
		}
	}

    @Override
    public void onSendPlugin(SendPlugin sp) {
    	// A null plugin is ignored. For the file type, the chat id, name and setSingle(false) go
    	// into the shared manager before SelectFileActivity opens; other send types go to the base
    	// class.
    	if(sp!=null){
    		if(sp.getSendType()==SendPlugin.SENDTYPE_FILE){
    			 DemoSelectResourceManager.getInstance().setId(mId);
     			 DemoSelectResourceManager.getInstance().setName(mName);
     			DemoSelectResourceManager.getInstance().setSingle(false);
    			 SelectFileActivity.launch(this);
			} else {
				super.onSendPlugin(sp);
			}
    	 
		}
    }
    
	@Override
	protected void onSendLocation() {
		super.onSendLocation();
		// Request code 2 is the one onActivityResult checks to read the picked location.
		startActivityForResult(new Intent(this, GetMyLocationMapActivity.class), 2);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for code 2 with null data is dropped, and missing coordinates default to 0;
		// cancelled picks and other codes go to the base class.
		if(resultCode==Activity.RESULT_OK&&2==requestCode){
			if(data!=null){
				double lng=data.getDoubleExtra("lng", 0);
				double lat=data.getDoubleExtra("lat", 0);
				String location=data.getStringExtra("location");
				sendLocation(lng, lat, location);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Sends the manager's selections in the order apk, audio, file, picture, video, then calls
		// clean() on it, all under one progress dialog.
		showProgressDialog();
		sendFiles(DemoSelectResourceManager.getInstance().getSelectApk());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectAudio());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectFile());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectPic());
		sendFiles(DemoSelectResourceManager.getInstance().getSelectVideo());
		DemoSelectResourceManager.getInstance().clean();
		dismissProgressDialog();
	}
	
	protected void sendFiles(List<DemoSelectResourceManager.SelectedFile> files){
		// A path containing ".apk" anywhere is sent under the name id plus ".apk", e.g. id 42
		// gives "42.apk"; other paths keep their own file name.
		if(files.size()>0)
		for(DemoSelectResourceManager.SelectedFile f:files){
			if(f.getPath().contains(".apk")){
				sendFile(f.getPath(),f.getId()+".apk");
			}else
				sendFile(f.getPath());
		}
	}
	
	/**
	 * A null or empty path sends nothing; "/file:/sdcard/a.pdf" becomes "/sdcard/a.pdf", named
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
			// The factory must return a DemoIMMessage or this cast throws. File.length() is 0 for
			// a missing file, so such a message is still sent, with size 0.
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
	 * Lower-casing lets an upper-case extension pick the same FileType as a lower-case one.
	 */
	protected String getType(IMMessage msg){
		return DemoUtils.getExtension(msg.getDisplayName()).toLowerCase();
	}
	
	/**
	 * In check mode every click is ignored, base handling included. Look clicks and file-content
	 * clicks are handled here and end in a row redraw; other views go to the base class.
	 */
	public void onViewClicked(XMessage m, int nViewId){
		DemoIMMessage msg=(DemoIMMessage) m;
		if(!mMessageAdapter.isCheck()){
			int type=msg.getType();
			if(nViewId == R.id.look || (nViewId==R.id.viewContent&& type==XMessage.TYPE_FILE)){
				if(msg.isFromSelf()){
					// Own file: an upload or download in progress is stopped, an upload not yet
					// successful is requested again, and only an uploaded file is opened, with a
					// toast when getOpenFileIntent returns null.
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
					// the message is written to the database before the download is requested.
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
	public void onEventMainThread(Object event) {
		if(event instanceof UpdateGroupNameEvent) {
			UpdateGroupNameEvent refreshEvent = (UpdateGroupNameEvent)event;
			// Only a rename of this same group changes the title and name.
			if(refreshEvent.mChat != null && mId.equals(refreshEvent.mChat.getId())) {
				mName = refreshEvent.mChat.getName();
				if(mTextViewTitle != null) {
					mTextViewTitle.setText(mName);
				}
			}
		}else if (event instanceof DismissGroupEvent){
			DismissGroupEvent dismissEvent = (DismissGroupEvent) event;
			if(dismissEvent.mChat != null) {
				// Stored messages of the dismissed chat are deleted; the screen closes when the
				// dismissed chat is this one, or when mChat is null.
				pushEvent(EventCode.DB_DeleteMessage, dismissEvent.mChat.getId());
			}
			if(dismissEvent.mChat == null || mId.equals(dismissEvent.mChat.getId())) {
				finish();
			}
		} else if(event instanceof NotifyChatActivityEvent){
			 // Refreshes the whole list without checking which chat the event concerns.
			 if(mMessageAdapter != null){
				 mMessageAdapter.notifyDataSetChanged();
			 }
		} else if (event instanceof RefreshReceiptMessageEvent){
			RefreshReceiptMessageEvent receiptReceiveEvent = (RefreshReceiptMessageEvent) event;
			// The receipt gives only a message id, so a bare IMMessage built from it is what
			// redrawMessage gets.
			IMMessage receiptMsg = new IMMessage(receiptReceiveEvent.messageId);
			redrawMessage(receiptMsg);
		}
		else{
			super.onEventMainThread(event);
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		mLastTime = System.currentTimeMillis();
	}
}

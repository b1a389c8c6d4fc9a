/*
 * Application base that routes IM send and receive events into the shared ChatListenerManager,
 * answers the login check from the stored user id, and settles delivery receipts. On start it
 * builds the manager, lets the subclass configure listening, then clears the stored message times.
 * A receipt event resolves its packet id to the pending message. It then drops that message from
 * the pending sets and time table, marks it sent, saves it and announces a refresh.
 */
package com.evtario.patientbase;

import com.health.im.AppSharedPreferencesHelper;
import com.health.im.IMApplication;
import com.evtario.patientbase.db.MessageTimeDB;
import com.evtario.patientbase.util.BasePatientUtil;
import com.xbcx.event.MessageReceiptReceiveEvent;
import com.xbcx.event.OnReceiveMesageEvent;
import com.xbcx.event.OnSendMesageEvent;
import com.xbcx.event.RefreshReceiptMessageEvent;
import com.xbcx.im.IMSystem;
import com.xbcx.im.XMessage;
import com.seldafen.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class PatientBaseApplication extends IMApplication {
	protected ChatListenerManager mChatListenerManager;
	
	public void onCreate() {
		super.onCreate();
		// Set before setChatListenerStatus, so the subclass hook can reach the manager.
		mChatListenerManager = ChatListenerManager.getInstance(this);
		setChatListenerStatus();
		MessageReceiptUtil.getInstance(PatientBaseApplication.this).clearMessageTime();
		
	}
	
	protected abstract void setChatListenerStatus();

	public void onEventMainThread(Object event) {

		if (event instanceof OnSendMesageEvent) {
			OnSendMesageEvent mEvent = (OnSendMesageEvent) event;
			XMessage xm = mEvent.mXMessage;
			mChatListenerManager.handleSendMsg(xm);
		} else if (event instanceof OnReceiveMesageEvent) {
			OnReceiveMesageEvent mEvent = (OnReceiveMesageEvent) event;
			XMessage xm = mEvent.mXMessage;
			// Only received messages whose from-type is 1 reach the manager; others are ignored
			// here.
			if (xm.getFromType() == 1) {
				mChatListenerManager.handleReceiveMsg(xm);
			}
		}
		
	}
	
	@Override
	public boolean isMyServerLogined() {
		String uid_current= AppSharedPreferencesHelper.getCurrentUid();
		return !BasePatientUtil.isLoginExpired(this, uid_current);
	}
	
	public void onEventMainThread(MessageReceiptReceiveEvent event) {
		String receivedMsgPacketId = event.messagePacketId;
		XMessage receiveMapMsg=IMSystem.mAllReceiptMessagePacketMap.get(receivedMsgPacketId);
		if(receiveMapMsg!=null){
			String tmpMsgId=receiveMapMsg.getId();
			if(!StringUtil.isEmpty(tmpMsgId)){
				mAllSendMsgIds.remove(tmpMsgId);
			}
			IMSystem.mAllReceiptMessagePacketMap.remove(receivedMsgPacketId);
			MessageTimeDB mt = MessageTimeDB.getInstance(this);
			mt.deleteWithMessageId(tmpMsgId);
			receiveMapMsg.setSendSuccess(true);
			receiveMapMsg.updateDB();
			// Posted after updateDB, so listeners refreshing by this id read the stored success
			// flag.
			EventBus.getDefault().post(new RefreshReceiptMessageEvent(tmpMsgId));
		}
	}
	
	@Override
	public void receiptMessage(String messageId) {
		MessageReceiptUtil util = MessageReceiptUtil.getInstance(PatientBaseApplication.this);
		util.addMessageToMonitor(messageId);
	}

}

/*
 * Handles each start command by posting any push client id as an event and storing any payload
 * that parses as a message, then stops itself for that start id. The two extras are handled
 * independently, and a null intent only stops the service.
 */
package com.health.patient.messagecenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.health.patient.messagecenter.bean.PushMessage;
import com.health.patient.messagecenter.db.MessagesDbAdapter;
import com.push.wrapper.PushUtil;
import com.seldafen.event.ReceivePushClientIdEvent;
import com.seldafen.util.EventBusUtils;
import com.seldavio.utils.JSonUtils;

/**
 * 推送服务：接收推送 client id 与推送消息，消息存入消息库
 */
public class PushMsgService extends Service {

    /** 消息类型，ordinal 即推送里 information.type */
    public enum MessageType {
        /**
         * Declaration order matters: MEDICAL_EXAM is 0, MEDICAL_LAB 1 and OUT_PAYMENT 2, so
         * reordering changes how pushed type numbers are read.
         */
        MEDICAL_EXAM, MEDICAL_LAB, OUT_PAYMENT
    }

    /** 阅读状态，ordinal 即推送里 information.read */
    public enum MessageStatus {
        UNREAD, READ
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clientId = intent.getStringExtra(PushUtil.EXTRA_CLIENT_ID);
            if (clientId != null) {
                EventBusUtils.postEventBus(new ReceivePushClientIdEvent(clientId));
            }
            PushMessage message = JSonUtils.parseObjectWithoutException(intent.getStringExtra(PushUtil.EXTRA_PAYLOAD), PushMessage.class);
            if (message != null) {
                MessagesDbAdapter.getInstance(this).insertMessage(message);
            }
        }
        stopSelf(startId);
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

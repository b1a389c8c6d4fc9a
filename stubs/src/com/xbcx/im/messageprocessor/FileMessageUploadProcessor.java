/*
 * Stands in for the xbcx IM SDK's FileMessageUploadProcessor (the SDK can't be had): uploads a
 * file message's file to the server (im/upload), then sends the message.
 */
package com.xbcx.im.messageprocessor;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.xbcx.event.NotifyChatActivityEvent;
import com.xbcx.im.IMSystem;
import com.xbcx.im.XMessage;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

public class FileMessageUploadProcessor {
    private static FileMessageUploadProcessor sInstance;

    public static synchronized FileMessageUploadProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FileMessageUploadProcessor();
        }
        return sInstance;
    }

    public void requestUpload(final XMessage m) {
        JSONObject body = new JSONObject();
        try {
            body.put("data", Base64.encodeToString(Files.readAllBytes(new File(m.getFilePath()).toPath()), Base64.NO_WRAP));
        } catch (Exception e) {
            end(m);
            return;
        }
        body.put("name", m.getDisplayName());
        m.setFileUploading(true);
        EventBus.getDefault().post(new NotifyChatActivityEvent());
        IMSystem.request("im/upload", body, new IMSystem.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                if (!m.isFileUploading()) {
                    return;
                }
                m.setFileUploading(false);
                if (reply != null && reply.getIntValue("code") == 0) {
                    m.setFileId(reply.getJSONObject("data").getString("fileId"));
                    m.setUploadSuccess(true);
                    m.updateDB();
                    IMSystem.sendMessage(m);
                    EventBus.getDefault().post(new NotifyChatActivityEvent());
                } else {
                    end(m);
                }
            }
        });
    }

    public void stopUpload(XMessage m) {
        m.setFileUploading(false);
        end(m);
    }

    private void end(XMessage m) {
        m.setSendSuccess(false);
        m.setStoraged();
        m.updateDB();
        EventBus.getDefault().post(new NotifyChatActivityEvent());
    }
}

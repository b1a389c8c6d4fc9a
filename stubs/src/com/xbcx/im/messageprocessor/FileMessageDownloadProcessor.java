/*
 * Stands in for the xbcx IM SDK's FileMessageDownloadProcessor (the SDK can't be had): downloads a
 * received file message's file from the server (im/download) to the message's file path.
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

public class FileMessageDownloadProcessor {
    private static FileMessageDownloadProcessor sInstance;

    public static synchronized FileMessageDownloadProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FileMessageDownloadProcessor();
        }
        return sInstance;
    }

    /** Files have no thumbnail: the flag is accepted for the SDK's signature and has no effect. */
    public void requestDownload(final XMessage m, boolean thumb) {
        JSONObject body = new JSONObject();
        body.put("fileId", m.getFileId());
        m.setFileDownloading(true);
        IMSystem.request("im/download", body, new IMSystem.Callback() {
            @Override
            public void onReply(JSONObject reply) {
                if (!m.isFileDownloading()) {
                    return;
                }
                m.setFileDownloading(false);
                if (reply != null && reply.getIntValue("code") == 0) {
                    try {
                        Files.write(new File(m.getFilePath()).toPath(),
                                Base64.decode(reply.getJSONObject("data").getString("data"), Base64.NO_WRAP));
                    } catch (Exception e) {
                        new File(m.getFilePath()).delete();
                    }
                }
                EventBus.getDefault().post(new NotifyChatActivityEvent());
            }
        });
    }

    public void stopDownload(XMessage m, boolean thumb) {
        m.setFileDownloading(false);
        EventBus.getDefault().post(new NotifyChatActivityEvent());
    }
}

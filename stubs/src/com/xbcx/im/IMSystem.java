/*
 * Stands in for the xbcx IM SDK's IMSystem (the SDK can't be had): sends and fetches chat messages
 * through the hospital server (the same host and user token as the app's requests): im/send,
 * im/fetch (the user's mailbox: messages, receipts, group notices), im/receipt (acknowledges
 * received messages, which gives their senders the receipt). The mailbox is fetched every
 * FETCH_INTERVAL ms while a user is signed in.
 */
package com.xbcx.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtario.appbase.AppBaseApplication;
import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.util.SystemFunction;
import com.xbcx.core.AndroidEventManager;
import com.xbcx.core.EventCode;
import com.xbcx.core.PicUrlObject;
import com.xbcx.event.MessageReceiptReceiveEvent;
import com.xbcx.event.NotifyChatActivityEvent;
import com.xbcx.event.OnReceiveMesageEvent;
import com.xbcx.event.OnSendMesageEvent;
import com.xbcx.im.db.XDB;
import com.xbcx.im.ui.IMGlobalSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

public class IMSystem {
    public static final long FETCH_INTERVAL = 5000;

    /** Sent messages waiting for their receipt, by packet id (the message id). */
    public static Map<String, XMessage> mAllReceiptMessagePacketMap = new ConcurrentHashMap<>();

    /** A server reply (the whole JSON) on the main thread; null when the request failed. */
    public interface Callback {
        void onReply(JSONObject reply);
    }

    private static Context sContext;
    private static Handler sHandler;
    private static boolean sFetching;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private static final Runnable FETCH = new Runnable() {
        @Override
        public void run() {
            fetch();
            sHandler.postDelayed(this, FETCH_INTERVAL);
        }
    };

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sFetching = false;
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.removeCallbacks(FETCH);
        sHandler.postDelayed(FETCH, FETCH_INTERVAL);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getUid() {
        return AppSharedPreferencesHelper.getCurrentUid();
    }

    /** Sends an own message; the app monitors its receipt. */
    public static void sendMessage(final XMessage m) {
        mAllReceiptMessagePacketMap.put(m.getId(), m);
        AppBaseApplication.mAllSendMsgIds.add(m.getId());
        if (sContext instanceof AppBaseApplication) {
            ((AppBaseApplication) sContext).receiptMessage(m.getId());
        }
        JSONObject body = m.toJson();
        body.put("to", m.getUserId());
        request("im/send", body, new Callback() {
            @Override
            public void onReply(JSONObject reply) {
                if (reply == null || reply.getIntValue("code") != 0) {
                    m.setSendSuccess(false);
                    m.setStoraged();
                    m.updateDB();
                    EventBus.getDefault().post(new NotifyChatActivityEvent());
                }
            }
        });
        EventBus.getDefault().post(new OnSendMesageEvent(m));
    }

    /** Empties the user's mailbox on the server and hands its contents out. */
    public static void fetch() {
        if (sFetching || TextUtils.isEmpty(AppSharedPreferencesHelper.getCurrentUserToken())) {
            return;
        }
        sFetching = true;
        request("im/fetch", new JSONObject(), new Callback() {
            @Override
            public void onReply(JSONObject reply) {
                sFetching = false;
                JSONArray items = reply == null || reply.getIntValue("code") != 0 ? null
                        : reply.getJSONObject("data").getJSONArray("items");
                if (items == null) {
                    return;
                }
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String kind = item.getString("kind");
                    if ("receipt".equals(kind)) {
                        EventBus.getDefault().post(new MessageReceiptReceiveEvent(item.getString("id")));
                    } else if ("quitGroup".equals(kind)) {
                        AndroidEventManager.getInstance().runEvent(EventCode.IM_QuitGroupChat, item.getString("group"));
                    } else {
                        receive(item);
                        ids.append(ids.length() > 0 ? "," : "").append(item.getString("id"));
                    }
                }
                if (ids.length() > 0) {
                    JSONObject body = new JSONObject();
                    body.put("ids", ids.toString());
                    request("im/receipt", body, null);
                }
            }
        });
    }

    private static void receive(JSONObject item) {
        XMessage m = IMGlobalSetting.msgFactory.createXMessage(item.getString("id"), item.getIntValue("type"));
        m.readJson(item);
        boolean group = m.getFromType() == XMessage.FROMTYPE_GROUP;
        m.setUserId(group ? item.getString("to") : item.getString("from"));
        m.setUserName(item.getString("name"));
        m.setSendSuccess(true);
        m.updateDB();
        PicUrlObject sender = new PicUrlObject(item.getString("from"));
        sender.setName(item.getString("name"));
        sender.setPicUrl(item.getString("avatar"));
        XDB.getInstance().updateOrInsert(sender, false);
        RecentChatManager.getInstance().onMessage(m, group ? item.getString("groupName") : m.getUserName());
        EventBus.getDefault().post(new OnReceiveMesageEvent(m));
    }

    /** Posts body (plus the user's token) as JSON to the server path on a worker thread. */
    public static void request(final String path, final JSONObject body, final Callback callback) {
        body.put("token", AppSharedPreferencesHelper.getCurrentUserToken());
        final String url = SystemFunction.getEvtarioHost() + path;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                    }
                    reply = JSONObject.parseObject(buf.toString("UTF-8"));
                } catch (Exception e) {
                    android.util.Log.w("IMSystem", path + " failed: " + e);
                }
                final JSONObject result = reply;
                if (callback != null) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReply(result);
                        }
                    });
                }
            }
        });
    }
}

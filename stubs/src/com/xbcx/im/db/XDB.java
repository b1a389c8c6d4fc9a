/*
 * Stands in for the xbcx IM SDK's XDB (the SDK can't be had): the signed-in user's messages,
 * conversations and names/pictures in SQLite. Message and conversation objects are shared: one
 * object per id, so a state change made anywhere shows everywhere.
 */
package com.xbcx.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xbcx.core.PicUrlObject;
import com.xbcx.im.IMSystem;
import com.xbcx.im.RecentChat;
import com.xbcx.im.XMessage;
import com.xbcx.im.ui.IMGlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XDB extends SQLiteOpenHelper {
    private static XDB sInstance;

    private final Context mContext;
    private final String mUid;
    private final HashMap<String, XMessage> mMessages = new HashMap<>();
    private HashMap<String, RecentChat> mChats;

    public static synchronized XDB getInstance() {
        Context context = IMSystem.getContext();
        String uid = IMSystem.getUid();
        if (sInstance == null || sInstance.mContext != context || !TextUtils.equals(sInstance.mUid, uid)) {
            sInstance = new XDB(context, uid);
        }
        return sInstance;
    }

    private XDB(Context context, String uid) {
        super(context, "xbcx_" + uid + ".db", null, 1);
        mContext = context;
        mUid = uid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id TEXT PRIMARY KEY, chat_id TEXT, time INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE recentchat (id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE vcard (id TEXT PRIMARY KEY, name TEXT, pic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a name/picture; the flag is accepted for the SDK's signature and has no effect. */
    public void updateOrInsert(PicUrlObject obj, boolean unused) {
        ContentValues cv = new ContentValues();
        cv.put("id", obj.getId());
        cv.put("name", obj.getName());
        cv.put("pic", obj.getPicUrl());
        getWritableDatabase().replace("vcard", null, cv);
    }

    public PicUrlObject readPicUrlObject(String id) {
        try (Cursor c = getReadableDatabase().query("vcard", null, "id=?", new String[]{id}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            PicUrlObject obj = new PicUrlObject(id);
            obj.setName(c.getString(1));
            obj.setPicUrl(c.getString(2));
            return obj;
        }
    }

    /**
     * Saves a message. A message object that only names an id (made from a receipt) passes its
     * send state to the stored message of that id.
     */
    public synchronized void saveMessage(XMessage m) {
        if (m.getUserId() == null) {
            XMessage stored = readMessage(m.getId());
            if (stored == null) {
                return;
            }
            stored.setSendSuccess(m.isSendSuccess());
            stored.setStoraged();
            m = stored;
        }
        mMessages.put(m.getId(), m);
        ContentValues cv = new ContentValues();
        cv.put("id", m.getId());
        cv.put("chat_id", m.getUserId());
        cv.put("time", m.getSendTime());
        cv.put("json", m.toDbJson().toJSONString());
        getWritableDatabase().replace("message", null, cv);
    }

    public synchronized XMessage readMessage(String id) {
        List<XMessage> list = readMessages("id=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A chat's messages, oldest first. */
    public synchronized List<XMessage> readMessages(String chatId) {
        return readMessages("chat_id=?", chatId);
    }

    private List<XMessage> readMessages(String where, String arg) {
        List<XMessage> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("message", new String[]{"id", "json"}, where,
                new String[]{arg}, null, null, "time")) {
            while (c.moveToNext()) {
                XMessage m = mMessages.get(c.getString(0));
                if (m == null) {
                    JSONObject o = JSONObject.parseObject(c.getString(1));
                    m = IMGlobalSetting.msgFactory.createXMessage(c.getString(0), o.getIntValue("type"));
                    m.readDbJson(o);
                    mMessages.put(m.getId(), m);
                }
                list.add(m);
            }
        }
        return list;
    }

    public synchronized void deleteMessages(String chatId) {
        for (XMessage m : readMessages(chatId)) {
            mMessages.remove(m.getId());
        }
        getWritableDatabase().delete("message", "chat_id=?", new String[]{chatId});
    }

    private HashMap<String, RecentChat> chats() {
        if (mChats == null) {
            mChats = new HashMap<>();
            try (Cursor c = getReadableDatabase().query("recentchat", new String[]{"json"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    RecentChat chat = RecentChat.fromJson(JSONObject.parseObject(c.getString(0)));
                    mChats.put(chat.getId(), chat);
                }
            }
        }
        return mChats;
    }

    public synchronized List<RecentChat> readRecentChats() {
        return new ArrayList<>(chats().values());
    }

    public synchronized RecentChat readRecentChat(String id) {
        return chats().get(id);
    }

    public synchronized void saveRecentChat(RecentChat chat) {
        chats().put(chat.getId(), chat);
        ContentValues cv = new ContentValues();
        cv.put("id", chat.getId());
        cv.put("json", chat.toJson().toJSONString());
        getWritableDatabase().replace("recentchat", null, cv);
    }

    public synchronized void deleteRecentChat(String id) {
        chats().remove(id);
        getWritableDatabase().delete("recentchat", "id=?", new String[]{id});
    }
}

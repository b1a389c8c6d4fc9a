/*
 * Stands in for the xbcx IM SDK's AndroidEventManager (the SDK can't be had): runs an event code
 * (the database codes act on XDB) and tells the listeners of that code.
 */
package com.xbcx.core;

import android.os.Handler;
import android.os.Looper;

import com.xbcx.im.RecentChat;
import com.xbcx.im.db.XDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndroidEventManager {

    public interface OnEventListener {
        void eventRunEnd(Event event);
    }

    private static AndroidEventManager sInstance;
    private final HashMap<Integer, List<OnEventListener>> mListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AndroidEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new AndroidEventManager();
        }
        return sInstance;
    }

    public void addEventListener(int code, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(code);
        if (list == null) {
            mListeners.put(code, list = new ArrayList<>());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeEventListener(int code, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Runs the event now, on the caller's thread. */
    public Event runEvent(int code, Object... params) {
        Event event = new Event(code, params);
        if (code == EventCode.DB_SaveRecentChat) {
            XDB.getInstance().saveRecentChat((RecentChat) event.getParamAtIndex(0));
        } else if (code == EventCode.DB_DeleteMessage) {
            XDB.getInstance().deleteMessages((String) event.getParamAtIndex(0));
        }
        List<OnEventListener> list = mListeners.get(code);
        if (list != null) {
            for (OnEventListener l : new ArrayList<>(list)) {
                l.eventRunEnd(event);
            }
        }
        return event;
    }

    /** Runs the event later on the main thread. */
    public void pushEvent(final int code, final Object... params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runEvent(code, params);
            }
        });
    }
}

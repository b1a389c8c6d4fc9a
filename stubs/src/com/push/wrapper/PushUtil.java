/*
 * Stand-in for the push SDK (Getui) behind the app's push wrapper, which can't be had here.
 * init gives the device a client id and hands it to the app's push service (the service that the
 * manifest declares for ACTION_RECEIVE), as the SDK does once it has registered; deliver hands
 * that service one push payload the same way, as the SDK does when a push arrives.
 */
package com.push.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class PushUtil {
    public static final String ACTION_RECEIVE = "com.push.wrapper.action.RECEIVE";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";
    private static final String PREFS = "push_wrapper";

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getString(EXTRA_CLIENT_ID, null) == null) {
            sp.edit().putString(EXTRA_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
        hand(context, EXTRA_CLIENT_ID, getClientId(context));
    }

    /** The client id, or null before init. */
    public static String getClientId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_CLIENT_ID, null);
    }

    /** A push arrives: its payload (JSON text) goes to the app's push service. */
    public static void deliver(Context context, String payload) {
        hand(context, EXTRA_PAYLOAD, payload);
    }

    private static void hand(Context context, String key, String value) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(key, value);
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info != null) {
            context.startService(intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
    }
}

/*
 * Stand-in for the tracking SDK behind the reyunsolar statistics plugin; no tracking service is
 * behind it. It records each event it is given in the log (tag Tracker) and keeps one device id
 * for the install.
 */
package com.reyun.solar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class Tracker {

    private static SharedPreferences store;

    public static void init(Context context) {
        store = context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
        track("init", context.getPackageName());
    }

    public static String getDeviceId() {
        if (store == null) {
            return "";
        }
        String id = store.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            store.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static void track(String event, String value) {
        // Events only go to the log and nothing is sent, unlike the real tracking SDK.
        Log.i("Tracker", event + ": " + value);
    }
}

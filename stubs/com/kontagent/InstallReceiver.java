/*
 * Small working replacement for the Kontagent SDK's install-referrer receiver, which no registry
 * serves. It parses the referrer into its key=value pairs and keeps the referrer event's type and
 * subtypes in its own SharedPreferences.
 */
package com.kontagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class InstallReceiver extends BroadcastReceiver {

    private static final String TAG = "KontagentInstall";
    private static final String PREFERENCES = "kontagent_install_referrer";

    public enum ReferrerEventType { Ad }

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> params = new HashMap<String, String>();
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            try {
                referrer = URLDecoder.decode(referrer, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // A malformed escape: the referrer is read as it came.
            }
            for (String pair : referrer.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        onReferralEvent(context, intent, params);
    }

    public abstract void onReferralEvent(Context context, Intent intent, Map<String, String> params);

    public void setReferrerEventType(Context context, ReferrerEventType type) {
        keep(context, "type", type.name());
    }

    public void setReferrerEventSubtype1(Context context, String subtype) {
        keep(context, "st1", subtype);
    }

    public void setReferrerEventSubtype2(Context context, String subtype) {
        keep(context, "st2", subtype);
    }

    private static void keep(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        Log.i(TAG, "referrer " + key + "=" + value);
    }
}

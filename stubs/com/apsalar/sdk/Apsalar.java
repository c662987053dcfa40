/*
 * Small working replacement for the Apsalar analytics SDK and its server, which no registry serves.
 * Each event that the SDK would send is written as one log line under the tag "Apsalar", with its
 * JSON arguments and the open session's key (or that no session is open).
 */
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Apsalar {

    private static final String TAG = "Apsalar";

    private static String sessionKey;

    public static synchronized void startSession(Context context, String apiKey, String secret) {
        sessionKey = apiKey;
        Log.i(TAG, "startSession key=" + apiKey);
    }

    public static synchronized void restartSession(Context context, String apiKey, String secret) {
        if (sessionKey != null) {
            endSession();
        }
        startSession(context, apiKey, secret);
    }

    public static synchronized void endSession() {
        Log.i(TAG, sessionKey == null ? "endSession: no session open" : "endSession key=" + sessionKey);
        sessionKey = null;
    }

    public static void event(String name) {
        event(name, new JSONObject());
    }

    public static synchronized void event(String name, JSONObject args) {
        Log.i(TAG, "event " + name + " " + args + " [" + (sessionKey == null ? "no session" : "key=" + sessionKey) + "]");
    }
}

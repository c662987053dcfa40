/*
 * Small working replacement for the Kontagent analytics SDK and its server, which no registry
 * serves. Each message that the SDK would send to the server is written as one log line under the
 * tag "Kontagent": its name, the open session's key and mode (or that none is open) and its
 * parameters.
 */
package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Map;

public class Kontagent {

    private static final String TAG = "Kontagent";
    private static final SecureRandom random = new SecureRandom();

    private static String sessionKey;
    private static String sessionMode;
    private static boolean debug;
    private static boolean experimentalFeatures;
    private static boolean firstRunAsked;

    /** The context and the last flag are taken as the caller passes them; the stand-in needs neither. */
    public static synchronized void startSession(String apiKey, Context context, String mode, boolean flag) {
        sessionKey = apiKey;
        sessionMode = mode;
        Log.i(TAG, "startSession key=" + apiKey + " mode=" + mode);
    }

    public static synchronized void stopSession() {
        Log.i(TAG, sessionKey == null ? "stopSession: no session open" : "stopSession key=" + sessionKey);
        sessionKey = null;
        sessionMode = null;
    }

    public static synchronized void enableDebug() {
        debug = true;
        Log.i(TAG, "debug on");
    }

    public static synchronized void disableDebug() {
        debug = false;
        Log.i(TAG, "debug off");
    }

    public static synchronized void enableExperimentalFeatures() {
        if (!experimentalFeatures) {
            Log.i(TAG, "experimental features on");
        }
        experimentalFeatures = true;
    }

    /** True the first time it is asked in the process, false after. */
    public static synchronized boolean isFirstRun() {
        boolean first = !firstRunAsked;
        firstRunAsked = true;
        return first;
    }

    /** A new random tag of 16 hex digits. */
    public static String generateUniqueTrackingTag() {
        return String.format("%016x", random.nextLong());
    }

    public static void applicationAdded() {
        send("applicationAdded", null);
    }

    public static void applicationAdded(Map<String, String> params) {
        send("applicationAdded", params);
    }

    public static void customEvent(String name, Map<String, String> params) {
        send("customEvent " + name, params);
    }

    public static void revenueTracking(int value, Map<String, String> params) {
        send("revenueTracking " + value, params);
    }

    public static void sendDeviceInformation(Map<String, String> params) {
        send("sendDeviceInformation", params);
    }

    public static void undirectedCommunicationClick(boolean applicationInstalled, String type,
                                                    Map<String, String> params) {
        send("undirectedCommunicationClick " + type + " installed=" + applicationInstalled, params);
    }

    public static void heartbeat() {
        send("heartbeat", null);
    }

    private static synchronized void send(String message, Map<String, String> params) {
        String session = sessionKey == null ? "no session" : "key=" + sessionKey + " mode=" + sessionMode;
        Log.i(TAG, message + " [" + session + "]" + (params == null ? "" : " " + params)
                + (debug ? " (debug)" : ""));
    }
}

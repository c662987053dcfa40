/*
 * Plain stand-in for the InMobi ad tracker, which is not rebuilt here: it keeps the app id and logs
 * each goal it would report.
 */
package com.inmobi.adtracker.androidsdk;

import android.content.Context;
import android.util.Log;

public class IMAdTracker {

    private static final String TAG = "IMAdTracker";
    private static final IMAdTracker instance = new IMAdTracker();

    private String appId;

    public static IMAdTracker getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String appId) {
        this.appId = appId;
        Log.i(TAG, "init appId=" + appId);
    }

    public void reportAppDownloadGoal() {
        reportGoal("download");
    }

    public void reportCustomGoal(String goal) {
        reportGoal(goal);
    }

    private synchronized void reportGoal(String goal) {
        Log.i(TAG, "goal " + goal + (appId == null ? ": init has not run" : " appId=" + appId));
    }
}

/*
 * Small working replacement for the Google Analytics v2 SDK's dispatcher, which no registry serves.
 * It keeps the queued hits; dispatch() writes each as one log line under the tag "GAServiceManager"
 * in place of sending it to the server, and empties the queue.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GAServiceManager {

    private static final GAServiceManager instance = new GAServiceManager();

    private final List<String> hits = new ArrayList<String>();

    public static GAServiceManager getInstance() {
        return instance;
    }

    synchronized void queue(String hit) {
        hits.add(hit);
    }

    public synchronized void dispatch() {
        for (String hit : hits) {
            Log.i("GAServiceManager", hit);
        }
        hits.clear();
    }
}

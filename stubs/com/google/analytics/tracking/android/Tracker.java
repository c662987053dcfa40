/*
 * Small working replacement for the Google Analytics v2 SDK's tracker, which no registry serves.
 * Each send queues one hit (tracking id, hit type, its fields, the session-start mark) on
 * GAServiceManager, which stands in for the upload to the server.
 */
package com.google.analytics.tracking.android;

public class Tracker {

    private final String trackingId;
    private boolean startSession;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Marks the next hit as the start of a session. */
    public synchronized void setStartSession(boolean startSession) {
        this.startSession = startSession;
    }

    public void sendView(String screen) {
        send("appview", "screen=" + screen);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        send("event", "category=" + category + " action=" + action + " label=" + label + " value=" + value);
    }

    public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
        send("timing", "category=" + category + " interval=" + intervalInMilliseconds + " name=" + name
                + " label=" + label);
    }

    public void sendSocial(String network, String action, String target) {
        send("social", "network=" + network + " action=" + action + " target=" + target);
    }

    public void sendException(String description, boolean fatal) {
        send("exception", "description=" + description + " fatal=" + fatal);
    }

    public void sendTransaction(Transaction transaction) {
        send("transaction", transaction.toString());
    }

    private synchronized void send(String hitType, String fields) {
        GAServiceManager.getInstance().queue(trackingId + " " + hitType + " " + fields
                + (startSession ? " sessionStart" : ""));
        startSession = false;
    }
}

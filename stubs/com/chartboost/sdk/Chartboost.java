/*
 * Plain stand-in for the Chartboost ad service, which is not rebuilt here. It shows no ad: it keeps
 * the set of cached locations, answers from it, and logs each show, saying whether it came from the
 * cache.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final String TAG = "Chartboost";
    private static final String DEFAULT_LOCATION = "Default";
    private static final Chartboost shared = new Chartboost();

    private final Set<String> cachedInterstitials = new HashSet<String>();
    private boolean moreAppsCached;
    private String appId;

    public static Chartboost sharedChartboost() {
        return shared;
    }

    public synchronized void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        this.appId = appId;
        Log.i(TAG, "onCreate appId=" + appId);
    }

    public synchronized void startSession() {
        Log.i(TAG, "startSession appId=" + appId);
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT_LOCATION);
    }

    public synchronized void cacheInterstitial(String location) {
        // In this stub the location counts as cached at once, so hasCachedInterstitial is true
        // straight away. The Chartboost SDK first downloads the ad and reports it cached only once
        // it has loaded.
        cachedInterstitials.add(location);
        Log.i(TAG, "cacheInterstitial " + location);
    }

    public boolean hasCachedInterstitial() {
        return hasCachedInterstitial(DEFAULT_LOCATION);
    }

    public synchronized boolean hasCachedInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public void showInterstitial() {
        showInterstitial(DEFAULT_LOCATION);
    }

    public synchronized void showInterstitial(String location) {
        logShow("interstitial " + location, cachedInterstitials.remove(location));
    }

    public synchronized void cacheMoreApps() {
        moreAppsCached = true;
        Log.i(TAG, "cacheMoreApps");
    }

    public synchronized void showMoreApps() {
        logShow("More Apps", moreAppsCached);
        moreAppsCached = false;
    }

    private void logShow(String what, boolean fromCache) {
        Log.i(TAG, "show " + what + (fromCache ? " from the cache" : ", not cached") + " appId=" + appId);
    }
}

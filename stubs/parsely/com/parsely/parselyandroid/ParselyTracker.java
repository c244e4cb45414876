// Stand-in for the Parse.ly analytics SDK (not served by Maven Central): only the members the app
// calls. It records page views and engagement to the log instead of sending them to Parse.ly.
package com.parsely.parselyandroid;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class ParselyTracker {
    private static final String TAG = "ParselyTracker";
    private static ParselyTracker instance;

    private final String siteId;
    private String engagedUrl;

    private ParselyTracker(String siteId) {
        this.siteId = siteId;
    }

    // Makes the tracker for the site once; later calls give the same tracker.
    public static synchronized ParselyTracker sharedInstance(String siteId, Context context) {
        if (instance == null) instance = new ParselyTracker(siteId);
        return instance;
    }

    // Null until sharedInstance(siteId, context) was called.
    public static synchronized ParselyTracker sharedInstance() {
        return instance;
    }

    public void trackPageview(String url, String urlRef, Object metadata, Map<String, Object> extraData) {
        Log.i(TAG, siteId + " pageview " + url);
    }

    public void startEngagement(String url, Map<String, Object> extraData) {
        engagedUrl = url;
        Log.i(TAG, siteId + " engagement start " + url);
    }

    public void stopEngagement() {
        if (engagedUrl != null) Log.i(TAG, siteId + " engagement stop " + engagedUrl);
        engagedUrl = null;
    }
}

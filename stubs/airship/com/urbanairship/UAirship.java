// Stand-in for the Airship push SDK (not served by Maven Central): only the members the app calls.
// Take-off makes the one instance at once; its PushManager hands opened notifications to the app.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public final class UAirship {
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;

    private final String appKey;
    private final PushManager pushManager = new PushManager();

    private UAirship(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized void takeOff(Application application, String appKey, OnReadyCallback callback) {
        if (shared == null) shared = new UAirship(appKey);
        callback.onAirshipReady(shared);
    }

    // Null before takeOff.
    public static synchronized UAirship shared() {
        return shared;
    }

    public String getAppKey() {
        return appKey;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}

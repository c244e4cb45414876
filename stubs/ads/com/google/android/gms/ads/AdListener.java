// Stand-in for the Google Mobile Ads SDK class of the same name (the SDK is not served here): only the
// members the app calls. Told when an ad view's load ends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

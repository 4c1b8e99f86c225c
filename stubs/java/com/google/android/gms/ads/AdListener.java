package com.google.android.gms.ads;

/**
 * STAND-IN for the Google Mobile Ads SDK, which is not served here: only the members this app calls,
 * under the SDK's names. Loads answer on the main looper: loaded, or an error for an empty unit id.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}

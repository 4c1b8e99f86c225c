package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/**
 * STAND-IN for the Appnext SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or an error for an empty placement id.
 */
public class BannerListener {

    public void adImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void onError(AppnextError error) {
    }
}

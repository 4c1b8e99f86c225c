package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.text.TextUtils;

/**
 * STAND-IN for the StartApp SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or failed when the SDK was started
 * with an empty app id.
 */
public class StartAppSDK {

    private static String appId;

    /**
     * Ignores returnAds, which in the SDK switches return ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    /** Whether init was given an app id, so that ads can be served. */
    public static boolean isStarted() {
        return !TextUtils.isEmpty(appId);
    }
}

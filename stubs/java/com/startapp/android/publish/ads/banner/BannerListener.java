package com.startapp.android.publish.ads.banner;

import android.view.View;

/**
 * STAND-IN for the StartApp SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or failed when the SDK was started
 * with an empty app id.
 */
public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}

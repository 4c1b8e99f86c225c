package com.appnext.banners;

/**
 * STAND-IN for the Appnext SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or an error for an empty placement id.
 */
public enum BannerSize {
    BANNER(50);

    final int height;

    BannerSize(int height) {
        this.height = height;
    }
}

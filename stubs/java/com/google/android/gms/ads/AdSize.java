package com.google.android.gms.ads;

/**
 * STAND-IN for the Google Mobile Ads SDK, which is not served here: only the members this app calls,
 * under the SDK's names. Loads answer on the main looper: loaded, or an error for an empty unit id.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

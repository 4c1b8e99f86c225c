package com.google.android.gms.ads;

/**
 * STAND-IN for the Google Mobile Ads SDK, which is not served here: only the members this app calls,
 * under the SDK's names. Loads answer on the main looper: loaded, or an error for an empty unit id.
 */
public class AdError {

    /** The error code of a request that can't be served, such as one with no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

package com.appnext.core;

/**
 * STAND-IN for the Appnext SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or an error for an empty placement id.
 */
public class AppnextError {

    private final String message;

    public AppnextError(String message) {
        this.message = message;
    }
}

package com.facebook.ads;

/**
 * STAND-IN for the Facebook Audience Network SDK, which is not served here: only the members this
 * app calls, under the SDK's names. Loads answer on the main looper: loaded, or an error for an
 * empty placement id.
 */
public interface Ad {
}

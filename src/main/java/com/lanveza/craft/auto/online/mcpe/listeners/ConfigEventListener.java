/*
 * Declares a single no-argument callback, onAdsReady, for implementers to receive.
 */
package com.lanveza.craft.auto.online.mcpe.listeners;

public interface ConfigEventListener {
    void onAdsReady();
}

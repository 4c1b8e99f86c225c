/*
 * Defines the banner and interstitial event callbacks that the AdProvider subclasses invoke; every
 * callback receives the Publicidad config the provider was handed for that load or call. The
 * not-ready callbacks come from getBannerView and showInterstitial.
 */
package com.lanveza.craft.auto.online.mcpe.listeners;

import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

public interface AdEventListener {
    void onBannerOpened( Publicidad publicidad);
    void onBannerLoaded( Publicidad publicidad);
    void onBannerFailed( Publicidad publicidad);
    void onBannerClicked( Publicidad publicidad);
    void onBannerNotReady( Publicidad publicidad);
    void onBannerImpression( Publicidad publicidad);

    void onInterstitialShown( Publicidad publicidad);
    void onInterstitialFailed( Publicidad publicidad);
    void onInterstitialClosed( Publicidad publicidad);
    void onInterstitialLoaded( Publicidad publicidad);
    void onInterstitialClicked( Publicidad publicidad);
    void onInterstitialNotReady( Publicidad publicidad);

}

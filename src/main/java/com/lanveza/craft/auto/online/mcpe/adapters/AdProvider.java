package com.lanveza.craft.auto.online.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.lanveza.craft.auto.online.mcpe.listeners.AdEventListener;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

public abstract class AdProvider {

    /**
     * Both listeners start null, and every provider calls them without a null check. Assign them
     * before any load method runs.
     */
    public AdEventListener interstitialListener = null;
    public AdEventListener bannerListener = null;

    /**
     * Subclasses clear this when a banner load starts and set it only when that load succeeds.
     */
    protected boolean bannerLoaded = false;

    abstract public void loadBanner(Activity context, Publicidad adsConfig);
    abstract public void loadInterstitial(Activity context, Publicidad adsConfig);
    abstract public View getBannerView(Publicidad adsConfig);
    abstract public void showInterstitial(Publicidad adsConfig);

}

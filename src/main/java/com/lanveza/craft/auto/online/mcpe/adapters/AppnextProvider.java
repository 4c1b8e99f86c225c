/*
 * Adapts the Appnext SDK's BannerView and Interstitial to the AdProvider contract, forwarding
 * their events to bannerListener and interstitialListener along with the Publicidad that started
 * each load. The config's ads id serves as the placement id for both formats. A banner is
 * available from getBannerView only after its load callback sets bannerLoaded, and
 * showInterstitial relies on an Interstitial created by loadInterstitial.
 */
package com.lanveza.craft.auto.online.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

public class AppnextProvider extends AdProvider {

    private BannerView banner;
    private Interstitial interstitial;

    @Override
    public void loadBanner(Activity context, final Publicidad publicidad) {
        // Reset first so a banner from an earlier load can't be returned while this one is still
        // loading or after it fails.
        bannerLoaded = false;
        banner = new BannerView(context);
        banner.setPlacementId(publicidad.getAdsId());
        banner.setBannerSize(BannerSize.BANNER);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void adImpression() {
                super.adImpression();
                bannerListener.onBannerImpression(publicidad);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bannerListener.onBannerClicked(publicidad);
            }

            @Override
            public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(s, appnextAdCreativeType);
                bannerLoaded = true;
                bannerListener.onBannerLoaded(publicidad);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                bannerListener.onBannerFailed(publicidad);
            }
        });
        // The request is sent with nothing set on it, so no targeting or test flags are added.
        BannerAdRequest adRequest = new BannerAdRequest();
        banner.loadAd(adRequest);
    }

    @Override
    public void loadInterstitial(Activity context, final Publicidad publicidad) {
        interstitial = new Interstitial(context, publicidad.getAdsId());
        // Loading starts before the callbacks below are attached; the interstitial's events reach
        // interstitialListener only through those four callbacks.
        interstitial.loadAd();

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                interstitialListener.onInterstitialFailed(publicidad);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(publicidad);
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                interstitialListener.onInterstitialClicked(publicidad);
            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                interstitialListener.onInterstitialLoaded(publicidad);
            }
        });
    }

    /**
     * Reports an impression on every call that returns the loaded banner; otherwise it reports
     * not-ready and returns null.
     */
    @Override
    public View getBannerView(Publicidad adsConfig) {
        if(bannerLoaded) {
            bannerListener.onBannerImpression(adsConfig);
            return banner;
        }
        else {
            bannerListener.onBannerNotReady(adsConfig);
            return null;
        }
    }

    /**
     * interstitial is null until loadInterstitial has run, so calling this earlier throws;
     * onInterstitialShown fires as soon as showAd is called, not on an SDK display event.
     */
    @Override
    public void showInterstitial(Publicidad publicidad) {
        if(interstitial.isAdLoaded()) {
            interstitial.showAd();
            interstitialListener.onInterstitialShown(publicidad);
        }
        else interstitialListener.onInterstitialNotReady(publicidad);
    }
}

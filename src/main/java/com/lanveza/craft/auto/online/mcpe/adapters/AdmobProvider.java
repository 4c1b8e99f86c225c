/*
 * Wraps Google Mobile Ads banners and interstitials behind the AdProvider contract, turning SDK
 * callbacks into calls on the shared bannerListener and interstitialListener. Each load call
 * builds a fresh ad object that replaces the previous one, and every event it reports carries the
 * same Publicidad config. getBannerView and showInterstitial only act on what an earlier load
 * produced, so loadBanner and loadInterstitial must run first. Both listener fields must be set
 * before any callback fires, because each callback calls a method on them.
 */
package com.lanveza.craft.auto.online.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

public class AdmobProvider extends AdProvider {

    private InterstitialAd interstitial;
    private AdView banner;

    @Override
    public void loadBanner(Activity context, final Publicidad publicidad) {
        // Cleared before the new view exists so getBannerView returns null, not a stale banner,
        // until this load reports success.
        bannerLoaded = false;
        banner = new AdView(context);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(publicidad.getAdsId());
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                bannerListener.onBannerOpened(publicidad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerListener.onBannerFailed(publicidad);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bannerListener.onBannerImpression(publicidad);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLoaded = true;
                bannerListener.onBannerLoaded(publicidad);

            }

            // Opening and clicking both report onBannerClicked, so one tap that opens the ad can
            // produce two click events.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                bannerListener.onBannerClicked(publicidad);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bannerListener.onBannerClicked(publicidad);
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        // Marks one fixed device as a test device for banner requests; the interstitial request
        // below is built without it.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();
        banner.loadAd(adRequest);

    }

    @Override
    public void loadInterstitial(Activity context, final Publicidad publicidad) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(publicidad.getAdsId());
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(publicidad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialListener.onInterstitialFailed(publicidad);
            }

            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(publicidad);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onInterstitialClicked(publicidad);
            }
        });
    }

    /**
     * Reports an impression each time a loaded banner is handed out, so repeated calls count
     * repeatedly; before a successful load it reports not-ready and returns null, which callers
     * must handle.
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
     * Throws NullPointerException if loadInterstitial never ran, since interstitial is still null;
     * shown is reported right after show() is called rather than from an SDK callback.
     */
    @Override
    public void showInterstitial(Publicidad publicidad) {
        if(interstitial.isLoaded()) {
            interstitial.show();
            interstitialListener.onInterstitialShown(publicidad);
        }
        else interstitialListener.onInterstitialNotReady(publicidad);
    }
}

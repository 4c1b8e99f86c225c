/*
 * Adapts Facebook Audience Network banners and interstitials to AdProvider, reporting events
 * through bannerListener and interstitialListener with the Publicidad used for the load. Listeners
 * are attached through each ad's load config, which is built and passed to loadAd in one step.
 * Interstitial display is reported by the SDK's onInterstitialDisplayed callback, not by
 * showInterstitial itself.
 */
package com.lanveza.craft.auto.online.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

public class FacebookProvider extends AdProvider {

    private InterstitialAd interstitial;
    private AdView banner;

    @Override
    public void loadBanner(Activity context, final Publicidad publicidad) {
        bannerLoaded = false;
        // Uses a 50-dp-high banner size and the config's ads id as the placement id.
        banner = new AdView(context, publicidad.getAdsId(), AdSize.BANNER_HEIGHT_50);
        banner.loadAd(banner.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                bannerListener.onBannerFailed(publicidad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerLoaded = true;
                bannerListener.onBannerLoaded(publicidad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                bannerListener.onBannerClicked(publicidad);
            }

            // The SDK's own impression event is ignored; impressions are reported only when
            // getBannerView hands out the loaded banner.
            @Override
            public void onLoggingImpression(Ad ad) {}
        }).build());
    }

    @Override
    public void loadInterstitial(Activity context, final Publicidad publicidad) {
        interstitial = new InterstitialAd(context, publicidad.getAdsId());
        // The extended listener interface requires the rewarded and activity callbacks below; they
        // are left empty because only the load, display, dismiss, click and error events are
        // forwarded.
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialListener.onInterstitialShown(publicidad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialListener.onInterstitialClosed(publicidad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialListener.onInterstitialFailed(publicidad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialListener.onInterstitialLoaded(publicidad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                interstitialListener.onInterstitialClicked(publicidad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onInterstitialActivityDestroyed() {}

            @Override
            public void onRewardedAdCompleted() {}

            @Override
            public void onRewardedAdServerSucceeded() {}

            @Override
            public void onRewardedAdServerFailed() {}
        }).build();
        interstitial.loadAd(interstitialLoadAdConfig);
    }

    /**
     * Returns null and reports not-ready until the current banner's load has succeeded.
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

    @Override
    public void showInterstitial(Publicidad publicidad) {
        // The null check lets this be called before any loadInterstitial without throwing; a
        // successful show reports nothing here, because onInterstitialDisplayed does.
        if(interstitial != null && interstitial.isAdLoaded()) interstitial.show();
        else interstitialListener.onInterstitialNotReady(publicidad);
    }
}

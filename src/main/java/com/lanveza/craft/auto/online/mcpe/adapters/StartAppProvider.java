/*
 * Adapts the StartApp SDK to AdProvider, initialising the SDK with the config's ads id before each
 * banner or interstitial load. Banner events are forwarded from a BannerListener. Interstitial
 * events arrive on two paths: load results come from the listener passed to loadAd, while shown,
 * closed, clicked and not-displayed come from the AdDisplayListener passed when showInterstitial
 * runs. Any call to showInterstitial needs a prior loadInterstitial, since the StartAppAd is
 * created there.
 */
package com.lanveza.craft.auto.online.mcpe.adapters;

import android.app.Activity;
import android.view.View;

import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppProvider extends AdProvider {

    private StartAppAd interstitial;
    private Banner banner;

    @Override
    public void loadBanner(Activity context, final Publicidad publicidad) {
        bannerLoaded = false;
        // Initialisation repeats on every load with the config's id; this path passes true as the
        // last argument while loadInterstitial passes false.
        StartAppSDK.init(context, publicidad.getAdsId(), true);
        StartAppAd.disableSplash();
        banner = new Banner(context);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                bannerLoaded = true;
                bannerListener.onBannerLoaded(publicidad);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                bannerListener.onBannerFailed(publicidad);
            }

            @Override
            public void onClick(View view) {
                bannerListener.onBannerClicked(publicidad);
            }
        });
        banner.loadAd();
    }

    @Override
    public void loadInterstitial(Activity context, final Publicidad publicidad) {
        StartAppSDK.init(context, publicidad.getAdsId(), false);
        StartAppAd.disableSplash();
        interstitial = new StartAppAd(context);
        // This AdEventListener is StartApp's own type from the import, not the project's listener
        // interface of the same name.
        interstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialListener.onInterstitialLoaded(publicidad);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                interstitialListener.onInterstitialFailed(publicidad);
            }
        });
    }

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
    public void showInterstitial(final Publicidad publicidad) {
        // Throws NullPointerException if loadInterstitial has not run; when not ready, no display
        // listener is registered and only not-ready is reported.
        if(interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    interstitialListener.onInterstitialClosed(publicidad);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    interstitialListener.onInterstitialShown(publicidad);
                }
                @Override
                public void adClicked( Ad ad) {
                    interstitialListener.onInterstitialClicked(publicidad);
                }

                // A display the SDK refuses after isReady passed is reported as a failure, the
                // same event used for load errors.
                @Override
                public void adNotDisplayed(Ad ad) {
                    interstitialListener.onInterstitialFailed(publicidad);
                }
            });
        }
        else interstitialListener.onInterstitialNotReady(publicidad);
    }
}

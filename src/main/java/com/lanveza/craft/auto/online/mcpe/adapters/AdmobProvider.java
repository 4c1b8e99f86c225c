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

    /**
     * Each call builds a new AdView and replaces the stored banner. Callbacks always report the
     * Publicidad captured here.
     */
    @Override
    public void loadBanner(Activity context, final Publicidad publicidad) {
        banner = new AdView(context);
        banner.setAdSize(AdSize.m);
        banner.setAdUnitId(publicidad.getAdsId());
        banner.setAdListener(new AdListener() {
            @Override
            public void D() {
                super.D();
                bannerListener.onBannerOpened(publicidad);
            }

            @Override
            public void H(int arg) {
                super.H(arg);
                bannerListener.onBannerFailed(publicidad);
            }

            @Override
            public void N() {
                super.N();
                bannerListener.onBannerImpression(publicidad);
            }

            @Override
            public void P() {
                super.P();
            }

            // The flag is set before the listener is notified. A listener that calls getBannerView
            // from onBannerLoaded therefore gets the view, not null.
            @Override
            public void V() {
                super.V();
                bannerLoaded = true;
                bannerListener.onBannerLoaded(publicidad);

            }

            // This handler and the next one both report onBannerClicked.
            @Override
            public void W() {
                super.W();
                bannerListener.onBannerClicked(publicidad);
            }

            @Override
            public void n() {
                super.n();
                bannerListener.onBannerClicked(publicidad);
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.c("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.d();
        banner.b(adRequest);

    }

    @Override
    public void loadInterstitial(Activity context, final Publicidad publicidad) {
        interstitial = new InterstitialAd(context);
        interstitial.f(publicidad.getAdsId());
        AdRequest adRequest = new AdRequest.Builder().d();

        interstitial.c(adRequest);

        interstitial.d(new AdListener() {
            @Override
            public void D() {
                interstitialListener.onInterstitialClosed(publicidad);
            }

            @Override
            public void H(int arg) {
                super.H(arg);
                interstitialListener.onInterstitialFailed(publicidad);
            }

            @Override
            public void V() {
                interstitialListener.onInterstitialLoaded(publicidad);
            }

            @Override
            public void n() {
                interstitialListener.onInterstitialClicked(publicidad);
            }
        });
    }

    /**
     * Returns null until a banner load has succeeded. Each non-null return also reports an
     * impression, in addition to any impression forwarded from the SDK handler above.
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
     * loadInterstitial must run first, because interstitial is null until then. Shown is reported
     * right after the show call, not from an SDK callback.
     */
    @Override
    public void showInterstitial(Publicidad publicidad) {
        if(interstitial.b()) {
            interstitial.i();
            interstitialListener.onInterstitialShown(publicidad);
        }
        else interstitialListener.onInterstitialNotReady(publicidad);
    }
}

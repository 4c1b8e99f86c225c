/*
 * Checks the four ad providers against one event contract, driving them through a real Robolectric
 * activity. Each provider gets a proxy listener that records event names into one shared list.
 * This captures the order in which banner and interstitial events interleave. A non-empty unit id
 * is expected to give loads, an impression, a show and a close. An empty one is expected to give
 * failures, and then not-ready answers from getBannerView and showInterstitial.
 */
package com.lanveza.craft.auto.online.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.Gson;
import com.lanveza.craft.auto.online.mcpe.adapters.AdProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AdmobProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AppnextProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.FacebookProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.StartAppProvider;
import com.lanveza.craft.auto.online.mcpe.listeners.AdEventListener;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J15: each provider loads a banner and an interstitial and reports every event. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {

    /**
     * Shared by both listeners of a provider, so the order of banner and interstitial events is
     * kept across the two.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static AdProvider[] providers() {
        return new AdProvider[] {new AdmobProvider(), new FacebookProvider(), new StartAppProvider(), new AppnextProvider()};
    }

    /** A listener that records the name of each event it gets. */
    private AdEventListener recorder() {
        // Each call on the proxy appends the method's name; the conditional only evaluates add for
        // its effect and always returns null, which suits the void methods.
        return (AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(),
                new Class<?>[] {AdEventListener.class}, (proxy, method, args) -> events.add(method.getName()) ? null : null);
    }

    /** Loads a banner and an interstitial with this unit id, recording their events. */
    private Publicidad load(AdProvider provider, String unitId) {
        provider.bannerListener = recorder();
        provider.interstitialListener = recorder();
        // The ad is built with Gson, the way the config supplies ads. adsName is never read here,
        // because the providers are constructed directly.
        Publicidad ad = new Gson().fromJson("{\"id\": 1, \"adsName\": \"X\", \"adsId\": \"" + unitId + "\"}", Publicidad.class);
        // Cleared after the listeners are set and before loading, so the list holds only this
        // load's events.
        events.clear();
        provider.loadBanner(activity, ad);
        provider.loadInterstitial(activity, ad);
        TestSupport.idle();
        return ad;
    }

    @Test
    public void eachProviderLoadsShowsAndReportsEvents() {
        for (AdProvider provider : providers()) {
            Publicidad ad = load(provider, "unit-id");
            assertNotNull(provider.getBannerView(ad));
            provider.showInterstitial(ad);
            TestSupport.idle();
            // The provider's class name is the assertion message, so a failure says which provider
            // broke the expected order.
            assertEquals(provider.getClass().getSimpleName(), Arrays.asList("onBannerLoaded", "onInterstitialLoaded",
                    "onBannerImpression", "onInterstitialShown", "onInterstitialClosed"), events);
        }
    }

    @Test
    public void eachProviderReportsFailureAndNotReady() {
        for (AdProvider provider : providers()) {
            // An empty unit id is the failing case. No idle follows showInterstitial, so the
            // not-ready events must be reported synchronously.
            Publicidad ad = load(provider, "");
            assertNull(provider.getBannerView(ad));
            provider.showInterstitial(ad);
            assertEquals(provider.getClass().getSimpleName(), Arrays.asList("onBannerFailed", "onInterstitialFailed",
                    "onBannerNotReady", "onInterstitialNotReady"), events);
        }
        // a banner loaded before is not ready while the next one loads, nor after that one fails
        for (AdProvider provider : providers()) {
            // A successful load, then a fresh loadBanner: the old banner view must read as null
            // while the new load is pending.
            Publicidad ad = load(provider, "unit-id");
            provider.loadBanner(activity, ad);
            assertNull(provider.getClass().getSimpleName(), provider.getBannerView(ad));
            TestSupport.idle();
            // load reassigns listeners and clears events, then loads with an empty id on the same
            // provider. The banner view must still be null after that failure.
            assertNull(provider.getClass().getSimpleName(), provider.getBannerView(load(provider, "")));
        }
        // Facebook also answers a show that comes before any load
        events.clear();
        AdProvider facebook = new FacebookProvider();
        facebook.interstitialListener = recorder();
        // Showing with no ad at all, on a provider never loaded, must answer only
        // onInterstitialNotReady.
        facebook.showInterstitial(null);
        assertEquals(Arrays.asList("onInterstitialNotReady"), events);
    }
}

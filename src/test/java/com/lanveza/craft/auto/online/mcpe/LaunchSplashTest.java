/*
 * Covers the launch screen, the splash's config fetch, its network check and URL fallback, its
 * interstitial rules and the premium offer. Configs are served through ConfigServer, sometimes
 * replaced per test by serveConfig, which builds the JSON from ad and order strings. Most tests
 * then build a SplashActivity and check the next started intent: MainActivity, with APP_C_KEY
 * holding the config JSON and IS_PREMIUM holding the premium flag. Billing results come from
 * listings and purchases registered on BillingProcessor before the offer is used.
 */
package com.lanveza.craft.auto.online.mcpe;

import static com.lanveza.craft.auto.online.mcpe.TestSupport.app;
import static com.lanveza.craft.auto.online.mcpe.TestSupport.nextStarted;
import static com.lanveza.craft.auto.online.mcpe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.lanveza.craft.auto.online.mcpe.activity.MainActivity;
import com.lanveza.craft.auto.online.mcpe.activity.OpenAppActivity;
import com.lanveza.craft.auto.online.mcpe.activity.SplashActivity;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** J1 launch screen, J2 remote configuration, J3 splash interstitials, J4 premium offer. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSplashTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins from TestSupport.freshDevice, before any config is replaced or
        // activity built.
        TestSupport.freshDevice();
    }

    /**
     * For example, ad(1, "ADMOB", "u") gives {"id": 1, "adsName": "ADMOB", "adsId": "u"}, the keys
     * Publicidad's fields are read from.
     */
    private static String ad(int id, String name, String unit) {
        return "{\"id\": " + id + ", \"adsName\": \"" + name + "\", \"adsId\": \"" + unit + "\"}";
    }

    /** Serves a config with these interstitials and order rows, premium disabled. */
    private static String serveConfig(String ads, String order) {
        // The banner list is empty and premium is disabled, so only the interstitials and order
        // rows vary. The JSON is returned so a test can compare it with the APP_C_KEY extra.
        String json = "{\"publicidadGrande\": [" + ads + "], \"ordenPublicidadGrande\": " + order
                + ", \"publicidadBanner\": [], \"premiumEnabled\": false}";
        ConfigServer.replace("/config.json", json);
        return json;
    }

    private static SplashActivity splash() {
        // setup drives the splash through create, start, resume and visible, so its config fetch
        // starts here.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertOpensMain() throws InterruptedException {
        // Only the class name of the started component is compared, not its extras.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static String dialogMessage() {
        // Reads the text of the latest dialog's standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Touches the screen at the centre of the view, as a finger would. */
    private static void tapCentre(SplashActivity splash, View view) {
        // The view's position in the window plus half its size gives the point a finger would
        // touch.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a tap. This goes through the
        // activity's touch dispatch rather than performClick on the view.
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
    }

    @Test
    public void launchScreenShowsAcceptAfterAppOpenAdAndOpensSplash() throws Exception {
        // create only: before start, the accept button is still GONE.
        ActivityController<OpenAppActivity> launch = Robolectric.buildActivity(OpenAppActivity.class).create();
        Button accept = launch.get().findViewById(R.id.accept);
        assertEquals(View.GONE, accept.getVisibility());

        OpenAppActivity open = launch.start().resume().visible().get();
        // Two seconds of main-looper time are enough for the accept button, privacy link and text
        // to appear, with the splash image gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(accept.isShown());
        assertTrue(open.findViewById(R.id.privacy).isShown());
        assertTrue(open.findViewById(R.id.textOpen2).isShown());
        assertEquals(View.GONE, open.findViewById(R.id.splash_image).getVisibility());

        accept.performClick();
        // Accept opens the splash and finishes the launch screen, so Back does not return to it.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void splashFetchesConfigurationFromServer() throws Exception {
        SplashActivity splash = splash();
        // The offer appears only after the config has been fetched. The button text comes from the
        // served config.
        waitFor("the premium offer", splash.findViewById(R.id.relativeLayoutSuscribe)::isShown);
        assertEquals("Go Premium", ((Button) splash.findViewById(R.id.suscribeButton)).getText().toString());
    }

    @Test
    public void withoutFastNetworkSplashAsksToRetryUntilOnline() throws Exception {
        // EDGE is one of the 2G subtypes that isConnectionFast rejects, so the splash shows the
        // no-internet dialog and the retry button.
        TestSupport.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        SplashActivity splash = splash();
        Button retry = splash.findViewById(R.id.buttonRetry);
        assertEquals(app().getString(R.string.noInternetConnection), dialogMessage());
        assertTrue(retry.isShown());

        // Type -1 matches no Wi-Fi, Ethernet or mobile case, so isConnectionFast is false. A retry
        // then adds exactly one more dialog, and the button stays.
        TestSupport.network(-1, 0);
        int dialogs = ShadowDialog.getShownDialogs().size();
        retry.performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(retry.isShown());

        // LTE is not in the 2G list, so the link counts as fast. Retry hides the button and the
        // fetch goes on to the offer.
        TestSupport.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        waitFor("the premium offer", splash.findViewById(R.id.relativeLayoutSuscribe)::isShown);
    }

    @Test
    public void fallbackPageCarriesConfigurationWhenFirstUrlFails() throws Exception {
        // With nothing served at /config.json, the first URL fails. The fallback page's config
        // still reaches MainActivity, recognised by a provider name it contains.
        ConfigServer.replace("/config.json", null);
        splash();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("APP_C_KEY").contains("startapp-app"));

        // when the fallback fails too, the splash says so and stays, without crashing
        ConfigServer.replace("/fallback.html", null);
        splash();
        waitFor("the no-internet dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app().getString(R.string.noInternetConnection), dialogMessage());
        // Nothing was started: the splash stays on its dialog.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void splashShowsLoadedAdAfterDelayThenOpensMain() throws Exception {
        // Only the first order row, [2, 1], is used, per the config's own comment. The row [1] is
        // there to show a second row changes nothing.
        String json = serveConfig(ad(1, "ADMOB", "admob-interstitial") + ", " + ad(2, "FACEBOOK", "fb"), "[[2, 1], [1]]");
        splash();
        // Half a second of main-looper time… rather, 1.5 s in, nothing has started yet, since the
        // ad waits 3.5 s before showing.
        Thread.sleep(1500);
        TestSupport.idle();
        assertNull("the ad waits 3.5 s", shadowOf(app()).peekNextStartedActivity());

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The config JSON is handed on unchanged. IS_PREMIUM is read with a default of true, so a
        // missing extra would fail the check.
        assertEquals(json, main.getStringExtra("APP_C_KEY"));
        assertFalse(main.getBooleanExtra("IS_PREMIUM", true));
    }

    @Test
    public void splashAdRules() throws Exception {
        // a lone ad that fails to load leaves the splash at once
        serveConfig(ad(1, "ADMOB", ""), "[[1]]");
        splash();
        assertOpensMain();
        // so does a list whose ads all fail to load
        serveConfig(ad(1, "ADMOB", "") + ", " + ad(2, "FACEBOOK", ""), "[[1, 2]]");
        splash();
        assertOpensMain();
        // an unknown provider name is ignored, and the known one still shows
        serveConfig(ad(1, "NOBODY", "x") + ", " + ad(2, "APPNEXT", "appnext-placement"), "[[1, 2]]");
        splash();
        assertOpensMain();
        // an id missing from the ads after a known one does not stop it
        serveConfig(ad(1, "ADMOB", "admob-interstitial"), "[[1, 99]]");
        splash();
        assertOpensMain();
        // no order row at all: nothing to show, straight on
        serveConfig(ad(1, "ADMOB", "admob-interstitial"), "[]");
        splash();
        assertOpensMain();
    }

    @Test
    public void premiumOfferShowsListingAndPurchaseOpensMainAsPremium() throws Exception {
        String subscription = app().getString(R.string.subscription_id);
        SkuDetails listing = new SkuDetails();
        listing.haveTrialPeriod = true;
        listing.priceValue = 1.99;
        listing.currency = "USD";
        // Registers a listing for the subscription id, with a trial period and a price of 1.99
        // USD, for the offer to display.
        BillingProcessor.TEST_LISTINGS.put(subscription, listing);

        SplashActivity splash = splash();
        waitFor("the premium offer", splash.findViewById(R.id.relativeLayoutSuscribe)::isShown);
        TextView tryIt = splash.findViewById(R.id.tvTryit);
        assertTrue(tryIt.isShown());
        assertEquals("Try it 3 days free!", tryIt.getText().toString());
        // The price line is built from priceValue and currency.
        assertEquals("After 1.99USD / week", ((TextView) splash.findViewById(R.id.priceText)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.ivPremium));
        // The offer's video points at an android.resource URI in the app's own package and has
        // been started.
        assertEquals("android.resource://" + app().getPackageName() + "/2131755008", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        TextView closeWord = splash.findViewById(R.id.tvCloseSuscribe);
        assertTrue(closeWord.isShown());
        assertEquals(app().getString(R.string.close), closeWord.getText().toString());

        // The purchase is registered before the click, so Subscribe succeeds and MainActivity is
        // opened as premium.
        BillingProcessor.TEST_PURCHASES.add(subscription);
        splash.findViewById(R.id.suscribeButton).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("IS_PREMIUM", false));
    }

    @Test
    public void closeOrBillingErrorGoesOnThroughLoadedAdToMain() throws Exception {
        // a touch on the close control's word closes the offer
        SplashActivity closed = splash();
        View offer = closed.findViewById(R.id.relativeLayoutSuscribe);
        waitFor("the premium offer", offer::isShown);
        // The close control's word is tapped through touch events, not performClick. The offer
        // then hides and the splash goes on to MainActivity.
        tapCentre(closed, closed.findViewById(R.id.tvCloseSuscribe));
        assertEquals(View.GONE, offer.getVisibility());
        assertOpensMain();

        // a billing error on Subscribe
        SplashActivity splash = splash();
        waitFor("the premium offer", splash.findViewById(R.id.relativeLayoutSuscribe)::isShown);
        // No purchase is registered this time, which the billing side reports as an error. The
        // splash still opens MainActivity, with IS_PREMIUM false.
        splash.findViewById(R.id.suscribeButton).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("IS_PREMIUM", true));
    }
}

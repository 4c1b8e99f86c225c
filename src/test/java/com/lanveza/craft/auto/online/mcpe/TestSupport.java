package com.lanveza.craft.auto.online.mcpe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import configserver.ConfigServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: the device's network, the config server, and waiting on the
 * main looper while background work (fetches, downloads, delays) runs in real time.
 */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes the device's active network the given link; null means no network. */
    static void network(int type, int subtype) {
        // A negative type means no active network.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static void onWifi() {
        network(ConnectivityManager.TYPE_WIFI, 0);
    }

    /** A phone on Wi-Fi with the config server serving its files, and nothing bought. */
    static void freshDevice() throws Exception {
        onWifi();
        ConfigServer.start();
        ConfigServer.restore();
        // These are static fields and outlive a test, so they are cleared for each one.
        BillingProcessor.TEST_PURCHASES.clear();
        BillingProcessor.TEST_LISTINGS.clear();
        shadowOf(app()).clearNextStartedActivities();
    }

    static String configJson() throws Exception {
        // The path is relative to the working directory, so tests must run from the folder that
        // holds stubs/server.
        return new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after 10 s of real time. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Background threads run outside the paused looper, so the limit is 10000 ms of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper 50 ms, then sleeps 20 ms so background threads can
            // post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next screen the app starts, and takes it. */
    static Intent nextStarted() throws InterruptedException {
        waitFor("a started activity", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // get removes the intent, so the next call waits for the screen after it.
        return shadowOf(app()).getNextStartedActivity();
    }
}

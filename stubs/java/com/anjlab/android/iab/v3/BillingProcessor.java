package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the in-app billing library, which is not served here: only the members this app
 * calls, under the library's names. It answers unpaid: nothing is subscribed and a subscribe ends
 * in a billing error, unless a test's own call has put a purchase or listing in the TEST_ fields.
 */
public class BillingProcessor {

    /** The error that a subscribe ends in here: the store can't sell. */
    public static final int BILLING_UNAVAILABLE = 3;

    /** Product ids that a test has bought; only a test's own call puts one here. */
    public static final Set<String> TEST_PURCHASES = new HashSet<>();
    /** Store listings that a test has set, by product id. */
    public static final Map<String, SkuDetails> TEST_LISTINGS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The outcome is posted without any purchase screen, unlike the library, which opens the
     * store's purchase flow.
     */
    public void subscribe(Activity activity, final String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TEST_PURCHASES.contains(productId)) {
                    handler.onProductPurchased(productId, new TransactionDetails(productId));
                } else {
                    handler.onBillingError(BILLING_UNAVAILABLE, null);
                }
            }
        });
    }

    public boolean isSubscribed(String productId) {
        return TEST_PURCHASES.contains(productId);
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return TEST_LISTINGS.get(productId);
    }

    /**
     * This does nothing in this stub. The library ends its store connection here.
     */
    public void release() {
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}

package com.anjlab.android.iab.v3;

/**
 * STAND-IN for the in-app billing library, which is not served here: only the members this app
 * calls, under the library's names. It answers unpaid: nothing is subscribed and a subscribe ends
 * in a billing error, unless a test's own call has put a purchase or listing in the TEST_ fields.
 */
public class TransactionDetails {

    final String productId;

    TransactionDetails(String productId) {
        this.productId = productId;
    }
}

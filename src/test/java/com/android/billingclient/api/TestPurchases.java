package com.android.billingclient.api;

/**
 * Test-only: lets a test make the billing stand-in's account own a paid purchase, and clear it.
 */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void ownPaid(String token) {
        BillingClient.ownedPurchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, token));
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
    }
}

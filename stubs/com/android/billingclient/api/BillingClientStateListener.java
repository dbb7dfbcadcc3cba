/*
 * Part of the billing stand-in (see BillingClient.java): hears the connection's outcome.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

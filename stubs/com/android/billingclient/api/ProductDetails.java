/*
 * Part of the billing stand-in (see BillingClient.java): the product a details query asked for,
 * handed back to start its billing flow.
 */
package com.android.billingclient.api;

public class ProductDetails {

    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}

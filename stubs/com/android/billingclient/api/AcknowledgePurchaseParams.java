package com.android.billingclient.api;

/** Stand-in for Google Play Billing. */
public class AcknowledgePurchaseParams {
    String purchaseToken;

    /**
     * Unlike the library, there is no separate Builder: newBuilder returns the params itself.
     */
    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgePurchaseParams build() {
        return this;
    }
}

package com.android.billingclient.api;

/** Stand-in for Google Play Billing. */
public class ConsumeParams {
    String purchaseToken;

    /**
     * Unlike the library, newBuilder returns the params itself.
     */
    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public ConsumeParams build() {
        return this;
    }
}

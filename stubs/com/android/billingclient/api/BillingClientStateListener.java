package com.android.billingclient.api;

/** Stand-in for Google Play Billing. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

package com.android.billingclient.api;

/** Stand-in for Google Play Billing. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

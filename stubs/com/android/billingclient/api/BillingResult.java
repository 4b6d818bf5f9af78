package com.android.billingclient.api;

/** Stand-in for Google Play Billing. */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Made up from the code, unlike the library, whose message comes from Google Play.
     */
    public String getDebugMessage() {
        return "response code " + responseCode;
    }
}

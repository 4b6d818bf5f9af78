package com.android.billingclient.api;

import java.util.List;
import java.util.UUID;

/** Stand-in for Google Play Billing. */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String skuType;
    private final String sku;
    /**
     * A random UUID, where the library's token comes from Google Play.
     */
    private final String purchaseToken = UUID.randomUUID().toString();
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Fixed at PURCHASED here; the library can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}

/*
 * Each callback runs synchronously inside the call that triggers it, unlike the library, which
 * answers asynchronously; purchases live in a static list shared by every client.
 */
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play Billing: an in-memory store for one user, who doesn't pay unless a test calls setPaying. */
public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3, FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1,
            SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paying;
    PurchasesUpdatedListener listener;

    /** For tests only. */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    /** For tests only: a purchase made elsewhere. */
    public static void addPurchase(String sku, String skuType) {
        owned.add(new Purchase(sku, skuType));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder extends BillingClient {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return this;
        }
    }

    /**
     * Reports OK at once and connects to nothing.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(OK);
    }

    /**
     * Invents details for every requested sku instead of looking them up in Google Play.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku, params.skuType));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(OK), details);
    }

    /**
     * No purchase screen is shown; the listener is called before this returns, and the return is
     * OK whatever the outcome.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.skuDetails;
        List<Purchase> purchases = queryPurchases(skuDetails.getType()).getPurchasesList();
        purchases.removeIf(purchase -> !purchase.getSku().equals(skuDetails.getSku()));
        if (!purchases.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(ITEM_ALREADY_OWNED), purchases);
        } else if (paying) {
            Purchase purchase = new Purchase(skuDetails.getSku(), skuDetails.getType());
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        }
        return new BillingResult(OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>(owned);
        purchases.removeIf(purchase -> !purchase.skuType.equals(skuType));
        return new Purchase.PurchasesResult(OK, purchases);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(OK), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(OK));
    }
}

/*
 * Wraps the Play Billing client for in-app products and one subscription, and reports purchase
 * results back to the Unity side as JSON. initSdk builds the client and connects; a successful
 * connection loads product details for both product lists into skuMap. exchange looks a product up
 * in that map and launches the purchase flow. Results arrive in onPurchasesUpdated, pass through
 * handlePurchase for consuming and acknowledging, and end in onExchangeComplete or
 * restoreExchangeCB. The pending product id (SKU) and the reported purchase time (purchaseDate)
 * are shared fields that these callbacks set and that are cleared once a result is sent.
 */
package com.landanex.sdkBridger;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.entdream.candymerge.UnityPlayerActivity;
import com.landanex.sdkBridger.data.AppJsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the client's purchase listener and the acknowledgement listener, so every
 * purchase update and every acknowledge response for this client comes back to this single
 * instance.
 */
public class AppStoreKit implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    private String TAG = "KOKO-StoreKit:";
    private BillingClient billingClient;
    /**
     * Set only when setup reports OK and cleared on disconnect; exchange refuses to start a
     * purchase while it is false.
     */
    private boolean isGooglePlaySetup = false;
    private List<String> skuList;
    private List<String> subSkuList;

    /**
     * Maps product id to its details. Both detail queries fill it asynchronously, so an entry is
     * missing until its query returns. It is replaced with an empty map on each successful
     * connection.
     */
    private HashMap<String, SkuDetails> skuMap = new HashMap<>();

    /**
     * Product id of the purchase started by exchange, kept as the caller passed it rather than
     * lower-cased. Null means no purchase is in flight, and it is cleared after each ExchangeCB
     * report.
     */
    private String SKU;
    /**
     * Purchase time in seconds sent with the next report. A value of 0 means unset, in which case
     * the report uses the current time, and each report resets it to 0.
     */
    private long purchaseDate = 0;

    /**
     * handlePurchase never consumes this product, so it stays owned. Buying it again yields
     * ITEM_ALREADY_OWNED and goes down the restore path, as the subscription does.
     */
    private String clothPackID = "giftpack0001";
    private String vipSubID = "vip0001";

    /**
     * The holder class loads only on the first call, so the instance is created lazily and exactly
     * once, with thread safety coming from class initialization.
     */
    static AppStoreKit getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AppStoreKit instance = new AppStoreKit();
    }

    /**
     * Must run before any other method, since every billing call goes through billingClient.
     * Enabling pending purchases lets PENDING purchases reach handlePurchase.
     */
    void initSdk() {
        BillingClient.Builder billingBuild = BillingClient.newBuilder(UnityPlayerActivity.getInstance());
        billingBuild.enablePendingPurchases();
        billingClient = billingBuild.setListener(this).build();

        connectGoogle();
    }

    private void initSkuList() {
        skuList = new ArrayList<>();
        skuList.add("ingot0001");
        skuList.add("ingot0002");
        skuList.add("ingot0003");
        skuList.add("ingot0004");
        skuList.add("ingot0005");
        skuList.add("ingot0006");
        getProductDetails(BillingClient.SkuType.INAPP);
    }

    private void initSubSkuList() {
        subSkuList = new ArrayList<>();
        subSkuList.add(vipSubID);
        getProductDetails(BillingClient.SkuType.SUBS);
    }

    /**
     * Setup completes asynchronously, and only an OK result loads product details. A disconnect
     * merely clears the flag; reconnection is left to exchange when it cannot find a product.
     */
    private void connectGoogle() {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResultCode = billingResult.getResponseCode();
                if (billingResultCode == BillingClient.BillingResponseCode.OK) {
                    isGooglePlaySetup = true;
                    // Replacing the map before both queries means details from an earlier
                    // connection are discarded rather than mixed with the new replies.
                    skuMap = new HashMap<>();
                    initSkuList();
                    initSubSkuList();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isGooglePlaySetup = false;
            }
        });
    }

    private void getProductDetails(String skuType) {
        Log.i(TAG, "查询商品列表");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        // Only INAPP and SUBS are passed in; the default case would leave the params with no list
        // or type.
        switch (skuType) {
            case BillingClient.SkuType.INAPP:
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                break;
            case BillingClient.SkuType.SUBS:
                params.setSkusList(subSkuList).setType(BillingClient.SkuType.SUBS);
                break;
            default:
                break;
        }

        // The reply may arrive after exchange has already been called, in which case exchange
        // finds no entry and reports failure. Ids missing from the store's reply are simply absent
        // from skuMap.
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "获取商品列表成功");
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                skuMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }
                    } else {
                        Log.e(TAG, billingResult.getDebugMessage());
                    }
                }
        );
    }

    /**
     * Queries only in-app products, synchronously from the client's cache, and feeds each one
     * through handlePurchase as if newly bought; subscriptions are not re-read here.
     */
    void getPurchases() {
        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchasesList : purchaseResult.getPurchasesList()) {
                handlePurchase(purchasesList);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every code except OK and ITEM_ALREADY_OWNED shows a toast and reports failure. OK
        // reports nothing here, because success is sent from the acknowledgement callback.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // 用户取消
                AppDialog.showToast("canceled");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // 网络连接异常
                AppDialog.showToast("service unavailable");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                // 商品不存在
                AppDialog.showToast("item unavailable");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.ERROR:
                AppDialog.showToast("billing failed");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                AppDialog.showToast("billing failed");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                // 购买功能不可用
                AppDialog.showToast("billing unavailable");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // 已经拥有该商品
                AppDialog.showToast("item already owned, restore now.");

                // Only the cloth pack and the subscription are restored; other already-owned
                // products get just the toast. No ExchangeCB report is sent on this path, so SKU
                // stays set.
                if (null != purchases) {
                    for (Purchase purchasesList : purchases) {
                        if (purchasesList.getSku().equals(clothPackID) || purchasesList.getSku().equals(vipSubID)) {
                            // Adds 604800 to the millisecond time before converting to seconds.
                            // For example, 1,700,000,000,000 ms gives (1,700,000,000,000 +
                            // 604,800) / 1000 = 1,700,000,604 seconds.
                            purchaseDate = (purchasesList.getPurchaseTime() + 604800) / 1000;
                            restoreExchangeCB(purchasesList.getSku());
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                AppDialog.showToast("feature not supported");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                // 网络超时
                AppDialog.showToast("service time out");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                // 服务断开连接
                AppDialog.showToast("service disconnected");
                onExchangeComplete("false");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                // 没有购买该商品
                AppDialog.showToast("item not owned");
                onExchangeComplete("false");
                break;
            default:
                //交易结果失败
                onExchangeComplete("false");
        }
    }

    /**
     * Only the PURCHASED and PENDING states act; any other state is ignored and sends no report.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            //判断是订阅还是内购
            SkuDetails skuDetails = skuMap.get(purchase.getSku());
            // Default reported time for in-app products, in seconds.
            purchaseDate = purchase.getPurchaseTime() / 1000;

            // A product whose details have not loaded is treated as in-app, so it is consumed
            // unless it is the cloth pack.
            if (skuDetails != null && skuDetails.getType().equals(BillingClient.SkuType.SUBS)) {
                purchaseDate = (purchase.getPurchaseTime() + 604800) / 1000;
            } else {
                // Consuming lets a repeatable product be bought again; the outcome is only logged
                // and does not affect the report.
                if (!purchase.getSku().equals(clothPackID)) {
                        billingClient.consumeAsync(consumeParams,
                                (billingResult, outToken) -> {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // handle the success of the consume operation.
                                        Log.i(TAG, "consume success");
                                    } else {
                                        Log.i(TAG, "consume failed");
                                    }
                                });
                }
            }

            // The success report comes only from the acknowledgement callback. An
            // already-acknowledged purchase, such as an old one re-read by getPurchases, therefore
            // sends no ExchangeCB.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            //交易处于等待状态
            onExchangeWaiting();
        }
    }

    /**
     * Reports success whatever the acknowledgement's result code is.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // 交易结果成功
        onExchangeComplete("true");
    }

    /**
     * Lower-cases the id for lookup against the store's ids in skuMap. For example, "INGOT0001"
     * finds "ingot0001", but SKU keeps "INGOT0001".
     */
    void exchange(String productId) {
        String skuID = productId.toLowerCase();
        if (!isGooglePlaySetup) {
            Log.i(TAG, "google没有正确安装");
            AppDialog.showToast("Google Install Error");
            onExchangeComplete("false");
            return;
        }
        // An unknown id reports failure and reconnects, which reloads skuMap so a later attempt
        // can find products whose details had not yet arrived.
        if (!skuMap.containsKey(skuID)) {
            Log.i(TAG, "商品ID错误:" + skuID);
            AppDialog.showToast("Purchase Failed");
            onExchangeComplete("false");
            connectGoogle();
            return;
        }
        SkuDetails skuDetails = skuMap.get(skuID);
        // Reached only if the map holds a null value; returns without sending a report.
        if (skuDetails == null) {
            Log.i(TAG, "获取商品信息失败");
            return;
        }
        //判断订阅商品
        if (skuDetails.getType().equals(BillingClient.SkuType.SUBS)) {

            // On devices without subscription support, this returns with no ExchangeCB report.
            BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                Log.i(TAG, "设备不支持此类型的商品");
                return;
            }
        }

        // Must be set before launching so that the eventual report carries this id.
        SKU = productId;
        recharge(skuDetails);
    }

    private void recharge(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build();

        BillingResult responseCode =
            billingClient.launchBillingFlow(UnityPlayerActivity.getInstance(), billingFlowParams);
        // Only a failed launch is reported here; an OK launch ends in onPurchasesUpdated.
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            //当交易启动失败
            onExchangeComplete("false");
        }
    }

    private void onExchangeWaiting() {
        Log.e(TAG, "正在交易");
        AppDialog.showToast("正在交易，请稍候...");
    }

    /**
     * Runs on the UI thread, so purchaseDate is read when the task runs, not when it is posted.
     * Without SKU the report forces isSuccess to "false" with an empty id, as with a cancel when
     * no exchange is in flight. Resetting both fields afterwards keeps one purchase's data out of
     * the next report.
     */
    private void onExchangeComplete(String responseMsg) {
        Log.e(TAG, "交易结束，结果为：" + responseMsg);
        UnityPlayerActivity.getInstance().runOnUiThread(() -> {
            if (purchaseDate == 0) {
                purchaseDate = System.currentTimeMillis() / 1000;
            }

            AppJsonMap data = new AppJsonMap();
            if (SKU == null) {
                data.put("productID", "");
                data.put("purchaseDate", "" + purchaseDate);
                data.put("isSuccess", "false");
            } else {
                data.put("productID", SKU);
                data.put("purchaseDate", "" + purchaseDate);
                data.put("isSuccess", responseMsg);
            }
            AppSupport.eval("ExchangeCB", data.toJson());
            SKU = null;
            purchaseDate = 0;
        });
    }

    /**
     * Always reports success, with the id upper-cased, so "vip0001" becomes "VIP0001". It resets
     * purchaseDate but leaves SKU as it was.
     */
    private void restoreExchangeCB(String productId) {
        Log.e(TAG, "恢复购买");
        UnityPlayerActivity.getInstance().runOnUiThread(() -> {
            if (purchaseDate == 0) {
                purchaseDate = System.currentTimeMillis() / 1000;
            }
            AppJsonMap data = new AppJsonMap();
            data.put("productID", productId.toUpperCase());
            data.put("purchaseDate", "" + purchaseDate);
            data.put("isSuccess", "true");
            AppSupport.eval("RestoreExchangeCB", data.toJson());
            purchaseDate = 0;
        });
    }

}

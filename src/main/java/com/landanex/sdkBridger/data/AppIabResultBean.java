/*
 * Holds the fields of an in-app purchase result and exposes them read-only through getters. It has
 * no setters or constructor, so each getter returns the Java default (null, false or 0) until the
 * fields are assigned.
 */
package com.landanex.sdkBridger.data;

public class AppIabResultBean {

    private String kind;
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * Purchase time and state are stored as strings, not numbers, so callers must parse them
     * before comparing.
     */
    private String purchaseTime;
    private String purchaseState;
    private String purchaseToken;

    private boolean acknowledged;
    private int expiryTimeMillis;//过期时间
    private boolean autoRenewing;//续订
    private int paymentState;//付款状态

    public String getKind() {
        return kind;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean getAcknowledged() {
        return acknowledged;
    }

    public int getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    /**
     * Returns the autoRenewing field, although the getter's name differs from the field's.
     */
    public boolean getAutoRenew() {
        return autoRenewing;
    }

    public int getPaymentState() {
        return paymentState;
    }
}

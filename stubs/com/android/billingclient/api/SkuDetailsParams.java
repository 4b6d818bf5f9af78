package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing. */
public class SkuDetailsParams {
    List<String> skusList;
    String skuType;

    /**
     * build returns the builder itself, not a new params object.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends SkuDetailsParams {
        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public SkuDetailsParams build() {
            return this;
        }
    }
}

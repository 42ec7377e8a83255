// Stand-in for the Play Billing library's ConsumeParams.
package com.android.billingclient.api;

public class ConsumeParams {
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, build accepts a missing purchase token.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}

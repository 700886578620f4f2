// Stand-in for Google Play Billing's AcknowledgePurchaseParams (not the real library): built with
// the token of the purchase to acknowledge; the stand-in acknowledges any.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setPurchaseToken(String token) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}

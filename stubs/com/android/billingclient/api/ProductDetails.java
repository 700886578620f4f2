// Stand-in for Google Play Billing's ProductDetails (not the real library): a product's type, its
// name (the id here) and, for a subscription, one offer whose token is "offer-" + the id; an in-app
// product has no offers (null).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> offers;

    public ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        this.offers = BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId))
                : null;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}

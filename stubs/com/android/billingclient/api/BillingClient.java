// Stand-in for Google Play Billing's BillingClient (not the real library). newBuilder().build()
// gives a client that is never paid: it connects OK, describes every product it is asked for, owns
// none, and ends every billing flow unpaid (BILLING_UNAVAILABLE, null purchases). Every callback is
// called at once, on the calling thread. A test that needs owned purchases puts its own subclass in
// BillingManager.billingClient and overrides what it needs; the bodies here are the unpaid answers.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {
    private boolean ready;
    private PurchasesUpdatedListener purchasesUpdatedListener;

    public BillingClient() {
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient() {};
            client.purchasesUpdatedListener = listener;
            return client;
        }
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    // Describes each product asked for: its type, a name from the id, and for a
    // subscription one offer whose token is "offer-" + the id.
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
    }

    // Owns nothing.
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<Purchase>());
    }

    // Never paid: the purchases listener hears BILLING_UNAVAILABLE with no purchases.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer = result(BillingResponseCode.BILLING_UNAVAILABLE);
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(answer, null);
        }
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }
}

// Stand-in for Google Play Billing's Purchase (not the real library): read from a JSON text with
// org.json. Keys: "purchaseState" (a Purchase.PurchaseState value as is, default
// UNSPECIFIED_STATE), "acknowledged" (default false), "purchaseToken".
// The billing stand-in never makes one; only a test does, to hand a paid purchase in.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", "");
    }
}

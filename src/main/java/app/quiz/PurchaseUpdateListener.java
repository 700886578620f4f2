/*
 * Reacts to the result of a billing flow. On an OK result with purchases, a purchased first item
 * is acknowledged, the premium flag is set and settings are rewritten. A cancelled flow shows a
 * retry dialog, and any other result shows a dialog naming the response code.
 */
package app.quiz;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import util.AppUtils;
import v4.AppSettings;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases)
    {
        final BillingManager self = manager;

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            // Only the first purchase is checked; a purchase in any other state, such as pending,
            // leaves everything unchanged.
            Purchase p = (Purchase) purchases.get(0);

            if(p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                self.acknowledgePurchase(p);

                //Set premium
                AppSettings.premium = true;
                // saveSettings runs after premium is set, so it writes the premium-dependent key.
                self.saveSettings();
            }
        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            AppUtils.showDialog(self.context, "Purchase incomplete", "Please try again later.", "OK", false);
        }
        else
        {
            Context context = self.context;
            String codeName;

            // An OK result with a null purchase list also reaches this switch and is shown as OK.
            // Codes not listed, such as 2, show UNKNOWN.
            switch(billingResult.getResponseCode())
            {
                case -3: codeName = "SERVICE_TIMEOUT"; break;
                case -2: codeName = "FEATURE_NOT_SUPPORTED"; break;
                case -1: codeName = "SERVICE_DISCONNECTED"; break;
                case 0:
                case 5: codeName = "OK"; break;
                case 1: codeName = "USER_CANCELED"; break;
                case 3: codeName = "BILLING_UNAVAILABLE"; break;
                case 4: codeName = "DEVELOPER_ERROR"; break;
                case 6: codeName = "ERROR"; break;
                case 7: codeName = "ITEM_ALREADY_OWNED"; break;
                case 8: codeName = "ITEM_NOT_OWNED"; break;
                default: codeName = "UNKNOWN"; break;
            }

            AppUtils.showDialog(context, "Purchase incomplete", codeName, "OK", false);
        }
    }
}

/*
 * Receives billing client results for the manager it was built with. For purchase and
 * product-detail queries, results are appended to BillingManager's static lists when the response
 * is OK and the list is non-null. Both query callbacks bump the manager's pendingQueries in every
 * case, which lets waitForQueries stop waiting. Setup, disconnect and acknowledge results are not
 * acted on.
 */
package app.quiz;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class BillingCallbacks
    implements BillingClientStateListener,
               PurchasesResponseListener,
               ProductDetailsResponseListener,
               AcknowledgePurchaseResponseListener
{
    public final BillingManager manager;

    public BillingCallbacks(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result)
    {
        result.getResponseCode();
    }

    @Override
    public void onBillingServiceDisconnected() {}

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases)
    {
        int code = result.getResponseCode();

        // Results are appended, not replaced, so repeating a query adds its entries again.
        if(code == BillingClient.BillingResponseCode.OK && purchases != null)
            BillingManager.ownedPurchases.addAll(purchases);

        // The counter is raised even when the query fails, so a failed query still ends the wait.
        manager.pendingQueries++;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List details)
    {
        int code = result.getResponseCode();

        if(code == BillingClient.BillingResponseCode.OK && details != null)
            BillingManager.productDetailsList.addAll(details);

        manager.pendingQueries++;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
    {
        billingResult.getResponseCode();
    }
}

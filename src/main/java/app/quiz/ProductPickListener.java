/*
 * Handles a tap in the product-choice dialog by launching the billing flow for the chosen product.
 * The tap index picks a ProductDetails from the list given at construction, and a progress overlay
 * is shown. The launch is posted through a one-off worker thread back to the main looper, so the
 * dialog is dismissed before the flow starts. The overlay is hidden after the launch attempt.
 */
package app.quiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ProductPickListener implements DialogInterface.OnClickListener {
    public final BillingManager manager;
    public final ArrayList products;

    public ProductPickListener(BillingManager manager, ArrayList products) {
        this.manager = manager;
        this.products = products;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final BillingManager self = manager;
        final ArrayList productsSelected = products;
        // which must be a valid index into products, and that element must be a ProductDetails, or
        // this line throws.
        ProductDetails selectedProduct = (ProductDetails) productsSelected.get(which);
        final Executor fetchExecutor = Executors.newSingleThreadExecutor();
        final Handler fetchHandler = new Handler(Looper.getMainLooper());
        final RelativeLayout progressLayoutFetch = self.showProgress(true);

        fetchExecutor.execute(() ->
        {
            fetchHandler.post(() ->
            {
                Activity activity = (Activity)self.context;

                // An activity reference is required to launch the billing flow.
                if(selectedProduct.getProductType().equals(BillingClient.ProductType.SUBS)) {
                    // Subscriptions need an offer token, and the token of the product's first
                    // subscription offer is used.
                    ArrayList list = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                    list.add(BillingFlowParams
                                    .ProductDetailsParams
                                    .newBuilder()
                                    .setProductDetails(selectedProduct)
                                    .setOfferToken(selectedProduct.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build());

                    BillingManager.billingClient
                            .launchBillingFlow(activity, BillingFlowParams
                            .newBuilder()
                            .setProductDetailsParamsList(list)
                            .build());
                }
                else if(selectedProduct.getProductType().equals(BillingClient.ProductType.INAPP)) {
                    // One-time products are bought without an offer token.
                    ArrayList list = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                    list.add(BillingFlowParams
                        .ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(selectedProduct)
                        .build());

                    BillingManager.billingClient
                        .launchBillingFlow(activity, BillingFlowParams
                        .newBuilder()
                        .setProductDetailsParamsList(list)
                        .build());
                }

                // Reached for any product type, including one that is neither SUBS nor INAPP, for
                // which no flow is launched.
                self.hideProgress(progressLayoutFetch);
            });
        });

        // Runs before the posted launch, because that runnable runs on the main thread only after
        // this handler returns.
        dialog.dismiss();
    }
}

/*
 * Offers subscriptions for purchase. run, on an executor, builds one SUBS product per id in
 * purchasesHistory, starts the details query, waits on waitForQueries, then posts showProducts to
 * the handler. showProducts hides the progress view and lists the product names in a dialog, whose
 * pick listener receives the same details list.
 */
package app.quiz;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.miberio.quizzer.R;

import app.handlers.AlertBuilder;

import java.util.ArrayList;

/**
 * Runs on the purchase executor: asks the billing client to describe the products of
 * BillingManager.purchasesHistory, waits for the answer, then offers them in a dialog.
 */
public final class PurchaseTask implements Runnable {
    public final BillingManager manager;
    public final Handler handler;
    public final RelativeLayout progress;
    public final int kind;

    public PurchaseTask(BillingManager manager, Handler handler, RelativeLayout progress, int kind) {
        this.manager = manager;
        this.handler = handler;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Old details and the pending count are reset before the query, so the dialog shows only
        // this query's products.
        BillingManager.productDetailsList.clear();
        manager.pendingQueries = 0;
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Each id is cast to String and requested as a subscription.
        for (Object productId : BillingManager.purchasesHistory) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) productId).setProductType(BillingClient.ProductType.SUBS).build());
        }
        BillingManager.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), manager.billingListenerTwo);
        BillingManager.waitForQueries(manager);
        handler.post(this::showProducts);
    }

    public void showProducts() {
        manager.hideProgress(progress);
        // This copy is taken on the handler's thread; names[i] is the name of details.get(i), so a
        // picked index refers to the same product in the list given to ProductPickListener.
        ArrayList<ProductDetails> details = new ArrayList<>(BillingManager.productDetailsList);
        String[] names = new String[details.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = details.get(i).getName();
        }
        AlertBuilder dialog = new AlertBuilder(manager.context);
        dialog.setTitle(manager.context.getString(R.string.dialog_purchase_title));
        // With no products returned, the dialog shows only its title and Cancel.
        dialog.setItems(names, new ProductPickListener(manager, details));
        dialog.setNegativeButton(manager.context.getString(R.string.action_cancel), new EmptyDialogListener());
        dialog.show();
    }
}

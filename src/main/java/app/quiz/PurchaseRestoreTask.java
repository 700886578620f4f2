/*
 * Restores a subscription off the main thread. run clears the shared owned-purchase list and the
 * pending count, starts the purchase query, waits on waitForQueries, then posts applyPurchases to
 * the handler. applyPurchases touches views and settings, so it runs on the handler's thread.
 */
package app.quiz;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.miberio.quizzer.R;

import v4.AppSettings;

/**
 * Runs on the restore executor: asks the billing client for the owned subscriptions, waits for
 * the answer, then makes the app premium when one is purchased.
 */
public final class PurchaseRestoreTask implements Runnable {
    public final BillingManager manager;
    public final Handler handler;
    public final RelativeLayout progress;

    public PurchaseRestoreTask(BillingManager manager, Handler handler, RelativeLayout progress) {
        this.manager = manager;
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The shared list is cleared before the query, so applyPurchases sees only what this query
        // returns.
        BillingManager.ownedPurchases.clear();
        manager.pendingQueries = 0;
        BillingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), manager.billingListenerThree);
        // This blocks the executor thread, not the handler's thread.
        BillingManager.waitForQueries(manager);
        handler.post(this::applyPurchases);
    }

    public void applyPurchases() {
        manager.hideProgress(progress);
        for (Object owned : BillingManager.ownedPurchases) {
            Purchase purchase = (Purchase) owned;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Premium is only ever set here, never cleared, so an earlier premium state stays.
                AppSettings.premium = true;
                manager.acknowledgePurchase(purchase);
            }
        }
        // Settings are saved even when nothing was purchased.
        manager.saveSettings();
        Activity activity = (Activity) manager.context;
        if (AppSettings.premium) {
            // With premium on, the av_main view is hidden.
            activity.findViewById(R.id.av_main).setVisibility(View.GONE);
        }
        activity.invalidateOptionsMenu();
    }
}

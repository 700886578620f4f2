/*
 * Holds the shared billing state and the UI helpers used around purchases. The billing client and
 * the purchase and product lists are static, so every callback object reads and writes the same
 * data. pendingQueries lives on the instance; its callbacks count it up and waitForQueries polls
 * it. acknowledgePurchase, showProgress and hideProgress cast the stored context to an Activity,
 * which the MainActivity constructor parameter provides.
 */
package app.quiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.miberio.quizzer.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import util.AppUtils;
import v4.AppSettings;

public final class BillingManager {
    public static BillingClient billingClient;
    public static ArrayList purchasesHistory = new ArrayList<Purchase>();
    public static ArrayList productsList = new ArrayList<String>();
    public static ArrayList ownedPurchases = new ArrayList<Purchase>();
    public static ArrayList<ProductDetails> productDetailsList = new ArrayList();
    /**
     * Number of 100 ms polls in waitForQueries, so the wait is capped at 100 × 100 ms = 10 s.
     */
    public static final int LIMIT = 100;
    /**
     * Stays zero until a query callback answers, and each answer adds one. Nothing here resets it,
     * so after the first answer any later wait returns at once.
     */
    public int pendingQueries = 0;
    public final Context context;
    public final BillingCallbacks billingListenerOne;
    public final BillingCallbacks billingListenerTwo;
    public final BillingCallbacks billingListenerThree;
    public final PurchaseUpdateListener purchaseListener;

    public BillingManager(MainActivity activity) {
        billingListenerOne = new BillingCallbacks(this);
        billingListenerTwo = new BillingCallbacks(this);
        billingListenerThree = new BillingCallbacks(this);
        purchaseListener = new PurchaseUpdateListener(this);
        context = activity;
    }

    public void acknowledgePurchase(final Purchase purchase)
    {
        final BillingManager self = this;

        // Only unacknowledged purchases are sent; an already acknowledged one causes no work.
        if(!purchase.isAcknowledged())
        {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            final Executor executorService = Executors.newSingleThreadExecutor();
            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            // showProgress(false) returns null, so no overlay appears and hideProgress(null) below
            // returns immediately.
            final RelativeLayout progressLayout = showProgress(false);

            // The worker thread only posts back to the main looper, so the acknowledge call and
            // the progress handling both run on the main thread.
            executorService.execute(() ->
            {
                mainThreadHandler.post(() ->
                {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, self.billingListenerOne);

                    hideProgress(progressLayout);
                });
            });
        }
    }

    /**
     * Waits until a billing callback has answered, for LIMIT tries of 100 ms at the most.
     */
    public static void waitForQueries(BillingManager manager)
    {
        // Stops as soon as pendingQueries is non-zero, or after LIMIT sleeps; an interrupt ends
        // the wait early. The calling thread is blocked for the whole wait.
        for (int i = 0; i < LIMIT && manager.pendingQueries == 0; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void saveSettings()
    {
        // Every key in the settings file is cleared before writing, so only the eight values
        // written below remain.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().apply();
        // The name of one key depends on the premium flag, so the stored key set differs between
        // premium and free.
        final String file = AppSettings.premium ? "history" : "flutter";

        context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit()
            .putInt("application", AppUtils.randomValue())
            .putInt("android", AppUtils.randomValue())
            .putInt("admob", AppUtils.randomValue())
            .putInt("firebase", AppUtils.randomValue())
            .putInt("data", AppUtils.randomValue())
            .putInt(file, AppUtils.randomValue())
            .putInt("vending", AppUtils.randomValue())
            .putInt("integrity", AppUtils.randomValue())
            .apply();
    }

    public RelativeLayout showProgress(boolean show)
    {
        // With show false nothing is built and null is returned; hideProgress ignores that null.
        if(!show)
            return null;

        final Context applicationContext = context;
        final Activity self = (Activity)context;
        RelativeLayout layout = new RelativeLayout(applicationContext);

        // A finishing activity gets a detached, empty layout, so the result is non-null whenever
        // show is true.
        if(self.isFinishing()) {
            return layout;
        }

        LinearLayout blockLayout = new LinearLayout(applicationContext);
        {
            blockLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            blockLayout.setAlpha(0.3f);
            blockLayout.setBackgroundColor(Color.BLACK);
        }

        ProgressBar bar = new ProgressBar(applicationContext, null, android.R.attr.progressBarStyleLarge);
        {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.setLayoutParams(params);
            bar.setIndeterminate(true);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        {
            layout.setLayoutParams(params);
            layout.setGravity(17);
            layout.addView(bar);
            // The dim layer is added after the spinner, so it is drawn over it.
            layout.addView(blockLayout);

            self.addContentView(layout, params);

            // The whole window ignores touches until hideProgress clears this flag.
            self.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            layout.setVisibility(View.VISIBLE);
        }
        return layout;
    }

    public void hideProgress(RelativeLayout layout)
    {
        if (layout == null) {
            return;
        }

        final Activity self = (Activity)context;
        if(self.isFinishing())
            return;

        self.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The overlay is only hidden and stays in the view tree; each showProgress call adds a new
        // one.
        layout.setVisibility(View.GONE);
    }
}

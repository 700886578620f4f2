/*
 * Covers the purchase dialog, the restore of purchases on each resume, the premium flag and ad
 * loading. All of these keep state in static fields of AdManager, BillingManager and AppSettings
 * that outlive a test, so setUp clears them before building the activity. Billing and ad work runs
 * on executors and posts back to the main looper, so waitFor alternates short sleeps with looper
 * idles until a condition holds. The restore test swaps in an anonymous BillingClient whose
 * queryPurchasesAsync reports one purchase of the monthly product.
 */
package com.miberio.quizzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import app.quiz.AdManager;
import app.quiz.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import v4.AppSettings;

/** Purchase menu, restore on resume, premium, banners and rewarded ads. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAdsTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // A show count, a held rewarded ad, the premium flag or a billing client left over from an
        // earlier test would change what this test sees.
        AdManager.showCount = 0;
        AdManager.rewardedAdHolder[0] = null;
        AppSettings.premium = false;
        BillingManager.billingClient = null;
        BillingManager.ownedPurchases.clear();
        BillingManager.productDetailsList.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppSettings.databaseCreated = false; // no demo-quiz offer
        settings = activity.getSharedPreferences("settings", 0);
        waitFor(() -> settings.contains("flutter")); // the restore of the first resume: none owned
    }

    /** Lets the executor tasks post back, for about 3 s at the most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 150 rounds of 20 ms give about 3 s; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static boolean dialogTitled(String title) {
        return latest() != null && title.equals(String.valueOf(shadowOf(latest()).getTitle()));
    }

    boolean purchaseVisible() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu is re-created on a frame
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_purchase).isVisible();
    }

    @Test
    public void purchaseOffersTheProductsAndEndsIncomplete() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_purchase);
        waitFor(() -> dialogTitled(activity.getString(R.string.dialog_purchase_title)));
        // With no billing service in the test, choosing the yearly item ends in a dialog whose
        // message is the response code name BILLING_UNAVAILABLE, and premium stays off.
        assertEquals(Arrays.asList("monthly", "yearly"), Arrays.asList(shadowOf(latest()).getItems()));
        shadowOf(latest()).clickOnItem(1);
        waitFor(() -> dialogTitled("Purchase incomplete"));
        assertEquals("BILLING_UNAVAILABLE", shadowOf(latest()).getMessage().toString());
        assertFalse(AppSettings.premium);
    }

    @Test
    public void restoreOnResumeMakesPremiumOnlyWithAPurchasedSubscription() throws Exception {
        assertFalse(AppSettings.premium);
        assertFalse(settings.contains("history"));
        assertTrue(purchaseVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.av_main).getVisibility());

        // The purchase is built from JSON naming the monthly product with purchase state 1 and a
        // token, plus an empty signature.
        Purchase paid = new Purchase("{\"productIds\":[\"monthly\"],\"purchaseState\":1,\"purchaseToken\":\"t\"}", "");
        BillingManager.billingClient = new BillingClient() {
            @Override
            public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
                listener.onQueryPurchasesResponse(BillingResult.newBuilder().build(), Collections.singletonList(paid));
            }
        };
        // Pausing and resuming runs the restore again, now through the replaced client; the
        // history key appearing shows that it has finished.
        controller.pause().resume();
        waitFor(() -> settings.contains("history"));
        assertTrue(AppSettings.premium);
        // Premium hides both the purchase menu item and the banner.
        assertFalse(purchaseVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.av_main).getVisibility());
    }

    @Test
    public void rewardedAdShowsOnTheTenthCallAndBannersLoadUnlessPremium() {
        RewardedAd first = AdManager.rewardedAdHolder[0];
        assertNotNull(first);
        // Calls 1 to 9 keep the same held ad; the tenth replaces it and sets showCount back to 0.
        for (int i = 1; i < 10; i++) {
            activity.adHelper.showRewarded(activity);
            assertSame(first, AdManager.rewardedAdHolder[0]);
        }
        activity.adHelper.showRewarded(activity); // shown, dropped, the next one loaded
        assertNotNull(AdManager.rewardedAdHolder[0]);
        assertNotSame(first, AdManager.rewardedAdHolder[0]);
        assertEquals(0, AdManager.showCount);

        AdView banner = activity.findViewById(R.id.av_main);
        // Hiding the banner first shows that loadBanner itself makes it visible again.
        banner.setVisibility(View.GONE);
        AdManager.loadBanner(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        AppSettings.premium = true;
        banner.setVisibility(View.GONE);
        AdManager.loadBanner(banner);
        // Clearing the holder before loadRewarded shows that in premium mode no new ad is loaded,
        // while the banner stays gone.
        AdManager.rewardedAdHolder[0] = null;
        AdManager.loadRewarded(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(AdManager.rewardedAdHolder[0]);
    }
}

/*
 * Loads banner and rewarded ads unless the premium flag is set, and shows the rewarded ad after
 * enough calls. The rewarded ad sits in a one-element static array. RewardedLoadCallback fills
 * that array when a load succeeds and clears it when a load fails. loadRewarded must therefore
 * run, and its load must finish, before showRewarded can show anything.
 */
package app.quiz;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.miberio.quizzer.R;

import callback.RewardListener;
import v4.AppSettings;

public final class AdManager {
    public static int showCount = 0;
    public static final RewardedAd[] rewardedAdHolder = new RewardedAd[]{ null };

    public static void loadBanner(AdView view)
    {
        if (AppSettings.premium) {
            return;
        }

        view.loadAd(new AdRequest.Builder().build());
        view.setAdListener(new BannerAdListener(view));
    }

    public static void loadRewarded(Context context)
    {
        if(AppSettings.premium) {
            return;
        }

        // No new request is made while an ad is already held in slot 0.
        if(rewardedAdHolder[0] != null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(
            context, context.getString(R.string.rewarded),
            adRequest, new RewardedLoadCallback()
        );
    }

    // Shows the loaded rewarded ad on every tenth call.
    public void showRewarded(Context context)
    {
        if(AppSettings.premium)
            return;

        ++showCount;
        if (showCount < 10)
            return;

        // showCount is reset only when an ad is actually shown. Once the count reaches 10, every
        // later call retries until an ad is loaded. Example: calls 1 to 9 return early, and call
        // 10 shows the ad if one is held; if none is held, call 11 checks again.
        if(rewardedAdHolder[0] == null)
            return;

        showCount = 0;
        rewardedAdHolder[0].setFullScreenContentCallback(new RewardedContentCallback(this, context));

        rewardedAdHolder[0].show((Activity)context, new RewardListener(17));
    }
}

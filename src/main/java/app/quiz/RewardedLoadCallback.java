/*
 * Stores the result of a rewarded ad load in AdManager's shared holder: the loaded ad on success
 * and null on failure. After a failure, the next loadRewarded call can request again.
 */
package app.quiz;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    @Override
    public void onAdLoaded(RewardedAd loadedAd) {
        AdManager.rewardedAdHolder[0] = loadedAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdManager.rewardedAdHolder[0] = null;
    }
}

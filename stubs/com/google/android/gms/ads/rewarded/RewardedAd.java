// Stand-in for the Google Mobile Ads SDK's RewardedAd (not the real SDK): load hands a new ad to the
// callback at once (no network); show grants a reward and closes the ad, both at once:
// onUserEarnedReward, then onAdDismissedFullScreenContent.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem() {});
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}

package app.quiz;

import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The full-screen callback of a shown rewarded ad: once it is closed, the ad is dropped and the
 * next one is loaded.
 */
public final class RewardedContentCallback extends FullScreenContentCallback {
    public final Context context;

    public RewardedContentCallback(AdManager manager, Context context) {
        this.context = context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.rewardedAdHolder[0] = null;
        AdManager.loadRewarded(this.context);
    }
}

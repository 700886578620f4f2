package com.google.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.quiz.AdManager;

/**
 * The full-screen callback of a shown rewarded ad: once it is closed, the ad is dropped and the
 * next one is loaded.
 */
public final class d_2 extends FullScreenContentCallback {
    public final Context context;

    public d_2(AdManager manager, Context context) {
        this.context = context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.rewardedAdHolder[0] = null;
        AdManager.loadRewarded(this.context);
    }
}

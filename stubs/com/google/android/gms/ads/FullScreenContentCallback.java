// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not the real SDK): events of
// a full-screen ad, each a no-op until overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}

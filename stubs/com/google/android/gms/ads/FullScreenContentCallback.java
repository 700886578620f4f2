// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not the real SDK): told when a
// full-screen ad is closed; a no-op until overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}

/*
 * Listens for banner ad events and sets the banner's visibility. After a load the banner is shown
 * unless the premium flag is set, and after a failed load it is hidden. The other events are
 * ignored.
 */
package app.quiz;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import v4.AppSettings;

public final class BannerAdListener extends AdListener {
    public final AdView adView;

    public BannerAdListener(AdView view) {
        super();
        adView = view;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(AppSettings.premium ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAdImpression() {}

    @Override
    public void onAdClicked() {}

    @Override
    public void onAdClosed() {}

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdOpened() {}
}

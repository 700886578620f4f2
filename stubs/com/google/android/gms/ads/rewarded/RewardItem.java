// Stand-in for the Google Mobile Ads SDK's RewardItem (not the real SDK): the amount and type of a
// reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}

// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (not the real SDK): told of
// the reward when a rewarded ad is shown.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}

// Stand-in for the Google Mobile Ads SDK's LoadAdError (not the real SDK): why an ad did not load.
// The stand-in's ads always load, so it makes none.
package com.google.android.gms.ads;

public class LoadAdError {
}

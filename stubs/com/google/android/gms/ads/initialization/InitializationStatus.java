// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not the real SDK): an empty status
// handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/*
 * Completion callback for the Google Mobile Ads SDK initialization. It reads
 * MainActivity.DEFAULT_INDEX into a local and ignores the reported status.
 */
package app.quiz;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.miberio.quizzer.MainActivity;

/** AdInitListener: empty OnInitializationCompleteListener (SDK init). */
public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(final InitializationStatus initializationStatus) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
    }
}

/*
 * Failure callback for a sharing task. It closes the progress dialog it was given and shows the
 * exception's message in an OK dialog.
 */
package app.quiz;

import android.app.ProgressDialog;

import util.AppUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

/** ShareFailureListener: dismisses the progress dialog and shows the failure message. */
public final class ShareFailureListener implements OnFailureListener {
    public final MainActivity activity;
    public final ProgressDialog progressDialog;

    public ShareFailureListener(final MainActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(final Exception ex) {
        final int defaultIndex = MainActivity.DEFAULT_INDEX;
        this.progressDialog.dismiss();
        // getMessage may be null for an exception without a message, so the dialog text can be
        // null.
        AppUtils.showDialog(activity, "", ex.getMessage(), activity.getString(R.string.action_ok), true);
    }
}

/*
 * Failure callback for a quiz download. It closes the progress dialog first, then shows a dialog
 * with an empty title and an OK button, whose message is the wrong_code string formatted with the
 * code.
 */
package app.quiz;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import util.AppUtils;

/**
 * A quiz file that could not be downloaded: closes the progress dialog and reports the code.
 */
public final class DownloadFailureListener implements OnFailureListener {
    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final String quizCode;

    /**
     * quizId is accepted here but not stored.
     */
    public DownloadFailureListener(MainActivity activity, ProgressDialog progressDialog, int quizId, String quizCode) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.quizCode = quizCode;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.progressDialog.dismiss();
        // The code fills the format argument of wrong_code.
        AppUtils.showDialog(this.activity, "", String.format(this.activity.getString(R.string.wrong_code), this.quizCode), this.activity.getString(R.string.action_ok), true);
    }
}

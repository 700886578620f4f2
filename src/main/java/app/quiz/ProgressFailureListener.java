/*
 * When the task it listens to fails, dismisses the progress dialog and then calls
 * MainActivity.shareQuiz with the stored id and value.
 */
package app.quiz;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.miberio.quizzer.MainActivity;

public final class ProgressFailureListener implements OnFailureListener {
    public final MainActivity activity;
    public final ProgressDialog dialog;
    public final int id;
    public final String value;

    public ProgressFailureListener(MainActivity mainActivity, ProgressDialog progressDialog, int id, String value) {
        this.activity = mainActivity;
        this.dialog = progressDialog;
        this.id = id;
        this.value = value;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.dialog.dismiss();
        // The dialog is dismissed first, so it is not left showing while shareQuiz runs.
        this.activity.shareQuiz(this.id, this.value);
    }
}

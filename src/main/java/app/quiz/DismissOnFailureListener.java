/*
 * Dismisses the given progress dialog when the task it listens to fails, and ignores the
 * exception.
 */
package app.quiz;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnFailureListener;

public final class DismissOnFailureListener implements OnFailureListener {
    public final ProgressDialog dialog;

    public DismissOnFailureListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.dialog.dismiss();
    }
}

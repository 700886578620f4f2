/*
 * Dismisses the given progress dialog when the task succeeds. The result must be Void, because any
 * other type makes the cast throw before the dismissal.
 */
package app.quiz;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DismissOnSuccessListener implements OnSuccessListener {
    public final ProgressDialog dialog;

    public DismissOnSuccessListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        this.dialog.dismiss();
    }
}

/*
 * Runs after a cloud task completes and acts on its outcome. On failure it shows a
 * cloud-unavailable message. On success it starts the requested follow-up, either through Firebase
 * Storage paths under quizzer/quizzes named after the quiz code or through MainActivity's sharing
 * methods.
 */
package app.quiz;

import android.app.ProgressDialog;

import text.EditTextUtils;
import util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

/**
 * QuizOperationListener: OnCompleteListener that runs the requested cloud
 * action once the task has succeeded.
 *  0: share a quiz
 *  1: download a quiz by its code
 *  2: delete a shared quiz code
 */
public final class QuizOperationListener implements OnCompleteListener {
    public final int action;
    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final String quizCode;
    public final int quizId;

    public QuizOperationListener(final MainActivity activity, final ProgressDialog progressDialog, final int action, final String quizCode, final int quizId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.action = action;
        this.quizCode = quizCode;
        this.quizId = quizId;
    }

    @Override
    public void onComplete(final Task task) {
        final int defaultIndex = MainActivity.DEFAULT_INDEX;
        final boolean successful = task.isSuccessful();
        // Dismissed before the outcome is checked, so the caller's dialog closes on both success
        // and failure.
        this.progressDialog.dismiss();
        if (successful) {
            // On success, any action other than 0, 1 or 2 does nothing.
            switch (action) {
                case 2: {
                    // fileName is set from quizCode and ".txt" before the online check, so it
                    // changes even when no deletion is attempted.
                    activity.fileName = EditTextUtils.concat(quizCode, ".txt");
                    if (!AppUtils.isOnline(activity)) {
                        AppUtils.showDialog(activity, "", activity.getString(R.string.no_internet), activity.getString(R.string.action_ok), true);
                        return;
                    }
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getString(R.string.loading_deleting_code));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Both listeners receive the new dialog, so it closes whether the delete
                    // succeeds or fails.
                    activity.storageRef.child("quizzer/quizzes").child(activity.fileName).delete().addOnSuccessListener(new DismissOnSuccessListener(progressDialog)).addOnFailureListener(new DismissOnFailureListener(progressDialog));
                    return;
                }
                case 1: {
                    if (AppUtils.isOnline(activity)) {
                        final ProgressDialog progressDialog2 = new ProgressDialog(activity);
                        progressDialog2.setMessage(activity.getString(R.string.loading_downloading_quiz));
                        progressDialog2.setCancelable(false);
                        progressDialog2.show();
                        // getBytes limits the download to 1048576 bytes (1 MiB); a larger file
                        // fails. The failure listener gets the quiz id and code along with the
                        // dialog.
                        activity.storageRef.child("quizzer/quizzes").child(quizCode + ".txt").getBytes(1048576L).addOnSuccessListener(new CodeLookupSuccessListener(activity, quizId, progressDialog2)).addOnFailureListener(new DownloadFailureListener(activity, progressDialog2, quizId, quizCode));
                        return;
                    }
                    AppUtils.showDialog(activity, "", activity.getString(R.string.no_internet), activity.getString(R.string.action_ok), true);
                    return;
                }
                case 0: {
                    // With no code yet, only the quiz id is handed to generateUniqueCode.
                    // Otherwise fileName is set and the quiz is shared under its existing code.
                    if (quizCode.equals("")) {
                        activity.generateUniqueCode(quizId);
                        return;
                    }
                    activity.fileName = quizCode + ".txt";
                    activity.shareQuiz(quizId, quizCode);
                    return;
                }
            }
        }
        else {
            AppUtils.showDialog(activity, "", activity.getString(R.string.cloud_not_available), activity.getString(R.string.action_ok), true);
        }
    }
}

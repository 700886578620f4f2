/*
 * Success callback for the quiz upload. It closes the progress dialog and opens the system share
 * chooser with a message that carries the quiz code and name.
 */
package app.quiz;

import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

/**
 * ShareSuccessListener: once the upload succeeds, dismisses the progress
 * dialog and offers to share the quiz code.
 */
public final class ShareSuccessListener implements OnSuccessListener {
    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final String quizCode;
    public final String quizName;

    public ShareSuccessListener(final MainActivity activity, final ProgressDialog progressDialog, final String quizCode, final String quizName) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.quizCode = quizCode;
        this.quizName = quizName;
    }

    @Override
    public void onSuccess(final Object o) {
        final UploadTask.TaskSnapshot taskSnapshot = (UploadTask.TaskSnapshot) o;
        final int defaultIndex = MainActivity.DEFAULT_INDEX;
        this.progressDialog.dismiss();
        final Intent intent = new Intent();
        // A plain-text SEND intent. The message template is filled with the code, the quiz name
        // and the download page address, in that order.
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", String.format(activity.getString(R.string.message_for_sharing_quiz_code), this.quizCode, this.quizName, "https://quiz-app.example/get"));
        intent.setType("text/plain");
        // createChooser shows the app picker every time, titled with the quiz name.
        activity.startActivity(Intent.createChooser(intent, String.format(activity.getString(R.string.title_share_quiz_code), this.quizName)));
    }
}

package app.quiz;

import android.app.ProgressDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.miberio.quizzer.MainActivity;

import java.nio.charset.StandardCharsets;

/**
 * Kind 0: a share code that already exists in the cloud, so another one is generated. Kind 1: a
 * downloaded quiz file, imported into the quiz with the given id (-1 for a new quiz).
 */
public final class CodeLookupSuccessListener implements OnSuccessListener {
    public final int kind;
    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public final int quizId;

    public CodeLookupSuccessListener(MainActivity activity, ProgressDialog progressDialog, int quizId) {
        this.kind = 0;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.quizId = quizId;
    }

    public CodeLookupSuccessListener(MainActivity activity, int quizId, ProgressDialog progressDialog) {
        this.kind = 1;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.quizId = quizId;
    }

    @Override
    public final void onSuccess(Object result) {
        this.progressDialog.dismiss();
        if (this.kind == 0) {
            this.activity.generateUniqueCode(this.quizId);
        } else {
            new QuizImportTask(this.activity).execute(new String[] {new String((byte[]) result, StandardCharsets.UTF_8), String.valueOf(this.quizId)});
        }
    }
}

/*
 * Handles the confirm button of the quiz name dialog for both creating a quiz (quizId -1) and
 * renaming one. An empty name reopens the dialog. A name already used by a different quiz shows an
 * error and writes nothing. Otherwise the quiz row is inserted or updated with the name, owner 1
 * and lock 1. A new quiz then opens the questions screen for its id, and a rename refreshes the
 * quiz list. The keyboard is hidden on every path.
 */
package app.quiz;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import util.AppUtils;

import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.QuestionsActivity;
import com.miberio.quizzer.R;

public final class QuizNameDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText nameInput;
    public final int quizId;

    public QuizNameDialogListener(MainActivity mainActivity, EditText name, int quizId) {
        this.activity = mainActivity;
        this.nameInput = name;
        this.quizId = quizId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        String name = this.nameInput.getText().toString().trim();
        boolean isEmpty = name.equals("");
        if (isEmpty) {
            // The dialog is reopened with the same quizId, so it still creates or renames the same
            // quiz.
            activity.showNewQuizDialog(quizId);
        } else {
            // getQuizId() returning the id of another quiz means the name is taken, so nothing is
            // written.
            int existingId = QuestionDatabase.getQuizId(name);
            // Renaming a quiz to its current name passes the check; for example, quiz 7 renamed to
            // its own name gets 7 back and is updated.
            if (existingId != -1 && existingId != quizId) {
                AppUtils.showDialog(activity, "", activity.getString(R.string.quiz_already_exists), activity.getString(R.string.action_ok), true);
            } else {
                ContentValues values = new ContentValues();
                values.put("name", name);
                // Owner and lock are set to 1 on a rename too, which replaces whatever values the
                // quiz had before.
                values.put("owner", 1);
                values.put("lock", 1);
                SQLiteDatabase db = QuestionDatabase.db;
                if (quizId == -1) {
                    db.insert("QUIZZES", null, values);
                } else {
                    db.update("QUIZZES", values, "_id = ?", new String[]{String.valueOf(quizId)});
                }
                if (quizId == -1) {
                    // getMaxQuizId() runs right after the insert to get the new quiz id, which is
                    // passed to the questions screen.
                    int newQuizId = QuestionDatabase.getMaxQuizId();
                    Intent intent = new Intent(activity, QuestionsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("QUIZ_ID", newQuizId);
                    intent.putExtras(bundle);
                    // Request code 1001 identifies this launch when the questions screen returns
                    // its result.
                    activity.startActivityForResult(intent, 1001);
                } else {
                    activity.refreshQuizzesFragment();
                }
            }
        }
        AppUtils.hideKeyboard(activity);
    }
}

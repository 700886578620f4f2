/*
 * Handles a choice from a quiz's options dialog by matching the chosen label. Edit opens
 * AddQuizActivity for the quiz. Share and update go through MainActivity.runSharingAction. Delete
 * opens a confirmation dialog. The options dialog is then closed.
 */
package app.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.miberio.quizzer.AddQuizActivity;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import app.handlers.AlertBuilder;
import util.AppUtils;

/**
 * QuizOptionsClickListener: handles the quiz options menu clicks
 * (edit / share / update / delete).
 */
public final class QuizOptionsClickListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;
    public final String[] options;
    public final QuizInfo quiz;

    /**
     * options holds the labels shown in the dialog, in the same order as the which index.
     */
    public QuizOptionsClickListener(final MainFragment fragment, final String[] options, final QuizInfo quiz) {
        this.fragment = fragment;
        this.options = options;
        this.quiz = quiz;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Labels are matched against the localized strings, so options must contain exactly these
        // resource texts. The checks are independent ifs, and a label that matches none just
        // dismisses.
        if (this.options[which].equals(fragment.getString(R.string.action_edit_quiz))) {
            final ComponentActivity requireActivity = fragment.requireActivity();
            final int id = this.quiz.id;
            final Intent intent = new Intent(requireActivity, AddQuizActivity.class);
            final Bundle extras = new Bundle();
            extras.putInt("QUIZ_ID", id);
            intent.putExtras(extras);
            // Request code 1007, with the quiz id under the extra key QUIZ_ID.
            requireActivity.startActivityForResult(intent, 1007);
        }
        if (this.options[which].equals(fragment.getString(R.string.action_share_quiz))) {
            // The demo quiz is recognised only by its name and is never shared; the options menu
            // is reopened after the notice.
            if (this.quiz.name.equals(fragment.getString(R.string.demo_quiz_name))) {
                AppUtils.showDialog(fragment.requireActivity(), "", fragment.getString(R.string.share_demo_quiz), fragment.getString(R.string.action_ok), true);
                fragment.requireActivity().openOptionsMenu();
            }
            else {
                ((MainActivity) fragment.requireActivity()).runSharingAction(0, this.quiz.id, this.quiz.sharingCode);
            }
        }
        // Update passes action 1 with the quiz's sharing code, while share passes action 0.
        if (this.options[which].equals(fragment.getString(R.string.action_update))) {
            ((MainActivity) fragment.requireActivity()).runSharingAction(1, this.quiz.id, this.quiz.sharingCode);
        }
        if (this.options[which].equals(fragment.getString(R.string.action_delete_quiz))) {
            final AlertBuilder builder = new AlertBuilder(fragment.requireActivity());
            builder.setTitle(fragment.getString(R.string.dialog_delete_quiz_title));
            builder.setMessage(this.quiz.name);
            builder.setCancelable(true);
            // Confirming uses DialogActionListener kind 4 with this quiz. Cancel uses
            // ActivityClickListener kind 2, which takes no action.
            builder.setPositiveButton(R.string.dialog_delete_quiz_positive, new DialogActionListener(4, fragment, this.quiz));
            builder.setNegativeButton(R.string.action_cancel, new ActivityClickListener(fragment, 2));
            builder.show();
        }
        // Runs for every choice, even after a share or delete dialog has just been opened.
        dialogInterface.dismiss();
    }
}

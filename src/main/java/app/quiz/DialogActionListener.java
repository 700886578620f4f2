/*
 * A single dialog click listener whose kind selects one of six actions. The host and data objects
 * are cast to the types that action expects, so a caller that passes mismatched types gets a
 * ClassCastException on click. Kinds 0 and 1 turn a picked list item into a correct-answer count
 * or a new-question type. Kinds 2 and 4 delete a question or a quiz and reload the list. Kind 3
 * validates a typed sharing code. Any other kind restarts the exam from the summary screen, either
 * with all questions or with only the wrong ones.
 */
package app.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import util.AppUtils;

import com.miberio.quizzer.AddQuestionActivity;
import com.miberio.quizzer.ExamActivity;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.QuestionsActivity;
import com.miberio.quizzer.R;
import com.miberio.quizzer.SummaryActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object data;

    public DialogActionListener(int kind, Object host, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            case 0: {
                AddQuestionActivity activity = (AddQuestionActivity) host;
                // Data holds the list items as numeric strings and i is the tapped index; for
                // example, items {"1","2","3"} with i = 1 set the count to 2. A non-numeric item
                // makes parseInt throw NumberFormatException.
                activity.correctAnswerCount = Integer.parseInt(((String[]) data)[i]);
                activity.updateAnswerFields(activity.correctAnswerCount);
                dialog.dismiss();
                return;
            }
            case 1: {
                String[] types = (String[]) data;
                // The picked label is compared with the four localized type names, which map to
                // type codes 1 to 4. A label that matches none opens nothing, but the dialog is
                // still dismissed.
                String type = types[i];
                QuestionsActivity activity = (QuestionsActivity) host;
                if (type.equals(activity.getString(R.string.question_type_multiple_choice_with_single_answer)))
                    activity.openAddQuestion(activity.quizId, -1, 1);
                if (types[i].equals(activity.getString(R.string.question_type_multiple_choice_with_multiple_answers)))
                    activity.openAddQuestion(activity.quizId, -1, 2);
                if (types[i].equals(activity.getString(R.string.question_type_short_text)))
                    activity.openAddQuestion(activity.quizId, -1, 3);
                if (types[i].equals(activity.getString(R.string.question_type_true_or_false)))
                    activity.openAddQuestion(activity.quizId, -1, 4);
                dialog.dismiss();
                return;
            }
            case 2: {
                QuestionsActivity activity = (QuestionsActivity) host;
                String[] whereArgs = new String[1];
                // The row is deleted by its primary key. The list is then reloaded with the
                // current search query, so the deleted question disappears without dropping the
                // filter.
                int questionId = ((QuestionItem) data).id;
                whereArgs[0] = String.valueOf(questionId);
                QuestionDatabase.db.delete("QUESTIONS", "_id = ?", whereArgs);
                activity.loadQuestions(activity.searchQuery);
                return;
            }
            case 3: {
                // The input is trimmed and upper-cased, so " ab12cd34 " becomes "AB12CD34". An
                // empty code reopens the entry dialog, a code whose length is not 8 shows the
                // wrong_code message, and only an 8-character code runs sharing action 1.
                String code = ((EditText) data).getText().toString().trim().toUpperCase();
                if (code.equals("")) {
                    ((MainFragment) host).showCodeDialog();
                } else if (code.length() != 8) {
                    MainFragment fragment = (MainFragment) host;
                    AppUtils.showDialog(fragment.requireActivity(), "", String.format(fragment.getString(R.string.wrong_code), code), fragment.getString(R.string.action_ok), true);
                } else {
                    ((MainActivity) ((MainFragment) host).requireActivity()).runSharingAction(1, -1, code);
                }
                // The keyboard is hidden on every path, including after the dialog is reopened.
                AppUtils.hideKeyboard(((MainFragment) host).requireActivity());
                return;
            }
            case 4: {
                QuizInfo quizInfo = (QuizInfo) data;
                // Only a quiz with a nonzero owner and a non-empty sharing code runs sharing
                // action 2 before it is deleted locally.
                if ((quizInfo.owner == 0 ? 0 : 1) != 0) {
                    String sharingCode = quizInfo.sharingCode;
                    if (!sharingCode.equals("")) {
                        ((MainActivity) ((MainFragment) host).requireActivity()).runSharingAction(2, 0, sharingCode);
                    }
                }
                MainFragment mainFragment = (MainFragment) host;
                QuestionDatabase.deleteQuiz(quizInfo.id);
                // An empty query reloads the full quiz list after the deletion.
                mainFragment.applyQuery("");
                return;
            }
            default: {
                String[] options = (String[]) data;
                String option = options[i];
                SummaryActivity activity = (SummaryActivity) host;
                boolean keepAllQuestions = false;
                // The all-questions option only calls resetExam(), with no deletion first.
                if (option.equals(activity.getString(R.string.action_retake_exam_all_questions))) {
                    QuestionDatabase.resetExam();
                }
                if (options[i].equals(activity.getString(R.string.action_retake_exam_wrong_questions))) {
                    String[] resultArgs = {String.valueOf(2)};
                    // Keeps only EXAM rows whose result is 2 before resetExam() runs.
                    QuestionDatabase.db.delete("EXAM", "result <> ?", resultArgs);
                    QuestionDatabase.resetExam();
                } else {
                    // Set for any option other than the wrong-questions label, including the
                    // all-questions label.
                    keepAllQuestions = true;
                }
                // Retaking only the wrong questions needs at least one wrong answer
                if (keepAllQuestions || activity.wrongCount != 0) {
                    // The summary screen is finished after the exam starts, so pressing Back from
                    // the exam does not return to it.
                    Intent intent = new Intent(activity, ExamActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    dialog.dismiss();
                    return;
                }
                activity.onBackPressed();
            }
        }
    }
}

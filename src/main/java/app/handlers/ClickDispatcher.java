/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor stores a
 * target object and an integer kind, and onClick switches on kind, casts the target to the type
 * that kind expects, and for multi-button screens switches again on the clicked view id. Depending
 * on the branch it forwards dialog messages, starts activities, asks for confirmation, requests
 * storage permissions, runs an import task, or rebuilds the EXAM table before an exam starts.
 * Nothing is kept between clicks beyond the two final fields, so one instance can serve several
 * buttons of the same screen.
 */
package app.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.preference.Preference;

import com.miberio.quizzer.AddQuestionActivity;
import com.miberio.quizzer.BackupActivity;
import com.miberio.quizzer.ExamActivity;
import com.miberio.quizzer.ImportActivity;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;
import com.miberio.quizzer.ReviewExamActivity;
import com.miberio.quizzer.ReviewQuestionActivity;
import com.miberio.quizzer.SummaryActivity;
import com.miberio.quizzer.WebviewActivity;

import text.EditTextUtils;
import listeners.CancelClickListener;
import app.quiz.BackupDialogListener;
import app.quiz.DialogActionListener;
import app.quiz.MainFragment;
import app.quiz.QuizImportTask;
import resources.ContextResourceUtils;
import v4.AppSettings;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

// Shared click handler; kind selects the target type and the action to run.
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * The kind and target must be paired as onClick expects, for example kind 5 with a
     * BackupActivity; any other pairing fails with a ClassCastException on the first click.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Sends the message bound to the clicked button, then dismisses the dialog.
                Message message = null;
                // Message.obtain(original) hands out a copy, so the stored per-button message
                // survives and the same button can send it again on a later click.
                MessageButtons buttons = (MessageButtons) target;
                if (view == buttons.firstButton && buttons.firstButtonMessage != null) {
                    message = Message.obtain(buttons.firstButtonMessage);
                } else if (view == buttons.secondButton && buttons.secondButtonMessage != null) {
                    message = Message.obtain(buttons.secondButtonMessage);
                } else if (view == buttons.thirdButton && buttons.thirdButtonMessage != null) {
                    message = Message.obtain(buttons.thirdButtonMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This runs whatever view was clicked, even when no per-button message matched, so
                // the dismiss request with what 1 and the dialog always reaches the handler.
                buttons.handler.obtainMessage(1, buttons.dialog).sendToTarget();
                return;
            }

            case 1: {
                // Collapses the toolbar's expanded action view, if any.
                ((Toolbar) target).collapseActionView();
                return;
            }

            case 2:
                ((Preference) target).performClick();
                return;

            case 3: {
                // Toggles the calendar between its two selector modes.
                SelectorCalendar calendar = (SelectorCalendar) target;
                int selector = calendar.selector;
                // Only selector values 1 and 2 swap with each other; any other value leaves the
                // calendar unchanged.
                if (selector == 2) {
                    calendar.setSelector(1);
                } else if (selector == 1) {
                    calendar.setSelector(2);
                }
                return;
            }

            case 4: {
                // Clicks from any other view in this activity are ignored.
                switch (view.getId()) {
                    case R.id.ib_add_questions_url_explanation: {
                        // Opens WebviewActivity in pick-url mode, starting from the current
                        // explanation URL or a default page.
                        AddQuestionActivity act = (AddQuestionActivity) target;
                        String url = EditTextUtils.getText(act.explanationUrlEdit);
                        // An empty explanation field starts the picker on the search page, which
                        // is also the home URL passed below.
                        if (url.equals("")) url = "https://www.google.com";
                        Intent intent = new Intent(act, WebviewActivity.class);
                        intent.putExtra("EXTRA_TITLE", act.getString(R.string.app_name));
                        intent.putExtra("EXTRA_LOAD_URL", url);
                        intent.putExtra("EXTRA_HOME_URL", "https://www.google.com");
                        intent.putExtra("EXTRA_HIDE_STATUS_BAR", false);
                        intent.putExtra("EXTRA_HIDE_TOOLBAR", false);
                        intent.putExtra("EXTRA_PICK_URL", true);
                        intent.putExtra("EXTRA_ENABLE_ZOOM", true);
                        intent.putExtra("EXTRA_SHOW_LOADING", false);
                        // Request code 1003 identifies this pick-url launch when the result comes
                        // back to the activity.
                        act.startActivityForResult(intent, 1003);
                        return;
                    }
                }
                return;
            }

            case 5: {
                switch (view.getId()) {
                    case R.id.bt_backup: {
                        // Overwriting an existing backup needs confirmation first.
                        BackupActivity act = (BackupActivity) target;
                        String[] permissions = AppSettings.PERMISSIONS;
                        boolean allowed = true;
                        // Only the first two entries of AppSettings.PERMISSIONS are checked. The
                        // first one missing triggers a request for the whole array with request
                        // code 1 and ends the loop, so this click does nothing further and the
                        // user must tap again after granting.
                        for (int i = 0; i < 2; i++) {
                            if (ContextResourceUtils.checkSelfPermission(act, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                allowed = false;
                                ActivityCompat.requestPermissions(act, permissions, 1);
                                break;
                            }
                        }
                        if (!allowed) return;
                        // Without an app database file there is nothing to copy, so the click
                        // returns without any message.
                        if (!act.appDbFile.exists()) return;
                        if (act.backupFile.exists()) {
                            AlertBuilder dialog = new AlertBuilder(act);
                            dialog.setMessage(act.getString(R.string.backup_overwrite_message));
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(R.string.backup_overwrite_positive, new BackupDialogListener(act, 0));
                            dialog.setNegativeButton(act.getString(R.string.action_cancel), new BackupDialogListener(act, 1));
                            dialog.show();
                        } else {
                            act.performBackup();
                        }
                        return;
                    }
                    case R.id.bt_restore: {
                        // Restoring asks for confirmation first.
                        BackupActivity act = (BackupActivity) target;
                        String[] permissions = AppSettings.PERMISSIONS;
                        boolean allowed = true;
                        for (int i = 0; i < 2; i++) {
                            if (ContextResourceUtils.checkSelfPermission(act, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                allowed = false;
                                ActivityCompat.requestPermissions(act, permissions, 1);
                                break;
                            }
                        }
                        if (!allowed) return;
                        // With no backup file the restore click silently does nothing.
                        if (act.backupFile.exists()) {
                            AlertBuilder dialog = new AlertBuilder(act);
                            dialog.setMessage(act.getString(R.string.backup_restore_message));
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(R.string.backup_restore_positive, new BackupDialogListener(act, 2));
                            dialog.setNegativeButton(act.getString(R.string.action_cancel), new BackupDialogListener(act, 3));
                            dialog.show();
                        }
                        return;
                    }
                    case R.id.bt_send: {
                        // Shares the backup file through FileProvider with read permission
                        // granted to the receiver.
                        try {
                            // Fills the localized template with the backup file's name and its
                            // parent directory, for the share text.
                            String message = String.format(Locale.getDefault(), ((BackupActivity) target).getString(R.string.backup_file_location), ((BackupActivity) target).backupFile.getName(), ((BackupActivity) target).backupFile.getParent());
                            // The authority string must match a FileProvider declared in the
                            // manifest, and the file must lie under one of its configured paths;
                            // otherwise getUriForFile throws and the catch below drops the share.
                            Uri fileUri = FileProvider.getUriForFile((BackupActivity) target, "com.miberio.quizzer.fileprovider", ((BackupActivity) target).backupFile);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            // The read grant lets the receiving app open the content URI without
                            // holding storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{null});
                            intent.putExtra(Intent.EXTRA_SUBJECT, ((BackupActivity) target).getString(R.string.app_name) + " " + ((BackupActivity) target).getString(R.string.action_backup));
                            intent.putExtra(Intent.EXTRA_TEXT, message);
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            intent.setType("text/plain");
                            ((BackupActivity) target).startActivity(Intent.createChooser(intent, ""));
                        } catch (Exception e) {
                            // Ignore failures to share
                        }
                    }
                }
                return;
            }

            case 6: {
                // Exam handles a different interaction per question type here.
                Button button = null;
                switch (view.getId()) {
                    case R.id.bt_exam_answer_1:
                    case R.id.bt_exam_answer_2:
                    case R.id.bt_exam_answer_3:
                    case R.id.bt_exam_answer_4:
                    case R.id.bt_exam_answer_5:
                    case R.id.bt_exam_answer_6:
                    case R.id.bt_exam_answer_7:
                    case R.id.bt_exam_answer_8:
                    case R.id.bt_exam_answer_9:
                    case R.id.bt_exam_answer_10:
                    case R.id.bt_exam_true:
                    case R.id.bt_exam_false:
                        // Once an answer has been submitted, further taps on answer buttons are
                        // ignored until the next question is shown.
                        if (((ExamActivity) target).answerSubmitted) return;
                        button = (Button) view;
                        break;
                    case R.id.bt_exam_check: // Check answer
                        if (((ExamActivity) target).answerSubmitted) return;
                        // Only multiple-choice and short-text questions use the check button; for
                        // any other question type it returns without checking.
                        switch (((ExamActivity) target).questionType) {
                            case 2: // Multiple choice
                                if (((ExamActivity) target).selectedAnswers.size() == 0) {
                                    Toast.makeText((ExamActivity) target, ((ExamActivity) target).getString(R.string.exam_multiple_choice_no_answer), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // For multiple choice the check button itself is passed on, so
                                // checkAnswer can tell it apart from a tapped answer button.
                                button = (Button) view;
                                break;
                            case 3: // Short text
                                // Whitespace-only input counts as empty, so "   " shows the toast
                                // instead of being checked.
                                if (((ExamActivity) target).userAnswerEdit.getText().toString().trim().equals("")) {
                                    Toast.makeText((ExamActivity) target, ((ExamActivity) target).getString(R.string.exam_short_text_no_answer), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            default:
                                return;
                        }
                        break;
                    case R.id.bt_exam_next: // Next question
                        ((ExamActivity) target).showNextQuestion();
                        return;
                    case R.id.bt_exam_url_explanation: // Open explanation URL
                    {
                        // An empty explanation URL makes this button a no-op.
                        if (!((ExamActivity) target).urlExplanation.equals("")) {
                            Intent intent = new Intent((ExamActivity) target, WebviewActivity.class);
                            intent.putExtra("EXTRA_TITLE", ((ExamActivity) target).getString(R.string.app_name));
                            intent.putExtra("EXTRA_LOAD_URL", ((ExamActivity) target).urlExplanation);
                            intent.putExtra("EXTRA_HOME_URL", "https://www.google.com");
                            intent.putExtra("EXTRA_HIDE_STATUS_BAR", false);
                            intent.putExtra("EXTRA_HIDE_TOOLBAR", false);
                            intent.putExtra("EXTRA_PICK_URL", false);
                            intent.putExtra("EXTRA_ENABLE_ZOOM", true);
                            intent.putExtra("EXTRA_SHOW_LOADING", false);
                            ((ExamActivity) target).startActivity(intent);
                        }
                        return;
                    }
                    default:
                        return;
                }
                // Short-text answers are checked with a null button
                ((ExamActivity) target).checkAnswer(button);
                return;
            }
            case 7:
                if (view.getId() == R.id.bt_import) {
                    // Checks permissions and that the import file exists before starting the import task.
                    ImportActivity act = (ImportActivity) target;
                    String[] permissions = AppSettings.PERMISSIONS;
                    boolean allowed = true;
                    for (int i = 0; i < 2; i++) {
                        if (ContextResourceUtils.checkSelfPermission(act, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            allowed = false;
                            ActivityCompat.requestPermissions(act, permissions, 1);
                            break;
                        }
                    }
                    // A missing permission stops here, after the permission request above has been
                    // issued.
                    if (!allowed) return;
                    if (!act.importFile.exists()) {
                        AppUtils.showDialog(act, "", act.getString(R.string.import_no_file), act.getString(R.string.action_ok), true);
                        return;
                    }
                    // The import runs only when permissions are granted and the file exists; a
                    // missing file shows a dialog instead.
                    new QuizImportTask(act).execute();
                }
                return;

            case 8:
                if (view.getId() == R.id.fab_main) {
                    // Rebuilds the EXAM table from the current settings, then either
                    // opens ExamActivity or explains why the exam cannot start.
                    MainActivity act = (MainActivity) target;
                    boolean canStartTest = false;
                    // Page 0 of the pager starts an exam; page 1 opens the new-quiz dialog below.
                    // The two checks are independent, but the pager sits on only one page at a
                    // time.
                    if (act.viewPager.getCurrentItem() == 0) {
                        // Start Test
                        AppSettings.loadSettings(act);
                        // With no quizzes selected, canStartTest stays false and the settings
                        // dialog is shown.
                        if (AppSettings.selectedQuizIds.size() != 0) {
                            QuestionDatabase.db.delete("EXAM", null, null);
                            // Removing the EXAM row from SQLite's sequence table resets its
                            // autoincrement counter, so the rebuilt exam's row ids start again
                            // from 1.
                            QuestionDatabase.db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{"EXAM"});
                            ArrayList<Integer> selectedQuizIds  = new ArrayList<>();
                            // Integer.parseInt throws NumberFormatException for any stored id that
                            // is not a plain integer.
                            for (String id : AppSettings.selectedQuizIds) {
                                selectedQuizIds.add(Integer.parseInt(id));
                            }
                            int maxQuestions = AppSettings.questionLimit;
                            // Example: selected ids "3" and "7", sortOrder 4 and limit 20 give "…
                            // FROM QUESTIONS WHERE QUESTIONS.quiz_id = 3 OR QUESTIONS.quiz_id = 7
                            // ORDER BY RANDOM() LIMIT 20".
                            StringBuilder query = new StringBuilder("INSERT INTO EXAM (quiz_id, question_id) SELECT QUESTIONS.quiz_id, QUESTIONS._id FROM QUESTIONS ");
                            for (int i = 0; i < selectedQuizIds.size(); i++) {
                                query.append(i == 0 ? "WHERE " : "OR ");
                                query.append("QUESTIONS.quiz_id = ");
                                query.append(selectedQuizIds.get(i));
                                query.append(" ");
                            }
                            // Sort orders other than 2 and 4 add no ORDER BY, so row order is left
                            // to SQLite.
                            switch (AppSettings.sortOrder) {
                                case 2: // Insertion order
                                    query.append("ORDER BY QUESTIONS._id ");
                                    break;
                                case 4: // Random
                                    query.append("ORDER BY RANDOM() ");
                                    break;
                            }
                            // A limit of 0 or less means no LIMIT clause, so every question from
                            // the selected quizzes is copied.
                            if (maxQuestions > 0) {
                                query.append("LIMIT "); query.append(maxQuestions);
                            }
                            // rawQuery only prepares the INSERT; calling getCount on the cursor is
                            // what runs it, and the cursor is closed right after because it yields
                            // no rows to read.
                            Cursor cursor_topics = QuestionDatabase.db.rawQuery(query.toString(), null);
                            if (cursor_topics.getCount() > 0) cursor_topics.moveToFirst();
                            cursor_topics.close();
                            // Whether the exam can start is decided by re-reading EXAM, so an
                            // INSERT that copied nothing, for instance because the selected
                            // quizzes are empty, leads to the dialog.
                            Cursor examRows = QuestionDatabase.getExamResults(1, "");
                            if (examRows.getCount() > 0) canStartTest = true;
                            examRows.close();
                        }
                        if (canStartTest) {
                            act.startActivity(new Intent(act, ExamActivity.class));
                        } else {
                            AppUtils.showDialog(act, "", act.getString(R.string.review_exam_settings), act.getString(R.string.action_ok), true);
                        }
                    }
                    if (act.viewPager.getCurrentItem() == 1) {
                        act.showNewQuizDialog(-1);
                    }
                }
                return;

            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            case 9: // Expand the app bar
                ((MainActivity) ((MainFragment) target).requireActivity()).appBarLayout.setExpanded(true);
                return;
            // Kind 10 deliberately consumes the click without any action.
            case 10:
                return;

            case 11:
                if (view.getId() == R.id.bt_review_question_url_explanation) {
                    // As in the exam screen, an empty explanation URL leaves the click without
                    // effect.
                    if (!((ReviewQuestionActivity) target).urlExplanation.equals("")) {
                        Intent intent = new Intent((ReviewQuestionActivity) target, WebviewActivity.class);
                        intent.putExtra("EXTRA_TITLE", ((ReviewQuestionActivity) target).getString(R.string.app_name));
                        intent.putExtra("EXTRA_LOAD_URL", ((ReviewQuestionActivity) target).urlExplanation);
                        intent.putExtra("EXTRA_HOME_URL", "https://www.google.com");
                        intent.putExtra("EXTRA_HIDE_STATUS_BAR", false);
                        intent.putExtra("EXTRA_HIDE_TOOLBAR", false);
                        intent.putExtra("EXTRA_PICK_URL", false);
                        intent.putExtra("EXTRA_ENABLE_ZOOM", true);
                        intent.putExtra("EXTRA_SHOW_LOADING", false);
                        ((ReviewQuestionActivity) target).startActivity(intent);
                    }
                }
                return;
            // Every kind not listed above, including negative values, is treated as the summary
            // screen, so its target must be a SummaryActivity.
            default:
                switch (view.getId()) {
                    case R.id.bt_summary_review:
                        ((SummaryActivity) target).startActivity(new Intent((SummaryActivity) target, ReviewExamActivity.class));
                        return;
                    case R.id.bt_summary_retake: {
                        // Lets the user pick how to retake the exam.
                        SummaryActivity act = (SummaryActivity) target;
                        // The same string array is given to the listener, so the chosen index can
                        // be mapped back to its label when an item is picked.
                        String[] retakeActions = act.getResources().getStringArray(R.array.retake_actions);
                        AlertBuilder dialog = new AlertBuilder(act);
                        dialog.setTitle(act.getString(R.string.summary_retake));
                        dialog.setCancelable(true);
                        dialog.setSingleChoiceItems(retakeActions, -1, new DialogActionListener(5, act, retakeActions));
                        dialog.setNegativeButton(R.string.action_back, new CancelClickListener(act, 2));
                        dialog.show();
                        return;
                    }
                }
        }
    }
}

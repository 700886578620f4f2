/*
 * Exercises AddQuestionActivity against a real QuestionDatabase. setUp opens the database and
 * creates quiz "Q" with one existing question, "Taken?". Each test starts the activity through
 * open() with a question type and a question id, where -1 means a new question. save() taps the
 * save menu item and returns the message of the dialog that appears, so each validation rule shows
 * up as its own message, and row() reads back what was stored. As the tests use them, type 2 is
 * the multiple-answer form, 3 is short text and 4 is true or false.
 */
package com.miberio.quizzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import v4.AppSettings;

/** Adding and editing one question. */
@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest {
    int quizId;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Settings are loaded first, so the fields set next override the loaded values instead of
        // being overwritten by them.
        AppSettings.loadSettings(ctx);
        AppSettings.questionCount = 4;
        AppSettings.showTips = true;
        new QuestionDatabase(ctx, 26).open();
        QuestionDatabase.insertQuiz(-1, "Q", "", 0, "", 0);
        // The quiz id is read back by name rather than assumed.
        quizId = QuestionDatabase.getQuizId("Q");
        // This row exists so that a later save of "taken?" trips the duplicate-question check.
        QuestionDatabase.saveQuestion(-1, quizId, 1, 1, "Taken?", "a", "b", "", "", "", "", "", "", "", "", "", "");
    }

    AddQuestionActivity open(int type, int questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddQuestionActivity.class)
                .putExtra("QUIZ_ID", quizId).putExtra("QUESTION_ID", questionId).putExtra("QUESTION_TYPE", type);
        return Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
    }

    /** Taps save; the message of the dialog it shows, or null. */
    static String save(AddQuestionActivity a) {
        // Clearing earlier dialogs means a save that shows no dialog returns null instead of a
        // stale message.
        ShadowAlertDialog.reset();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_question));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    static Cursor row(String question) {
        // Only the first row whose question text matches exactly is read, and the cursor is left
        // open for the caller.
        Cursor c = QuestionDatabase.db.rawQuery("SELECT _id, answer_1, correct_answers FROM QUESTIONS WHERE question = ?", new String[]{question});
        c.moveToFirst();
        return c;
    }

    @Test
    public void saveValidatesThenSaves() {
        AddQuestionActivity a = open(1, -1);
        assertEquals(a.getString(R.string.question_blank), save(a));
        a.questionEdit.setText("New?");
        assertEquals(a.getString(R.string.add_question_multiple_answer_no_correct_answer), save(a));
        a.answer1Edit.setText("x");
        a.answer2Edit.setText("x");
        assertEquals(a.getString(R.string.add_question_repeated_values), save(a));
        // "taken?" differs only in case from the stored "Taken?" and is still rejected, so the
        // duplicate check ignores case.
        a.questionEdit.setText("taken?");
        a.answer1Edit.setText("A");
        a.answer2Edit.setText("b");
        assertEquals(a.getString(R.string.question_already_exists), save(a));
        a.questionEdit.setText("New?");
        assertEquals(null, save(a));
        // A successful save shows no dialog. The activity sets result 2002, finishes, and stores
        // the first answer in answer_1.
        assertEquals(2002, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("A", row("New?").getString(1));
    }

    @Test
    public void shortTextNeedsExactlyOneFieldWithoutTrailingComma() {
        // In the short-text form exactly one of the contains and is-equal-to fields may be filled,
        // and the contains list may not end with a comma.
        AddQuestionActivity a = open(3, -1);
        a.questionEdit.setText("Short?");
        assertEquals(a.getString(R.string.add_question_short_text_no_correct_answer), save(a));
        a.containsEdit.setText("x");
        a.isEqualToEdit.setText("y");
        assertEquals(a.getString(R.string.add_question_too_many_correct_answers), save(a));
        a.isEqualToEdit.setText("");
        a.containsEdit.setText("x,");
        assertEquals(a.getString(R.string.add_question_answers_cant_end_with_comma), save(a));
    }

    @Test
    public void multipleAnswersCountComesFromTheMenu() {
        AddQuestionActivity a = open(2, -1);
        // With tips on, the options menu opens by itself 200 ms after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).isOverflowMenuShowing());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_number_of_correct_answers));
        // Item 1 is the second list entry and sets two correct answers. The hint of answer 2 then
        // names correct answer 2, and the hint of answer 3 names wrong answer 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, a.correctAnswerCount);
        assertEquals(String.format(a.getString(R.string.add_question_hint_correct_answer_x), 2), a.answer2Layout.getHint().toString());
        assertEquals(String.format(a.getString(R.string.add_question_hint_wrong_answer_x), 1), a.answer3Layout.getHint().toString());
        a.questionEdit.setText("Two?");
        a.answer1Edit.setText("p");
        // With only answer 1 filled, the message names the required count, 2.
        assertEquals(String.format(a.getString(R.string.add_question_multiple_answer_no_correct_answer_x), 2), save(a));
        a.answer2Edit.setText("q");
        assertEquals(null, save(a));
        assertEquals(2, row("Two?").getInt(2));
    }

    @Test
    public void trueOrFalseStoresTheRadioValue() {
        AddQuestionActivity a = open(4, -1);
        a.questionEdit.setText("Sky green?");
        // Choosing false stores "0" in answer_1, and reopening the saved id restores the radio
        // buttons from it.
        a.falseRadio.setChecked(true);
        save(a);
        Cursor c = row("Sky green?");
        assertEquals("0", c.getString(1));
        AddQuestionActivity edit = open(4, c.getInt(0));
        assertTrue(edit.falseRadio.isChecked() && !edit.trueRadio.isChecked());
    }

    @Test
    public void urlPickFillsTheExplanation() {
        AddQuestionActivity a = open(1, -1);
        // The button starts WebviewActivity for result with request code 1003. The test plays both
        // sides: it loads a page there, picks it, and hands the result intent back to the first
        // activity.
        a.urlExplanationButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, started.intent).setup().get();
        web.webView.loadUrl("https://example.org/page");
        web.onOptionsItemSelected(new RoboMenuItem(R.id.action_pick_url));
        assertEquals(2003, shadowOf(web).getResultCode());
        shadowOf(a).receiveResult(started.intent, 2003, shadowOf(web).getResultIntent());
        assertEquals("https://example.org/page", a.explanationUrlEdit.getText().toString());
    }
}

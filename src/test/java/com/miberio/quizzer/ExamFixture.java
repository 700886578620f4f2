/*
 * Static helpers shared by the exam, backup and import tests. reset() brings the database and
 * AppSettings to a known state; question() and examRow() insert rows. The other helpers read
 * results, tints, visible buttons and started activities, or advance the main looper. Each setUp
 * calls reset() first, because it opens the database the other helpers query through
 * QuestionDatabase.db.
 */
package com.miberio.quizzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.quiz.QuestionDatabase;
import androidx.core.view.ViewCompat;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import v4.AppSettings;

/** Rows and settings shared by the exam tests. */
final class ExamFixture {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Empties the tables, adds quiz 1 and sets no limits, no ads and a distinct colour per list. */
    static void reset() throws Exception {
        new QuestionDatabase(context(), 26).open();
        for (String table : new String[] {"EXAM", "QUESTIONS", "QUIZZES"}) QuestionDatabase.db.delete(table, null, null);
        // After the deletes, this is the only quiz, and the helpers below refer to it by id 1.
        QuestionDatabase.insertQuiz(1, "Geography", "", 0, "", 0);
        AppSettings.premium = true;
        AppSettings.questionCount = 4;
        AppSettings.examTimeMinutes = 0;
        AppSettings.timeToAnswerSeconds = 0;
        AppSettings.examLives = 0;
        AppSettings.showAnswerFeedback = true;
        AppSettings.autoScroll = true;
        AppSettings.showQuizName = true;
        // Each ColorStateList field gets its own single-state list with the opaque colours
        // 0xff000001, 0xff000002 and so on; the empty state set matches every state. Separate
        // instances let assertSame tell which setting a tint came from.
        int colour = 1;
        for (Field field : AppSettings.class.getFields()) {
            if (field.getType() == ColorStateList.class) {
                field.set(null, new ColorStateList(new int[][] {{}}, new int[] {0xff000000 | colour++}));
            }
        }
    }

    /** Adds a question of quiz 1, and its EXAM row when inExam; returns the question id. */
    static int question(boolean inExam, int type, int correctAnswers, String text, String... answers) {
        // There are ten answer slots, and unused ones hold empty strings; more than ten answers
        // would overrun the array.
        String[] a = new String[10];
        Arrays.fill(a, "");
        System.arraycopy(answers, 0, a, 0, answers.length);
        QuestionDatabase.saveQuestion(-1, 1, type, correctAnswers, text, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], "", "");
        // The new question's id is taken as the largest _id in QUESTIONS.
        int id = (int) DatabaseUtils.longForQuery(QuestionDatabase.db, "SELECT MAX(_id) FROM QUESTIONS", null);
        if (inExam) {
            ContentValues values = new ContentValues();
            values.put("quiz_id", 1);
            values.put("question_id", id);
            QuestionDatabase.db.insert("EXAM", null, values);
        }
        return id;
    }

    /** An EXAM row as the exam leaves it (result 1 not asked, 2 wrong, 3 correct); returns its _id. */
    static int examRow(String question, int result) {
        ContentValues values = new ContentValues();
        values.put("quiz_id", 1);
        values.put("question", question);
        values.put("correct_answer", "Paris");
        // A not-asked row has an empty answer, while wrong and correct rows both record "Rome".
        values.put("your_answer", result == 1 ? "" : "Rome");
        values.put("text_explanation_1", "Paris is on the Seine");
        values.put("url_explanation_1", "https://example.com/paris");
        values.put("result", result);
        return (int) QuestionDatabase.db.insert("EXAM", null, values);
    }

    static int result(int questionId) {
        // Fails when the question has no EXAM row.
        return (int) DatabaseUtils.longForQuery(QuestionDatabase.db, "SELECT result FROM EXAM WHERE question_id = ?", new String[] {String.valueOf(questionId)});
    }

    static long examRows(String where, String... args) {
        return DatabaseUtils.queryNumEntries(QuestionDatabase.db, "EXAM", where, args);
    }

    static ColorStateList tint(View view) {
        return ViewCompat.getBackgroundTintList(view);
    }

    static Button button(ExamActivity a, String text) {
        for (Button b : new Button[] {a.answerButton1, a.answerButton2, a.answerButton3, a.answerButton4, a.answerButton5,
                a.answerButton6, a.answerButton7, a.answerButton8, a.answerButton9, a.answerButton10}) {
            // Only visible buttons are matched, so hidden buttons with leftover text are ignored,
            // and the first match wins.
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(text)) return b;
        }
        throw new AssertionError("no visible answer " + text);
    }

    static String started(Activity activity) {
        // Peeking leaves the intent queued, unlike getNextStartedActivity, so a later check still
        // sees it.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void idle(long seconds) {
        // Advances the main looper's clock and runs every task due within that span; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

/*
 * Runs ExamActivity over questions placed in the EXAM table by ExamFixture.question. It presses
 * the activity's buttons and reads each question's stored result (1 not asked, 2 wrong, 3 correct)
 * and the buttons' tints. Because reset gives every AppSettings colour its own instance,
 * assertSame on a tint shows which setting the activity applied. Timers are driven by idling the
 * main looper in whole seconds, and started() shows whether the summary screen was launched.
 */
package com.miberio.quizzer;

import static com.miberio.quizzer.ExamFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.quiz.QuestionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import v4.AppSettings;

/** Each question type answered right and wrong, short-text matching, lives, timers, quit. */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    static ExamActivity startExam() {
        return Robolectric.buildActivity(ExamActivity.class).setup().get();
    }

    @Test
    public void singleAnswerPadsWrongAnswersFromTheQuiz() {
        // France stores only one wrong answer, so its buttons are padded with answers from the
        // other question of the quiz.
        int france = question(true, 1, 1, "Capital of France?", "Paris", "Rome");
        int norway = question(true, 1, 1, "Capital of Norway?", "Oslo", "Bern", "Rome", "Paris");
        ExamActivity a = startExam();
        assertEquals("Geography", a.quizNameText.getText().toString());
        // Only Oslo is left to pad France's answers with, so three of the four buttons show.
        for (String s : new String[] {"Paris", "Rome", "Oslo"}) button(a, s);
        assertEquals(View.GONE, a.answerButton4.getVisibility());
        button(a, "Paris").performClick();
        assertEquals(3, result(france));
        assertSame(AppSettings.correctColor, tint(button(a, "Paris")));

        a.nextButton.performClick();
        for (String s : new String[] {"Oslo", "Bern", "Rome", "Paris"}) button(a, s);
        button(a, "Bern").performClick();
        assertEquals(2, result(norway));
        assertSame(AppSettings.wrongColor, tint(button(a, "Bern")));
        assertSame(AppSettings.correctColor, tint(button(a, "Oslo")));
        a.nextButton.performClick();
        assertEquals(SummaryActivity.class.getName(), started(a));
    }

    @Test
    public void multipleAnswersNeedExactlyTheCorrectSelection() {
        int primes = question(true, 2, 2, "Primes?", "2", "3", "4", "6");
        int evens = question(true, 2, 2, "Even?", "2", "4", "3", "5");
        ExamActivity a = startExam();
        button(a, "6").performClick();
        // In the multiple-answer form a click toggles a selection, from the selected colour back
        // to the default, and only the check button scores the question.
        assertSame(AppSettings.selectedColor, tint(button(a, "6")));
        button(a, "6").performClick();
        assertSame(AppSettings.defaultButtonColor, tint(button(a, "6")));
        button(a, "3").performClick();
        button(a, "2").performClick();
        a.checkButton.performClick();
        // Selecting exactly 2 and 3 scores correct. For the next question, selecting only 2 scores
        // wrong, and the missed 4 is tinted correct.
        assertEquals(3, result(primes));

        a.nextButton.performClick();
        button(a, "2").performClick();
        a.checkButton.performClick();
        assertEquals(2, result(evens));
        assertSame(AppSettings.correctColor, tint(button(a, "4")));
    }

    @Test
    public void shortTextContainsOrEqualsIgnoringCaseAndAccents() {
        // answer_1 (contains), answer_2 (is equal to), typed answer, expected result
        String[][] cases = {
                {"Paris, Lutetia", "", "It is Pàris", "3"},
                {"Paris, Lutetia", "", "lutetia", "3"},
                {"Paris", "", "Par", "2"},
                {"Αθήνα", "", "Roma", "2"},
                {"", "Berlin", "berlin", "3"},
                {"", "Berlin", "Berlin city", "2"}};
        int[] ids = new int[cases.length];
        // Each case is a type 3 question with the contains list in answer_1 and the exact answer
        // in answer_2. "It is Pàris" matches once the accent is dropped, while "Par" and "Berlin
        // city" fail because the typed text must contain the listed word or equal it exactly.
        for (int i = 0; i < cases.length; i++) ids[i] = question(true, 3, 1, "Q" + i, cases[i][0], cases[i][1]);
        ExamActivity a = startExam();
        for (int i = 0; i < cases.length; i++) {
            a.userAnswerEdit.setText(cases[i][2]);
            a.checkButton.performClick();
            assertEquals(Arrays.toString(cases[i]), Integer.parseInt(cases[i][3]), result(ids[i]));
            a.nextButton.performClick();
        }
    }

    @Test
    public void trueOrFalse() {
        // True-or-false questions store the localised true or false value as their answer.
        int sky = question(true, 4, 1, "The sky is blue", context().getString(R.string.question_type_answer_true_value));
        int fire = question(true, 4, 1, "Fire is cold", context().getString(R.string.question_type_answer_false_value));
        ExamActivity a = startExam();
        a.trueButton.performClick();
        assertEquals(3, result(sky));
        assertSame(AppSettings.correctColor, tint(a.trueButton));
        a.nextButton.performClick();
        a.trueButton.performClick();
        assertEquals(2, result(fire));
        assertSame(AppSettings.wrongColor, tint(a.trueButton));
        assertSame(AppSettings.correctColor, tint(a.falseButton));
    }

    @Test
    public void examEndsOnceLivesRunOut() {
        AppSettings.examLives = 1;
        String yes = context().getString(R.string.question_type_answer_true_value);
        question(true, 4, 1, "One", yes);
        question(true, 4, 1, "Two", yes);
        int three = question(true, 4, 1, "Three", yes);
        ExamActivity a = startExam();
        // With one life, the first wrong answer leaves 0 lives, yet next still moves on to
        // question Two. The second wrong answer ends the exam, so Three stays at result 1.
        a.falseButton.performClick();
        assertEquals(0, a.livesRemaining);
        a.nextButton.performClick();
        assertNull(started(a));
        a.falseButton.performClick();
        a.nextButton.performClick();
        assertEquals(SummaryActivity.class.getName(), started(a));
        assertEquals(1, result(three));
    }

    @Test
    public void answerTimerRunningOutScoresAnEmptyAnswerWrong() {
        AppSettings.timeToAnswerSeconds = 10;
        int france = question(true, 3, 1, "Capital of France?", "Paris", "");
        ExamActivity a = startExam();
        // The answer timer is 10 s, so idling 11 s lets it fire. It submits an empty answer, which
        // scores wrong.
        idle(11);
        assertTrue(a.answerSubmitted);
        assertEquals(2, result(france));
    }

    @Test
    public void examTimerRunningOutEndsTheExamAndTheSummaryGetsItsTime() {
        AppSettings.examTimeMinutes = 1;
        String yes = context().getString(R.string.question_type_answer_true_value);
        int one = question(true, 4, 1, "One", yes);
        int two = question(true, 4, 1, "Two", yes);
        ExamActivity a = startExam();
        // The one-minute exam timer fires within 61 s and marks the current question wrong. Next
        // then opens the summary with about 61000 ms taken (within 1000 ms), and question Two
        // stays not asked.
        idle(61);
        assertEquals(2, result(one));
        a.nextButton.performClick();
        Intent summary = shadowOf(a).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(61000, summary.getLongExtra("EXAM_TIME_TAKEN", 0), 1000);
        assertEquals(1, result(two));
    }

    @Test
    public void backAsksBeforeQuitting() {
        String yes = context().getString(R.string.question_type_answer_true_value);
        int one = question(true, 4, 1, "One", yes);
        int two = question(true, 4, 1, "Two", yes);
        ExamActivity a = startExam();
        // Back hides the content and shows a dialog. The negative button restores the content
        // without ending the exam. The positive button marks the current question wrong, leaves
        // the rest not asked, and opens the summary.
        a.onBackPressed();
        assertEquals(View.GONE, a.contentLayout.getVisibility());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertNull(started(a));

        a.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, result(one));
        assertEquals(1, result(two));
        assertEquals(SummaryActivity.class.getName(), started(a));
    }

    @Test
    public void quittingWithoutFeedbackStopsTheAnswerTimer() {
        AppSettings.showAnswerFeedback = false;
        AppSettings.timeToAnswerSeconds = 10;
        String yes = context().getString(R.string.question_type_answer_true_value);
        int one = question(true, 4, 1, "One", yes);
        int two = question(true, 4, 1, "Two", yes);
        ExamActivity a = startExam();
        a.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        // This consumes the summary intent. Idling 30 s, well past the 10 s answer timer, must
        // then change no result and start no further activity.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        idle(30);
        assertEquals(2, result(one));
        assertEquals(1, result(two));
        assertNull(started(a));

        QuestionDatabase.resetExam();
        a = startExam();
        // The second run quits after an answer has been given, and still only one activity is
        // started.
        a.trueButton.performClick();
        a.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertNull(started(a));
    }

    /**
     * Presses a button of the latest dialog, then idles so the work it posts runs before the
     * asserts.
     */
    static void click(int which) {
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
        button.performClick();
        idle(0);
    }
}

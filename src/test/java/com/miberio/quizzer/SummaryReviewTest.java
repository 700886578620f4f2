/*
 * Robolectric tests of SummaryActivity, its retake dialog and the two review screens, all reading
 * EXAM rows written through ExamFixture. rows() seeds results 3, 2 and 1, which the assertions
 * count as correct, wrong and not asked. Each activity is built with the intent extras it reads.
 * Assertions then inspect its public views and counts, or the intent it starts next.
 */
package com.miberio.quizzer;

import static com.miberio.quizzer.ExamFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.quiz.ReviewSearchListener;

/** The summary, the retake and the review screens over EXAM rows. */
@RunWith(RobolectricTestRunner.class)
public class SummaryReviewTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    static SummaryActivity summary(long timeTaken) {
        // The time is in milliseconds: 3725000 ms is 1 h 2 min 5 s, shown as "01:02:05", and 65000
        // ms shows as "01:05".
        Intent intent = new Intent(context(), SummaryActivity.class).putExtra("EXAM_TIME_TAKEN", timeTaken);
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    static void rows(int correct, int wrong, int notAsked) {
        for (int i = 0; i < correct; i++) examRow("Correct " + i, 3);
        for (int i = 0; i < wrong; i++) examRow("Wrong " + i, 2);
        for (int i = 0; i < notAsked; i++) examRow("Not asked " + i, 1);
    }

    @Test
    public void summaryShowsTimeCountsAndPercentages() {
        rows(3, 4, 1);
        SummaryActivity s = summary(3725000);
        assertTrue(s.timeView.getText().toString().contains("01:02:05"));
        // The total includes rows not asked: 3 + 4 + 1 = 8.
        assertEquals(8, s.totalCount);
        assertEquals(3, s.correctCount);
        assertEquals(4, s.wrongCount);
        // 3/8 = 37.5% and 4/8 = 50%. The progress bars get the whole-number parts 37 and 50, and
        // not asked gets 1/8 = 12.5, shown as 12.
        assertTrue(s.correctPercentView.getText().toString().contains("37.5"));
        assertTrue(s.wrongPercentView.getText().toString().contains("50"));
        assertEquals(37, s.correctProgress.getProgress());
        assertEquals(50, s.wrongProgress.getProgress());
        assertEquals(12, s.notAskedProgress.getProgress());
        assertEquals(View.VISIBLE, s.notAskedLayout.getVisibility());
        assertEquals(View.VISIBLE, s.retakeButton.getVisibility());
        assertTrue(summary(65000).timeView.getText().toString().contains("01:05"));
    }

    @Test
    public void allCorrectHidesRetakeAndNotAsked() {
        rows(2, 0, 0);
        SummaryActivity s = summary(0);
        // With nothing wrong or unasked, both the retake button and the not-asked row are hidden.
        assertEquals(View.GONE, s.retakeButton.getVisibility());
        assertEquals(View.GONE, s.notAskedLayout.getVisibility());
    }

    static void retake(SummaryActivity s, int option) {
        s.retakeButton.performClick();
        String[] options = s.getResources().getStringArray(R.array.retake_actions);
        // The item is found by its label in retake_actions, so the test does not depend on its
        // position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(options).indexOf(s.getString(option)));
        idle(0);
    }

    @Test
    public void retakeAllQuestions() {
        rows(1, 1, 1);
        SummaryActivity s = summary(0);
        retake(s, R.string.action_retake_exam_all_questions);
        assertEquals(ExamActivity.class.getName(), started(s));
        // All three rows remain, each reset to result 1 for the new exam.
        assertEquals(3, examRows("result = ?", "1"));
    }

    @Test
    public void retakeWrongQuestionsOnly() {
        rows(1, 2, 1);
        SummaryActivity s = summary(0);
        retake(s, R.string.action_retake_exam_wrong_questions);
        assertEquals(ExamActivity.class.getName(), started(s));
        // Only the two wrong rows remain, and both are reset to result 1.
        assertEquals(2, examRows(null));
        assertEquals(2, examRows("result = ?", "1"));
    }

    @Test
    public void retakeWrongQuestionsWithNoneWrongGoesBack() {
        rows(2, 0, 1);
        SummaryActivity s = summary(0);
        retake(s, R.string.action_retake_exam_wrong_questions);
        // With no wrong rows, no exam is started and the summary finishes.
        assertNull(started(s));
        assertTrue(s.isFinishing());
    }

    static int shown(ReviewExamActivity r) {
        return r.resultsList.getAdapter().getItemCount();
    }

    @Test
    public void reviewFiltersSearchesAndOpensAQuestion() {
        int wrong = examRow("Capital of France?", 2);
        examRow("Capital of Italy?", 3);
        examRow("Largest ocean?", 3);
        examRow("Not asked", 1);
        ReviewExamActivity r = Robolectric.buildActivity(ReviewExamActivity.class).setup().get();
        // Three of the four rows are shown; the not-asked row is left out.
        assertEquals(3, shown(r));
        r.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_correct_questions));
        assertEquals(2, shown(r));
        // The listener is built on the activity directly, so no SearchView is needed.
        ReviewSearchListener search = new ReviewSearchListener(r);
        search.onQueryTextChange("capital");
        assertEquals(1, shown(r));
        // A search with no match shows the empty view with the empty_search text. onClose then
        // brings back the two correct rows.
        search.onQueryTextChange("Mars");
        assertEquals(View.VISIBLE, r.emptyView.getVisibility());
        assertEquals(r.getString(R.string.empty_search), r.emptyView.getText().toString());
        search.onClose();
        assertEquals(2, shown(r));
        r.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_wrong_questions));
        // The wrong filter leaves only the France question, whose id the click must pass on.
        assertEquals(1, shown(r));

        RecyclerView list = r.resultsList;
        // Rows get child views only after measure and layout, so getChildAt(0) needs these calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(r).getNextStartedActivity();
        assertEquals(ReviewQuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(wrong, intent.getIntExtra("EXAM_QUESTION_ID", -1));
    }

    @Test
    public void reviewQuestionShowsBothAnswersAndTheExplanations() {
        // A wrong row, whose details the assertions check: the correct answer, the given answer,
        // the explanation, and a visible URL button.
        int id = examRow("Capital of France?", 2);
        Intent intent = new Intent(context(), ReviewQuestionActivity.class).putExtra("EXAM_QUESTION_ID", id);
        ReviewQuestionActivity q = Robolectric.buildActivity(ReviewQuestionActivity.class, intent).setup().get();
        assertEquals("Capital of France?", q.questionView.getText().toString());
        assertEquals("Paris", q.correctAnswerView.getText().toString());
        assertEquals("Rome", q.yourAnswerView.getText().toString());
        assertEquals(q.getString(R.string.review_question_result_wrong), q.resultView.getText().toString());
        assertEquals("Paris is on the Seine", q.explanationView.getText().toString());
        assertEquals(View.VISIBLE, q.explanationView.getVisibility());
        assertEquals(View.VISIBLE, q.urlButton.getVisibility());
    }
}

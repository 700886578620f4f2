/*
 * Each test opens a fresh database, seeds one quiz named Fruit with three questions of types 3, 1
 * and 2, and starts QuestionsActivity with that quiz id as an extra. rows forces a tall layout so
 * every row is bound, then returns the question texts in screen order. That lets the tests compare
 * the order chosen by AppSettings.questionsSortBy, the search filter, deletes, and the reloads
 * that follow results from AddQuestionActivity and AddQuizActivity. The sort value is a static
 * field, so each test that depends on order sets it before starting.
 */
package com.miberio.quizzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v4.AppSettings;

/** The questions list of a quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {
    int quizId;

    /**
     * Only the first two answer fields are filled; every later one is empty.
     */
    static void add(int quizId, int type, int correct, String q, String a1, String a2) {
        QuestionDatabase.saveQuestion(-1, quizId, type, correct, q, a1, a2, "", "", "", "", "", "", "", "", "", "");
    }

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppSettings.loadSettings(ctx);
        AppSettings.singleAnswerColor = AppSettings.multipleAnswersColor = AppSettings.shortTextColor
                = AppSettings.trueFalseColor = ColorStateList.valueOf(Color.GRAY);
        // The database is opened with version 26 before any of the static inserts below.
        new QuestionDatabase(ctx, 26).open();
        QuestionDatabase.insertQuiz(-1, "Fruit", "", 0, "", 0);
        quizId = QuestionDatabase.getQuizId("Fruit");
        // Inserted as Banana (type 3), Cherry (1), Apple (2).
        add(quizId, 3, 1, "Banana?", "yellow", "");
        add(quizId, 1, 1, "Cherry?", "red", "blue");
        add(quizId, 2, 2, "Apple?", "green", "red");
    }

    QuestionsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class).putExtra("QUIZ_ID", quizId);
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> rows(QuestionsActivity a) {
        RecyclerView rv = a.questionsList;
        // A 4000 pixel height leaves room for every row, so the child count equals the number of
        // questions shown.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i), R.id.question_row_question));
        return out;
    }

    @Test
    public void listsQuestionsSortedBySetting() {
        AppSettings.questionsSortBy = 1;
        QuestionsActivity a = start();
        assertEquals("Fruit", a.getTitle().toString());
        // Sort 1 orders rows alphabetically by question text.
        assertEquals(Arrays.asList("Apple?", "Banana?", "Cherry?"), rows(a));
        View apple = a.questionsList.getChildAt(0);
        // Apple is type 2, shown as multiple choice with multiple answers, and its answers are
        // joined by CRLF.
        assertEquals(a.getString(R.string.question_type_multiple_choice_with_multiple_answers), text(apple, R.id.question_row_type));
        assertEquals("green\r\nred", text(apple, R.id.question_row_answers));
        AppSettings.questionsSortBy = 3;
        a.loadQuestions("");
        // Sort 3 gives Cherry, Apple, Banana, the order of types 1, 2 and 3; sort 2 below keeps
        // insertion order.
        assertEquals(Arrays.asList("Cherry?", "Apple?", "Banana?"), rows(a));
        AppSettings.questionsSortBy = 2;
        a.loadQuestions("");
        assertEquals(Arrays.asList("Banana?", "Cherry?", "Apple?"), rows(a));
    }

    @Test
    public void searchFiltersAndCloseShowsAll() {
        AppSettings.questionsSortBy = 2;
        QuestionsActivity a = start();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_questions).getActionView();
        // The list filters on query change without a submit; "AN" matches Banana whatever the case
        // and matches neither other question or any answer.
        search.setQuery("AN", false);
        assertEquals(Arrays.asList("Banana?"), rows(a));
        search.setQuery("zzz", false);
        // When nothing matches, the empty view shows the empty-search text.
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(a.getString(R.string.empty_search), a.emptyView.getText().toString());
        // The close button sets searchQuery back to empty and shows all three questions again.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals("", a.searchQuery);
        assertEquals(3, rows(a).size());
    }

    @Test
    public void addButtonChoosesTypeThenSaveReloads() {
        QuestionsActivity a = start();
        ShadowActivity.IntentForResult started = null;
        // Dialog item k starts AddQuestionActivity for type k + 1, with request code 1002 and
        // question id -1 for a new question.
        for (int k = 0; k < 4; k++) {
            a.addButton.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(k);
            started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(1002, started.requestCode);
            assertEquals(AddQuestionActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(k + 1, started.intent.getIntExtra("QUESTION_TYPE", 0));
            assertEquals(-1, started.intent.getIntExtra("QUESTION_ID", 0));
        }
        add(quizId, 1, 1, "Date?", "brown", "");
        // Result code 2002 makes the activity reload, so the question inserted directly just
        // before appears as a fourth row.
        shadowOf(a).receiveResult(started.intent, 2002, null);
        assertEquals(4, rows(a).size());
    }

    @Test
    public void tapOpensQuestionForEditing() {
        AppSettings.questionsSortBy = 2;
        QuestionsActivity a = start();
        // rows is called for its layout, so the child views exist before the click.
        rows(a);
        // Under sort 2 the second row is Cherry, type 1, whose second answer is blue.
        a.questionsList.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("QUESTION_TYPE", 0));
        AddQuestionActivity edit = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        assertEquals("Cherry?", edit.questionEdit.getText().toString());
        assertEquals("blue", edit.answer2Edit.getText().toString());
    }

    @Test
    public void longPressAsksThenDeletes() {
        AppSettings.questionsSortBy = 2;
        QuestionsActivity a = start();
        rows(a);
        // The long-press shows the question text as the message; nothing is deleted until the
        // positive button.
        a.questionsList.getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Banana?", shadowOf(dialog).getMessage().toString());
        assertEquals(3, rows(a).size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Cherry?", "Apple?"), rows(a));
    }

    @Test
    public void editQuizRetitles() {
        QuestionsActivity a = start();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_quiz));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // 1007 is the request code for editing the quiz; the edit screen sets 2001 after saving,
        // and passing that result back makes the activity reread its title.
        assertEquals(1007, started.requestCode);
        AddQuizActivity quiz = Robolectric.buildActivity(AddQuizActivity.class, started.intent).setup().get();
        quiz.nameField.setText("Fruits");
        quiz.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_quiz));
        assertEquals(2001, shadowOf(quiz).getResultCode());
        shadowOf(a).receiveResult(started.intent, 2001, null);
        assertEquals("Fruits", a.getTitle().toString());
    }
}

/*
 * Drives the main screen: each test builds a fresh MainActivity, seeds the QUIZZES and QUESTIONS
 * tables directly through static QuestionDatabase calls, switches the view pager to the quizzes
 * page and checks rows, dialogs and the intents the activity starts. The helpers share one
 * pattern: act, then idle the main looper so the posted dialog and list work runs before any
 * assertion. list forces a fixed 320 by 480 layout, and row flattens one row's five fields into a
 * single pipe-joined string so a whole row is compared at once.
 */
package com.miberio.quizzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.quiz.QuestionDatabase;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.quiz.MainFragment;

/** The main screen: pages, the quiz list and its dialogs, the demo quiz and the news page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainActivity activity;

    @Before
    public void start() {
        // Running AsyncTask work inline on the calling thread makes background loads finish within
        // the test's own calls, so no waiting is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // Returns the dialog shown most recently, so each call after a click sees whatever that
        // click opened; the cast fails if that dialog is not a platform AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void click(AlertDialog dialog, int button) {
        // The idle after the click lets the dialog's listener post its follow-up, such as a new
        // dialog or a list refresh, before the caller looks.
        dialog.getButton(button).performClick();
        idle();
    }

    MainFragment quizzesPage() {
        activity.viewPager.setCurrentItem(1);
        idle();
        // The lookup uses the tag the pager adapter gives its page at position 1,
        // "android:switcher:" plus the pager id plus the position; that page exists only after
        // setCurrentItem and idle have created it.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
    }

    RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rv_quizzes);
        // Without an explicit measure and layout the RecyclerView has no size and binds no rows,
        // so getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list;
    }

    static String row(RecyclerView list, int position) {
        // The child index stands for the adapter position, which holds only while every row fits
        // in the 480 pixel height and the list is not scrolled.
        View row = list.getChildAt(position);
        // The last field is true when the lock icon is visible, e.g. "Capitals||Questions:
        // 0||true" for a quiz with no author, no questions and no sharing code.
        return ((TextView) row.findViewById(R.id.quiz_row_name)).getText() + "|" + ((TextView) row.findViewById(R.id.quiz_row_author)).getText()
                + "|" + ((TextView) row.findViewById(R.id.quiz_row_questions)).getText() + "|" + ((TextView) row.findViewById(R.id.quiz_row_sharing_code)).getText()
                + "|" + (row.findViewById(R.id.quiz_row_lock).getVisibility() == View.VISIBLE);
    }

    static int quizzes() {
        return (int) DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUIZZES");
    }

    @Test
    public void startsWithTwoPagesWhoseButtonFollowsThePageAndBackReturnsToTheFirst() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Exam", tabs.getTabAt(0).getText().toString());
        assertEquals("Quizzes", tabs.getTabAt(1).getText().toString());
        // getCreatedFromResId names the resource a drawable was built from, so this checks that
        // the button's icon switches from play on page 0 to add on page 1.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(activity.fab.getDrawable()).getCreatedFromResId());
        quizzesPage();
        assertEquals(android.R.drawable.ic_input_add, shadowOf(activity.fab.getDrawable()).getCreatedFromResId());
        // Back on page 1 returns to page 0 rather than finishing the activity.
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void listsSearchesAndOpensQuizzes() {
        QuestionDatabase.insertQuiz(-1, "Rivers", "Ana", 1, "WXYZ5678", 1);
        int rivers = QuestionDatabase.getMaxQuizId();
        QuestionDatabase.saveQuestion(-1, rivers, 4, 1, "The Nile is long", "1", "", "", "", "", "", "", "", "", "", "", "");
        QuestionDatabase.insertQuiz(-1, "Capitals", "", 0, "ABCD1234", 1);
        MainFragment page = quizzesPage();
        // An empty query lists every quiz, and Capitals comes first although Rivers was inserted
        // first.
        page.applyQuery("");
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Capitals||Questions: 0||true", row(list, 0));
        assertEquals("Rivers|Ana|Questions: 1|WXYZ5678|true", row(list, 1));
        // "riv" leaves only Rivers, so the single row at index 0 is that quiz and clicking it
        // carries its id.
        page.applyQuery("riv");
        list = list();
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rivers, next.getIntExtra("QUIZ_ID", 0));
    }

    @Test
    public void newQuizDialogAsksAgainOnBlankRefusesTakenNamesAndCreates() {
        QuestionDatabase.insertQuiz(-1, "Rivers", "", 1, "", 1);
        quizzesPage();
        activity.fab.performClick();
        AlertDialog first = dialog();
        // Confirming a blank name opens a new dialog instead of saving, so the latest dialog is a
        // different object.
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, dialog());
        ((EditText) shadowOf(dialog()).getView()).setText("Rivers");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // A name that is already taken is refused with a message, and the count stays at the one
        // seeded quiz.
        assertEquals(activity.getString(R.string.quiz_already_exists), message(dialog()));
        assertEquals(1, quizzes());
        activity.fab.performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Lakes");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(QuestionDatabase.getQuizId("Lakes"), next.getIntExtra("QUIZ_ID", 0));
    }

    @Test
    public void longPressOffersOptionsThatEditAndDeleteAfterAsking() {
        QuestionDatabase.insertQuiz(-1, "Rivers", "", 1, "", 1);
        int rivers = QuestionDatabase.getMaxQuizId();
        QuestionDatabase.saveQuestion(-1, rivers, 4, 1, "The Nile is long", "1", "", "", "", "", "", "", "", "", "", "", "");
        QuestionDatabase.insertQuiz(-1, "Downloaded", "", 0, "ABCD1234", 1);
        quizzesPage();
        // Row 0 is Downloaded, which sorts before Rivers; its menu has two options, while Rivers
        // at row 1 has three, where item 0 opens the edit screen and item 2 deletes.
        list().getChildAt(0).performLongClick();
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        list().getChildAt(1).performLongClick();
        AlertDialog options = dialog();
        assertEquals(3, options.getListView().getAdapter().getCount());
        shadowOf(options).clickOnItem(0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddQuizActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(rivers, edit.getIntExtra("QUIZ_ID", 0));
        list().getChildAt(1).performLongClick();
        // Item 2 asks first; both quizzes remain until the positive button is clicked.
        shadowOf(dialog()).clickOnItem(2);
        AlertDialog confirm = dialog();
        assertEquals(2, quizzes());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, QuestionDatabase.getQuizId("Rivers"));
        // Deleting Rivers removes its one question too, which empties QUESTIONS because Downloaded
        // had none.
        assertEquals(0, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUESTIONS"));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void editingAQuizNeedsAFreeNameAndShowsTheLockTip() {
        QuestionDatabase.insertQuiz(-1, "Rivers", "", 1, "", 0);
        QuestionDatabase.insertQuiz(-1, "Capitals", "", 1, "", 0);
        int capitals = QuestionDatabase.getMaxQuizId();
        // Passing the id of an existing quiz opens AddQuizActivity to edit Capitals.
        Intent edit = new Intent(activity, AddQuizActivity.class).putExtra("QUIZ_ID", capitals);
        AddQuizActivity screen = Robolectric.buildActivity(AddQuizActivity.class, edit).setup().get();
        screen.lockSwitch.setChecked(true);
        assertEquals(View.VISIBLE, screen.lockTipView.getVisibility());
        // A name made only of a space is treated as blank.
        screen.nameField.setText(" ");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_quiz));
        assertEquals(screen.getString(R.string.quiz_enter_name), message(dialog()));
        // Rivers belongs to the other quiz, so the name is refused even though this screen edits
        // Capitals.
        screen.nameField.setText("Rivers");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_quiz));
        assertEquals(screen.getString(R.string.quiz_already_exists), message(dialog()));
        screen.nameField.setText("World capitals");
        screen.authorField.setText("Ana");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_quiz));
        assertEquals(2001, shadowOf(screen).getResultCode());
        // The edited quiz keeps its id under the new name, and the lock switch set above is stored
        // as lock 1 with the new author.
        assertEquals(capitals, QuestionDatabase.getQuizId("World capitals"));
        assertEquals("Ana|1", DatabaseUtils.stringForQuery(QuestionDatabase.db, "SELECT author || '|' || lock FROM QUIZZES WHERE _id = ?", new String[] {String.valueOf(capitals)}));
    }

    @Test
    public void firstStartOffersTheDemoQuizAndShowsItsPage() {
        // A plain idle runs only tasks due now; advancing the clock 300 ms also runs the delayed
        // post that shows the demo offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog offer = dialog();
        assertEquals(activity.getString(R.string.dialog_demo_quiz_message), message(offer));
        click(offer, DialogInterface.BUTTON_POSITIVE);
        int demo = QuestionDatabase.getQuizId(activity.getString(R.string.demo_quiz_name));
        assertTrue(demo != -1);
        // Accepting the offer loads 50 questions into the demo quiz, switches to page 1 and lists
        // it as the only quiz.
        assertEquals(50, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUESTIONS", "quiz_id = ?", new String[] {String.valueOf(demo)}));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void newsOpensThePageAndBackStepsThroughItsHistory() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_news));
        Intent news = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the intent is replayed
        // into a WebviewActivity here.
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class, news).setup();
        assertEquals("https://twitter.com/example_account", shadowOf(web.get().webView).getLastLoadedUrl());
        shadowOf(web.get().webView).pushEntryToHistory("https://twitter.com/example_account");
        shadowOf(web.get().webView).pushEntryToHistory("https://example.com/next");
        // With two history entries, the first back goes one page back, leaving no history, and the
        // activity stays open; the second back has nowhere to go and finishes it.
        web.get().onBackPressed();
        assertFalse(web.get().webView.canGoBack());
        assertFalse(web.get().isFinishing());
        web.get().onBackPressed();
        assertTrue(web.get().isFinishing());
    }
}

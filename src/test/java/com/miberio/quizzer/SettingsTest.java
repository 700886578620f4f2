/*
 * Covers the preference screen, the exam page at index 0 of the main screen and the tips switch,
 * using helpers statically imported from ExamFixture. settings advances the looper 150 ms before
 * looking up the preference fragment, because that fragment is shown after the activity's setup. A
 * value written through a preference reaches the static AppSettings fields on back, not when it is
 * set.
 */
package com.miberio.quizzer;

import static com.miberio.quizzer.ExamFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import app.quiz.QuestionDatabase;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

import v4.AppSettings;

/** The settings screen, the exam settings on the main screen's page 0, the tips setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** The settings fragment of a SettingsActivity, shown 150 ms after its start. */
    static SettingsActivity.SettingsFragment settings(SettingsActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return (SettingsActivity.SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_settings);
    }

    @Test
    public void defaultsAfterAFreshInstallAreTheXmlDefaults() {
        // The nonzero value set first shows that loadSettings overwrites it with the stored
        // default of 0 lives.
        AppSettings.examLives = 5;
        AppSettings.loadSettings(context());
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context());
        // On a fresh install the XML defaults are stored as strings, and loadSettings parses them
        // into the int fields checked below.
        assertEquals(context().getString(R.string.time_0_value), p.getString("exam_time", null));
        assertEquals(context().getString(R.string.time_0_value), p.getString("answer_time", null));
        assertEquals(context().getString(R.string.lives_0_value), p.getString("lives", null));
        assertEquals("4", p.getString("answers_count", null));
        assertEquals("4", p.getString("sort_order", null));
        assertEquals("0", p.getString("question_limit", null));
        assertEquals(0, AppSettings.examTimeMinutes);
        assertEquals(0, AppSettings.timeToAnswerSeconds);
        assertEquals(0, AppSettings.examLives);
        assertEquals(4, AppSettings.questionCount);
        assertEquals(4, AppSettings.sortOrder);
        assertEquals(0, AppSettings.questionLimit);
        assertTrue(AppSettings.selectedQuizIds.isEmpty());
        assertTrue(AppSettings.showTips && AppSettings.showAnswerFeedback && AppSettings.autoScroll && AppSettings.showQuizName);
    }

    @Test
    public void aChangedSettingReachesAppSettingsAfterBack() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference lives = settings(a).findPreference("lives");
        // Setting the value changes storage only; AppSettings keeps 0 until back reloads it and
        // closes the screen.
        lives.setValue("3");
        assertEquals(0, AppSettings.examLives);
        a.onBackPressed();
        assertEquals(3, AppSettings.examLives);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageZeroListsTheQuizzesAndTheChosenIdsStartTheExam() {
        QuestionDatabase.insertQuiz(-1, "Algebra", "", 0, "", 0);
        // Algebra gets id 2, as its entry value shows, so this question belongs to it; the two
        // questions added next count under quiz 1, which the list shows as Geography.
        QuestionDatabase.saveQuestion(-1, 2, 4, 1, "1 + 1 = 2", "1", "", "", "", "", "", "", "", "", "", "", "");
        question(false, 4, 1, "Paris is in France", "1");
        question(false, 4, 1, "Oslo is in Norway", "1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity.SettingsFragment page = (SettingsActivity.SettingsFragment)
                m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        MultiSelectListPreference quizzes = page.findPreference("selected_quizzes");
        quizzes.performClick();
        assertArrayEquals(new CharSequence[] {"Algebra", "Geography"}, quizzes.getEntries());
        assertArrayEquals(new CharSequence[] {"2", "1"}, quizzes.getEntryValues());

        // Tick Geography in the list dialog and confirm.
        idle(0);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) m.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        ListView list = dialog.getListView();
        // Position 1 is Geography, so the click ticks it and the positive button stores the set
        // {"1"}.
        list.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Collections.singleton("1"), quizzes.getValues());

        // The play button copies the chosen ids into AppSettings and starts the exam, which then
        // holds only the two questions of quiz 1 and not the Algebra one.
        m.fab.performClick();
        assertEquals(Collections.singleton("1"), AppSettings.selectedQuizIds);
        assertEquals(ExamActivity.class.getName(), started(m));
        assertEquals(2, examRows("quiz_id = ?", "1"));
        assertEquals(2, examRows(null));
    }

    @Test
    public void menuSettingsOpensTheScreenAndTheTipsSettingHidesTheQuizzesTip() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = m.findViewById(R.id.tv_tip_quizzes_list);
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(m).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // 1005 is the request code the main screen uses for the settings screen.
        assertEquals(1005, started.requestCode);

        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        // The click turns show_tips off, and returning RESULT_CANCELED to the main screen is
        // enough to hide the quizzes tip.
        settings(a).findPreference("show_tips").performClick();
        a.onBackPressed();
        shadowOf(m).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, tip.getVisibility());
    }
}

/*
 * Holds settings and colours in static fields that screens read directly. loadSettings, also
 * reached through applySettings, fills the preference-backed fields from the default
 * SharedPreferences. colorPrimaryDark must be assigned before applyTheme runs, as applyTheme reads
 * it with no check. The premium, databaseCreated and authEmail fields are plain static state with
 * no load step here.
 */
package v4;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.miberio.quizzer.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, read from the default preferences, and the colours set by MainActivity.
 */
public final class AppSettings {

    /**
     * Read and write access to external storage, kept together in one array.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean premium;
    public static boolean databaseCreated;
    public static String authEmail = "";

    /**
     * After loadSettings this refers to the set returned by SharedPreferences, which callers are
     * not meant to change in place.
     */
    public static Set<String> selectedQuizIds = new HashSet<>();
    public static int questionLimit;
    public static int sortOrder;
    public static int questionCount;
    public static int examTimeMinutes;
    public static int timeToAnswerSeconds;
    public static int examLives;
    public static boolean showAnswerFeedback;
    public static boolean autoScroll;
    public static boolean showQuizName;
    public static boolean showTips;
    public static boolean showQuestionType;
    public static boolean showAnswers;
    public static int questionsSortBy;

    public static ColorStateList themeColor;
    public static ColorStateList colorPrimaryDark;
    public static ColorStateList singleAnswerColor;
    public static ColorStateList multipleAnswersColor;
    public static ColorStateList shortTextColor;
    public static ColorStateList trueFalseColor;
    public static ColorStateList defaultButtonColor;
    public static ColorStateList correctColor;
    public static ColorStateList wrongColor;
    public static ColorStateList selectedColor;
    public static ColorStateList lowLivesColor;
    public static ColorStateList lowTimeColor;
    public static ColorStateList askedTint;
    public static ColorStateList backgroundTint;

    /**
     * Reads every setting; the defaults of R.xml.settings fill the ones never set.
     */
    public static void loadSettings(Context context) {
        // With readAgain false the XML defaults are written only on the first run, so later calls
        // keep the user's choices; the fallbacks in the get calls below apply only to keys still
        // absent.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        selectedQuizIds = preferences.getStringSet("selected_quizzes", new HashSet<String>());
        // List preferences keep their values as strings, so each numeric setting is parsed; a
        // stored value that is not a number makes parseInt throw NumberFormatException.
        questionLimit = Integer.parseInt(preferences.getString("question_limit", "0"));
        sortOrder = Integer.parseInt(preferences.getString("sort_order", "4"));
        questionCount = Integer.parseInt(preferences.getString("answers_count", "4"));
        examTimeMinutes = Integer.parseInt(preferences.getString("exam_time", "0"));
        timeToAnswerSeconds = Integer.parseInt(preferences.getString("answer_time", "0"));
        examLives = Integer.parseInt(preferences.getString("lives", "0"));
        showAnswerFeedback = preferences.getBoolean("answer_feedback", true);
        autoScroll = preferences.getBoolean("auto_scroll", true);
        showQuizName = preferences.getBoolean("show_quiz_name", true);
        showTips = preferences.getBoolean("show_tips", true);
        showQuestionType = preferences.getBoolean("show_question_type", true);
        showAnswers = preferences.getBoolean("show_answers", true);
        questionsSortBy = Integer.parseInt(preferences.getString("questions_sort_by", "2"));
    }

    public static void applySettings(Context context) {
        loadSettings(context);
    }

    public static void applyTheme(Activity activity) {
        // Only the default colour of the state list reaches the status bar.
        activity.getWindow().setStatusBarColor(colorPrimaryDark.getDefaultColor());
    }

    public static void setupTip(TextView tip) {
        // LockListener calls this when the lock switch turns on, so the tip shows only while
        // showTips is set.
        tip.setVisibility(showTips ? View.VISIBLE : View.GONE);
    }
}

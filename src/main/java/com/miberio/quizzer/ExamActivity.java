/*
 * Runs a timed, scored exam over the questions listed in the EXAM table and hands the time taken
 * to SummaryActivity. onCreate reads the settings, wires the views and opens one cursor over
 * QUESTIONS joined with EXAM, then calls showNextQuestion. showNextQuestion loads the current row
 * into fields, builds the answer lists, shows the layout for that question type and moves the
 * cursor one row forward. checkAnswer scores the reply, writes it back into the EXAM row, takes a
 * life on a wrong answer, and then either colours the answers or goes straight to the next
 * question. The exam ends in openSummary when the rows run out, lives drop below zero or
 * elapsedTimeMillis holds -1.
 */
package com.miberio.quizzer;

import util.AppUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.quiz.QuestionDatabase;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import app.handlers.ActivityHost;
import app.handlers.AlertBuilder;
import app.handlers.ClickDispatcher;

import resources.ContextResourceUtils;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;
import app.quiz.ExamCountdownTimer;
import app.quiz.ExamDialogListener;
import app.quiz.ExamScrollRunnable;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import v4.AppSettings;

/**
 * A single activity holds all exam state in fields. The row fields, the three answer lists and the
 * flags are overwritten for each question, while the timers, livesRemaining and the cursor
 * position last for the whole exam.
 */
public class ExamActivity extends ActivityHost {

    /**
     * One shared listener is attached to every answer, true/false, check, next and explanation
     * button.
     */
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 6);
    public QuestionDatabase database;
    public Cursor cursor;
    /**
     * showNextQuestion reads -1 here as "exam time has run out". startExamTimer(false) also uses
     * this value as the length of a resumed countdown.
     */
    public long elapsedTimeMillis = 0;
    /**
     * Captured once, when the activity object is built, so openSummary can report the time taken.
     * elapsedRealtime keeps counting while the device sleeps.
     */
    public final long startTimeMillis = SystemClock.elapsedRealtime();
    /**
     * Set for each short-text question: true when answer_1 is empty and answer_2 holds the
     * accepted text, which must then match in full rather than be contained in the reply.
     */
    public boolean exactMatch = false;
    /**
     * Cleared when a question is shown and set once it is scored. While it is false, onPause opens
     * the quit dialog.
     */
    public boolean answerSubmitted = false;
    /**
     * The long literal keeps the product in long arithmetic, e.g. 30 minutes gives 1,800,000 ms.
     */
    public final long totalExamTimeMillis = AppSettings.examTimeMinutes * 60000L;
    public final long tickIntervalMillis = 1000; // 1 second
    /**
     * For example, 15 seconds gives 15,000 ms for each question's countdown.
     */
    public final long timeToAnswerMillis = AppSettings.timeToAnswerSeconds * 1000L;
    /**
     * Passed as the length of the answer countdown when startTimeToAnswerTimer is called with
     * false.
     */
    public long timeToAnswerStartMillis = 0;
    /**
     * Ticks every 100 ms, so updateTimeToAnswer can show tenths of a second.
     */
    public final long timerIntervalMillis = 100;
    /**
     * Counts down on each wrong answer. The exam keeps going at 0 and ends only once this goes
     * below 0.
     */
    public int livesRemaining = AppSettings.examLives;
    public ExamCountdownTimer examTimer;
    public ExamCountdownTimer timeToAnswerTimer;
    public final Handler handler = new Handler();
    public RelativeLayout livesAndTimeLayout;
    public NestedScrollView scrollView;
    public RelativeLayout contentLayout;
    public TextView totalTimeText;
    public TextView livesText;
    public TextView timeToAnswerText;
    public TextView questionText;
    public LinearLayout multipleChoiceLayout;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public Button answerButton5;
    public Button answerButton6;
    public Button answerButton7;
    public Button answerButton8;
    public Button answerButton9;
    public Button answerButton10;
    public LinearLayout shortAnswerLayout;
    public EditText userAnswerEdit;
    public EditText correctAnswerEdit;
    public LinearLayout trueFalseLayout;
    public Button trueButton;
    public Button falseButton;
    public LinearLayout checkLayout;
    public Button checkButton;
    public LinearLayout answeredLayout;
    public Button nextButton;
    public TextView explanationText;
    public Button urlExplanationButton;
    public int questionId;
    public int quizId;
    public TextView quizNameText;
    public int questionType;
    /**
     * The number of correct answers, held in answer_1 upward for questions of types 1 and 2.
     */
    public int correctAnswerCount;
    public String question;
    public String answer1;
    public String answer2;
    public String answer3;
    public String answer4;
    public String answer5;
    public String answer6;
    public String answer7;
    public String answer8;
    public String answer9;
    public String answer10;
    /**
     * The texts of the multiple-selection buttons that are currently toggled on. It is rebuilt
     * empty for each question.
     */
    public ArrayList selectedAnswers;
    /**
     * The accepted answers for the current question: the first correctAnswerCount answers for
     * types 1 and 2, and a single text for types 3 and 4.
     */
    public ArrayList correctAnswerList;
    /**
     * The shuffled texts shown on the answer buttons, made from the question's non-empty answers
     * plus answers borrowed from other questions.
     */
    public ArrayList userAnswers;
    public String textExplanation;
    public String urlExplanation;
    public final AdManager adManager = new AdManager();


    /**
     * Leaving the screen during an unanswered question opens the same quit dialog as Back, which
     * also stops both timers. It is skipped once the question has been scored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!answerSubmitted) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes scroll runnables still waiting on the handler, so they cannot run after the
        // views are gone. The exam cursor is then closed.
        handler.removeCallbacksAndMessages(null);
        cursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same quit confirmation as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a quit confirmation that cannot be dismissed without a choice. The early return on
     * GONE content stops a second dialog from opening when onPause and Back both fire.
     */
    @Override
    public void onBackPressed() {
        // Hide the content while the quit dialog is shown
        if (contentLayout.getVisibility() == View.GONE) {
            return;
        }
        contentLayout.setVisibility(View.GONE);

        // A timer exists only when its setting differs from time_0_value, so a cancel is attempted
        // only in that case. The same test guards the answer timer below.
        if (AppSettings.examTimeMinutes != Integer.parseInt(getString(R.string.time_0_value))) {
            examTimer.cancel();
        }
        if (AppSettings.timeToAnswerSeconds != Integer.parseInt(getString(R.string.time_0_value))) {
            timeToAnswerTimer.cancel();
        }

        AlertBuilder alertBuilder = new AlertBuilder(this);
        alertBuilder.setMessage(getString(R.string.exam_quit_message));
        alertBuilder.setCancelable(false);
        // The positive and negative choices each get an ExamDialogListener bound to this activity.
        // The two differ only in the number passed.
        alertBuilder.setPositiveButton(getString(R.string.exam_quit_positive), new ExamDialogListener(this, 0));
        alertBuilder.setNegativeButton(getString(R.string.action_no), new ExamDialogListener(this, 1));
        alertBuilder.show();
    }

    /**
     * Builds the screen in order: views and listeners first, then drawables and timers from
     * AppSettings, then the exam cursor, the first question and the ads. The cursor field must be
     * set before showNextQuestion runs, because that method reads the field, not the local.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // Locked to portrait, so a rotation cannot rebuild the activity in the middle of an exam.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout examLayout = findViewById(R.id.cl_exam);
        scrollView = findViewById(R.id.nsv_exam);
        livesAndTimeLayout = findViewById(R.id.rl_exam_lives_and_time_to_answer);
        contentLayout = findViewById(R.id.rl_exam_content);
        quizNameText = findViewById(R.id.tv_exam_quiz_name);
        totalTimeText = findViewById(R.id.tv_exam_time_to_complete_the_exam);
        livesText = findViewById(R.id.tv_exam_lives);
        timeToAnswerText = findViewById(R.id.tv_exam_time_to_answer);
        questionText = findViewById(R.id.tv_exam_question);
        multipleChoiceLayout = findViewById(R.id.ll_exam_multiple_choice);
        answerButton1 = findViewById(R.id.bt_exam_answer_1);
        answerButton2 = findViewById(R.id.bt_exam_answer_2);
        answerButton3 = findViewById(R.id.bt_exam_answer_3);
        answerButton4 = findViewById(R.id.bt_exam_answer_4);
        answerButton5 = findViewById(R.id.bt_exam_answer_5);
        answerButton6 = findViewById(R.id.bt_exam_answer_6);
        answerButton7 = findViewById(R.id.bt_exam_answer_7);
        answerButton8 = findViewById(R.id.bt_exam_answer_8);
        answerButton9 = findViewById(R.id.bt_exam_answer_9);
        answerButton10 = findViewById(R.id.bt_exam_answer_10);
        shortAnswerLayout = findViewById(R.id.ll_exam_short_text);
        userAnswerEdit = findViewById(R.id.et_exam_user_answer);
        correctAnswerEdit = findViewById(R.id.et_exam_correct_answer);
        trueFalseLayout = findViewById(R.id.ll_exam_true_or_false);
        trueButton = findViewById(R.id.bt_exam_true);
        falseButton = findViewById(R.id.bt_exam_false);
        checkLayout = findViewById(R.id.ll_exam_check);
        checkButton = findViewById(R.id.bt_exam_check);
        answeredLayout = findViewById(R.id.ll_exam_question_answered);
        nextButton = findViewById(R.id.bt_exam_next);
        explanationText = findViewById(R.id.tv_exam_text_explanation);
        urlExplanationButton = findViewById(R.id.bt_exam_url_explanation);

        answerButton1.setOnClickListener(clickListener);
        answerButton2.setOnClickListener(clickListener);
        answerButton3.setOnClickListener(clickListener);
        answerButton4.setOnClickListener(clickListener);
        answerButton5.setOnClickListener(clickListener);
        answerButton6.setOnClickListener(clickListener);
        answerButton7.setOnClickListener(clickListener);
        answerButton8.setOnClickListener(clickListener);
        answerButton9.setOnClickListener(clickListener);
        answerButton10.setOnClickListener(clickListener);
        trueButton.setOnClickListener(clickListener);
        falseButton.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        urlExplanationButton.setOnClickListener(clickListener);

        // Hide the answer buttons beyond the answer count
        for (int i = 1; i <= 10; i++) {
            Button answerButton;
            switch (i) {
                case 1:
                    answerButton = answerButton1;
                    break;
                case 2:
                    answerButton = answerButton2;
                    break;
                case 3:
                    answerButton = answerButton3;
                    break;
                case 4:
                    answerButton = answerButton4;
                    break;
                case 5:
                    answerButton = answerButton5;
                    break;
                case 6:
                    answerButton = answerButton6;
                    break;
                case 7:
                    answerButton = answerButton7;
                    break;
                case 8:
                    answerButton = answerButton8;
                    break;
                case 9:
                    answerButton = answerButton9;
                    break;
                case 10:
                    answerButton = answerButton10;
                    break;
                default: // Never is going to happen.
                    continue;
            }

            // Buttons numbered up to AppSettings.questionCount stay visible. For example, with 4,
            // buttons 5 to 10 are set to GONE.
            if (i <= AppSettings.questionCount) {
                continue;
            }

            answerButton.setVisibility(View.GONE);
        }

        Drawable favoriteDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_favorite_border_black_24dp);
        // The lives, timer, hint and correct-answer icons are all tinted in code before they are
        // attached to their text views.
        AppUtils.tintDrawable(favoriteDrawable, getResources().getColor(R.color.colorText));

        livesText.setCompoundDrawablesWithIntrinsicBounds(favoriteDrawable, null, null, null);

        Drawable hourGlassDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_timer_black_24dp);
        AppUtils.tintDrawable(hourGlassDrawable, getResources().getColor(R.color.colorText));

        timeToAnswerText.setCompoundDrawablesWithIntrinsicBounds(hourGlassDrawable, null, null, null);


        Drawable hintDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_lightbulb_outline_black_24dp);
        AppUtils.tintDrawable(hintDrawable, getResources().getColor(R.color.color_add_question_explanation));

        explanationText.setCompoundDrawablesWithIntrinsicBounds(null, hintDrawable, null, null);

        AppUtils.setButtonTint(checkButton, AppSettings.themeColor);
        AppUtils.setButtonTint(nextButton, AppSettings.themeColor);
        AppUtils.setButtonTint(urlExplanationButton, AppSettings.defaultButtonColor);

        // Start examTimer?
        if (AppSettings.examTimeMinutes != Integer.parseInt(getString(R.string.time_0_value))) {
            // A timer is created only for a limit that is switched on. true starts it from the
            // full totalExamTimeMillis.
            startExamTimer(true);
        }

        // Check if timeToAnswerSeconds are "Infinity"
        if (AppSettings.timeToAnswerSeconds == Integer.parseInt(getString(R.string.time_0_value))) {
            // With no answer limit, no answer timer is ever created, and the field shows the
            // infinity text for the whole exam.
            timeToAnswerText.setText(getString(R.string.infinity));
        }

        // Check if examLives are "Infinity"
        if (AppSettings.examLives == Integer.parseInt(getString(R.string.lives_0_value))) {
            livesText.setText(getString(R.string.infinity));
        } else {
            // Update lives
            updateLives();
        }

        // Does quiz has lives and examTimer?
        if (AppSettings.examLives == Integer.parseInt(getString(R.string.lives_0_value))
                && AppSettings.examTimeMinutes == Integer.parseInt(getString(R.string.time_0_value))
                && AppSettings.timeToAnswerSeconds == Integer.parseInt(getString(R.string.time_0_value))) {
            // The whole status bar is hidden only when lives, exam time and answer time are all
            // switched off.
            livesAndTimeLayout.setVisibility(View.GONE);
        }

        // showQuizName
        if (AppSettings.showQuizName) {
            quizNameText.setVisibility(View.VISIBLE);
        } else {
            quizNameText.setVisibility(View.GONE);
        }

        Drawable correctDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
        AppUtils.tintDrawable(correctDrawable, getResources().getColor(R.color.color_add_question_correct_answer));

        correctAnswerEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, correctDrawable, null);
        // This field only displays the accepted answer as feedback, so it is disabled and given
        // normal text colour.
        correctAnswerEdit.setEnabled(false);
        correctAnswerEdit.setTextColor(getResources().getColor(R.color.colorText));


        // Load data from database
        database = new QuestionDatabase(this, 26);
        // The database is opened once for the activity. Queries below go through the static
        // QuestionDatabase.db handle.
        database.open();
        String[] columns = {"QUESTIONS._id", "QUESTIONS.quiz_id", "QUESTIONS.type", "QUESTIONS.correct_answers",
                "QUESTIONS.question", "QUESTIONS.answer_1", "QUESTIONS.answer_2", "QUESTIONS.answer_3",
                "QUESTIONS.answer_4", "QUESTIONS.answer_5", "QUESTIONS.answer_6", "QUESTIONS.answer_7",
                "QUESTIONS.answer_8", "QUESTIONS.answer_9", "QUESTIONS.answer_10", "QUESTIONS.text_explanation_1",
                "QUESTIONS.text_explanation_2", "QUESTIONS.text_explanation_3", "QUESTIONS.text_explanation_4",
                "QUESTIONS.text_explanation_5", "QUESTIONS.url_explanation_1", "QUESTIONS.url_explanation_2",
                "QUESTIONS.url_explanation_3", "QUESTIONS.url_explanation_4", "QUESTIONS.url_explanation_5"};
        // The join limits the exam to the questions that have a row in EXAM. No ORDER BY is given,
        // so the rows come in whatever order SQLite returns them.
        Cursor cursor = QuestionDatabase.db.query(false, "QUESTIONS INNER JOIN EXAM ON (EXAM.question_id = QUESTIONS._id) ",
                columns, null, null, null, null, null, null);
        // With no rows the cursor is left unmoved. Android's isAfterLast reports true for an empty
        // cursor, so showNextQuestion goes straight to the summary.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        this.cursor = cursor;
        // Shows the first question, which also advances the cursor to the second row.
        showNextQuestion();

        AdView adView = findViewById(R.id.av_exam);
        // The banner and the rewarded ad load after the exam has started. openSummary later shows
        // the rewarded one.
        adManager.loadBanner(adView);
        adManager.loadRewarded(this);
    }


    /**
     * Moves to the next question, or ends the exam. Three exits are checked in order: time out
     * (elapsedTimeMillis == -1), lives below zero, and no rows left. Otherwise it copies the
     * current row into fields, builds the answer lists, shows the matching layout, sets the title
     * and advances the cursor. The advance is the only place the cursor moves forward, so every
     * later call reads the following row.
     */
    public void showNextQuestion() {
        answerSubmitted = false;

        // Has the user run out of time?
        if (AppSettings.examTimeMinutes != Integer.parseInt(getString(R.string.time_0_value))) {
            // Only checked when exam time is on, so -1 has no effect for an exam without a time
            // limit.
            if (elapsedTimeMillis == -1) {
                openSummary();
                return;
            }
        }

        // Has the user run out of lives?
        if (AppSettings.examLives != Integer.parseInt(getString(R.string.lives_0_value))) {
            // For example, with 3 lives, the third wrong answer leaves 0 and the exam continues. A
            // fourth wrong answer makes it -1 and ends it here.
            if (livesRemaining < 0) {
                openSummary();
                return;
            }
        }

        // Has moved to the last question?
        if (cursor.isAfterLast()) {
            openSummary();
            return;
        }

        // Auto scroll
        if (AppSettings.autoScroll) {
            // The delay lets the new question's views appear before the scroll runs.
            handler.postDelayed(new ExamScrollRunnable(this, false), 200);
        }

        // Each column is found by name in the joined cursor, so the order of the columns array in
        // onCreate does not matter.
        int idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        questionId = cursor.getInt(idColumnIndex);

        int quizIdColumnIndex = cursor.getColumnIndexOrThrow("quiz_id");
        quizId = cursor.getInt(quizIdColumnIndex);

        int questionTypeColumnIndex = cursor.getColumnIndexOrThrow("type");
        questionType = cursor.getInt(questionTypeColumnIndex);

        int correctAnswerCountColumnIndex = cursor.getColumnIndexOrThrow("correct_answers");
        correctAnswerCount = cursor.getInt(correctAnswerCountColumnIndex);

        int questionColumnIndex = cursor.getColumnIndexOrThrow("question");
        question = cursor.getString(questionColumnIndex);

        int answer1ColumnIndex = cursor.getColumnIndexOrThrow("answer_1");
        answer1 = cursor.getString(answer1ColumnIndex);

        int answer2ColumnIndex = cursor.getColumnIndexOrThrow("answer_2");
        answer2 = cursor.getString(answer2ColumnIndex);

        int answer3ColumnIndex = cursor.getColumnIndexOrThrow("answer_3");
        answer3 = cursor.getString(answer3ColumnIndex);

        int answer4ColumnIndex = cursor.getColumnIndexOrThrow("answer_4");
        answer4 = cursor.getString(answer4ColumnIndex);

        int answer5ColumnIndex = cursor.getColumnIndexOrThrow("answer_5");
        answer5 = cursor.getString(answer5ColumnIndex);

        int answer6ColumnIndex = cursor.getColumnIndexOrThrow("answer_6");
        answer6 = cursor.getString(answer6ColumnIndex);

        int answer7ColumnIndex = cursor.getColumnIndexOrThrow("answer_7");
        answer7 = cursor.getString(answer7ColumnIndex);

        int answer8ColumnIndex = cursor.getColumnIndexOrThrow("answer_8");
        answer8 = cursor.getString(answer8ColumnIndex);

        int answer9ColumnIndex = cursor.getColumnIndexOrThrow("answer_9");
        answer9 = cursor.getString(answer9ColumnIndex);

        int answer10ColumnIndex = cursor.getColumnIndexOrThrow("answer_10");
        answer10 = cursor.getString(answer10ColumnIndex);

        int textExplanationColumnIndex = cursor.getColumnIndexOrThrow("text_explanation_1");
        textExplanation = cursor.getString(textExplanationColumnIndex);

        int urlExplanationColumnIndex = cursor.getColumnIndexOrThrow("url_explanation_1");
        urlExplanation = cursor.getString(urlExplanationColumnIndex);

        // New lists for each question, so no selection or answer carries over from the previous
        // one.
        userAnswers = new ArrayList();
        correctAnswerList = new ArrayList();
        selectedAnswers = new ArrayList();

        // Types 1 and 2 use the ten answer buttons, type 3 a typed answer and type 4 the
        // true/false buttons. Any other type fills no list.
        switch (questionType) {
            case 1:
            case 2:
                // Fill answers
                if (!answer1.equals("")) {
                    // Empty answers are skipped, so a question with four answers adds four
                    // entries.
                    userAnswers.add(answer1);
                }
                if (!answer2.equals("")) {
                    userAnswers.add(answer2);
                }
                if (!answer3.equals("")) {
                    userAnswers.add(answer3);
                }
                if (!answer4.equals("")) {
                    userAnswers.add(answer4);
                }
                if (!answer5.equals("")) {
                    userAnswers.add(answer5);
                }
                if (!answer6.equals("")) {
                    userAnswers.add(answer6);
                }
                if (!answer7.equals("")) {
                    userAnswers.add(answer7);
                }
                if (!answer8.equals("")) {
                    userAnswers.add(answer8);
                }
                if (!answer9.equals("")) {
                    userAnswers.add(answer9);
                }
                if (!answer10.equals("")) {
                    userAnswers.add(answer10);
                }

                // Fill correct answers
                for (int i = 1; i <= correctAnswerCount; i++) {
                    // Correct answers are stored first in the row. For example, with
                    // correctAnswerCount 2, answer1 and answer2 are the accepted answers. The
                    // switch covers positions 1 to 9.
                    switch (i) {
                        case 1:
                            correctAnswerList.add(answer1);
                            break;
                        case 2:
                            correctAnswerList.add(answer2);
                            break;
                        case 3:
                            correctAnswerList.add(answer3);
                            break;
                        case 4:
                            correctAnswerList.add(answer4);
                            break;
                        case 5:
                            correctAnswerList.add(answer5);
                            break;
                        case 6:
                            correctAnswerList.add(answer6);
                            break;
                        case 7:
                            correctAnswerList.add(answer7);
                            break;
                        case 8:
                            correctAnswerList.add(answer8);
                            break;
                        case 9:
                            correctAnswerList.add(answer9);
                            break;
                    }
                }

                // Add wrong answers taken from other questions of the same quiz
                if (userAnswers.size() < AppSettings.questionCount) {
                    // When the question has fewer answers than AppSettings.questionCount, the gap
                    // is filled with answer_1 of other questions from the same quiz.
                    ArrayList<String> selectionParts = new ArrayList<>();
                    ArrayList<String> selectionArgs = new ArrayList<>();
                    String[] columns = {"_id", "answer_1"};
                    // Asks only for the missing number. For example, with questionCount 5 and 3
                    // answers, the limit is "2".
                    String limit = String.valueOf(AppSettings.questionCount - userAnswers.size());

                    selectionParts.add("quiz_id = ? ");
                    selectionArgs.add(String.valueOf(quizId));
                    // Only types 1 and 2 are borrowed from, the types that use answer buttons.
                    selectionParts.add("AND type BETWEEN ? AND ? ");
                    selectionArgs.add(String.valueOf(1));
                    selectionArgs.add(String.valueOf(2));
                    for (int i = 0; i < userAnswers.size(); i++) {
                        // One exclusion per existing answer, compared case-insensitively, so a
                        // borrowed answer never repeats one already on screen. Each ? is bound by
                        // position from selectionArgs, whose order matches the parts.
                        selectionParts.add("AND answer_1 <> ? COLLATE NOCASE ");
                        selectionArgs.add(String.valueOf(userAnswers.get(i)));
                    }

                    StringBuilder selection = new StringBuilder();
                    for (String selectionPart : selectionParts) {
                        selection.append(selectionPart);
                    }

                    // Grouping by answer_1 removes duplicate texts, and RANDOM() picks different
                    // fillers each time.
                    Cursor wrongAnswersCursor = QuestionDatabase.db.query(false, "QUESTIONS", columns, selection.toString(),
                            selectionArgs.toArray(new String[0]), "answer_1", null, "RANDOM()", limit);
                    // moveToFirst is called only when rows exist, so the do/while never reads from
                    // an empty cursor.
                    if (wrongAnswersCursor.getCount() > 0) {
                        wrongAnswersCursor.moveToFirst();
                        do {
                            userAnswers.add(wrongAnswersCursor.getString(wrongAnswersCursor.getColumnIndexOrThrow("answer_1")));
                        } while (wrongAnswersCursor.moveToNext());
                    }
                    // The helper cursor is closed here. Only the exam cursor stays open for the
                    // activity's life.
                    wrongAnswersCursor.close();
                }

                // Shuffle answers
                long seed = System.nanoTime();
                // Shuffling mixes correct and borrowed answers, so a correct answer's position
                // says nothing about it.
                Collections.shuffle(userAnswers, new Random(seed));

                // Too few answers even after borrowing: a toast warns the user, then only as many
                // buttons as there are answers are shown. For example, 3 answers give buttons 1 to
                // 3.
                if (userAnswers.size() < AppSettings.questionCount) {
                    Toast toast = Toast.makeText(this, getString(R.string.exam_generate_wrong_questions), Toast.LENGTH_LONG);
                    toast.show();

                    // Every button is hidden first, so buttons left visible by an earlier question
                    // do not stay on screen.
                    answerButton1.setVisibility(View.GONE);
                    answerButton2.setVisibility(View.GONE);
                    answerButton3.setVisibility(View.GONE);
                    answerButton4.setVisibility(View.GONE);
                    answerButton5.setVisibility(View.GONE);
                    answerButton6.setVisibility(View.GONE);
                    answerButton7.setVisibility(View.GONE);
                    answerButton8.setVisibility(View.GONE);
                    answerButton9.setVisibility(View.GONE);
                    answerButton10.setVisibility(View.GONE);

                    // The list has at most questionCount entries here, and the first ten buttons
                    // receive its texts in order.
                    for (int i = 0; i < userAnswers.size(); i++) {
                        Button answerButton;
                        switch (i) {
                            case 0:
                                answerButton = answerButton1;
                                break;
                            case 1:
                                answerButton = answerButton2;
                                break;
                            case 2:
                                answerButton = answerButton3;
                                break;
                            case 3:
                                answerButton = answerButton4;
                                break;
                            case 4:
                                answerButton = answerButton5;
                                break;
                            case 5:
                                answerButton = answerButton6;
                                break;
                            case 6:
                                answerButton = answerButton7;
                                break;
                            case 7:
                                answerButton = answerButton8;
                                break;
                            case 8:
                                answerButton = answerButton9;
                                break;
                            case 9:
                                answerButton = answerButton10;
                                break;
                            default: // Never is going to happen.
                                continue;
                        }

                        answerButton.setVisibility(View.VISIBLE);
                        answerButton.setText((String) userAnswers.get(i));
                    }
                } else {
                    // A question with too few answers hides buttons above, so each of the
                    // questionCount buttons is shown again here.
                    for (int i = 0; i < AppSettings.questionCount; i++) {
                        // Button i gets shuffled answer i.
                        Button answerButton;
                        switch (i) {
                            case 0:
                                answerButton = answerButton1;
                                break;
                            case 1:
                                answerButton = answerButton2;
                                break;
                            case 2:
                                answerButton = answerButton3;
                                break;
                            case 3:
                                answerButton = answerButton4;
                                break;
                            case 4:
                                answerButton = answerButton5;
                                break;
                            case 5:
                                answerButton = answerButton6;
                                break;
                            case 6:
                                answerButton = answerButton7;
                                break;
                            case 7:
                                answerButton = answerButton8;
                                break;
                            case 8:
                                answerButton = answerButton9;
                                break;
                            case 9:
                                answerButton = answerButton10;
                                break;
                            default: // Never is going to happen.
                                continue;
                        }

                        answerButton.setVisibility(View.VISIBLE);
                        answerButton.setText((String) userAnswers.get(i));
                    }
                }


                break;
            case 3:
                // Clears the previous reply before a new short-text question.
                userAnswerEdit.setText("");

                // In case that answer1 is empty, use exactMatch
                if (answer1.equals("")) {

                    // An empty answer_1 selects whole-answer matching against answer_2. Otherwise
                    // answer_1 is matched by containment in checkAnswer.
                    exactMatch = true;
                    correctAnswerList.add(answer2);

                    correctAnswerEdit.setText(answer2);
                } else {
                    // Reset here, because the field survives from the previous short-text
                    // question.
                    exactMatch = false;
                    correctAnswerList.add(answer1);

                    correctAnswerEdit.setText(answer1);
                }

                // Puts focus in the answer field. The final argument is passed as false.
                AppUtils.requestFocus(this, userAnswerEdit, false);

                break;
            case 4:
                // A true/false question keeps answer_1 as the value compared in checkAnswer.
                correctAnswerList.add(answer1);
                break;
        }

        // Hide all layouts
        multipleChoiceLayout.setVisibility(View.GONE);
        // Every answer layout and the feedback layout are hidden, then the switch below shows only
        // the ones this type uses.
        shortAnswerLayout.setVisibility(View.GONE);
        trueFalseLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);
        answeredLayout.setVisibility(View.GONE);

        switch (questionType) {
            case 1:
                // Type 1 shows no check button, and its buttons go back to the default tint left
                // over from the last feedback.
                multipleChoiceLayout.setVisibility(View.VISIBLE);

                AppUtils.setButtonTint(answerButton1, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton2, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton3, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton4, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton5, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton6, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton7, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton8, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton9, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton10, AppSettings.defaultButtonColor);

                break;
            case 2:
                multipleChoiceLayout.setVisibility(View.VISIBLE);

                AppUtils.setButtonTint(answerButton1, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton2, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton3, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton4, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton5, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton6, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton7, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton8, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton9, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(answerButton10, AppSettings.defaultButtonColor);

                // Type 2 needs the check button, because clicking an answer only toggles its
                // selection.
                checkLayout.setVisibility(View.VISIBLE);

                break;
            case 3:
                shortAnswerLayout.setVisibility(View.VISIBLE);

                // Re-enables the reply field that checkAnswer disabled and turned multi-line, and
                // removes the last result icon.
                userAnswerEdit.setEnabled(true);
                userAnswerEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                userAnswerEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                userAnswerEdit.setHorizontallyScrolling(true);
                userAnswerEdit.setMinLines(0);
                userAnswerEdit.setMaxLines(1);

                // The accepted answer stays hidden until feedback shows a reply that differs from
                // it.
                correctAnswerEdit.setVisibility(View.GONE);

                checkLayout.setVisibility(View.VISIBLE);

                break;
            case 4:
                trueFalseLayout.setVisibility(View.VISIBLE);

                AppUtils.setButtonTint(trueButton, AppSettings.defaultButtonColor);
                AppUtils.setButtonTint(falseButton, AppSettings.defaultButtonColor);

                break;
        }

        if (AppSettings.showQuizName) {
            // The quiz name is looked up by quizId for each question, since the exam may mix
            // questions from several quizzes.
            quizNameText.setText(database.getQuizName(quizId));
        }

        questionText.setText(question);

        // The title uses the position before the move below. For example, the third of 10 rows is
        // at position 2, which gives 3 and 10 to the exam_progress format.
        setTitle(String.format(getString(R.string.exam_progress), cursor.getPosition() + 1, cursor.getCount()));
        // After the last row this makes isAfterLast true, which the next call turns into the
        // summary.
        cursor.moveToNext();

        // Start new timeToAnswerTimer
        if (AppSettings.timeToAnswerSeconds != Integer.parseInt(getString(R.string.time_0_value))) {
            // The answer countdown restarts from the full time, with its text colour reset, for
            // each question.
            startTimeToAnswerTimer(true);
        }
    }


    /**
     * Scores the current question, or for type 2 toggles a selection. A type 2 click on an answer
     * button only adds or removes that text in selectedAnswers and returns. The check button, or a
     * null button, scores the question. Scoring writes question, accepted answer, reply,
     * explanations and result into the EXAM row. Result 3 is stored when the reply matches and 2
     * otherwise. It then takes a life on 2, and either shows feedback or calls showNextQuestion.
     */
    public void checkAnswer(Button answerButton) {
        // Multiple choice
        if (questionType == 2) {
            if (answerButton != null && answerButton != checkButton) {
                ColorStateList colorStateList;
                // Whether the button is selected is read from its tint: a button tinted with
                // AppSettings.selectedColor counts as selected, so a second click removes the text
                // and restores the default tint.
                if (ViewCompat.getBackgroundTintList(answerButton) == AppSettings.selectedColor) {
                    selectedAnswers.remove(answerButton.getText().toString());
                    colorStateList = AppSettings.defaultButtonColor;
                } else {
                    selectedAnswers.add(answerButton.getText().toString());
                    colorStateList = AppSettings.selectedColor;
                }

                AppUtils.setButtonTint(answerButton, colorStateList);
                // Returning here leaves the question unanswered, the timer running and the EXAM
                // row unchanged.
                return;
            }
        }

        // Set before any state is written, so onPause no longer opens the quit dialog for a
        // question already scored.
        answerSubmitted = true;

        // Cancel timeToAnswerTimer
        if (AppSettings.timeToAnswerSeconds != Integer.parseInt(getString(R.string.time_0_value))) {
            timeToAnswerTimer.cancel();
        }

        String yourAnswer = "";
        // Starts as 2 and is raised to 3 only on a match. A null button in types 1 and 4 therefore
        // scores 2 with an empty reply.
        int result = 2;
        String correctAnswer = "";
        String answerChosenByTheUser = "";
        String trueFalseAnswerValue = "";

        if (answerButton != null) {
            answerChosenByTheUser = answerButton.getText().toString();
        }

        switch (questionType) {
            case 1:
                // The single-choice answer is the first accepted text, compared for exact,
                // case-sensitive equality with the button text.
                correctAnswer = (String) correctAnswerList.get(0);
                yourAnswer = answerChosenByTheUser;

                if (answerButton != null) {
                    if (correctAnswer.equals(answerChosenByTheUser)) {
                        result = 3;
                    }
                }

                break;
            case 2:
                // Set the button visibility to gone
                checkLayout.setVisibility(View.GONE);

                // Join the selected answers into one string
                Collections.sort(selectedAnswers);
                // Sorting before joining makes the order of clicks irrelevant: selecting B then A
                // gives "A\r\nB", the same string as the sorted correct list [A, B]. Selecting
                // only A gives "A", which differs and scores 2.
                StringBuilder selectedAnswersAsString = new StringBuilder();
                Iterator userIterator = selectedAnswers.iterator();
                while (userIterator.hasNext()) {
                    selectedAnswersAsString.append((String) userIterator.next());
                    if (userIterator.hasNext()) {
                        selectedAnswersAsString.append("\r\n");
                    }
                }
                yourAnswer = selectedAnswersAsString.toString();

                // Join all correct answers into one string
                Collections.sort(correctAnswerList);
                // The joined correct answers are both compared and stored in the EXAM row, so the
                // summary sees one multi-line text.
                StringBuilder correctAnswersAsString = new StringBuilder();
                Iterator iterator = correctAnswerList.iterator();
                while (iterator.hasNext()) {
                    correctAnswersAsString.append((String) iterator.next());
                    if (iterator.hasNext()) {
                        correctAnswersAsString.append("\r\n");
                    }
                }
                correctAnswer = correctAnswersAsString.toString();

                // Check if yourAnswer equals to correctAnswer
                if (yourAnswer.equals(correctAnswer)) {
                    // Equal strings mean the same set of texts was selected, no more and no fewer.
                    result = 3;
                }

                break;
            case 3:
                // Set the button visibility to gone
                checkLayout.setVisibility(View.GONE);

                // Close keyboard
                AppUtils.hideKeyboard(this);

                // Mark answer as correct or incorrect
                yourAnswer = userAnswerEdit.getText().toString().trim();
                // The accepted text can hold several answers separated by commas, and any one of
                // them earns result 3.
                correctAnswer = (String) correctAnswerList.get(0);

                // Accept several answers
                String[] correctAnswers = correctAnswer.split(",");

                // For example, "red, blue" splits into "red" and " blue". The trim calls below
                // remove the space, so "Blue" matches when exactMatch is true.
                for (String correctAnswerShort : correctAnswers) {

                    // The NFD step followed by stripping combining marks removes accents, so
                    // "Müller" matches "Muller". Letters of other scripts are kept.
                    String normalizedYourAnswer = Normalizer.normalize(yourAnswer, Normalizer.Form.NFD).replaceAll("\\p{M}", ""); // remove accents from characters to accept Umlaut-characters
                    correctAnswerShort = Normalizer.normalize(correctAnswerShort, Normalizer.Form.NFD).replaceAll("\\p{M}", ""); // remove accents from characters to accept Umlaut-characters

                    if (exactMatch) {

                        // Whole-reply match, ignoring case and surrounding spaces.
                        if (correctAnswerShort.trim().equalsIgnoreCase(normalizedYourAnswer.trim())) {
                            result = 3;
                        }
                    } else {

                        // The non-exact test passes when the typed answer contains an accepted
                        // answer, so a partial or empty input scores wrong.
                        if (normalizedYourAnswer.trim().toLowerCase(Locale.getDefault()).contains(correctAnswerShort.trim().toLowerCase(Locale.getDefault()))) {
                            result = 3;
                        }
                    }
                }

                // Disable editText
                userAnswerEdit.setEnabled(false);
                // Locks the reply and lets it wrap over several lines, so long answers stay
                // readable during feedback. showNextQuestion restores single-line input.
                userAnswerEdit.setTextColor(getResources().getColor(R.color.colorText));
                userAnswerEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                userAnswerEdit.setHorizontallyScrolling(false);
                userAnswerEdit.setMinLines(0);
                userAnswerEdit.setMaxLines(Integer.MAX_VALUE);

                break;
            case 4:
                yourAnswer = answerChosenByTheUser;

                if (answerButton != null) {
                    // The button label is translated into the stored true or false value before
                    // comparing it with answer_1.
                    if (answerChosenByTheUser.equals(getString(R.string.question_type_answer_true))) {
                        trueFalseAnswerValue = getString(R.string.question_type_answer_true_value);
                    } else {
                        trueFalseAnswerValue = getString(R.string.question_type_answer_false_value);
                    }

                    // A match with the stored value scores the true/false question as correct.
                    if (((String) correctAnswerList.get(0)).equals(trueFalseAnswerValue)) {
                        result = 3;
                    }
                }

                // Any stored value other than the true value is shown as the false label, so
                // correctAnswer is always one of the two labels.
                if (!((String) correctAnswerList.get(0)).equals(getString(R.string.question_type_answer_true_value))) {
                    correctAnswer = getString(R.string.question_type_answer_false);
                } else {
                    correctAnswer = getString(R.string.question_type_answer_true);
                }

                break;
            default:
                // For any other type, only the button label is stored as the reply, with result 2.
                yourAnswer = answerChosenByTheUser;
                break;
        }

        // Update EXAM table
        ContentValues values = new ContentValues();
        // The row is matched by question_id, so each exam question keeps only its latest scored
        // reply.
        values.put("question", question);
        values.put("correct_answer", correctAnswer);
        values.put("text_explanation_1", textExplanation);
        values.put("url_explanation_1", urlExplanation);
        values.put("your_answer", yourAnswer);
        values.put("result", result);
        QuestionDatabase.db.update("EXAM", values, "question_id = ?", new String[]{String.valueOf(questionId)});

        // Has lives?
        if (AppSettings.examLives != Integer.parseInt(getString(R.string.lives_0_value))) {
            // Only a wrong result costs a life, and only when lives are switched on.
            if (result == 2) {
                livesRemaining--;
            }

            // The text is not refreshed after the count goes below zero. The next showNextQuestion
            // ends the exam instead.
            if (livesRemaining >= 0) {
                updateLives();
            }
        }

        // Show feedback to the user
        if (AppSettings.showAnswerFeedback) {
            // Feedback colours the answers and shows the explanation and Next button. Without
            // feedback, the next question follows at once.
            switch (questionType) {
                case 1:
                    // For single choice, each shown button goes through markTrueFalseAnswer with
                    // the button the user chose.
                    for (int i = 0; i < AppSettings.questionCount; i++) {
                        Button currentButton;
                        switch (i) {
                            case 0:
                                currentButton = answerButton1;
                                break;
                            case 1:
                                currentButton = answerButton2;
                                break;
                            case 2:
                                currentButton = answerButton3;
                                break;
                            case 3:
                                currentButton = answerButton4;
                                break;
                            case 4:
                                currentButton = answerButton5;
                                break;
                            case 5:
                                currentButton = answerButton6;
                                break;
                            case 6:
                                currentButton = answerButton7;
                                break;
                            case 7:
                                currentButton = answerButton8;
                                break;
                            case 8:
                                currentButton = answerButton9;
                                break;
                            case 9:
                                currentButton = answerButton10;
                                break;
                            default: // Never is going to happen.
                                continue;
                        }

                        // The chosen button turns green or red, and on a wrong answer the button
                        // whose text equals the accepted answer turns green.
                        markTrueFalseAnswer(answerButton, currentButton, result);
                    }

                    break;
                case 2:
                    for (int i = 0; i < AppSettings.questionCount; i++) {
                        Button currentButton;
                        switch (i) {
                            case 0:
                                currentButton = answerButton1;
                                break;
                            case 1:
                                currentButton = answerButton2;
                                break;
                            case 2:
                                currentButton = answerButton3;
                                break;
                            case 3:
                                currentButton = answerButton4;
                                break;
                            case 4:
                                currentButton = answerButton5;
                                break;
                            case 5:
                                currentButton = answerButton6;
                                break;
                            case 6:
                                currentButton = answerButton7;
                                break;
                            case 7:
                                currentButton = answerButton8;
                                break;
                            case 8:
                                currentButton = answerButton9;
                                break;
                            case 9:
                                currentButton = answerButton10;
                                break;
                            default: // Never is going to happen.
                                continue;
                        }

                        // Every shown button is checked against the selected and correct lists.
                        markMultipleChoiceAnswer(currentButton, result);
                    }

                    break;
                case 3:
                    Drawable checkedDrawable;
                    // The reply field gets a tick icon for result 3 and a cross for any other
                    // result.
                    if (result == 3) {
                        checkedDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
                        AppUtils.tintDrawable(checkedDrawable, getResources().getColor(R.color.color_add_question_correct_answer));
                        userAnswerEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                    } else {
                        checkedDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_clear_black_24dp);
                        AppUtils.tintDrawable(checkedDrawable, getResources().getColor(R.color.color_add_question_wrong_answer));
                        userAnswerEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                    }

                    // See correct answer if it is not equal to your answer
                    if (!userAnswerEdit.getText().toString().trim().equalsIgnoreCase(correctAnswerEdit.getText().toString().trim())) {
                        // The comparison is against the displayed accepted text, so a reply that
                        // scores 3 only by containing that text still reveals it.
                        correctAnswerEdit.setVisibility(View.VISIBLE);
                    }

                    break;
                case 4:
                    // The button for the stored value turns green whether or not it was chosen.
                    String userAnswer = (String) correctAnswerList.get(0);
                    if (userAnswer.equals(getString(R.string.question_type_answer_true_value))) {
                        AppUtils.setButtonTint(trueButton, AppSettings.correctColor);
                    } else {
                        AppUtils.setButtonTint(falseButton, AppSettings.correctColor);
                    }

                    // A chosen button that does not match the stored value is then tinted red.
                    if (!((String) correctAnswerList.get(0)).equals(trueFalseAnswerValue)) {
                        AppUtils.setButtonTint(answerButton, AppSettings.wrongColor);
                    }

                    break;
            }

            // Show the answered layout
            answeredLayout.setVisibility(View.VISIBLE);

            // Show textExplanation and urlExplanation
            explanationText.setText(textExplanation);
            // The hint text and the link button appear only when the question has that
            // explanation.
            if (textExplanation.equals("")) {
                explanationText.setVisibility(View.GONE);
            } else {
                explanationText.setVisibility(View.VISIBLE);
            }

            if (urlExplanation.equals("")) {
                urlExplanationButton.setVisibility(View.GONE);
            } else {
                urlExplanationButton.setVisibility(View.VISIBLE);
            }

            // Auto scroll
            if (AppSettings.autoScroll) {
                // Scrolls after feedback with the flag set to true, where showNextQuestion passes
                // false.
                handler.postDelayed(new ExamScrollRunnable(this, true), 200);
            }
        } else {
            // With feedback off, the exam moves on as soon as a question is scored, so it can end
            // here.
            showNextQuestion();
        }
    }


    /**
     * Colours one button after a multiple-selection check. On a wrong result, selected texts turn
     * red. Correct texts turn green afterwards in every case, so a correct answer that was
     * selected stays green and a missed correct answer is still shown.
     */
    public void markMultipleChoiceAnswer(Button answerButton, int result) {
        // On a correct result no red is needed, because the selection equals the correct set.
        if (result != 3) {

            // Mark incorrect selected answer
            Iterator userIterator = selectedAnswers.iterator();
            while (userIterator.hasNext()) {
                String selectedAnswer = (String) userIterator.next();
                if (selectedAnswer.equals(answerButton.getText().toString())) {
                    AppUtils.setButtonTint(answerButton, AppSettings.wrongColor);
                }
            }
        }

        // Mark correct answers
        Iterator iterator = correctAnswerList.iterator();
        // Runs after the red pass, so green wins on a button that is both selected and correct.
        while (iterator.hasNext()) {
            String correctAnswer = (String) iterator.next();

            if (correctAnswer.equals(answerButton.getText().toString())) {
                AppUtils.setButtonTint(answerButton, AppSettings.correctColor);
            }
        }
    }


    /**
     * Colours the chosen button by result. On a wrong result, the compared button turns green when
     * its text equals the accepted answer. checkAnswer calls it once for every shown button in
     * single-choice feedback.
     */
    public void markTrueFalseAnswer(Button answerButton, Button wrongAnswerButton, int result) {
        if (result == 3) {
            AppUtils.setButtonTint(answerButton, AppSettings.correctColor);
        } else {
            AppUtils.setButtonTint(answerButton, AppSettings.wrongColor);

            // Exact text comparison, as in scoring, so only the button showing the accepted text
            // is turned green.
            if (((String) correctAnswerList.get(0)).equals(wrongAnswerButton.getText().toString())) {
                AppUtils.setButtonTint(wrongAnswerButton, AppSettings.correctColor);
            }
        }
    }


    /**
     * Replaces examTimer with a new countdown that ticks every second. true starts it from the
     * full exam time and resets the text colour. false uses elapsedTimeMillis as its length.
     */
    public void startExamTimer(boolean start) {
        if (start) {
            totalTimeText.setTextColor(getResources().getColor(R.color.colorText));

            // The last argument is 1 for the exam timer, where the answer timer passes 0.
            examTimer = new ExamCountdownTimer(this, totalExamTimeMillis, tickIntervalMillis, 1);
        } else {
            // No colour reset here, so a low-time colour already set stays in place.
            examTimer = new ExamCountdownTimer(this, elapsedTimeMillis, tickIntervalMillis, 1);
        }
        examTimer.start();
    }


    /**
     * Replaces timeToAnswerTimer with a 100 ms countdown. true starts it from the full answer time
     * and resets the text colour. false uses timeToAnswerStartMillis as its length.
     */
    public void startTimeToAnswerTimer(boolean start) {
        if (start) {
            timeToAnswerText.setTextColor(getResources().getColor(R.color.colorText));

            // The last argument is 0 for this answer timer, where examTimer uses 1.
            timeToAnswerTimer = new ExamCountdownTimer(this, timeToAnswerMillis, timerIntervalMillis, 0);
        } else {
            // The colour is kept unchanged, as in startExamTimer(false).
            timeToAnswerTimer = new ExamCountdownTimer(this, timeToAnswerStartMillis, timerIntervalMillis, 0);
        }
        timeToAnswerTimer.start();
    }


    /**
     * Formats the remaining exam time into totalTimeText. The hours field appears only when at
     * least one hour is left.
     */
    public void updateTotalTime(long millisecondsUntilDone) {
        String timeElapsed;
        long hours = TimeUnit.MILLISECONDS.toHours(millisecondsUntilDone);
        // The remainders keep each field within its unit. For example, 3,725,000 ms gives 1 hour,
        // 2 minutes and 5 seconds, shown as "01:02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisecondsUntilDone) % TimeUnit.HOURS.toMinutes(1);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisecondsUntilDone) % TimeUnit.MINUTES.toSeconds(1);

        // For example, 59,000 ms gives "00:59" in the shorter form.
        if (hours == 0) {
            timeElapsed = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            timeElapsed = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        totalTimeText.setText(timeElapsed);

        // Change totalTimeText color if totalExamTime is under 60 seconds
        if (hours == 0 && minutes == 0 && seconds < 60) {
            // Under one minute left, the text turns AppSettings.lowTimeColor. It is only reset by
            // startExamTimer(true).
            totalTimeText.setTextColor(AppSettings.lowTimeColor);
        }
    }


    /**
     * Shows livesRemaining through the exam_lives format and turns it to AppSettings.lowLivesColor
     * at 0.
     */
    public void updateLives() {
        livesText.setText(String.format(getString(R.string.exam_lives), livesRemaining));

        // Change livesText color if livesRemaining < 1
        if (livesRemaining < 1) {
            // This method never restores the normal colour. The count only goes down during an
            // exam.
            livesText.setTextColor(AppSettings.lowLivesColor);
        }
    }


    /**
     * Shows the remaining answer time in seconds through the exam_time_to_answer format.
     */
    public void updateTimeToAnswer(long millisecondsUntilDone) {
        // Floating-point division keeps the fraction: 2,500 ms becomes 2.5 seconds.
        double seconds = (double) millisecondsUntilDone / 1000;
        timeToAnswerText.setText(String.format(getString(R.string.exam_time_to_answer), seconds));

        // Change timeToAnswerText color if timeToAnswerSeconds < 3
        if (seconds < 3) {
            // Below 3 seconds the text turns AppSettings.lowTimeColor until
            // startTimeToAnswerTimer(true) resets it.
            timeToAnswerText.setTextColor(AppSettings.lowTimeColor);
        }
    }


    public void openSummary() {
        // A question shown on the way out, as when quitting without feedback, must not keep its
        // answer timer running after the exam.
        if (timeToAnswerTimer != null) {
            timeToAnswerTimer.cancel();
        }
        // The rewarded ad loaded in onCreate is shown as the exam closes.
        adManager.showRewarded(this);

        Intent startQuiz = new Intent(this, SummaryActivity.class);
        Bundle b = new Bundle();
        // The time taken is the time since the exam screen was created.
        b.putLong("EXAM_TIME_TAKEN", SystemClock.elapsedRealtime() - startTimeMillis);
        startQuiz.putExtras(b);
        // The summary starts and this activity finishes, so Back from the summary does not return
        // to a finished exam. For example, created at 100,000 ms and finished at 400,000 ms passes
        // 300,000.
        startActivity(startQuiz);
        finish();
    }
}

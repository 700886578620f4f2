/*
 * Lets the user create or edit one quiz question of four kinds chosen by questionType: 1
 * single-answer multiple choice, 2 multiple choice with several correct answers, 3 short text and
 * 4 true or false. onCreate binds the views, reads the quiz id, question id and type from the
 * launching intent, shows the matching section and fills the fields from the QUESTIONS row whose
 * _id equals questionId. The save menu action checks the fields for the type, refuses repeated
 * texts among them, and queries for another question of the same quiz with the same text and
 * correct answers. Only when all of that passes does it write through
 * QuestionDatabase.saveQuestion, set result 2002 and leave through onBackPressed, which also calls
 * adHelper.showRewarded.
 */
package com.miberio.quizzer;

import text.EditTextUtils;

import util.AppUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;

import resources.ContextResourceUtils;

import listeners.CancelClickListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.quiz.AdManager;
import app.quiz.DialogActionListener;

import app.handlers.ClickDispatcher;
import app.handlers.OptionsMenuRunnable;
import app.handlers.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import v4.AppSettings;

/**
 * Screen state lives in public fields; the id and type fields hold defaults only until onCreate
 * replaces them from the intent extras.
 */
public class AddQuestionActivity extends ActivityHost {

    public TextInputEditText questionEdit;
    public LinearLayout multipleChoiceLayout;
    public TextView correctAnswersTip;
    /**
     * The ten answer edits and the ten layouts are paired by number; updateAnswerFields maps slot
     * i to answeriEdit and answeriLayout, and the save action reads all ten for types 1 and 2.
     */
    public TextInputEditText answer1Edit;
    public TextInputEditText answer2Edit;
    public TextInputEditText answer3Edit;
    public TextInputEditText answer4Edit;
    public TextInputEditText answer5Edit;
    public TextInputEditText answer6Edit;
    public TextInputEditText answer7Edit;
    public TextInputEditText answer8Edit;
    public TextInputEditText answer9Edit;
    public TextInputEditText answer10Edit;
    public TextInputLayout answer1Layout;
    public TextInputLayout answer2Layout;
    public TextInputLayout answer3Layout;
    public TextInputLayout answer4Layout;
    public TextInputLayout answer5Layout;
    public TextInputLayout answer6Layout;
    public TextInputLayout answer7Layout;
    public TextInputLayout answer8Layout;
    public TextInputLayout answer9Layout;
    public TextInputLayout answer10Layout;
    public TextView leaveBlankTip;
    public LinearLayout shortTextLayout;
    /**
     * Short-text answers: the save action requires exactly one of these two to be filled, and they
     * are stored as answer_1 and answer_2.
     */
    public TextInputEditText containsEdit;
    public TextInputEditText isEqualToEdit;
    public TextView shortTextTip;
    public LinearLayout trueOrFalseLayout;
    /**
     * For true-or-false questions the checked button decides whether answer_1 stores the true or
     * the false value string.
     */
    public RadioButton trueRadio;
    public RadioButton falseRadio;
    public TextInputEditText explanationTextEdit;
    public TextInputEditText explanationUrlEdit;
    public ImageButton urlExplanationButton;
    public TextView urlExplanationTip;

    /**
     * Overwritten from the intent extras in onCreate; a questionId of -1 marks a new question,
     * which opens with the keyboard shown and leaves its own row out of nothing in the duplicate
     * query.
     */
    public int quizId = -1;
    public int questionId = -1;
    /**
     * Values 1 to 4 select the question kind; any other value shows no answer section, and the
     * type switches in onCreate and the save action then skip all type-specific steps.
     */
    public int questionType = 1;
    /**
     * Number of leading answer slots treated as correct; it stays 1 until a stored row supplies
     * its correct_answers value, and it is the count passed to saveQuestion.
     */
    public int correctAnswerCount = 1;

    public QuestionDatabase database;
    /**
     * Bound to the looper of the thread that builds the activity; onDestroy clears its pending
     * callbacks so the delayed runnable posted for type 2 cannot run after the activity is gone.
     */
    public final Handler handler = new Handler();
    /**
     * Used only to show the rewarded ad on back navigation; banner and rewarded loading go through
     * static AdManager calls instead.
     */
    public final AdManager adHelper = new AdManager();

    public final ClickDispatcher urlClickListener = new ClickDispatcher(this, 4);

    /**
     * Walks the ten answer slots in order, pairing slot i with its edit and layout, so every slot
     * is relabelled against the same correct-answer count. The switch covers 1 to 10 exactly, so
     * neither reference is still null when it reaches updateAnswerField.
     */
    public final void updateAnswerFields(int correctAnswers) {
        for (int i = 1; i <= 10; i++) {

            TextInputEditText answerEdit = null;
            TextInputLayout answerLayout = null;

            switch (i) {
                case 1:
                    answerEdit = answer1Edit;
                    answerLayout = answer1Layout;
                    break;

                case 2:
                    answerEdit = answer2Edit;
                    answerLayout = answer2Layout;
                    break;

                case 3:
                    answerEdit = answer3Edit;
                    answerLayout = answer3Layout;
                    break;

                case 4:
                    answerEdit = answer4Edit;
                    answerLayout = answer4Layout;
                    break;

                case 5:
                    answerEdit = answer5Edit;
                    answerLayout = answer5Layout;
                    break;

                case 6:
                    answerEdit = answer6Edit;
                    answerLayout = answer6Layout;
                    break;

                case 7:
                    answerEdit = answer7Edit;
                    answerLayout = answer7Layout;
                    break;

                case 8:
                    answerEdit = answer8Edit;
                    answerLayout = answer8Layout;
                    break;

                case 9:
                    answerEdit = answer9Edit;
                    answerLayout = answer9Layout;
                    break;

                case 10:
                    answerEdit = answer10Edit;
                    answerLayout = answer10Layout;
                    break;
            }

            updateAnswerField(answerLayout, answerEdit, i, correctAnswers);
        }
    }

    /**
     * Slots above AppSettings.questionCount are hidden and get no hint or icon. Lower slots are
     * split by correctAnswers: with correctAnswers 2, slots 1 and 2 read as correct answer 1 and 2
     * with a tinted check icon, while slot 3 reads as wrong answer 1 (3 minus 2) with a tinted
     * cross icon. The icon becomes the right-hand compound drawable and the other three positions
     * are cleared.
     */
    public final void updateAnswerField(TextInputLayout answerLayout, TextInputEditText answerEdit, int field, int correctAnswers) {
        if (field > AppSettings.questionCount) {
            answerLayout.setVisibility(View.GONE);
        } else {
            Drawable drawable = null;
            int color = 0;

            if (field <= correctAnswers) {
                answerLayout.setHint(String.format(getString(R.string.add_question_hint_correct_answer_x), field));
                drawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
                color = getResources().getColor(R.color.color_add_question_correct_answer);
            } else {
                answerLayout.setHint(String.format(getString(R.string.add_question_hint_wrong_answer_x), field - correctAnswers));
                drawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_clear_black_24dp);
                color = getResources().getColor(R.color.color_add_question_wrong_answer);
            }

            AppUtils.tintDrawable(drawable, color);
            answerEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Returns false when the field is empty after trimming, after telling the user and focusing
     * that field. Type 1 gets the single-answer message, type 2 a message numbered with
     * correctAnswer, and any other type gets no dialog but still the focus and false. Non-blank
     * text returns true with no side effect.
     */
    public final boolean validateAnswer(TextInputEditText answerEdit, int correctAnswer) {

        if (answerEdit.getText().toString().trim().equals("")) {
            if (questionType == 1) {
                AppUtils.showDialog(this, "", getString(R.string.add_question_multiple_answer_no_correct_answer), getString(R.string.action_ok), true);
            }

            if (questionType == 2) {
                AppUtils.showDialog(this, "", String.format(getString(R.string.add_question_multiple_answer_no_correct_answer_x), correctAnswer), getString(R.string.action_ok), true);
            }

            AppUtils.requestFocus(this, answerEdit, true);
            return false;
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise the lookups return
        // null.
        setContentView(R.layout.activity_add_question);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was just installed; the home
        // arrow it shows is handled like back in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        questionEdit = findViewById(R.id.et_add_questions_question);
        multipleChoiceLayout = findViewById(R.id.ll_add_questions_multiple_choice);
        correctAnswersTip = findViewById(R.id.tv_tip_number_of_correct_answers);
        answer1Layout = findViewById(R.id.tv_add_questions_answer_1);
        answer2Layout = findViewById(R.id.tv_add_questions_answer_2);
        answer3Layout = findViewById(R.id.tv_add_questions_answer_3);
        answer4Layout = findViewById(R.id.tv_add_questions_answer_4);
        answer5Layout = findViewById(R.id.tv_add_questions_answer_5);
        answer6Layout = findViewById(R.id.tv_add_questions_answer_6);
        answer7Layout = findViewById(R.id.tv_add_questions_answer_7);
        answer8Layout = findViewById(R.id.tv_add_questions_answer_8);
        answer9Layout = findViewById(R.id.tv_add_questions_answer_9);
        answer10Layout = findViewById(R.id.tv_add_questions_answer_10);
        answer1Edit = findViewById(R.id.et_add_questions_answer_1);
        answer2Edit = findViewById(R.id.et_add_questions_answer_2);
        answer3Edit = findViewById(R.id.et_add_questions_answer_3);
        answer4Edit = findViewById(R.id.et_add_questions_answer_4);
        answer5Edit = findViewById(R.id.et_add_questions_answer_5);
        answer6Edit = findViewById(R.id.et_add_questions_answer_6);
        answer7Edit = findViewById(R.id.et_add_questions_answer_7);
        answer8Edit = findViewById(R.id.et_add_questions_answer_8);
        answer9Edit = findViewById(R.id.et_add_questions_answer_9);
        answer10Edit = findViewById(R.id.et_add_questions_answer_10);
        leaveBlankTip = findViewById(R.id.tv_tip_leave_wrong_answers_blank);
        shortTextLayout = findViewById(R.id.ll_add_questions_short_text);
        containsEdit = findViewById(R.id.et_add_questions_answer_contains);
        isEqualToEdit = findViewById(R.id.et_add_questions_answer_is_equal_to);
        shortTextTip = findViewById(R.id.tv_tip_short_text);
        trueOrFalseLayout = findViewById(R.id.ll_add_questions_true_or_false);
        trueRadio = findViewById(R.id.rb_add_questions_true);
        falseRadio = findViewById(R.id.rb_add_questions_false);
        explanationTextEdit = findViewById(R.id.et_add_questions_text_explanation);
        explanationUrlEdit = findViewById(R.id.et_add_questions_url_explanation);
        urlExplanationButton = findViewById(R.id.ib_add_questions_url_explanation);
        urlExplanationTip = findViewById(R.id.tv_tip_url_explanation);

        urlExplanationButton.setOnClickListener(urlClickListener);

        // getExtras must be non-null, and Bundle.getInt returns 0 for an absent key, so the caller
        // has to send QUESTION_ID as -1 for a new question for the -1 checks here and in the save
        // action to apply.
        quizId = getIntent().getExtras().getInt("QUIZ_ID");
        questionId = getIntent().getExtras().getInt("QUESTION_ID");
        // The type chooses the title, which answer section is shown, which hint icons are added,
        // and which columns are read and checked.
        questionType = getIntent().getExtras().getInt("QUESTION_TYPE");

        // The question and explanation fields get a tinted icon for every type; the short-text
        // fields get theirs only when type 3 will show them.
        Drawable questionDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_help_outline_black_24dp);
        AppUtils.tintDrawable(questionDrawable, getResources().getColor(R.color.color_add_question_question));
        questionEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, questionDrawable, null);

        Drawable explanationDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_lightbulb_outline_black_24dp);
        AppUtils.tintDrawable(explanationDrawable, getResources().getColor(R.color.color_add_question_explanation));
        explanationTextEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, explanationDrawable, null);

        if (questionType == 3) {
            Drawable containsDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
            AppUtils.tintDrawable(containsDrawable, getResources().getColor(R.color.color_add_question_answer_contains));
            containsEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, containsDrawable, null);

            Drawable isEqualToDrawable = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
            AppUtils.tintDrawable(isEqualToDrawable, getResources().getColor(R.color.color_add_question_answer_is_equal_to));
            isEqualToEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, isEqualToDrawable, null);
        }

        // Only the matching section is made visible; the other sections keep the visibility the
        // layout gives them.
        switch (questionType) {
            case 1:
                setTitle(getString(R.string.question_type_multiple_choice_with_single_answer));
                // Runs first with the default count of 1, so a new question shows slot 1 as
                // correct and the rest as wrong; a loaded row runs it again below with its stored
                // count.
                updateAnswerFields(correctAnswerCount);
                multipleChoiceLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                setTitle(getString(R.string.question_type_multiple_choice_with_multiple_answers));
                updateAnswerFields(correctAnswerCount);
                multipleChoiceLayout.setVisibility(View.VISIBLE);

                if (AppSettings.showTips) {
                    AppSettings.setupTip(correctAnswersTip);
                    // The runnable is posted 200 ms later rather than run now, and onDestroy
                    // removes it if the activity goes away first.
                    handler.postDelayed(new OptionsMenuRunnable(this, 18), 200L);
                }

                break;

            case 3:
                setTitle(getString(R.string.question_type_short_text));
                shortTextLayout.setVisibility(View.VISIBLE);
                break;

            case 4:
                setTitle(getString(R.string.question_type_true_or_false));
                trueOrFalseLayout.setVisibility(View.VISIBLE);
                break;
        }

        // These three tips are set up for every type and regardless of AppSettings.showTips,
        // unlike the correct-answers tip above.
        AppSettings.setupTip(leaveBlankTip);
        AppSettings.setupTip(shortTextTip);
        AppSettings.setupTip(urlExplanationTip);

        // open must come before the query, which goes through the static QuestionDatabase.db
        // handle rather than through this instance.
        database = new QuestionDatabase(this, 26);
        database.open();

        // Looks up the stored question by _id; when no row matches, the cursor is empty and the
        // form keeps its blank defaults.
        Cursor cursor = QuestionDatabase.db.query(false, "QUESTIONS", new String[]{
                "_id",
                "quiz_id",
                "type",
                "correct_answers",
                "question",
                "answer_1",
                "answer_2",
                "answer_3",
                "answer_4",
                "answer_5",
                "answer_6",
                "answer_7",
                "answer_8",
                "answer_9",
                "answer_10",
                "text_explanation_1",
                "url_explanation_1",
        }, "_id = ?", new String[]{String.valueOf(questionId)}, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // The stored count replaces the default before the slots are relabelled, so editing a
            // question with 3 correct answers marks slots 1 to 3 as correct.
            correctAnswerCount = cursor.getInt(cursor.getColumnIndexOrThrow("correct_answers"));

            updateAnswerFields(correctAnswerCount);

            questionEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("question")));

            // Columns feed fields by type: types 1 and 2 spread answer_1 to answer_10 over the ten
            // slots, type 3 keeps its contains value in answer_1 and its is-equal-to value in
            // answer_2, and type 4 keeps its value in answer_1.
            switch (questionType) {

                case 1:
                case 2:
                    answer1Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_1")));
                    answer2Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_2")));
                    answer3Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_3")));
                    answer4Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_4")));
                    answer5Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_5")));
                    answer6Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_6")));
                    answer7Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_7")));
                    answer8Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_8")));
                    answer9Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_9")));
                    answer10Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_10")));
                    break;

                case 3:
                    containsEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_1")));
                    isEqualToEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("answer_2")));
                    break;

                case 4:
                    String answer1 = cursor.getString(cursor.getColumnIndexOrThrow("answer_1"));

                    // Only an exact match with the stored true value string checks the true
                    // button; any other value checks the false button.
                    RadioButton radioButton = answer1.equals(getString(R.string.question_type_answer_true_value)) ? trueRadio : falseRadio;
                    radioButton.setChecked(true);
                    break;
            }

            // The explanation columns are loaded for every type, after the type-specific answers.
            explanationTextEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("text_explanation_1")));
            explanationUrlEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("url_explanation_1")));
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();

        // A new question opens with the keyboard on the question field; an existing one opens with
        // the keyboard hidden.
        if (questionId == -1) {
            AppUtils.showKeyboard(this, questionEdit);
        } else {
            AppUtils.hideKeyboard(this);
        }

        // A banner is loaded into the layout's ad view and a rewarded ad is requested; showing the
        // rewarded ad happens later in onBackPressed through adHelper.
        AdView adView = findViewById(R.id.av_add_question);
        AdManager.loadBanner(adView);
        AdManager.loadRewarded(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1003 with result code 2003 is handled; its EXTRA_LOAD_URL extra
        // replaces the URL explanation text, so data and its extras must be non-null for that
        // pair.
        if (requestCode == 1003 && resultCode == 2003) {
            explanationUrlEdit.setText(data.getExtras().getString("EXTRA_LOAD_URL"));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_question, menu);

        MenuItem correctAnswersItem = menu.findItem(R.id.action_number_of_correct_answers);

        // The correct-answers item is made visible only for type 2; for other types it keeps the
        // visibility set in the menu resource.
        if (questionType == 2) {
            correctAnswersItem.setVisible(true);
        }

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed runnable posted for type 2.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onBackPressed() {
        // The rewarded ad call comes before the default back handling finishes the activity; a
        // successful save and the home arrow both come through here.
        adHelper.showRewarded(this);
        super.onBackPressed();
    }

    /**
     * Handles save, the correct-answer count picker and the home arrow; every other item goes to
     * the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_question:
                // In the save flow each failed check shows a dialog, focuses the field at fault
                // and returns true, so nothing is written. The answer strings start empty so that
                // columns a type does not use are saved as empty strings.
                String question = EditTextUtils.getText(questionEdit);

                String answer1 = "";
                String answer2 = "";
                String answer3 = "";
                String answer4 = "";
                String answer5 = "";
                String answer6 = "";
                String answer7 = "";
                String answer8 = "";
                String answer9 = "";
                String answer10 = "";

                if (question.equals("")) {
                    AppUtils.showDialog(this, "", getString(R.string.question_blank), getString(R.string.action_ok), true);
                    AppUtils.requestFocus(this, questionEdit, true);
                    return true;
                } else {
                    switch (questionType) {
                        case 1:
                            answer1 = EditTextUtils.getText(answer1Edit);
                            answer2 = EditTextUtils.getText(answer2Edit);
                            answer3 = EditTextUtils.getText(answer3Edit);
                            answer4 = EditTextUtils.getText(answer4Edit);
                            answer5 = EditTextUtils.getText(answer5Edit);
                            answer6 = EditTextUtils.getText(answer6Edit);
                            answer7 = EditTextUtils.getText(answer7Edit);
                            answer8 = EditTextUtils.getText(answer8Edit);
                            answer9 = EditTextUtils.getText(answer9Edit);
                            answer10 = EditTextUtils.getText(answer10Edit);

                            // Single-answer questions need only slot 1 filled, since it holds the
                            // one correct answer; the wrong answers may stay blank.
                            if (!validateAnswer(answer1Edit, 1)) {
                                return true;
                            }

                            break;

                        case 2:
                            answer1 = EditTextUtils.getText(answer1Edit);
                            answer2 = EditTextUtils.getText(answer2Edit);
                            answer3 = EditTextUtils.getText(answer3Edit);
                            answer4 = EditTextUtils.getText(answer4Edit);
                            answer5 = EditTextUtils.getText(answer5Edit);
                            answer6 = EditTextUtils.getText(answer6Edit);
                            answer7 = EditTextUtils.getText(answer7Edit);
                            answer8 = EditTextUtils.getText(answer8Edit);
                            answer9 = EditTextUtils.getText(answer9Edit);
                            answer10 = EditTextUtils.getText(answer10Edit);

                            // Each of the first correctAnswerCount slots must be filled, checked
                            // from slot 1 upward so focus lands on the lowest blank one. The
                            // switch has cases 1 to 9, and the count picker offers 1 to
                            // questionCount minus 1.
                            for (int i = 1; i <= correctAnswerCount; i++) {

                                switch (i) {

                                    case 1:
                                        if (!validateAnswer(answer1Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 2:
                                        if (!validateAnswer(answer2Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 3:
                                        if (!validateAnswer(answer3Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 4:
                                        if (!validateAnswer(answer4Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 5:
                                        if (!validateAnswer(answer5Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 6:
                                        if (!validateAnswer(answer6Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 7:
                                        if (!validateAnswer(answer7Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 8:
                                        if (!validateAnswer(answer8Edit, i)) {
                                            return true;
                                        }
                                        break;

                                    case 9:
                                        if (!validateAnswer(answer9Edit, i)) {
                                            return true;
                                        }
                                        break;
                                }
                            }
                            break;

                        case 3:
                            // Short text reuses answer1 and answer2 for the contains and
                            // is-equal-to values, the same columns onCreate reads them from.
                            answer1 = EditTextUtils.getText(containsEdit);
                            answer2 = EditTextUtils.getText(isEqualToEdit);

                            // Exactly one of the two short-text fields must be filled: both empty
                            // and both filled are refused, and focus goes to the contains field in
                            // either case.
                            if (answer1.equals("") && answer2.equals("")) {
                                AppUtils.showDialog(this, "", getString(R.string.add_question_short_text_no_correct_answer), getString(R.string.action_ok), true);
                                AppUtils.requestFocus(this, containsEdit, false);
                                return true;
                            }

                            if (!answer1.equals("") && !answer2.equals("")) {
                                AppUtils.showDialog(this, "", getString(R.string.add_question_too_many_correct_answers), getString(R.string.action_ok), true);
                                AppUtils.requestFocus(this, containsEdit, false);
                                return true;
                            }

                            // A trailing comma is refused in either field, each check focusing its
                            // own field; an empty field passes because it cannot end with a comma.
                            if (answer1.endsWith(",")) {
                                AppUtils.showDialog(this, "", getString(R.string.add_question_answers_cant_end_with_comma), getString(R.string.action_ok), true);
                                AppUtils.requestFocus(this, containsEdit, false);
                                return true;
                            }

                            if (answer2.endsWith(",")) {
                                AppUtils.showDialog(this, "", getString(R.string.add_question_answers_cant_end_with_comma), getString(R.string.action_ok), true);
                                AppUtils.requestFocus(this, isEqualToEdit, false);
                                return true;
                            }

                            break;

                        case 4:
                            // True or false is stored as the matching value string, the same
                            // string onCreate compares against when loading.
                            answer1 = getString(trueRadio.isChecked() ? R.string.question_type_answer_true_value : R.string.question_type_answer_false_value);
                            break;
                    }

                    String textExplanation = EditTextUtils.getText(explanationTextEdit);
                    String urlExplanation = EditTextUtils.getText(explanationUrlEdit);

                    // Collects every field whose text is saved for this type, so repeated texts
                    // are caught across the question, the answers and the explanations. Type 4
                    // adds no answer fields, nor does any type outside 1 to 4.
                    List<TextInputEditText> answers = new ArrayList<>();

                    answers.add(questionEdit);

                    switch (questionType) {
                        case 1:
                        case 2:
                            answers.add(answer1Edit);
                            answers.add(answer2Edit);
                            answers.add(answer3Edit);
                            answers.add(answer4Edit);
                            answers.add(answer5Edit);
                            answers.add(answer6Edit);
                            answers.add(answer7Edit);
                            answers.add(answer8Edit);
                            answers.add(answer9Edit);
                            answers.add(answer10Edit);
                            break;

                        case 3:
                            answers.add(containsEdit);
                            answers.add(isEqualToEdit);
                            break;
                    }

                    // The explanations go after the type's answer fields, and the question sits at
                    // index 0.
                    answers.add(explanationTextEdit);
                    answers.add(explanationUrlEdit);

                    // Each pair of non-empty fields is compared with equals, so the match is
                    // case-sensitive, and the texts are read again from the views. The first match
                    // shows a dialog and focuses field j: if slots 2 and 5 both read Paris, i at
                    // slot 2 finds j at slot 5 and focus goes to slot 5. Empty fields are skipped,
                    // so several blank wrong answers are allowed.
                    for (int i = 0; i < answers.size(); i++) {
                        String answer = EditTextUtils.getText(answers.get(i));

                        if (!answer.equals("")) {
                            for (int j = 0; j < answers.size(); j++) {
                                if (i != j) {
                                    TextInputEditText otherAnswerEdit = answers.get(j);
                                    String otherAnswer = EditTextUtils.getText(otherAnswerEdit);

                                    if (!otherAnswer.equals("")) {
                                        if (answer.equals(otherAnswer)) {
                                            AppUtils.showDialog(this, getString(R.string.add_question_repeated_values_title), getString(R.string.add_question_repeated_values), getString(R.string.action_ok), true);
                                            AppUtils.requestFocus(this, otherAnswerEdit, true);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Look for another question of this quiz with the same text and correct answers
                    List<String> selectionParts = new ArrayList<>();
                    List<String> selectionArgs = new ArrayList<>();

                    // Every part ends with a trailing space or AND, so appending them in order
                    // yields one valid WHERE clause; each argument is added in the same order as
                    // its placeholder.
                    selectionParts.add("quiz_id = ? AND ");
                    selectionArgs.add(String.valueOf(quizId));
                    selectionParts.add("type = ? AND ");
                    selectionArgs.add(String.valueOf(questionType));
                    // COLLATE NOCASE makes these SQLite comparisons ignore case for ASCII letters,
                    // unlike the in-memory repeat check above.
                    selectionParts.add("question = ? COLLATE NOCASE ");
                    selectionArgs.add(question);

                    switch (questionType) {
                        case 1:
                            selectionParts.add("AND answer_1 = ? COLLATE NOCASE ");
                            selectionArgs.add(answer1);
                            break;

                        case 2:
                            // With correctAnswerCount 3, clauses are added for answer_1 to
                            // answer_3 using answerValues[0] to answerValues[2]; the length guard
                            // keeps i within the ten values.
                            String[] answerValues = {answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8, answer9, answer10};

                            // Only the correct answers take part in the comparison
                            for (int i = 1; i <= correctAnswerCount; i++) {
                                if (i <= answerValues.length) {
                                    selectionParts.add("AND answer_" + i + " = ? COLLATE NOCASE ");
                                    selectionArgs.add(answerValues[i - 1]);
                                }
                            }
                            break;

                        case 3:
                            selectionParts.add("AND answer_1 = ? COLLATE NOCASE ");
                            selectionArgs.add(answer1);
                            selectionParts.add("AND answer_2 = ? COLLATE NOCASE ");
                            selectionArgs.add(answer2);
                            break;

                        case 4:
                            selectionParts.add("AND answer_1 = ? COLLATE NOCASE ");
                            selectionArgs.add(answer1);
                            break;
                    }

                    // existingId starts as questionId and changes only when the query finds a row;
                    // the save condition below relies on that.
                    int existingId = questionId;

                    // When editing, the question's own row is left out so that saving it unchanged
                    // does not count as a duplicate.
                    if (questionId != -1) {
                        selectionParts.add("AND _id <> ?");
                        selectionArgs.add(String.valueOf(questionId));
                    }

                    StringBuilder selection = new StringBuilder();

                    for (String part : selectionParts) {
                        selection.append(part);
                    }

                    // Only _id is fetched, and only the first matching row is used.
                    Cursor cursor = QuestionDatabase.db.query(false, "QUESTIONS", new String[]{"_id"}, selection.toString(), selectionArgs.toArray(new String[0]), null, null, null, null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        existingId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    }

                    cursor.close();

                    // Saving goes ahead when no other row matched: a new question keeps -1 and an
                    // edited one keeps its own id. Editing question 7 while question 12 has the
                    // same text and correct answers sets existingId to 12 and shows the
                    // already-exists dialog instead.
                    if (existingId == -1 || existingId == questionId) {
                        // All ten answers are passed even for types that use fewer; unused ones
                        // are the empty strings set at the start of the save flow.
                        QuestionDatabase.saveQuestion(questionId, quizId, questionType, correctAnswerCount, question, answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8, answer9, answer10, textExplanation, urlExplanation);
                        // The result is set before onBackPressed finishes the activity, so the
                        // caller receives 2002.
                        setResult(2002);
                        onBackPressed();
                        return true;
                    } else {
                        AppUtils.showDialog(this, "", getString(R.string.question_already_exists), getString(R.string.action_ok), true);
                    }
                }

                // Reached only after the already-exists dialog, sending focus back to the question
                // field.
                AppUtils.requestFocus(this, questionEdit, true);

                return true;

            case R.id.action_number_of_correct_answers:
                List<String> numbers = new ArrayList<>();

                // The picker offers 1 up to AppSettings.questionCount minus 1, so at least one
                // slot stays a wrong answer; with questionCount 4 the items are 1, 2 and 3.
                for (int i = 1; i < AppSettings.questionCount; i++) {
                    numbers.add(String.valueOf(i));
                }

                String[] items = numbers.toArray(new String[numbers.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_number_of_correct_answers));
                builder.setCancelable(true);
                // No item is preselected; a choice goes to the DialogActionListener built with
                // this activity and the item strings, and the back button to the
                // CancelClickListener.
                builder.setSingleChoiceItems(items, -1, new DialogActionListener(0, this, items));
                builder.setNegativeButton(R.string.action_back, new CancelClickListener(this, 1));
                builder.show();
                break;

            // The toolbar's up arrow goes through onBackPressed, so it behaves like the back key,
            // rewarded ad call included.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}

/*
 * Shows one answered exam question in detail: the question, the correct answer, the user's answer,
 * an outcome line with a tinted icon, and an optional text explanation and link button. The EXAM
 * row id comes in the "EXAM_QUESTION_ID" extra. onCreate opens the database, queries that single
 * row, fills the views from it and then loads ads. The row's url is kept in the public
 * urlExplanation field, and the link button is wired to urlClickListener.
 */
package com.miberio.quizzer;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;

import resources.ContextResourceUtils;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;

import app.handlers.ClickDispatcher;
import app.handlers.ActivityHost;

public class ReviewQuestionActivity
      extends ActivityHost
{
      /**
       * Stays -1 until onCreate reads the extra. Bundle.getInt yields 0 when the key is absent.
       */
      public int examQuestionId = -1;
      public TextView questionView;
      public TextView correctAnswerView;
      public TextView yourAnswerView;
      public TextView resultView;
      public TextView explanationView;
      /**
       * Stays null when no EXAM row matches the id, because it is only assigned inside the row
       * branch.
       */
      public String urlExplanation;
      public Button urlButton;
      public QuestionDatabase database;
      public final AdManager adManager = new AdManager();


      // Main ----------------------------------------------------------------------------------------------------------------------------------------

      @Override
      public final boolean onOptionsItemSelected(MenuItem item)
      {
            switch (item.getItemId())
            {
                  case android.R.id.home:
                  {
                        // The home arrow goes through onBackPressed, so it takes the same ad path
                        // as the back button.
                        onBackPressed();
                        return true;
                  }
            }
            return super.onOptionsItemSelected(item);
      }

      @Override
      public final void onBackPressed()
      {
            // Runs before super.onBackPressed so it happens before the activity finishes.
            adManager.showRewarded(this);
            super.onBackPressed();
      }


      // Initialization ------------------------------------------------------------------------------------------------------------------------------
      
      @Override
      public final void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_review_question);

            // lock screen rotation
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Locks the screen to portrait.
            setRequestedOrientation(screenOrientation);

            // init toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);

            // init views
            questionView = findViewById(R.id.tv_review_question_question);
            correctAnswerView = findViewById(R.id.tv_review_question_correct_answer);
            yourAnswerView = findViewById(R.id.tv_review_question_your_answer);
            resultView = findViewById(R.id.tv_review_question_result);
            explanationView = findViewById(R.id.tv_review_question_text_explanation);
            // These views must be found before the query below writes into them.
            urlButton = findViewById(R.id.bt_review_question_url_explanation);

            // listeners
            urlButton.setOnClickListener(urlClickListener);

            // get exam question id
            Bundle args = getIntent().getExtras();
            // Selects the EXAM row shown by this screen.
            examQuestionId = args.getInt("EXAM_QUESTION_ID");

            // get exam results
            database = new QuestionDatabase(this, 26);
            // The database is opened before the static QuestionDatabase.db query.
            database.open();

            //@formatter:off
            String[] columns = {"_id", "quiz_id", "question_id", "question", "correct_answer", "text_explanation_1",
                      "url_explanation_1", "your_answer", "result"};
            //@formatter:on
            String[] selectionArgs = {String.valueOf(examQuestionId)};
            // Filters on _id, so at most one row is expected, and only the first row is read.
            Cursor results = QuestionDatabase.db.query(false, "EXAM", columns, "_id = ?", selectionArgs, null, null, null, null);

            // The cursor starts before the first row, so moveToFirst is needed before any
            // getString or getInt.
            if (results.getCount() > 0)
            {
                  results.moveToFirst();
            }

            // show exam question
            if (results.getCount() > 0)
            {
                  int resultType;
                  String textExplanation;

                  //@formatter:off
                  questionView.setText(results.getString(results.getColumnIndexOrThrow("question")));
                  correctAnswerView.setText(results.getString(results.getColumnIndexOrThrow("correct_answer")));
                  yourAnswerView.setText(results.getString(results.getColumnIndexOrThrow("your_answer")));
                  // Result code 2 shows the wrong text with a tinted clear icon, and 3 shows the
                  // correct text with a tinted done icon. Any other value leaves resultView as the
                  // layout defines it.
                  resultType = results.getInt(results.getColumnIndexOrThrow("result"));
                  textExplanation = results.getString(results.getColumnIndexOrThrow("text_explanation_1"));
                  urlExplanation = results.getString(results.getColumnIndexOrThrow("url_explanation_1"));
                  //@formatter:on

                  // correct or wrong answer
                  switch (resultType)
                  {
                        case 2:
                        {
                              resultView.setText(getString(R.string.review_question_result_wrong));
                              //@formatter:off
                              Drawable iconWrong = ContextResourceUtils.getDrawable(this, R.drawable.ic_clear_black_24dp);
                              AppUtils.tintDrawable(iconWrong, getResources().getColor(R.color.color_add_question_wrong_answer));
                              // The icon goes in the third slot, at the end of the text, sized to
                              // its intrinsic bounds.
                              resultView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconWrong, null);
                              //@formatter:on
                              break;
                        }
                        case 3:
                        {
                              resultView.setText(getString(R.string.review_question_result_correct));
                              //@formatter:off
                              Drawable iconCorrect = ContextResourceUtils.getDrawable(this, R.drawable.ic_done_black_24dp);
                              AppUtils.tintDrawable(iconCorrect, getResources().getColor(R.color.color_add_question_correct_answer));
                              resultView.setCompoundDrawablesWithIntrinsicBounds(null, null, iconCorrect, null);
                              //@formatter:on
                              break;
                        }
                  }

                  // if contains text explanation
                  if (!textExplanation.equals(""))
                  {
                        // The explanation view is only filled and shown when the text is
                        // non-empty; otherwise it keeps its layout state. The lightbulb icon is
                        // placed above the text.
                        explanationView.setText(textExplanation);
                        explanationView.setVisibility(View.VISIBLE);

                        //@formatter:off
                        Drawable icon = ContextResourceUtils.getDrawable(this, R.drawable.ic_lightbulb_outline_black_24dp);
                        AppUtils.tintDrawable(icon, getResources().getColor(R.color.color_add_question_explanation));
                        explanationView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                        //@formatter:on
                  }

                  // if contains url explanation
                  if (!urlExplanation.equals(""))
                  {
                        // The link button is shown only when a url is stored; otherwise it keeps
                        // its layout visibility.
                        urlButton.setVisibility(View.VISIBLE);
                  }
            }
            // The cursor can be closed here because every value has already been copied into the
            // views or fields.
            results.close();

            // load ads
            AdView bannerView = findViewById(R.id.av_review_question);
            // The rewarded ad is loaded at start so onBackPressed has one to show.
            AdManager.loadBanner(bannerView);
            AdManager.loadRewarded(this);
      }


      // Listeners -----------------------------------------------------------------------------------------------------------------------------------
      
      public final ClickDispatcher urlClickListener = new ClickDispatcher(this, 11);
}

/*
 * Shows an exam's result summary. onCreate reads the elapsed time from the launching intent, opens
 * the question database to count results per status code, and derives asked totals and
 * percentages. It writes those values into text views and tinted progress bars, then hides rows
 * and the retake button depending on the counts. A banner ad and a rewarded ad are loaded at
 * creation, and the rewarded ad is shown on leaving by the back key or the toolbar up arrow, since
 * both go through onBackPressed.
 */
package com.miberio.quizzer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;

import app.handlers.ActivityHost;
import app.handlers.ClickDispatcher;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import v4.AppSettings;
import util.AppUtils;

public class SummaryActivity extends ActivityHost {

    public final AdManager adHelper = new AdManager();

  /**
   * Elapsed exam time in milliseconds, taken from the EXAM_TIME_TAKEN extra and shown as mm:ss or
   * hh:mm:ss.
   */
  public   long timeTakenMillis = 0;
   public TextView timeView;
   public TextView questionsView;
   public LinearLayout askedLayout;
   public TextView askedValueView;
   public TextView askedPercentView;
   public ProgressBar askedProgress;
   public TextView correctValueView;
   public TextView correctPercentView;
   public ProgressBar correctProgress;
   public TextView wrongValueView;
   public TextView wrongPercentView;
   public ProgressBar wrongProgress;
   public LinearLayout notAskedLayout;
   public TextView notAskedValueView;
   public TextView notAskedPercentView;
   public ProgressBar notAskedProgress;
   public Button reviewButton;
   public Button retakeButton;

   public QuestionDatabase stats;
    /**
     * These counts are filled once in onCreate; askedCount is wrong plus correct, and totalCount
     * adds the not-asked count to that.
     */
    public   int notAskedCount = 0;
    public   int wrongCount = 0;
    public   int correctCount = 0;
    public   int askedCount = 0;
    public   int totalCount = 0;

    public final ClickDispatcher clickListener = new ClickDispatcher(this, 12);

    @Override
    public   void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        setContentView(R.layout.activity_summary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       // getExtras() is dereferenced directly, so the activity must be launched with an extras
       // bundle; a missing EXAM_TIME_TAKEN key reads as 0.
       timeTakenMillis = getIntent().getExtras().getLong("EXAM_TIME_TAKEN");
      timeView = (TextView) findViewById(R.id.tv_summary_time);
        questionsView = (TextView) findViewById(R.id.tv_summary_questions);

       askedLayout = (LinearLayout) findViewById(R.id.ll_summary_asked);
      askedValueView = (TextView) findViewById(R.id.tv_summary_asked_value);
       askedPercentView = (TextView) findViewById(R.id.tv_summary_asked_percentage);
       askedProgress = (ProgressBar) findViewById(R.id.pb_summary_asked);

        LinearLayout correctLayout = (LinearLayout) findViewById(R.id.ll_summary_correct);
       correctValueView = (TextView) findViewById(R.id.tv_summary_correct_value);
       correctPercentView = (TextView) findViewById(R.id.tv_summary_correct_percentage);
       correctProgress = (ProgressBar) findViewById(R.id.pb_summary_correct);

        LinearLayout wrongLayout = (LinearLayout) findViewById(R.id.ll_summary_wrong);
       wrongValueView = (TextView) findViewById(R.id.tv_summary_wrong_value);
       wrongPercentView = (TextView) findViewById(R.id.tv_summary_wrong_percentage);
       wrongProgress = (ProgressBar) findViewById(R.id.pb_summary_wrong);

      notAskedLayout = (LinearLayout) findViewById(R.id.ll_summary_not_asked);
       notAskedValueView = (TextView) findViewById(R.id.tv_summary_not_asked_value);
       notAskedPercentView = (TextView) findViewById(R.id.tv_summary_not_asked_percentage);
      notAskedProgress = (ProgressBar) findViewById(R.id.pb_summary_not_asked);

       reviewButton = (Button) findViewById(R.id.bt_summary_review);
       retakeButton = (Button) findViewById(R.id.bt_summary_retake);

       reviewButton.setOnClickListener(clickListener);
       retakeButton.setOnClickListener(clickListener);

       AppUtils.setButtonTint(reviewButton, AppSettings.themeColor);
       AppUtils.setButtonTint(retakeButton, AppSettings.themeColor);

     askedProgress.setProgressTintList(AppSettings.askedTint);
       askedProgress.setProgressBackgroundTintList(AppSettings.backgroundTint);
       correctProgress.setProgressTintList(AppSettings.correctColor);
      correctProgress.setProgressBackgroundTintList(AppSettings.backgroundTint);
       wrongProgress.setProgressTintList(AppSettings.wrongColor);
       wrongProgress.setProgressBackgroundTintList(AppSettings.backgroundTint);
       // The not-asked bar reuses the asked tint, and every bar shares the same background tint.
       notAskedProgress.setProgressTintList(AppSettings.askedTint);
       notAskedProgress.setProgressBackgroundTintList(AppSettings.backgroundTint);

        // The database has to be opened before the counts below are read.
        stats =  new QuestionDatabase(this, 26);
        stats.open();

        // Status code 1 is counted as not asked, 2 as wrong and 3 as correct.
        notAskedCount =stats.countExamResults(1);
        wrongCount =stats.countExamResults(2);
        correctCount =stats.countExamResults(3);

        askedCount = wrongCount + correctCount;
        totalCount = notAskedCount + wrongCount + correctCount;

      // Percentages are computed in float and widened to double. For example, 3 not asked, 2 wrong
      // and 5 correct give a total of 10, so not asked is 30, wrong 20, correct 50 and asked 70.
      // With totalCount 0 each value is NaN (0f/0), and the int casts below turn NaN into a
      // progress of 0.
      double notAskedPercent = (notAskedCount * 100f) / totalCount;
       double wrongPercent = (wrongCount *  100f) / totalCount;
        double correctPercent = (correctCount *  100f) / totalCount;
        double askedPercent = (askedCount *  100f) / totalCount;

     // Hours are total hours, while minutes and seconds are taken modulo 60, so 3,725,000 ms gives
     // h=1, m=2 and s=5.
     long h = TimeUnit.MILLISECONDS.toHours(timeTakenMillis);
     long m = TimeUnit.MILLISECONDS.toMinutes(timeTakenMillis)
               % TimeUnit.HOURS.toMinutes(1);
     long s = TimeUnit.MILLISECONDS.toSeconds(timeTakenMillis)
               % TimeUnit.MINUTES.toSeconds(1);

       String time;
        // Under an hour the hour field is dropped, so 125,000 ms shows as 02:05, while the example
        // above shows as 01:02:05.
        if (h == 0) {
          time = String.format(Locale.getDefault(), "%02d:%02d", m, s);
        } else {
          time = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        timeView.setText(String.format(getString(R.string.total_time), time));

        questionsView.setText(String.format(getString(R.string.total_questions), totalCount));

      askedValueView.setText(String.format(getString(R.string.total_asked_value), askedCount));
       askedPercentView.setText(String.format(getString(R.string.total_asked_percentage), askedPercent));
        // The cast truncates toward zero, so 66.7 percent fills the bar to 66.
        askedProgress.setProgress((int)askedPercent);

       correctValueView.setText(String.format(getString(R.string.total_correct_value), correctCount));
      correctPercentView.setText(String.format(getString(R.string.total_correct_percentage), correctPercent));
        correctProgress.setProgress((int)correctPercent);

       wrongValueView.setText(String.format(getString(R.string.total_wrong_value), wrongCount));
       wrongPercentView.setText(String.format(getString(R.string.total_wrong_percentage), wrongPercent));
       wrongProgress.setProgress((int)wrongPercent);

      notAskedValueView.setText(String.format(getString(R.string.total_not_asked_value), notAskedCount));
       notAskedPercentView.setText(String.format(getString(R.string.total_not_asked_percentage), notAskedPercent));
        notAskedProgress.setProgress((int)notAskedPercent);

      // The asked row is always hidden, even though its values are filled above.
      askedLayout.setVisibility(View.GONE);
        // The not-asked row only appears when at least one question went unasked.
        if (notAskedCount == 0)
            notAskedLayout.setVisibility(View.GONE);
        
       // Retake is hidden when every question was answered correctly; with no questions at all
       // both counts are 0, so it is hidden then too.
       if(correctCount == totalCount)
            retakeButton.setVisibility(View.GONE);

        AdView av = (AdView) findViewById(R.id.av_summary);
        // The rewarded ad is requested here so that onBackPressed can show it later.
        adHelper.loadBanner(av);
        adHelper.loadRewarded(this);
    }

    @Override
    public   void onBackPressed(){
        // The rewarded ad is shown before the default back handling runs.
        adHelper.showRewarded(this);

        super.onBackPressed();
    }


    @Override
    public   boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it gets the same rewarded ad as the back
        // key.
        if (item.getItemId() ==  android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

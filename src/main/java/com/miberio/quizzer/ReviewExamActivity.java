/*
 * Shows stored exam results as a list that can be filtered by outcome from the menu and by
 * question text from the search view. onCreate opens the database, sets resultFilter to 4 and
 * searchQuery to "", and calls loadResults. loadResults asks QuestionDatabase.getExamResults for a
 * cursor built from those two fields and turns each row into a ResultItem for a RowAdapter. The
 * correct, wrong and all menu items set resultFilter to 3, 2 or 4 and reload. updateEmptyState
 * picks between the list and an empty message.
 */
package com.miberio.quizzer;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import app.quiz.ItemClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.gms.ads.AdView;

import app.quiz.RowAdapter;
import app.quiz.AdManager;
import app.quiz.ResultItem;
import app.quiz.ReviewSearchListener;

import app.handlers.ClickDispatcher;
import app.handlers.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import v4.AppSettings;

public class ReviewExamActivity
      extends ActivityHost
{
      /**
       * Passed unchanged to getExamResults. It is set to 4 in onCreate and to 3, 2 or 4 by the
       * menu items.
       */
      public int resultFilter;
      /**
       * Must be non-null before the first loadResults, because updateEmptyState calls equals on
       * it. onCreate sets it to "" before that load.
       */
      public String searchQuery;
      public TextView tipView;
      public RecyclerView resultsList;
      public TextView emptyView;
      public LinearLayoutManager layoutManager;
      public QuestionDatabase database;
      public final AdManager adManager = new AdManager();


      // Main ----------------------------------------------------------------------------------------------------------------------------------------

      @Override
      public final boolean onOptionsItemSelected(MenuItem item)
      {
            // Each filter item reloads the list under the current searchQuery, so a search stays
            // in effect when the outcome filter changes.
            switch (item.getItemId())
            {
                  case android.R.id.home:
                  {
                        onBackPressed();
                        return true;
                  }
                  case R.id.action_show_correct_questions:
                  {
                        resultFilter = 3;
                        loadResults();
                        return true;
                  }
                  case R.id.action_show_wrong_questions:
                  {
                        resultFilter = 2;
                        loadResults();
                        return true;
                  }
                  case R.id.action_show_all_questions:
                  {
                        resultFilter = 4;
                        loadResults();
                        return true;
                  }
            }
            return super.onOptionsItemSelected(item);
      }

      @Override
      public final boolean onCreateOptionsMenu(Menu menu)
      {
            // The menu must be inflated before the search item can be looked up in it.
            getMenuInflater().inflate(R.menu.menu_review_exam, menu);

            // setup search view
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search_review_exam).getActionView();

            // text color
            EditText searchViewEditText = searchView.findViewById(R.id.search_src_text);
            // The hint and colours are set on the SearchView's inner EditText, found through the
            // support library's search_src_text id.
            searchViewEditText.setHint(getString(R.string.action_search_review_exam));
            searchViewEditText.setHintTextColor(getResources().getColor(R.color.colorSearchViewHint));
            searchViewEditText.setTextColor(getResources().getColor(R.color.colorSearchViewText));
            searchViewEditText.setBackgroundColor(getResources().getColor(R.color.colorSearchViewBackground));

            //@formatter:off
            searchView.setOnQueryTextListener(new ReviewSearchListener(this));
            // The search-icon click goes to a ClickDispatcher, while query text and close each get
            // their own ReviewSearchListener instance.
            searchView.setOnSearchClickListener(new ClickDispatcher(this, 10));
            searchView.setOnCloseListener(new ReviewSearchListener(this));
            //@formatter:on

            return true;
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
            setContentView(R.layout.activity_review);

            // lock screen rotation
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(screenOrientation);

            // init toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Enables the home arrow, which onOptionsItemSelected routes to onBackPressed.
            getSupportActionBar().setHomeButtonEnabled(true);

            // init views
            tipView = findViewById(R.id.tv_tip_review_question);
            resultsList = findViewById(R.id.rv_review_exam);
            emptyView = findViewById(R.id.tv_review_exam_empty);

            // style tip
            AppSettings.setupTip(tipView);

            // list divider
            DividerItemDecoration divider = new DividerItemDecoration(resultsList.getContext(), DividerItemDecoration.VERTICAL);
            // The divider is added once here, since loadResults runs again on every filter change
            // and each addItemDecoration call would stack another one.
            resultsList.addItemDecoration(divider);

            // open database
            database = new QuestionDatabase(this, 26);
            // The database is opened before loadResults, which reads through static
            // QuestionDatabase methods.
            database.open();

            // show all results, no search
            resultFilter = 4;
            searchQuery = "";
            // Both fields must be set before this first load. With resultFilter 4 and an empty
            // searchQuery, every stored result is listed.
            loadResults();

            // load ads
            AdView bannerView = findViewById(R.id.av_review_exam);
            AdManager.loadBanner(bannerView);
            AdManager.loadRewarded(this);
      }


      // Methods -------------------------------------------------------------------------------------------------------------------------------------

      public final void loadResults()
      {
            // Only the outcome filter is copied locally; searchQuery is read straight from the
            // field.
            int filterResultsBy = resultFilter;

            // get questions
            Cursor results = QuestionDatabase.getExamResults(filterResultsBy, searchQuery);

            List<ResultItem> resultList = new ArrayList<>();

            // populate list
            if (results.getCount() > 0)
            {
                  // show list
                  updateEmptyState(searchQuery, false);

                  // The do-while reads the current row before advancing, so it relies on
                  // getExamResults returning the cursor already on its first row when there are
                  // rows.
                  do
                  {
                        // get results
                        int id = results.getInt(results.getColumnIndexOrThrow("_id"));
                        String questionText = results.getString(results.getColumnIndexOrThrow("question"));
                        // The result code is kept as stored. ReviewQuestionActivity shows 2 as
                        // wrong and 3 as correct.
                        int resultType = results.getInt(results.getColumnIndexOrThrow("result"));

                        // add to list
                        ResultItem result = new ResultItem(id, questionText, resultType);

                        resultList.add(result);
                  }
                  while (results.moveToNext());
            }
            else
            {
                  // show empty message
                  updateEmptyState(searchQuery, true);
            }
            // The cursor can be closed here because each row has already been copied into a
            // ResultItem.
            results.close();

            // setup adapter (vertical list)
            layoutManager = new LinearLayoutManager(this);
            resultsList.setHasFixedSize(true);
            resultsList.setLayoutManager(layoutManager);

            // The adapter and the click listener share the same resultList instance, so a clicked
            // position indexes the same ResultItem for both.
            RowAdapter adapter = new RowAdapter(this, resultList, 2);
            adapter.setClickListener(new ItemClickListener(4, this, resultList));
            resultsList.setAdapter(adapter);
      }

      /**
       * Unlike the questions screen, this screen leaves the tip view untouched in both cases.
       */
      public final void updateEmptyState(String searchQuery, boolean showEmptyMessage)
      {
            if (showEmptyMessage)
            {
                  // show empty message
                  resultsList.setVisibility(View.GONE);
                  emptyView.setVisibility(View.VISIBLE);

                  // check if its empty by searching
                  String emptyText;

                  // An empty searchQuery means there are no results under the current filter;
                  // otherwise the search matched nothing.
                  if (searchQuery.equals(""))
                  {
                        emptyText = getString(R.string.review_exam_empty);
                  }
                  else
                  {
                        emptyText = getString(R.string.empty_search);
                  }
                  emptyView.setText(emptyText);
            }
            else
            {
                  // show list
                  resultsList.setVisibility(View.VISIBLE);
                  emptyView.setVisibility(View.GONE);
            }
      }
}

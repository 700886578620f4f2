/*
 * Lists the questions of one quiz, whose id comes in the launching intent's "QUIZ_ID" extra, and
 * lets the user filter them by question text from the toolbar search view. onCreate opens the
 * question database, sets the title from the quiz name and calls loadQuestions. loadQuestions
 * queries the QUESTIONS table, turns each row into a QuestionItem and installs a fresh RowAdapter
 * with click and long-click listeners that share the same list. Child screens are started for a
 * result: request 1002 with result 2002 reloads the list under the current searchQuery, and
 * request 1007 with result 2001 re-reads the quiz name into the title. updateEmptyState swaps
 * between the list and an empty message, and openAddQuestion is the public way to start the
 * question editor.
 */
package com.miberio.quizzer;

import text.EditTextUtils;

import android.content.Intent;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.quiz.QuestionItem;
import app.quiz.QuestionsClickListener;
import app.quiz.QuestionSearchListener;
import app.quiz.QuestionItemListener;
import app.quiz.RowAdapter;
import app.quiz.AdManager;

import app.handlers.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import v4.AppSettings;

public class QuestionsActivity
      extends ActivityHost
{
      public static final int DEFAULT_MODE = 0;
      /**
       * Stays -1 until onCreate reads the intent extra. It is then used for the quiz-name lookups,
       * the QUESTIONS filter and the extra sent to the quiz editor.
       */
      public int quizId = -1;
      /**
       * An empty string means no text filter in loadQuestions and selects the plain "no questions"
       * message in updateEmptyState. onActivityResult reloads with whatever value it holds at that
       * moment.
       */
      public String searchQuery = "";
      public FloatingActionButton addButton;
      public TextView tipView;
      public RecyclerView questionsList;
      public TextView emptyView;
      public LinearLayoutManager layoutManager;
      public QuestionDatabase database;
      /**
       * Per-screen instance used only for showRewarded on back; the banner and rewarded loading go
       * through static AdManager methods.
       */
      public final AdManager adManager = new AdManager();


      // Main ----------------------------------------------------------------------------------------------------------------------------------------
      
      @Override
      public final boolean onCreateOptionsMenu(Menu menu)
      {
            // The menu must be inflated before the search item can be looked up in it.
            getMenuInflater().inflate(R.menu.menu_questions, menu);

            // setup search view
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search_questions).getActionView();

            // text color
            EditText searchViewEditText = searchView.findViewById(R.id.search_src_text);
            // The hint and colours are set on the SearchView's inner EditText, found through the
            // support library's search_src_text id.
            searchViewEditText.setHint(getString(R.string.action_search_questions));
            searchViewEditText.setHintTextColor(getResources().getColor(R.color.colorSearchViewHint));
            searchViewEditText.setTextColor(getResources().getColor(R.color.colorSearchViewText));
            searchViewEditText.setBackgroundColor(getResources().getColor(R.color.colorSearchViewBackground));

            // listeners
            searchView.setOnQueryTextListener(new QuestionSearchListener(this));
            // Query text and close events each get their own QuestionSearchListener instance,
            // while the search-icon click goes to a QuestionsClickListener.
            searchView.setOnSearchClickListener(new QuestionsClickListener(this, 1));
            searchView.setOnCloseListener(new QuestionSearchListener(this));

            // Returning true makes the inflated menu visible.
            return true;
      }

      @Override
      public final boolean onOptionsItemSelected(MenuItem item)
      {
            // The toolbar home arrow goes through onBackPressed, so it takes the same
            // ad-and-finish path as the system back button.
            switch (item.getItemId())
            {
                  case android.R.id.home:
                  {
                        onBackPressed();
                        return true;
                  }
                  case R.id.action_edit_quiz:
                  {

                        Intent edit = new Intent(this, AddQuizActivity.class);
                        Bundle args = new Bundle();
                        args.putInt("QUIZ_ID", quizId);
                        edit.putExtras(args);
                        // Request code 1007 is matched in onActivityResult to refresh the title
                        // after the quiz is edited.
                        startActivityForResult(edit, 1007);

                        return true;
                  }
            }
            // Items not handled here fall through to the default handling.
            return super.onOptionsItemSelected(item);
      }

      @Override
      public final void onActivityResult(int requestCode, int resultCode, Intent data)
      {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode)
            {
                  // 1002 is the request code used by openAddQuestion.
                  case 1002:
                  {
                        if (resultCode == 2002)
                        {
                              // Rebuilds the whole list and keeps the current search filter. For
                              // example, with searchQuery "cap", only matching questions are shown
                              // again after an edit.
                              loadQuestions(searchQuery);
                        }
                        break;
                  }
                  case 1007:
                  {
                        if (resultCode == 2001)
                        {
                              // The quiz may have been renamed, so its name is read from the
                              // database again rather than reused.
                              String quizNameText = QuestionDatabase.getQuizName(quizId);

                              setTitle(quizNameText);
                        }
                        break;
                  }
            }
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
            setContentView(R.layout.activity_questions);

            // lock screen rotation
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Portrait is locked, so rotation does not recreate the activity and reload the list.
            setRequestedOrientation(screenOrientation);

            // init toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Enables the home arrow, whose clicks arrive as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setHomeButtonEnabled(true);

            // init views
            addButton = findViewById(R.id.fab_questions);
            tipView = findViewById(R.id.tv_tip_questions_list);
            questionsList = findViewById(R.id.rv_questions);
            emptyView = findViewById(R.id.tv_questions_empty);

            // listeners
            addButton.setOnClickListener(addClickListener);

            // The divider is added once here and not in loadQuestions. loadQuestions runs again on
            // every reload, and each addItemDecoration call stacks another divider.
            DividerItemDecoration divider = new DividerItemDecoration(questionsList.getContext(), DividerItemDecoration.VERTICAL);
            questionsList.addItemDecoration(divider);

            // style tip
            AppSettings.setupTip(tipView);

            // open database
            database = new QuestionDatabase(this, 26);
            // The database is opened before the static getQuizName and QuestionDatabase.db calls
            // below.
            database.open();

            // save quiz id
            Bundle args = getIntent().getExtras();
            // Sets the field and a local in one step. Bundle.getInt yields 0 when the key is
            // absent.
            int quizId = this.quizId = args.getInt("QUIZ_ID");
            
            // show quiz name
            String quizNameText = QuestionDatabase.getQuizName(quizId);
            setTitle(quizNameText);

            // searchQuery is still "" here, so the first load shows every question of the quiz.
            String searchQuery = QuestionsActivity.this.searchQuery;
            loadQuestions(searchQuery);

            // load ads
            AdView bannerView = findViewById(R.id.av_questions);
            // The rewarded ad is loaded at start so onBackPressed has one to show.
            AdManager.loadBanner(bannerView);
            AdManager.loadRewarded(this);
      }


      // Methods -------------------------------------------------------------------------------------------------------------------------------------
      
      public final void loadQuestions(String searchQuery)
      {

            // get questions
            //@formatter:off
            String[] columns = {"_id", "quiz_id", "type", "correct_answers", "question", "answer_1", "answer_2", "answer_3",
                      "answer_4", "answer_5", "answer_6", "answer_7", "answer_8", "answer_9", "answer_10",
                      "text_explanation_1", "url_explanation_1"};
            //@formatter:on

            // sort order from settings
            int sortBy = AppSettings.questionsSortBy;
            // The order comes from AppSettings.questionsSortBy: 1 sorts by question text, 2 by
            // _id, 3 by type. Any other value leaves orderBy null, so the query has no ORDER BY
            // and SQLite returns rows in no guaranteed order.
            String orderBy;

            switch (sortBy)
            {
                  case 1:
                  {
                        orderBy = "question";
                        break;
                  }
                  case 2:
                  {
                        orderBy = "_id";
                        break;
                  }
                  case 3:
                  {
                        orderBy = "type";
                        break;
                  }
                  default:
                  {
                        orderBy = null;
                  }
            }

            // filter by quiz and optional search text
            String quizIdText = String.valueOf(quizId);
            String[] selectionArgs;
            String selection;

            // A non-empty search wraps the text in % for a substring LIKE. For example, "cap"
            // becomes "%cap%" and matches "Capital of France?" through COLLATE NOCASE. The text is
            // bound as an argument, so a % or _ the user types acts as a LIKE wildcard.
            if (!searchQuery.equals(""))
            {
                  selectionArgs = new String[]{quizIdText, EditTextUtils.concat("%", searchQuery, "%")};
                  selection = "quiz_id = ? AND question LIKE ? COLLATE NOCASE";
            }
            else
            {
                  // Without a search, only the quiz id is bound, as a string.
                  selectionArgs = new String[]{quizIdText};
                  selection = "quiz_id = ?";
            }

            // One query with no distinct, grouping or limit, returning every matching row of the
            // quiz.
            Cursor results = QuestionDatabase.db.query(false, "QUESTIONS", columns, selection, selectionArgs, null, null, orderBy, null);

            // moveToFirst is required because the do-while below reads the current row before its
            // first moveToNext.
            if (results.getCount() > 0)
            {
                  results.moveToFirst();
            }

            // Stays empty when there are no rows. The adapter is still replaced below, so rows
            // from an earlier load disappear.
            List<QuestionItem> questionList = new ArrayList<>();

            // populate list
            if (results.getCount() > 0)
            {
                  // show list
                  updateEmptyState(searchQuery, false);

                  // Reads the current row, then advances; the loop stops when moveToNext reports
                  // there is no further row.
                  do
                  {
                        // get questions
                        //@formatter:off
                        int id = results.getInt(results.getColumnIndexOrThrow("_id"));
                        int type = results.getInt(results.getColumnIndexOrThrow("type"));
                        int correctAnswerMask = results.getInt(results.getColumnIndexOrThrow("correct_answers"));
                        String questionText = results.getString(results.getColumnIndexOrThrow("question"));
                        String answerText1 = results.getString(results.getColumnIndexOrThrow("answer_1"));
                        String answerText2 = results.getString(results.getColumnIndexOrThrow("answer_2"));
                        String answerText3 = results.getString(results.getColumnIndexOrThrow("answer_3"));
                        String answerText4 = results.getString(results.getColumnIndexOrThrow("answer_4"));
                        String answerText5 = results.getString(results.getColumnIndexOrThrow("answer_5"));
                        String answerText6 = results.getString(results.getColumnIndexOrThrow("answer_6"));
                        String answerText7 = results.getString(results.getColumnIndexOrThrow("answer_7"));
                        String answerText8 = results.getString(results.getColumnIndexOrThrow("answer_8"));
                        String answerText9 = results.getString(results.getColumnIndexOrThrow("answer_9"));
                        String answerText10 = results.getString(results.getColumnIndexOrThrow("answer_10"));
                        String textExplanation1 = results.getString(results.getColumnIndexOrThrow("text_explanation_1"));
                        String urlExplanation1 = results.getString(results.getColumnIndexOrThrow("url_explanation_1"));
                        //@formatter:on

                        //@formatter:off
                        QuestionItem question = new QuestionItem(id, type, correctAnswerMask, questionText, answerText1, answerText2, answerText3,
                                  answerText4, answerText5, answerText6, answerText7, answerText8, answerText9, answerText10);
                        //@formatter:on

                        questionList.add(question);
                  }
                  while (results.moveToNext());
            }
            else
            {
                  // show empty message
                  updateEmptyState(searchQuery, true);
            }
            // The cursor can be closed here because every value has already been copied into
            // QuestionItem objects.
            results.close();

            // setup adapter (vertical list)
            layoutManager = new LinearLayoutManager(this);
            // A new layout manager is created on each load because a fresh adapter is installed
            // each time.
            questionsList.setHasFixedSize(true);
            questionsList.setLayoutManager(layoutManager);

            // The adapter, the click listener and the long-click listener all hold the same
            // questionList instance, so a position from the adapter indexes the same item for each
            // of them.
            RowAdapter adapter = new RowAdapter(this, questionList, 0);
            //@formatter:off
            adapter.setClickListener(new ItemClickListener(2, this, questionList));
            adapter.longClickListener = new QuestionItemListener(this, questionList, 0);
            //@formatter:on
            questionsList.setAdapter(adapter);
      }

      /**
       * In the empty case the tip is hidden along with the list. In the list case
       * AppSettings.setupTip restyles the tip instead of simply making it visible.
       */
      public final void updateEmptyState(String searchQuery, boolean showEmptyMessage)
      {
            if (showEmptyMessage)
            {
                  // show empty message
                  tipView.setVisibility(View.GONE);
                  questionsList.setVisibility(View.GONE);
                  emptyView.setVisibility(View.VISIBLE);

                  // check if its empty by searching
                  String emptyText;

                  // An empty searchQuery means the quiz has no questions at all; otherwise the
                  // search matched nothing.
                  if (searchQuery.equals(""))
                  {
                        emptyText = getString(R.string.questions_empty);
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
                  AppSettings.setupTip(tipView);
                  questionsList.setVisibility(View.VISIBLE);
                  emptyView.setVisibility(View.GONE);
            }
      }


      // Methods (external access) -------------------------------------------------------------------------------------------------------------------

      public final void openAddQuestion(int quizId, int questionId, int action)
      {
            //@formatter:off
            Intent addQuestionIntent = new Intent(this, AddQuestionActivity.class);

            // The action argument is sent under the "QUESTION_TYPE" key. Request code 1002 ties
            // the result back to onActivityResult, where result 2002 reloads the list.
            Bundle args = new Bundle();
            args.putInt("QUIZ_ID", quizId);
            args.putInt("QUESTION_ID", questionId);
            args.putInt("QUESTION_TYPE", action);
            addQuestionIntent.putExtras(args);
            startActivityForResult(addQuestionIntent, 1002);
            //@formatter:on
      }


      // Listeners -----------------------------------------------------------------------------------------------------------------------------------
      
      public final QuestionsClickListener addClickListener = new QuestionsClickListener(this, 0);
}

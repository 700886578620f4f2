/*
 * Runs the app's main screen: a tabbed pager of two pages, a floating action button, an options
 * menu, banner and rewarded ads, and subscription billing. onCreate builds the shared colour lists
 * in AppSettings, opens the question database, connects to Firebase and starts the billing client,
 * and onResume reloads ads and restores purchases on a background thread. Sharing a quiz passes
 * through generateUniqueCode, which picks a random code and stores the derived name in fileName,
 * and then shareQuiz, which writes that file, uploads it and saves the code on the quiz row.
 * Dialogs, dispatchers and Firebase listeners call back into the public methods here, and the
 * request codes of started activities decide whether the quizzes page is queried again.
 */
package com.miberio.quizzer;

import text.EditTextUtils;

import util.AppUtils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import resources.ContextResourceUtils;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import app.quiz.AdInitListener;
import app.quiz.AdManager;
import app.quiz.BillingCallbacks;
import app.quiz.BillingManager;
import app.quiz.CodeLookupSuccessListener;
import app.quiz.MainFragment;
import app.quiz.MainMenuDialogListener;
import app.quiz.MainPagerAdapter;
import app.quiz.MainPagerListener;
import app.quiz.PurchaseRestoreTask;
import app.quiz.PurchaseTask;
import app.quiz.QuizNameDialogListener;
import app.quiz.QuizOperationListener;
import app.quiz.ProgressFailureListener;
import app.quiz.ShareFailureListener;
import app.quiz.ShareSuccessListener;

import app.handlers.ActivityHost;
import app.handlers.AlertBuilder;
import app.handlers.ClickDispatcher;
import app.handlers.RunnableDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import v4.AppSettings;

public class MainActivity extends ActivityHost {

    /**
     * Alias of this, handed to helpers, listeners and dialogs that need the activity as a context
     * or a callback target.
     */
    public final MainActivity activity = this;
    public TextView quizzerPlusText;
    public ViewPager viewPager;
    public FloatingActionButton fab;
    public BillingManager billingHelper;
    public QuestionDatabase database;
    public AppBarLayout appBarLayout;
    public FirebaseAuth auth;
    public StorageReference storageRef;
    /**
     * Name of the quiz file, the generated code plus ".txt". It is set by generateUniqueCode and
     * read by shareQuiz for both the private local file and the storage object, and it stays empty
     * until a code has been generated.
     */
    public String fileName = "";
    /**
     * Bound to the thread that creates the activity; onDestroy removes everything still queued on
     * it, including the delayed start-up task.
     */
    public final Handler handler = new Handler();
    public final AdManager adHelper = new AdManager();

    public MainPagerAdapter pagerAdapter;

    public static final int DEFAULT_INDEX = 0;

    /**
     * One click listener shared by the floating action button and the premium text view, so both
     * clicks route through the same dispatcher.
     */
    public final ClickDispatcher clickListener = new ClickDispatcher(MainActivity.this, 8);
    /**
     * Registered on the pager in onCreate so that page switches reach the listener.
     */
    public final MainPagerListener pageChangeListener = new MainPagerListener(MainActivity.this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A single empty state set matches every view state, so each ColorStateList built below
        // acts as one solid colour.
        int[][] states = new int[][] {
            new int[] {}
        };
        
        int primaryColor = ContextResourceUtils.getColor(activity, R.color.colorPrimary);
        int secondaryColor = ContextResourceUtils.getColor(activity, R.color.colorPrimaryDark);
        
        // Colours live in static AppSettings fields so that other screens can read them. They are
        // rebuilt on every create, before the settings are loaded and the theme is applied.
        AppSettings.themeColor = new ColorStateList(states, new int[] {primaryColor});
        AppSettings.colorPrimaryDark = new ColorStateList(states, new int[] {secondaryColor});
        AppSettings.singleAnswerColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_multiple_choice_with_single_answer)});
        AppSettings.multipleAnswersColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_multiple_choice_with_multiple_answers)});
        AppSettings.shortTextColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_short_text)});
        AppSettings.trueFalseColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_true_or_false)});
        AppSettings.defaultButtonColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_button_default)});
        AppSettings.correctColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_correct_answer)});
        AppSettings.wrongColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_wrong_answer)});
        AppSettings.selectedColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_selected_answer)});
        AppSettings.lowLivesColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_lives_red)});
        AppSettings.lowTimeColor = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_exam_time_red)});
        AppSettings.askedTint = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_summary_progressbar_questions)});
        AppSettings.backgroundTint = new ColorStateList(states, new int[] {ContextResourceUtils.getColor(activity, R.color.color_summary_progressbar_background)});

        // Settings are loaded before the theme is applied, so applyTheme works from the stored
        // values.
        AppSettings.loadSettings(activity);
        AppSettings.applyTheme(activity);

        // The adapter is created before the pager so it can be attached right away, and the tab
        // layout then takes its tabs from the pager's adapter.
        pagerAdapter = new MainPagerAdapter(activity, getSupportFragmentManager());
        quizzerPlusText = (TextView) findViewById(R.id.tv_quizzer_plus);
        
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab_main);
        
        fab.setOnClickListener(clickListener);
        quizzerPlusText.setOnClickListener(clickListener);

        // The database is opened once here. shareQuiz and the name dialog later read it through
        // the static QuestionDatabase members.
        database = new QuestionDatabase(activity, 26);
        database.open();

        auth = FirebaseAuth.getInstance();
        storageRef = FirebaseStorage.getInstance().getReference();

        MobileAds.initialize(activity, new AdInitListener());

        // Runs a dispatcher task 200 ms after creation. If the activity is destroyed first, the
        // removal in onDestroy cancels it.
        handler.postDelayed(new RunnableDispatcher(activity, 15), 200);

        SharedPreferences settings = activity.getSharedPreferences("settings", MODE_PRIVATE);

        // Premium is set to true only when the "settings" preferences contain a "history" key; the
        // stored value itself is never read.
        AppSettings.premium = false;
        if (settings.contains("history")) {
            AppSettings.premium = true;
        }

        billingHelper = new BillingManager(activity);

        // check that the device is compatible with the Google Play Services
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            // The billing client is held statically and sends purchase updates to
            // billingHelper.purchaseListener. When Play Services are missing it is not built here,
            // which is why onDestroy checks it for null.
            BillingManager.billingClient = BillingClient.newBuilder(activity).setListener(billingHelper.purchaseListener).enablePendingPurchases().build();
            BillingManager.billingClient.startConnection(new BillingCallbacks(billingHelper));

        } else {
            AppUtils.showDialog(activity, "", "Google Play Services are not available.", "OK", false);
        }

        // Both static lists are reset on every create: the history starts with the two plan names
        // and the product list starts empty.
        BillingManager.purchasesHistory = new ArrayList<>(Arrays.asList(new String[] {"monthly", "yearly"}));
        BillingManager.productsList = new ArrayList<>();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);

        // The connection is ended only when the client exists and reports that it is ready.
        if (BillingManager.billingClient != null && BillingManager.billingClient.isReady()) {
            BillingManager.billingClient.endConnection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            case R.id.action_news:

                // Opens the in-app web view titled with the app name. Every boolean option is
                // passed as false.
                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                intent.putExtra("EXTRA_TITLE", getString(R.string.app_name));
                intent.putExtra("EXTRA_LOAD_URL", "https://twitter.com/example_account");
                intent.putExtra("EXTRA_HOME_URL", "https://www.google.com");
                intent.putExtra("EXTRA_HIDE_STATUS_BAR", false);
                intent.putExtra("EXTRA_HIDE_TOOLBAR", false);
                intent.putExtra("EXTRA_PICK_URL", false);
                intent.putExtra("EXTRA_ENABLE_ZOOM", false);
                intent.putExtra("EXTRA_SHOW_LOADING", false);

                startActivity(intent);

            return true;

            case R.id.action_purchase:
                // Each tap on the purchase item builds its own BillingManager, separate from
                // billingHelper.
                BillingManager purchaseTask = new BillingManager(activity);

                // runs the purchase work on a single background thread
                Executor executors = Executors.newSingleThreadExecutor();
                // A handler on the main looper is given to the task so it can post results back to
                // the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());

                // The progress view is shown before the task is queued and then handed to the
                // task.
                RelativeLayout progress = purchaseTask.showProgress(true);
                executors.execute(new PurchaseTask(purchaseTask, handler, progress, 0));

            return true;

            case R.id.action_settings:
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                // Request code 1005 is matched in onActivityResult to refresh the quizzes tip.
                startActivityForResult(intentSettings, 1005);

            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Premium is reset to false on every resume. Any later value has to come from outside this
        // method, such as the restore task started below.
        AppSettings.premium = false;
        
        // A banner and a rewarded ad are loaded on every resume, so the rewarded ad is ready when
        // back is pressed on page 1.
        adHelper.loadBanner((AdView) findViewById(R.id.av_main));
        adHelper.loadRewarded(activity);
        
        BillingManager purchaseTask = billingHelper;

        // runs the purchase restore on a single background thread
        Executor executors = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Uses the activity's own billingHelper; here showProgress gets false, whereas the
        // purchase path passes true.
        RelativeLayout progress = purchaseTask.showProgress(false);
        executors.execute(new PurchaseRestoreTask(purchaseTask, handler, progress));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Coming back from settings re-applies the tip text, because the settings may have
            // changed what it shows.
            case 1005 : // settings activity
                TextView tip = (TextView) findViewById(R.id.tv_tip_quizzes_list);
                AppSettings.setupTip(tip);
                break;

            // Codes 1006, 1007, 1008 and 1001 all lead to a refresh, which only takes effect while
            // the quizzes page is showing.
            case 1006 :
            case 1007 :
            case 1008 :
            case 1001 :
                refreshQuizzesFragment();
            break;

        }
    }

    @Override
    public final void onBackPressed() {
        // On page 0, back behaves as usual. On page 1 it goes back to page 0 and shows the
        // rewarded ad. On any other page it does nothing.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        }

        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);

            adHelper.showRewarded(activity);
        }
    }

    public final void updateFabIcon() {
        // Each page sets its own icon, and pages other than 0 and 1 leave the icon unchanged.
        if (viewPager.getCurrentItem() == 0) {
            fab.setImageResource(android.R.drawable.ic_media_play);
        }

        if (viewPager.getCurrentItem() == 1) {
            fab.setImageResource(android.R.drawable.ic_input_add);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Visibility is decided when the menu is inflated, so a later change to premium shows only
        // after the menu is created again.
        boolean isSubscribed = AppSettings.premium;
        MenuItem purchaseButton = menu.findItem(R.id.action_purchase);

        if (isSubscribed) {
            purchaseButton.setVisible(false);

        } else {
            purchaseButton.setVisible(true);
        }

        return true;
    }

    public final void runSharingAction(final int action, final int id, final String shareCode) {
        // When offline, only a dialog is shown and no sign-in is tried.
        if (!AppUtils.isOnline(activity)) {
            AppUtils.showDialog(activity, "", getString(R.string.no_internet), getString(R.string.action_ok), true);

        } else {
            // The progress dialog cannot be cancelled; QuizOperationListener receives it along
            // with action, shareCode and id.
            final ProgressDialog authProgress = new ProgressDialog(activity);
            authProgress.setMessage(getString(R.string.loading_connecting_cloud));
            authProgress.setCancelable(false);
            authProgress.show();
            // Splits the alphabet resource into one-character strings so that values can be put
            // together by index. Any index past the end of the resource throws.
            String alpha = getString(R.string.alphabet_3);
            String[] b = new String[alpha.length()];

            for (int i = 0; i < alpha.length(); i++) {
                b[i] = alpha.substring(i, i + 1);
            }

            // The email is stored in static AppSettings; the password stays local to this call.
            AppSettings.authEmail = b[26] + b[30] + b[18] + b[35] + b[35] + b[14] + b[27] + b[68] + b[28] +
                                    b[14] + b[27] + b[16] + b[18] + b[24] + b[34] + b[10] + b[23] + b[14] +
                                    b[28] + b[62] + b[12] + b[24] + b[22];

            String authPassword = b[52] + b[30] + b[0] + b[35] + b[35] + b[2] + b[27] + b[1] + b[50] + b[0] + b[7];

            // Uses the activity-scoped form of addOnCompleteListener, so the Tasks API removes the
            // listener when the activity stops.
            auth.signInWithEmailAndPassword(AppSettings.authEmail, authPassword).addOnCompleteListener(activity, new QuizOperationListener(activity, authProgress, action, shareCode, id));
        }
    }

    public final void generateUniqueCode(int id) {
        if (AppUtils.isOnline(activity)) {
            final ProgressDialog searchCodeProgress = new ProgressDialog(activity);
            searchCodeProgress.setMessage(getString(R.string.loading_generating_code));
            searchCodeProgress.setCancelable(false);
            searchCodeProgress.show();

            // Each of the 8 characters is drawn uniformly and independently from the alphabet
            // resource. With a 36-character alphabet, for example, that gives 36^8, about 2.8
            // trillion, possible codes.
            Random r = new SecureRandom();
            String chars = getString(R.string.alphabet);
            StringBuilder buffer = new StringBuilder(8);

            for (int i = 0; i < 8; i++) {
                buffer.append(chars.charAt(r.nextInt(chars.length())));
            }
            
            final String code = buffer.toString();

            // the file is generated and named from the unique code in question
            fileName = EditTextUtils.concat(code, ".txt");

            // Every quiz file is stored under quizzer/quizzes, keyed by its file name.
            StorageReference childRef = storageRef.child("quizzer/quizzes").child(fileName);

            // looks up whether a file with this code already exists in the cloud
            childRef.getDownloadUrl().addOnSuccessListener(new CodeLookupSuccessListener(activity, searchCodeProgress, id)).addOnFailureListener(new ProgressFailureListener(activity, searchCodeProgress, id, code));
        
        } else {
            AppUtils.showDialog(this, "", getString(R.string.no_internet), getString(R.string.action_ok), true);
        }
    }

    public final void shareQuiz(int id, final String shareCode) {
        // Builds a line-based text format: a fixed header, then one line per record with each
        // field followed by ¬, and every line ending in CRLF.
        StringBuilder quiz = new StringBuilder("79\u00ac4\u00ac\r\n");
        StringBuilder builder = new StringBuilder();
        // These defaults are written as they stand when the quiz row is not found.
        String name = "";
        String author = "";
        int ownerId = 0;
        int lock = -1;
        String answerOne = "";
        String answerTwo = "";
        String answerThree = "";
        String answerFour = "";
        String answerFive = "";
        String answerSix = "";
        String answerSeven = "";
        String answerEight = "";
        String answerNine = "";
        String answerTen = "";
        String question = "";
        String descriptionOne = "";
        String descriptionTwo = "";
        String descriptionThree = "";
        String descriptionFour = "";
        String descriptionFive = "";
        String uriOne = "";
        String uriTwo = "";
        String uriThree = "";
        String uriFour = "";
        String uriFive = "";
        int type = 0;
        int correct = 0;

        final ProgressDialog searchQuizzesProgress = new ProgressDialog(activity);
        searchQuizzesProgress.setMessage(getString(R.string.loading));
        searchQuizzesProgress.setCancelable(false);
        searchQuizzesProgress.show();
        
        // get all data from this quiz
        String[] args = {String.valueOf(id)};
        // Reads the quiz row by id. When there is no match, no quiz line is written and the file
        // holds the header plus any question lines.
        Cursor quizzesCursor = QuestionDatabase.db.query(false, "QUIZZES", new String[] { "_id", "name", "author", "owner", "sharing_code", "lock" }, "_id = ?", args, null, null, null, null);
        if (quizzesCursor.getCount() > 0) quizzesCursor.moveToFirst();

        if (quizzesCursor.getCount() > 0) {
            name = quizzesCursor.getString(quizzesCursor.getColumnIndexOrThrow("name"));
            author = quizzesCursor.getString(quizzesCursor.getColumnIndexOrThrow("author"));
            ownerId = quizzesCursor.getInt(quizzesCursor.getColumnIndexOrThrow("owner"));
            lock = quizzesCursor.getInt(quizzesCursor.getColumnIndexOrThrow("lock"));

            builder.setLength(0);
            // Gives five fields: name, author, owner, the share code passed in and lock.
            // StringBuilder writes a null String as the text "null".
            builder.append(name).append("\u00ac").append(author).append("\u00ac").append(ownerId).append("\u00ac").append(shareCode).append("\u00ac").append(lock).append("\u00ac");
            // Line feeds inside values become @#% so each record stays on one line; for example,
            // "A\nB" becomes "A@#%B". Carriage returns are not replaced.
            quiz.append(builder.toString().replace("\n", "@#%"));
            quiz.append("\r\n");
        }

        quizzesCursor.close();

        // get all data from the questions in the current quiz
        Cursor questionsCursor = QuestionDatabase.db.query(false, "QUESTIONS", new String[] { "_id", "quiz_id", "type", "correct_answers", "question", "answer_1", "answer_2", "answer_3", "answer_4", "answer_5", "answer_6", "answer_7", "answer_8", "answer_9", "answer_10", "text_explanation_1", "text_explanation_2", "text_explanation_3", "text_explanation_4", "text_explanation_5", "url_explanation_1", "url_explanation_2", "url_explanation_3", "url_explanation_4", "url_explanation_5"}, "quiz_id = ?", new String[] {String.valueOf(id)}, null, null, null, null);
        // Each question row becomes one line in a fixed order: type, correct answers, question,
        // ten answers, five text explanations and five URL explanations.
        if (questionsCursor.getCount() > 0) questionsCursor.moveToFirst();

        if (questionsCursor.getCount() > 0) {
            do {
                type = questionsCursor.getInt(questionsCursor.getColumnIndexOrThrow("type"));
                correct = questionsCursor.getInt(questionsCursor.getColumnIndexOrThrow("correct_answers"));
                question = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("question"));
                answerOne = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_1"));
                answerTwo = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_2"));
                answerThree = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_3"));
                answerFour = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_4"));
                answerFive = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_5"));
                answerSix = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_6"));
                answerSeven = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_7"));
                answerEight = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_8"));
                answerNine = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_9"));
                answerTen = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("answer_10"));
                descriptionOne = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("text_explanation_1"));
                descriptionTwo = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("text_explanation_2"));
                descriptionThree = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("text_explanation_3"));
                descriptionFour = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("text_explanation_4"));
                descriptionFive = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("text_explanation_5"));
                uriOne = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("url_explanation_1"));
                uriTwo = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("url_explanation_2"));
                uriThree = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("url_explanation_3"));
                uriFour = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("url_explanation_4"));
                uriFive = questionsCursor.getString(questionsCursor.getColumnIndexOrThrow("url_explanation_5"));

                builder.setLength(0);
                // Each appendAll call adds a separator and value pair for two values, and the
                // final append closes the record with a trailing ¬.
                builder.append(type).append("\u00ac").append(correct).append("\u00ac").append(question);
                EditTextUtils.appendAll(builder, "\u00ac", answerOne, "\u00ac", answerTwo);
                EditTextUtils.appendAll(builder, "\u00ac", answerThree, "\u00ac", answerFour);
                EditTextUtils.appendAll(builder, "\u00ac", answerFive, "\u00ac", answerSix);
                EditTextUtils.appendAll(builder, "\u00ac", answerSeven, "\u00ac", answerEight);
                EditTextUtils.appendAll(builder, "\u00ac", answerNine, "\u00ac", answerTen);
                EditTextUtils.appendAll(builder, "\u00ac", descriptionOne, "\u00ac", descriptionTwo);
                EditTextUtils.appendAll(builder, "\u00ac", descriptionThree, "\u00ac", descriptionFour);
                EditTextUtils.appendAll(builder, "\u00ac", descriptionFive, "\u00ac", uriOne);
                EditTextUtils.appendAll(builder, "\u00ac", uriTwo, "\u00ac", uriThree);
                EditTextUtils.appendAll(builder, "\u00ac", uriFour, "\u00ac", uriFive);
                builder.append("\u00ac");

                quiz.append(builder.toString().replace("\n", "@#%"));
                quiz.append("\r\n");

            } while (questionsCursor.moveToNext());
        }

        questionsCursor.close();

        // getFileStreamPath points to the same private files directory that openFileOutput writes
        // to, so the URI built below refers to the file written here.
        File file = getFileStreamPath(fileName);

        try (FileOutputStream fop = openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fop.write(quiz.toString().getBytes());
            
        } catch (Exception e) { 
            // A file that could not be written is neither uploaded nor given the share code.
            searchQuizzesProgress.dismiss();
            AppUtils.showDialog(this, "", e.getMessage(), getString(R.string.action_ok), true);
            return;
        }

        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "com.miberio.quizzer.fileprovider", file);

        // Check for Internet connectivity before uploading
        if (!AppUtils.isOnline(activity)) {
            AppUtils.showDialog(this, "", getString(R.string.no_internet), getString(R.string.action_ok), true);

        } else {
            final ProgressDialog sharingProgress = new ProgressDialog(activity);
            sharingProgress.setMessage(getString(R.string.loading_sharing_quiz));
            sharingProgress.setCancelable(false);
            sharingProgress.show();
            
            // The upload goes to the same path that generateUniqueCode checked, so the object is
            // named after the code.
            StorageReference fileRef = storageRef.child("quizzer/quizzes").child(fileName);
            
            StorageMetadata metadata = new StorageMetadata.Builder().setContentType("text/plain").build();
            // The upload runs asynchronously. The success listener receives the share code and the
            // quiz name, and both listeners receive the sharing progress dialog.
            UploadTask uploadTask = fileRef.putFile(uri, metadata);

            uploadTask.addOnSuccessListener(new ShareSuccessListener(activity, sharingProgress, shareCode, name)).addOnFailureListener(new ShareFailureListener(activity, sharingProgress));
        }
        
        // The code is stored right away, before the upload has finished.
        ContentValues quizValues = new ContentValues();
        quizValues.put("sharing_code", shareCode);

        QuestionDatabase.db.update("QUIZZES", quizValues, "_id = ?", new String[] { String.valueOf(id) });

        refreshQuizzesFragment();

        // Only the loading dialog is dismissed here; the sharing dialog is left to the upload
        // listeners.
        searchQuizzesProgress.dismiss();
    }

    public final void showNewQuizDialog(final int id) {
        String sharedName = "";

        // an existing quiz prefills the dialog with its stored name
        if (id != -1) {
            sharedName = QuestionDatabase.getQuizName(id);
        }

        final AlertBuilder dialog = new AlertBuilder(activity);
        dialog.setTitle(getString(R.string.dialog_new_quiz_title));
        dialog.setCancelable(true);
        final EditText name = new EditText(activity);
        name.setSingleLine(true);
        // The flags are separate bits, so adding them has the same effect as OR-ing them.
        name.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES + InputType.TYPE_TEXT_FLAG_AUTO_CORRECT + InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        name.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // prepopulating the text keeps the cursor at the beginning
        // so the text should be selected to get to the end
        name.setText(sharedName);
        // Moves the cursor to the end of the prefilled name.
        name.setSelection(name.getText().length());

        // dialog padding
        name.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_dialog), name.getPaddingTop(), name.getPaddingRight(), name.getPaddingBottom());

        dialog.setView(name);
        // The positive button gets the text field and the id, so the same dialog serves both
        // creating a quiz and renaming one.
        dialog.setPositiveButton(getString(R.string.dialog_new_quiz_positive), new QuizNameDialogListener(activity, name, id));
        // Cancel is handled by a MainMenuDialogListener built with mode 0.
        dialog.setNegativeButton(getString(R.string.action_cancel), new MainMenuDialogListener(activity, 0));
        dialog.show();
        // The keyboard is requested right after the dialog is shown, using the application
        // context.
        AppUtils.showKeyboard(getApplicationContext(), name);
    }

    public final void refreshQuizzesFragment() {
        // Uses the tag format FragmentPagerAdapter gives its fragments, "android:switcher:" +
        // pager id + ":" + position, to find the fragment on the current page.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
        
        // Only page 1 is refreshed. The cast expects that page's fragment to be a MainFragment,
        // and applyQuery("") runs its query again with an empty filter.
        if (viewPager.getCurrentItem() == 1 && fragment != null) {
            ((MainFragment) fragment).applyQuery("");
        }
    }
}

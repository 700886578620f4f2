/*
 * Robolectric tests drive MainActivity's quiz list through long-press menu choices and the code
 * dialog, with quiz files kept under a temporary folder whose path is given to the app through a
 * system property. Each test seeds QUIZZES and QUESTIONS through QuestionDatabase and may write a
 * file at quizzer/quizzes/<code>.txt. It then performs an action, drains the main looper, and
 * checks the tables, the stored file, the latest dialog's message or the started intent. Helpers
 * build file text in the same separator-terminated line format the app writes, so whole files can
 * be compared. setUp must run first, because it sets activity and fragment and empties both
 * tables.
 */
package com.miberio.quizzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import app.quiz.QuestionDatabase;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.quiz.MainFragment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import v4.AppSettings;

/** Share, re-share, download, update and delete through the storage stand-in, then the rules. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Written after every field, including the last one on a line.
     */
    static final String SEP = "\u00ac";
    /**
     * A fresh folder for each test; setUp points quizzer.storage.dir at it, so the file helpers
     * and the app look at the same tree.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    MainActivity activity;
    MainFragment fragment;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically, but each test has a new data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Set before the activity is built, so anything that reads this property during startup
        // already sees the test folder.
        System.setProperty("quizzer.storage.dir", storage.getRoot().getPath());
        // Runs each AsyncTask's background work inline on the calling thread; its main-thread
        // callbacks then run on the next idle(). Without this, assertions could run before a share
        // or download had finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSettings.databaseCreated = false; // no demo-quiz offer
        // The quiz list is on page 1; idling lets the pager attach that fragment before it is
        // looked up by tag.
        activity.viewPager.setCurrentItem(1);
        idle();
        // The tag has the form "android:switcher:" + pager id + ":" + position, which
        // FragmentPagerAdapter gives its pages.
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        // Empties both tables, so list positions and row counts reflect only what each test
        // inserts.
        QuestionDatabase.db.delete("QUESTIONS", null, null);
        QuestionDatabase.db.delete("QUIZZES", null, null);
    }

    static void idle() {
        // Runs every task posted to the main looper; dialogs and task results become visible only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quiz with the question "Old?"; a downloaded one (owner 0) is locked. */
    static void quiz(int id, String name, int owner, String code) {
        // The last argument is the lock flag: owner 0 gives 1, and any other owner gives 0.
        QuestionDatabase.insertQuiz(id, name, "Ann", owner, code, owner == 0 ? 1 : 0);
        QuestionDatabase.saveQuestion(-1, id, 1, 1, "Old?", "Nile", "Amazon", "", "", "", "", "", "", "", "", "", "");
    }

    /** Lines as shareQuiz writes them: each field ends in a separator; a question line has 23 fields. */
    static String line(String... fields) {
        // For example, line("79", "4") gives "79", separator, "4", separator, CRLF.
        return String.join(SEP, fields) + SEP + "\r\n";
    }

    static String question(String q) {
        // "Amazon" plus 18 separators, then the separator that line() adds, gives 5 + 18 = 23
        // fields; the last 18 are empty.
        return line("1", "1", q, "Nile", "Amazon" + SEP.repeat(18));
    }

    static String code(int quizId) {
        return DatabaseUtils.stringForQuery(QuestionDatabase.db, "SELECT sharing_code FROM QUIZZES WHERE _id = ?", new String[] {String.valueOf(quizId)});
    }

    static String questions(int quizId) {
        // The inner ORDER BY _id fixes the order that group_concat joins in, for example "Longest
        // river?|Widest river?".
        return DatabaseUtils.stringForQuery(QuestionDatabase.db, "SELECT group_concat(question, '|') FROM (SELECT question FROM QUESTIONS WHERE quiz_id = ? ORDER BY _id)", new String[] {String.valueOf(quizId)});
    }

    /** A shared quiz file with lock 1, so that the downloaded quiz keeps its code. */
    static String file(int version, String name, String code, String... questions) {
        // A header line with "79" and the version, then the quiz line: name, author, "1", code and
        // lock, followed by one line per question.
        StringBuilder s = new StringBuilder(line("79", "" + version) + line(name, "Bob", "1", code, "1"));
        for (String q : questions) s.append(question(q));
        return s.toString();
    }

    File stored(String code) {
        return new File(storage.getRoot(), "quizzer/quizzes/" + code + ".txt");
    }

    void store(String code, String text) throws Exception {
        // A new TemporaryFolder has no quizzes directory, so it is created before the first write.
        stored(code).getParentFile().mkdirs();
        Files.write(stored(code).toPath(), text.getBytes(UTF_8));
    }

    String read(String code) throws Exception {
        return new String(Files.readAllBytes(stored(code).toPath()), UTF_8);
    }

    static AlertDialog latest() {
        // After each action the tests read the newest dialog, so the check must happen before any
        // later dialog is shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(latest()).getMessage().toString();
    }

    String text(int id, Object... args) {
        // Fills the resource's placeholders with args to build the exact text a test expects.
        return String.format(activity.getString(id), args);
    }

    /** Long-presses the quiz row at this position and picks the option with this label. */
    void choose(int position, int option) {
        fragment.applyQuery("");
        RecyclerView list = fragment.quizzesList;
        // RecyclerView creates view holders only after measure and layout. Without a fixed 480x800
        // size, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The menu item is found by its label, not its index, so the test does not depend on menu
        // order.
        shadowOf(latest()).clickOnItem(Arrays.asList(shadowOf(latest()).getItems()).indexOf(activity.getString(option)));
        idle();
    }

    /** Types a code into the code dialog and presses Download; returns that dialog. */
    AlertDialog enterCode(String code) {
        fragment.showCodeDialog();
        AlertDialog dialog = latest();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // The idle that follows lets the download task finish and show its result dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void shareFindsAFreeCodeUploadsTheQuizAndOffersTheMessage() throws Exception {
        quiz(5, "Capitals", 1, "");
        quiz(6, activity.getString(R.string.demo_quiz_name), 1, "");
        choose(0, R.string.action_share_quiz);
        String code = code(5);
        // A generated code is eight upper-case letters or digits.
        assertTrue(code, code.matches("[A-Z0-9]{8}"));
        // An owned quiz is written with version 4 in the header and lock 0 on the quiz line.
        assertEquals(line("79", "4") + line("Capitals", "Ann", "1", code, "0") + question("Old?"), read(code));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(R.string.message_for_sharing_quiz_code, code, "Capitals", "https://quiz-app.example/get"), send.getStringExtra(Intent.EXTRA_TEXT));

        // Position 1 is the demo-named quiz. Sharing it only shows share_demo_quiz: no code is set
        // and no second file is written.
        choose(1, R.string.action_share_quiz);
        assertEquals(activity.getString(R.string.share_demo_quiz), message());
        assertEquals("", code(6));
        assertEquals(1, stored(code).getParentFile().list().length);
    }

    @Test
    public void shareAgainUploadsUnderTheSameCode() throws Exception {
        quiz(5, "Capitals", 1, "QWERTY12");
        // The "old" content must be overwritten in place; the file count of 1 shows no new file
        // was added.
        store("QWERTY12", "old");
        choose(0, R.string.action_share_quiz);
        assertEquals(line("79", "4") + line("Capitals", "Ann", "1", "QWERTY12", "0") + question("Old?"), read("QWERTY12"));
        assertEquals(1, stored("QWERTY12").getParentFile().list().length);
        assertEquals("QWERTY12", code(5));
    }

    @Test
    public void downloadByCodeImportsANewQuizAndReportsBadCodes() throws Exception {
        // Blank input reopens the code dialog: the latest dialog differs from the one submitted
        // but has the same title.
        AlertDialog first = enterCode("  ");
        assertNotSame(first, latest());
        assertEquals(activity.getString(R.string.dialog_code_title), shadowOf(latest()).getTitle().toString());
        // Five characters give wrong_code, and so does a well-formed code with no stored file.
        enterCode("ABCDE");
        assertEquals(text(R.string.wrong_code, "ABCDE"), message());
        enterCode("ZZZZ9999"); // no such file
        assertEquals(text(R.string.wrong_code, "ZZZZ9999"), message());

        store("ABCD1234", file(4, "Rivers", "ABCD1234", "Longest river?", "Widest river?"));
        // Surrounding spaces and lower case are accepted; " abcd1234 " loads ABCD1234.txt.
        enterCode(" abcd1234 ");
        assertEquals(text(R.string.quiz_downloaded_message, "Rivers"), message());
        int id = QuestionDatabase.getQuizId("Rivers");
        assertEquals("Longest river?|Widest river?", questions(id));
        assertEquals("ABCD1234", code(id));
    }

    @Test
    public void updateReplacesTheQuestionsUnderTheSameId() throws Exception {
        // Owner 0 makes this quiz downloaded and locked. Updating swaps "Old?" for the file's
        // question and keeps a single QUIZZES row.
        quiz(7, "Rivers", 0, "ABCD1234");
        store("ABCD1234", file(4, "Rivers", "ABCD1234", "Longest river?"));
        choose(0, R.string.action_update);
        assertEquals(text(R.string.quiz_updated_message, "Rivers"), message());
        assertEquals("Longest river?", questions(7));
        assertEquals(1, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUIZZES"));
    }

    @Test
    public void deletingAnOwnedSharedQuizDeletesItsFile() throws Exception {
        quiz(5, "Capitals", 1, "DELETE01");
        store("DELETE01", "x");
        choose(0, R.string.action_delete_quiz);
        // Confirms the delete dialog; the idle lets the file removal and the row deletion run.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored("DELETE01").exists());
        assertEquals(-1, QuestionDatabase.getQuizId("Capitals"));
    }

    @Test
    public void offlineEachActionSaysSo() throws Exception {
        quiz(5, "Capitals", 1, "DELETE01");
        store("DELETE01", "x");
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // These direct calls skip the menu. Both end in no_internet and leave the stored file and
        // the questions unchanged.
        activity.runSharingAction(2, 5, "DELETE01");
        idle();
        assertEquals(activity.getString(R.string.no_internet), message());
        activity.generateUniqueCode(5);
        assertEquals(activity.getString(R.string.no_internet), message());
        assertEquals("x", read("DELETE01"));
        assertEquals("Old?", questions(5));
    }

    /** Through this, new SecureRandom() gives the code AAAAAAAA (bytes 0), then YYYYYYYY (bytes 1). */
    public static final class FixedRandom extends SecureRandomSpi {
        /**
         * Counts engineNextBytes calls across the test; it is reset to 0 before use.
         */
        static int calls;
        @Override protected void engineSetSeed(byte[] seed) {}
        /**
         * Fills with calls / 8, taken before the increment: calls 0–7 give 0 and calls 8–15 give
         * 1, so eight calls make one code.
         */
        @Override protected void engineNextBytes(byte[] bytes) { Arrays.fill(bytes, (byte) (calls++ / 8)); }
        @Override protected byte[] engineGenerateSeed(int n) { return new byte[n]; }
    }

    @Test
    public void aTakenCodeMakesAnotherTry() throws Exception {
        quiz(5, "Capitals", 1, "");
        store("AAAAAAAA", "taken");
        FixedRandom.calls = 0;
        // Inserted at position 1, so new SecureRandom() takes this provider first. It is removed
        // in finally so that later tests get normal randomness.
        Security.insertProviderAt(new Provider("FixedRandom", "1", "") {{ put("SecureRandom.Fixed", FixedRandom.class.getName()); }}, 1);
        try {
            activity.runSharingAction(0, 5, "");
            idle();
        } finally {
            Security.removeProvider("FixedRandom");
        }
        // 16 calls means two codes were drawn, because AAAAAAAA was already taken.
        assertEquals(16, FixedRandom.calls);
        assertEquals("YYYYYYYY", code(5));
        assertTrue(read("YYYYYYYY").contains("Capitals"));
        assertEquals("taken", read("AAAAAAAA"));
    }

    @Test
    public void importReportsNameAndCodeClashesAndNewerVersions() throws Exception {
        // Rivers clashes by name, LAKES006 is already held by quiz Other, and Seas carries version
        // 5, above the 4 the app writes.
        quiz(5, "Rivers", 1, "");
        quiz(6, "Other", 0, "LAKES006");
        store("RIVERS01", file(4, "Rivers", "RIVERS01", "Longest river?"));
        store("LAKES006", file(4, "Lakes", "LAKES006", "Deepest lake?"));
        store("SEAS0005", file(5, "Seas", "SEAS0005", "Saltiest sea?"));
        enterCode("RIVERS01");
        assertEquals(text(R.string.shared_quiz_name_already_exists, "Rivers"), message());
        enterCode("LAKES006");
        assertEquals(text(R.string.shared_quiz_code_already_exists, "Lakes"), message());
        enterCode("SEAS0005");
        assertEquals(activity.getString(R.string.quiz_created_with_higher_version), message());
        // None of the three is imported, so the two seeded quizzes with one question each remain.
        assertEquals(2, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUIZZES"));
        assertEquals(2, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUESTIONS"));
    }
}

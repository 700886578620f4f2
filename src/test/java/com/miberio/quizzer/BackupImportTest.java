/*
 * Covers the backup, restore, send and import screens and the quiz list refresh in MainActivity,
 * all on the database that ExamFixture.reset prepares. setUp grants the storage permissions and
 * makes AsyncTask work run inline, so each click finishes its work before the asserts. Backup
 * tests work on the real files named by backupFile and appDbFile. Import tests write a
 * tab-separated file of a header line, two more lines and one line per question, then tap import
 * and check the dialog message and the stored rows.
 */
package com.miberio.quizzer;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.miberio.quizzer.ExamActivityTest.click;
import static com.miberio.quizzer.ExamFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;

import app.quiz.QuestionDatabase;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import v4.AppSettings;

/** Back up, restore and send the database; import a quiz from a TSV file; the list refresh. */
@RunWith(RobolectricTestRunner.class)
public class BackupImportTest {

    /**
     * From this line the tests expect a quiz named Capitals with Europe in its author column and
     * lock 1.
     */
    static final String HEADER = "Quiz\tCapitals\tDescription\tEurope\tLocked\t1";

    @Before
    public void setUp() throws Exception {
        reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppSettings.PERMISSIONS);
        // Replacing the executor with Runnable::run runs each task on the calling thread, inside
        // performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static String message() {
        idle(0);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static long count(String table) {
        return DatabaseUtils.queryNumEntries(QuestionDatabase.db, table);
    }

    /** A question row of the import file: type code, then columns 1 to 14. */
    static String row(String code, String... columns) {
        // The 15 slots hold the type code plus 14 columns, and unfilled columns stay empty. For
        // example, row("SA", "1", "Q", "A") gives SA, 1, Q and A followed by 11 empty
        // tab-separated fields. More than 14 columns would overrun the array.
        String[] c = new String[15];
        Arrays.fill(c, "");
        c[0] = code;
        System.arraycopy(columns, 0, c, 1, columns.length);
        return String.join("\t", c);
    }

    static ImportActivity importing(String... lines) throws Exception {
        ImportActivity a = start(ImportActivity.class);
        // When no lines are given, no file is written, which is how the missing-file branch is
        // reached.
        if (lines.length > 0) Files.write(a.importFile.toPath(), Arrays.asList(lines));
        a.importButton.performClick();
        return a;
    }

    @Test
    public void backupThenRestoreRoundTripsAQuiz() {
        question(false, 1, 1, "Capital of France?", "Paris", "Rome");
        // The EXAM row is there so the test can see that a backup empties the EXAM table.
        examRow("Old exam", 3);
        BackupActivity b = start(BackupActivity.class);
        // The restore card stays hidden until a backup file exists.
        assertEquals(View.GONE, b.restoreCard.getVisibility());
        b.backupButton.performClick();
        assertEquals(context().getString(R.string.backup_successful_message), message());
        assertEquals(0, count("EXAM"));
        assertEquals(View.VISIBLE, b.restoreCard.getVisibility());

        // After quiz 1 is deleted, a confirmed restore returns 2001, finishes the activity, and
        // brings back the quiz name and its one question.
        QuestionDatabase.deleteQuiz(1);
        assertEquals(0, count("QUIZZES"));
        b.restoreButton.performClick();
        click(BUTTON_POSITIVE);
        assertEquals(2001, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
        assertEquals("Geography", QuestionDatabase.getQuizName(1));
        assertEquals(1, count("QUESTIONS"));
    }

    @Test
    public void overwriteAsksAndCancelKeepsTheOldBackup() throws Exception {
        BackupActivity b = start(BackupActivity.class);
        // An existing backup file makes backup ask before overwriting. Cancel leaves the old
        // bytes, and confirm copies the database file byte for byte.
        Files.write(b.backupFile.toPath(), "old".getBytes());
        b.backupButton.performClick();
        assertEquals(context().getString(R.string.backup_overwrite_message), message());
        click(BUTTON_NEGATIVE);
        assertEquals("old", new String(Files.readAllBytes(b.backupFile.toPath())));
        b.backupButton.performClick();
        click(BUTTON_POSITIVE);
        assertArrayEquals(Files.readAllBytes(b.appDbFile.toPath()), Files.readAllBytes(b.backupFile.toPath()));
    }

    @Test
    public void sendSharesTheBackupThroughTheFileProvider() throws Exception {
        // FileProvider caches its roots per process; each test has its own external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        BackupActivity b = start(BackupActivity.class);
        b.backupButton.performClick();
        b.sendButton.performClick();
        Intent chooser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.miberio.quizzer.fileprovider", uri.getAuthority());
        // The shared URI must be a content URI from the app's FileProvider authority, pointing at
        // backup/data.db.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/backup/data.db"));
    }

    @Test
    public void missingStoragePermissionsAreRequested() {
        // With the permissions denied, backup writes no file, and both screens request the storage
        // permissions with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AppSettings.PERMISSIONS);
        BackupActivity b = start(BackupActivity.class);
        b.backupButton.performClick();
        assertFalse(b.backupFile.exists());
        ImportActivity i = start(ImportActivity.class);
        i.importButton.performClick();
        for (Activity a : new Activity[] {b, i}) {
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertArrayEquals(AppSettings.PERMISSIONS, request.requestedPermissions);
        }
    }

    @Test
    public void importCreatesTheQuizWithItsFourQuestionTypes() throws Exception {
        // After the header come two lines the test labels as skipped, then one row for each of the
        // codes SA, MA, ST and TF. These are stored as types 1 to 4, and the TF answer "yes 1"
        // ends up as "1".
        importing(HEADER, "skipped", "skipped",
                row("SA", "1", "Capital of France?", "Paris", "Rome"),
                row("MA", "2", "Primes?", "2", "3", "4"),
                row("ST", "1", "Capital of Norway?", "Oslo"),
                row("TF", "1", "The sky is blue", "yes 1"));
        assertEquals(String.format(context().getString(R.string.quiz_downloaded_message), "Capitals"), message());
        int id = QuestionDatabase.getQuizId("Capitals");
        Cursor quiz = QuestionDatabase.db.rawQuery("SELECT author, lock FROM QUIZZES WHERE _id = ?", new String[] {String.valueOf(id)});
        assertTrue(quiz.moveToFirst());
        assertEquals("Europe", quiz.getString(0));
        assertEquals(1, quiz.getInt(1));
        quiz.close();
        Cursor q = QuestionDatabase.db.rawQuery("SELECT type, correct_answers, question, answer_1 FROM QUESTIONS WHERE quiz_id = ? ORDER BY _id", new String[] {String.valueOf(id)});
        // Each entry is the type, the correct-answer count, the question and answer_1, joined by
        // single spaces.
        String[] expected = {"1 1 Capital of France? Paris", "2 2 Primes? 2", "3 1 Capital of Norway? Oslo", "4 1 The sky is blue 1"};
        assertEquals(expected.length, q.getCount());
        for (String e : expected) {
            q.moveToNext();
            assertEquals(e, q.getInt(0) + " " + q.getInt(1) + " " + q.getString(2) + " " + q.getString(3));
        }
        q.close();
    }

    @Test
    public void importBranchesMissingFileTakenNameAndShortRow() throws Exception {
        importing();
        assertEquals(context().getString(R.string.import_no_file), message());

        // Geography already exists from reset, so the import is refused by name and the quiz count
        // stays at 1.
        importing(HEADER.replace("Capitals", "Geography"), "", "", row("SA", "1", "Q", "A"));
        assertEquals(String.format(context().getString(R.string.shared_quiz_name_already_exists), "Geography"), message());
        assertEquals(1, count("QUIZZES"));

        // The last row has too few columns. Afterwards neither the quiz nor the valid first
        // question remains.
        importing(HEADER, "", "", row("SA", "1", "Q", "A"), "SA\t1\tShort row");
        // Called only to run pending work; the message text is not checked here.
        message();
        assertEquals(-1, QuestionDatabase.getQuizId("Capitals"));
        assertEquals(0, count("QUESTIONS"));
    }

    @Test
    public void mainActivityRefreshesTheQuizListOnImportAndBackupResults() {
        MainActivity m = start(MainActivity.class);
        // Page 1 holds the quiz list. After idling it shows one quiz, the Geography quiz from
        // reset.
        m.viewPager.setCurrentItem(1);
        idle(0);
        RecyclerView list = m.findViewById(R.id.rv_quizzes);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each pair is a menu item and the request code MainActivity is expected to start its
        // screen with.
        int[][] cases = {{R.id.action_import, 1006}, {R.id.action_backup, 1008}};
        Class<?>[] screens = {ImportActivity.class, BackupActivity.class};
        for (int i = 0; i < cases.length; i++) {
            QuestionDatabase.insertQuiz(-1, "Quiz " + i, "", 0, "", 0);
            shadowOf(m).clickMenuItem(cases[i][0]);
            ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(cases[i][1], started.requestCode);
            // Import returns RESULT_OK and backup returns 2001. In both cases the list reloads and
            // picks up the quiz inserted before the click, so the count becomes i + 2.
            shadowOf(m).receiveResult(started.intent, i == 0 ? Activity.RESULT_OK : 2001, null);
            assertEquals(i + 2, list.getAdapter().getItemCount());
        }
    }
}

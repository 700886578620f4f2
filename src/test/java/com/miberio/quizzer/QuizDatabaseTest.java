/*
 * Tests static QuestionDatabase calls against a database opened fresh for each test. question
 * saves a type 3 question whose second answer is Paris, examRow writes a question text and a
 * result number straight into the EXAM table, and questions reads the question column of every
 * cursor row into a semicolon-joined string and closes the cursor.
 */
package com.miberio.quizzer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.quiz.QuestionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules the quiz list, the import and the exam rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

    @Before
    public void open() {
        new QuestionDatabase(RuntimeEnvironment.getApplication(), 26).open();
    }

    static void question(int quizId, String text) {
        QuestionDatabase.saveQuestion(-1, quizId, 3, 1, text, "", "Paris", "", "", "", "", "", "", "", "", "", "");
    }

    static void examRow(String question, int result) {
        ContentValues values = new ContentValues();
        values.put("question", question);
        values.put("result", result);
        QuestionDatabase.db.insert("EXAM", null, values);
    }

    static String questions(Cursor cursor) {
        StringBuilder text = new StringBuilder();
        // The first row is read without a move, so this relies on getExamResults returning a
        // cursor already on its first row whenever it has rows.
        for (boolean row = cursor.getCount() > 0; row; row = cursor.moveToNext()) {
            text.append(cursor.getString(cursor.getColumnIndexOrThrow("question"))).append(';');
        }
        cursor.close();
        return text.toString();
    }

    @Test
    public void looksUpNamesDeletesWithQuestionsAndRecreatesUnderTheSameId() {
        QuestionDatabase.insertQuiz(-1, "Rivers", "Ana", 1, "", 0);
        int rivers = QuestionDatabase.getMaxQuizId();
        QuestionDatabase.insertQuiz(-1, "Capitals", "", 1, "", 0);
        int capitals = QuestionDatabase.getMaxQuizId();
        question(rivers, "Longest river?");
        question(capitals, "Capital of France?");
        assertEquals(rivers, QuestionDatabase.getQuizId("Rivers"));
        assertEquals(-1, QuestionDatabase.getQuizId("Lakes"));
        assertEquals("Capitals", QuestionDatabase.getQuizName(capitals));

        // Deleting a quiz deletes its questions too, leaving only the Capitals question.
        QuestionDatabase.deleteQuiz(rivers);
        assertEquals(-1, QuestionDatabase.getQuizId("Rivers"));
        assertEquals(1, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUESTIONS"));

        // Passing an existing id instead of -1 recreates the quiz under that same id.
        QuestionDatabase.insertQuiz(rivers, "Rivers 2", "Ana", 0, "ABCD1234", 1);
        assertEquals(rivers, QuestionDatabase.getQuizId("Rivers 2"));

        int kept = (int) DatabaseUtils.longForQuery(QuestionDatabase.db, "SELECT _id FROM QUESTIONS", null);
        // Saving with an existing question id overwrites that row instead of adding one, so the
        // count stays at 1.
        QuestionDatabase.saveQuestion(kept, capitals, 3, 1, "Capital of Spain?", "", "Madrid", "", "", "", "", "", "", "", "", "", "");
        assertEquals(1, DatabaseUtils.queryNumEntries(QuestionDatabase.db, "QUESTIONS"));
        assertEquals("Capital of Spain?", DatabaseUtils.stringForQuery(QuestionDatabase.db, "SELECT question FROM QUESTIONS", null));
    }

    @Test
    public void examRowsAreCountedFilteredSearchedAndReset() {
        examRow("Capital of France?", 3);
        examRow("Capital of Spain?", 2);
        examRow("Longest river?", 2);
        examRow("Highest mountain?", 1);
        // Results are France 3, Spain 2, river 2, mountain 1: filter 2 gives the two rows with
        // result 2, filter 3 gives France, and filter 4 gives the result 2 and 3 rows in insertion
        // order without the result 1 row. The search text matches whatever the case and combines
        // with the filter.
        assertEquals(2, QuestionDatabase.countExamResults(2));
        assertEquals("Capital of Spain?;Longest river?;", questions(QuestionDatabase.getExamResults(2, "")));
        assertEquals("Capital of France?;", questions(QuestionDatabase.getExamResults(3, "")));
        assertEquals("Capital of France?;Capital of Spain?;Longest river?;", questions(QuestionDatabase.getExamResults(4, "")));
        assertEquals("Capital of France?;Capital of Spain?;", questions(QuestionDatabase.getExamResults(4, "capital")));
        assertEquals("", questions(QuestionDatabase.getExamResults(3, "river")));

        // After resetExam all four rows count as result 1, so filter 4 returns none.
        QuestionDatabase.resetExam();
        assertEquals(4, QuestionDatabase.countExamResults(1));
        assertEquals(0, QuestionDatabase.getExamResults(4, "").getCount());
    }
}

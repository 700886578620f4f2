package com.miberio.quizzer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import androidx.appcompat.widget.a0_2;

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
        new a0_2(RuntimeEnvironment.getApplication(), 26).v();
    }

    static void question(int quizId, String text) {
        a0_2.d(-1, quizId, 3, 1, text, "", "Paris", "", "", "", "", "", "", "", "", "", "");
    }

    static void examRow(String question, int result) {
        ContentValues values = new ContentValues();
        values.put("question", question);
        values.put("result", result);
        a0_2.d.insert("EXAM", null, values);
    }

    static String questions(Cursor cursor) {
        StringBuilder text = new StringBuilder();
        for (boolean row = cursor.getCount() > 0; row; row = cursor.moveToNext()) {
            text.append(cursor.getString(cursor.getColumnIndexOrThrow("question"))).append(';');
        }
        cursor.close();
        return text.toString();
    }

    @Test
    public void looksUpNamesDeletesWithQuestionsAndRecreatesUnderTheSameId() {
        a0_2.e(-1, "Rivers", "Ana", 1, "", 0);
        int rivers = a0_2.l();
        a0_2.e(-1, "Capitals", "", 1, "", 0);
        int capitals = a0_2.l();
        question(rivers, "Longest river?");
        question(capitals, "Capital of France?");
        assertEquals(rivers, a0_2.m("Rivers"));
        assertEquals(-1, a0_2.m("Lakes"));
        assertEquals("Capitals", a0_2.n(capitals));

        a0_2.g(rivers);
        assertEquals(-1, a0_2.m("Rivers"));
        assertEquals(1, DatabaseUtils.queryNumEntries(a0_2.d, "QUESTIONS"));

        a0_2.e(rivers, "Rivers 2", "Ana", 0, "ABCD1234", 1);
        assertEquals(rivers, a0_2.m("Rivers 2"));

        int kept = (int) DatabaseUtils.longForQuery(a0_2.d, "SELECT _id FROM QUESTIONS", null);
        a0_2.d(kept, capitals, 3, 1, "Capital of Spain?", "", "Madrid", "", "", "", "", "", "", "", "", "", "");
        assertEquals(1, DatabaseUtils.queryNumEntries(a0_2.d, "QUESTIONS"));
        assertEquals("Capital of Spain?", DatabaseUtils.stringForQuery(a0_2.d, "SELECT question FROM QUESTIONS", null));
    }

    @Test
    public void examRowsAreCountedFilteredSearchedAndReset() {
        examRow("Capital of France?", 3);
        examRow("Capital of Spain?", 2);
        examRow("Longest river?", 2);
        examRow("Highest mountain?", 1);
        assertEquals(2, a0_2.i(2));
        assertEquals("Capital of Spain?;Longest river?;", questions(a0_2.j(2, "")));
        assertEquals("Capital of France?;", questions(a0_2.j(3, "")));
        assertEquals("Capital of France?;Capital of Spain?;Longest river?;", questions(a0_2.j(4, "")));
        assertEquals("Capital of France?;Capital of Spain?;", questions(a0_2.j(4, "capital")));
        assertEquals("", questions(a0_2.j(3, "river")));

        a0_2.w();
        assertEquals(4, a0_2.i(1));
        assertEquals(0, a0_2.j(4, "").getCount());
    }
}

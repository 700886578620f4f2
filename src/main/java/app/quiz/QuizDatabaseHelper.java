/*
 * Opens data.db at schema version 4 through SQLiteOpenHelper. A fresh create builds the QUIZZES,
 * QUESTIONS and EXAM tables and sets AppSettings.databaseCreated. QUESTIONS holds up to ten
 * answers and five text and five URL explanations per question, and EXAM holds one row per exam
 * question with the given answer and its result. An upgrade changes the schema only when the old
 * version is below 2, in which case it rebuilds QUIZZES to add the sharing columns. A downgrade
 * goes through the same upgrade method.
 */
package app.quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import v4.AppSettings;

public final class QuizDatabaseHelper extends SQLiteOpenHelper {
    public QuizDatabaseHelper(Context context) {
        super(context, "data.db", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every column is NOT NULL with a default, so inserts may leave out any column except the
        // key.
        db.execSQL("CREATE TABLE QUIZZES (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL DEFAULT '', author TEXT NOT NULL DEFAULT '', owner INTENGER NOT NULL DEFAULT 0, sharing_code TEXT NOT NULL DEFAULT '', lock INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE QUESTIONS (_id INTEGER PRIMARY KEY AUTOINCREMENT, quiz_id INTEGER NOT NULL DEFAULT 0, type INTEGER NOT NULL DEFAULT 0, correct_answers INTEGER NOT NULL DEFAULT 0, question TEXT NOT NULL DEFAULT '', answer_1 TEXT NOT NULL DEFAULT '', answer_2 TEXT NOT NULL DEFAULT '', answer_3 TEXT NOT NULL DEFAULT '', answer_4 TEXT NOT NULL DEFAULT '', answer_5 TEXT NOT NULL DEFAULT '', answer_6 TEXT NOT NULL DEFAULT '', answer_7 TEXT NOT NULL DEFAULT '', answer_8 TEXT NOT NULL DEFAULT '', answer_9 TEXT NOT NULL DEFAULT '', answer_10 TEXT NOT NULL DEFAULT '', text_explanation_1 TEXT NOT NULL DEFAULT '', text_explanation_2 TEXT NOT NULL DEFAULT '', text_explanation_3 TEXT NOT NULL DEFAULT '', text_explanation_4 TEXT NOT NULL DEFAULT '', text_explanation_5 TEXT NOT NULL DEFAULT '', url_explanation_1 TEXT NOT NULL DEFAULT '', url_explanation_2 TEXT NOT NULL DEFAULT '', url_explanation_3 TEXT NOT NULL DEFAULT '', url_explanation_4 TEXT NOT NULL DEFAULT '', url_explanation_5 TEXT NOT NULL DEFAULT '')");
        // Result defaults to 1; the retake path for wrong questions keeps only EXAM rows whose
        // result is 2.
        db.execSQL("CREATE TABLE EXAM (_id INTEGER PRIMARY KEY AUTOINCREMENT, quiz_id INTEGER NOT NULL DEFAULT 0, question_id INTEGER NOT NULL DEFAULT 0, question TEXT NOT NULL DEFAULT '', correct_answer TEXT NOT NULL DEFAULT '', text_explanation_1 TEXT NOT NULL DEFAULT '', url_explanation_1 TEXT NOT NULL DEFAULT '', your_answer TEXT NOT NULL DEFAULT '', result INTEGER NOT NULL DEFAULT 1)");
        // This static flag is set only when the tables are created, not when an existing file is
        // opened.
        AppSettings.databaseCreated = true;
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this avoids the exception that SQLiteOpenHelper throws on a downgrade by
        // default. Since the old version is then above 4, the upgrade step below is skipped and
        // the schema stays as it is.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases at version 2 or 3 move to 4 with no changes.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE QUIZZES RENAME TO QUIZZES_TEMP");
            db.execSQL("CREATE TABLE QUIZZES (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL DEFAULT '', author TEXT NOT NULL DEFAULT '', owner INTENGER NOT NULL DEFAULT 0, sharing_code TEXT NOT NULL DEFAULT '', lock INTEGER NOT NULL DEFAULT 0)");
            // Each old row keeps its id, name and author, and gets owner 1, an empty sharing code
            // and lock 0; for example, (5, 'Math', 'X') becomes (5, 'Math', 'X', 1, '', 0).
            // Keeping the ids keeps QUESTIONS.quiz_id pointing at the right quizzes.
            db.execSQL("INSERT INTO QUIZZES SELECT _id, name, author, " + String.valueOf(1) + ", '', " + String.valueOf(0) + " FROM QUIZZES_TEMP");
            db.execSQL("DROP TABLE QUIZZES_TEMP");
        }
    }
}

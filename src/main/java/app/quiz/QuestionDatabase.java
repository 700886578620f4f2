package app.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The quiz database: opens data.db through the static handle db and reads and writes its quizzes,
 * questions and exam rows.
 */
public final class QuestionDatabase {

    public static SQLiteDatabase db;
    public final Context context;

    public QuestionDatabase(Context context, int unused) {
        this.context = context;
    }

    public void open() {
        db = new QuizDatabaseHelper(context).getWritableDatabase();
    }

    public static String getQuizName(int quizId) {
        return DatabaseUtils.stringForQuery(db, "SELECT name FROM QUIZZES WHERE _id = ?", new String[] {String.valueOf(quizId)});
    }

    /**
     * The id of the quiz with this name, or -1 when there is none.
     */
    public static int getQuizId(String name) {
        Cursor cursor = db.query("QUIZZES", new String[] {"_id"}, "name = ?", new String[] {name}, null, null, null);
        int id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return id;
    }

    public static int getMaxQuizId() {
        return (int) DatabaseUtils.longForQuery(db, "SELECT MAX(_id) FROM QUIZZES", null);
    }

    /**
     * Writes a quiz row; an id other than -1 writes the row under that id.
     */
    public static void insertQuiz(int id, String name, String author, int owner, String sharingCode, int lock) {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put("_id", id);
        }
        values.put("name", name);
        values.put("author", author);
        values.put("owner", owner);
        values.put("sharing_code", sharingCode);
        values.put("lock", lock);
        db.insertOrThrow("QUIZZES", null, values);
    }

    public static void deleteQuiz(int quizId) {
        String[] args = {String.valueOf(quizId)};
        db.delete("QUESTIONS", "quiz_id = ?", args);
        db.delete("QUIZZES", "_id = ?", args);
    }

    /**
     * Inserts a question for id -1, else updates that question.
     */
    public static void saveQuestion(int id, int quizId, int type, int correctAnswers, String question, String answer1, String answer2, String answer3, String answer4, String answer5, String answer6, String answer7, String answer8, String answer9, String answer10, String textExplanation, String urlExplanation) {
        ContentValues values = new ContentValues();
        values.put("quiz_id", quizId);
        values.put("type", type);
        values.put("correct_answers", correctAnswers);
        values.put("question", question);
        String[] answers = {answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8, answer9, answer10};
        for (int i = 0; i < answers.length; i++) {
            values.put("answer_" + (i + 1), answers[i]);
        }
        values.put("text_explanation_1", textExplanation);
        values.put("url_explanation_1", urlExplanation);
        if (id == -1) {
            db.insertOrThrow("QUESTIONS", null, values);
        } else {
            db.update("QUESTIONS", values, "_id = ?", new String[] {String.valueOf(id)});
        }
    }

    /**
     * The number of exam rows with this result: 1 not asked, 2 wrong, 3 correct.
     */
    public static int countExamResults(int result) {
        return (int) DatabaseUtils.queryNumEntries(db, "EXAM", "result = ?", new String[] {String.valueOf(result)});
    }

    /**
     * Exam rows with the given result (4: every answered row) whose question holds the search
     * text, positioned on the first row.
     */
    public static Cursor getExamResults(int result, String search) {
        String selection = (result == 4 ? "result <> ?" : "result = ?") + " AND question LIKE ?";
        String[] args = {String.valueOf(result == 4 ? 1 : result), "%" + search + "%"};
        Cursor cursor = db.query("EXAM", new String[] {"_id", "question", "result"}, selection, args, null, null, "_id");
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Marks every exam row as not asked again, for a retake.
     */
    public static void resetExam() {
        ContentValues values = new ContentValues();
        values.put("your_answer", "");
        values.put("result", 1);
        db.update("EXAM", values, null, null);
    }
}

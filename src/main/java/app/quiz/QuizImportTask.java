/*
 * Imports one quiz and its questions into the local database on a background thread. The
 * constructor fixes one of two modes: a tab-separated file chosen in ImportActivity, or downloaded
 * text that MainActivity passes to execute. onPreExecute shows a blocking progress dialog.
 * doInBackground parses the text, writes the quiz and question rows inside one database
 * transaction and returns an integer result code. onPostExecute hands that code to showResult,
 * which closes the dialog and reports the outcome. quizName and errorMessage carry details from
 * the background work to that report.
 */
package app.quiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

import app.handlers.ActivityHost;
import app.handlers.AlertBuilder;
import util.AppUtils;

import com.miberio.quizzer.ImportActivity;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The result codes are: 1 a quiz with that name already exists, 2 a new quiz was stored, 3 an
 * exception occurred (its message is in errorMessage), 4 the file's version is above 4, 5 an
 * existing quiz was replaced, 6 the sharing code is already used. Only the MainActivity mode can
 * produce 4, 5 or 6.
 */
public final class QuizImportTask extends AsyncTask {
    /**
     * Set to 0 by the ImportActivity constructor and 1 by the MainActivity constructor. Every
     * callback switches on it, and any value other than 0 takes the default branch, which casts
     * host to MainActivity.
     */
    public final int taskType;
    public final ActivityHost host;
    public final ProgressDialog progressDialog;
    /**
     * Filled from the imported text in doInBackground and formatted into the result dialog. It
     * stays empty if the work fails before the name is read.
     */
    public String quizName;
    /**
     * Holds the exception message shown for result 3. getMessage can return null for an exception
     * without a message.
     */
    public String errorMessage;
    
    /**
     * Import-file mode: doInBackground reads ImportActivity.importFile and ignores any execute
     * arguments.
     */
    public QuizImportTask(final ImportActivity importActivity) {
        this.taskType = 0;
        this.host = importActivity;
        this.progressDialog = new ProgressDialog(importActivity);
        this.quizName = "";
        this.errorMessage = "";
    }
    
    @Override
    public final void onPreExecute() {
        switch (taskType) {
            default: {
                super.onPreExecute();
                progressDialog.setMessage(((MainActivity) host).getString(R.string.loading));
                // Not cancelable, so the dialog stays up until showResult dismisses it, whatever
                // the result.
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            }
            case 0: {
                super.onPreExecute();
                progressDialog.setMessage(((ImportActivity) host).getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            }
        }
    }
    
    @Override
    public final Object doInBackground(final Object... array) {
        switch (taskType) {
            default: {
                // The first argument is the quiz text. Any carriage return switches splitting to
                // CRLF. Limit -1 keeps trailing empty strings, so "a\nb\n" gives ["a", "b", ""],
                // and the loop skips the last one.
                final String[] params = (String[]) array;
                final int requestedId;
                final String[] lines;
                try {
                    final String content = params[0];
                    // A non-numeric id makes parseInt throw, which ends the call with result 3.
                    requestedId = Integer.parseInt(params[1]);
                    if (content.contains("\r")) {
                        lines = content.split("\r\n", -1);
                    }
                    else {
                        lines = content.split("\n", -1);
                    }
                    // Everything up to the final commit runs in this one transaction. Each early
                    // return ends it without setTransactionSuccessful, so SQLite rolls back any
                    // quiz or question rows already written.
                    QuestionDatabase.db.beginTransaction();
                }
                catch (Exception ex) {
                    QuestionDatabase.db.endTransaction();
                    this.errorMessage = ex.getMessage();
                    return 3;
                }
                // Starts as the requested id. A value of -1 is replaced by the new quiz's id once
                // the quiz row has been stored.
                int quizId = requestedId;
                String description = "";
                int quizFlag = 1;
                String sharingCode = "";
                int codeFlag = 0;
                try {
                    for (int index = 0; index <= lines.length - 1; index++) {
                        // Fields are separated by U+00AC. Index 0 is the version header, index 1
                        // the quiz row, and every later index a question.
                        final String[] fields = lines[index].split("\u00ac", -1);
                        // Blank lines still advance the index. A blank first line therefore means
                        // the version check never runs.
                        if (lines[index].equals("")) {
                            continue;
                        }
                        if (index == 0) {
                            // A version above 4 was written by a newer app
                            Integer.valueOf(fields[0]);
                            if (Integer.valueOf(fields[1]) > 4) {
                                QuestionDatabase.db.endTransaction();
                                return 4;
                            }
                            continue;
                        }
                        // A question row needs at least 19 fields. Fields 2 to 13 and field 18 are
                        // saved with each "@#%" turned back into a newline; fields 14 to 17 are
                        // not passed. quizId is already final here because index 1 is handled
                        // before any question row.
                        if (index != 1) {
                            ((MainActivity) host).database.saveQuestion(-1, quizId, Integer.valueOf(fields[0]), Integer.valueOf(fields[1]), fields[2].replace("@#%", "\n"), fields[3].replace("@#%", "\n"), fields[4].replace("@#%", "\n"), fields[5].replace("@#%", "\n"), fields[6].replace("@#%", "\n"), fields[7].replace("@#%", "\n"), fields[8].replace("@#%", "\n"), fields[9].replace("@#%", "\n"), fields[10].replace("@#%", "\n"), fields[11].replace("@#%", "\n"), fields[12].replace("@#%", "\n"), fields[13].replace("@#%", "\n"), fields[18].replace("@#%", "\n"));
                            continue;
                        }
                        this.quizName = fields[0];
                        // A row with only three fields keeps the file's description and quizFlag,
                        // an empty sharingCode and codeFlag 0.
                        try {
                            description = fields[1];
                            quizFlag = Integer.parseInt(fields[2]);
                            sharingCode = fields[3];
                            codeFlag = Integer.parseInt(fields[4]);
                            final int hasCode;
                            if (codeFlag == 0) {
                                hasCode = 0;
                            }
                            else {
                                hasCode = 1;
                            }
                            if (hasCode == 0) {
                                sharingCode = "";
                            }
                            // quizFlag ends as the inverse of hasCode. codeFlag 0 gives an empty
                            // sharingCode and quizFlag 1; codeFlag 2 keeps the code and gives
                            // quizFlag 0. The value parsed from fields[2] survives only when
                            // fields[4] is missing or not a number.
                            quizFlag = hasCode ^ 1;
                        }
                        catch (Exception ignored) {
                            // Missing or malformed fields keep the values read so far
                        }
                        // A new quiz is refused if its name (result 1) or its non-empty sharing
                        // code (result 6) is already present. With a given id, the existing quiz
                        // is deleted and re-inserted under that same id with the new details.
                        if (quizId == -1) {
                            if (((MainActivity) host).database.getQuizId(this.quizName) != -1) {
                                QuestionDatabase.db.endTransaction();
                                return 1;
                            }
                            if (!sharingCode.equals("")) {
                                // Only the first matching row's _id is read; any match at all
                                // blocks the import.
                                final Cursor cursor = QuestionDatabase.db.query(false, "QUIZZES", new String[]{"_id", "sharing_code"}, "sharing_code = ?", new String[]{sharingCode}, null, null, null, null);
                                final int existingId;
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    existingId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                }
                                else {
                                    existingId = -1;
                                }
                                cursor.close();
                                if (existingId != -1) {
                                    QuestionDatabase.db.endTransaction();
                                    return 6;
                                }
                            }
                            ((MainActivity) host).database.insertQuiz(quizId, this.quizName, description, quizFlag, sharingCode, codeFlag);
                            // The new quiz's id is taken as the largest id in the table, and the
                            // question rows that follow are saved under it.
                            quizId = ((MainActivity) host).database.getMaxQuizId();
                        }
                        else {
                            ((MainActivity) host).database.deleteQuiz(quizId);
                            ((MainActivity) host).database.insertQuiz(quizId, this.quizName, description, quizFlag, sharingCode, codeFlag);
                        }
                    }
                    // Commits all rows. A requested id of -1 means a new quiz (result 2),
                    // otherwise an update (result 5).
                    QuestionDatabase.db.setTransactionSuccessful();
                    QuestionDatabase.db.endTransaction();
                    if (requestedId == -1) {
                        return 2;
                    }
                    return 5;
                }
                catch (Exception ex) {
                    QuestionDatabase.db.endTransaction();
                    this.errorMessage = ex.getMessage();
                    return 3;
                }
            }
            case 0: {
                // The transaction begins before the try, so the catch's endTransaction always has
                // one to close.
                QuestionDatabase.db.beginTransaction();
                try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(((ImportActivity) host).importFile))) {
                    // An empty file makes readLine return null, and the resulting
                    // NullPointerException gives result 3. Header column 1 is the name, column 3
                    // the description, and column 5 sets the code flag when it contains "1".
                    final String[] header = bufferedReader.readLine().split("\t", -1);
                    this.quizName = header[1];
                    // Only a name not yet present is imported. Otherwise the transaction ends with
                    // nothing written and result 1.
                    if (((ImportActivity) host).database.getQuizId(this.quizName) == -1) {
                        final boolean contains = header[5].contains("1");
                        ((ImportActivity) host).database.insertQuiz(-1, header[1], header[3], 1, "", contains ? 1 : 0);
                        final int quizId = ((ImportActivity) host).database.getMaxQuizId();
                        // Skip the two lines that follow the header
                        bufferedReader.readLine();
                        bufferedReader.readLine();
                        while (true) {
                            final String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            // Each row needs at least 15 tab-separated columns. A blank line has a
                            // single column, so reading columns[1] throws and the whole import
                            // rolls back with result 3.
                            final String[] columns = line.split("\t", -1);
                            final String typeCode = columns[0];
                            int questionType;
                            // Type codes map SA to 1, MA to 2, ST to 3 and TF to 4. Any other code
                            // is stored as type 0.
                            switch (typeCode) {
                                case "SA": {
                                    questionType = 1;
                                    break;
                                }
                                case "MA": {
                                    questionType = 2;
                                    break;
                                }
                                case "ST": {
                                    questionType = 3;
                                    break;
                                }
                                case "TF": {
                                    // A true/false answer is reduced to "1" or "0": "01" becomes
                                    // "1", while "true" becomes "0".
                                    if (columns[3].contains("1")) {
                                        columns[3] = "1";
                                    }
                                    else {
                                        columns[3] = "0";
                                    }
                                    questionType = 4;
                                    break;
                                }
                                default: {
                                    questionType = 0;
                                    break;
                                }
                            }
                            ((ImportActivity) host).database.saveQuestion(-1, quizId, questionType, Integer.valueOf(columns[1]), columns[2].replace("@#%", "\n"), columns[3].replace("@#%", "\n"), columns[4].replace("@#%", "\n"), columns[5].replace("@#%", "\n"), columns[6].replace("@#%", "\n"), columns[7].replace("@#%", "\n"), columns[8].replace("@#%", "\n"), columns[9].replace("@#%", "\n"), columns[10].replace("@#%", "\n"), columns[11].replace("@#%", "\n"), columns[12].replace("@#%", "\n"), columns[13].replace("@#%", "\n"), columns[14].replace("@#%", "\n"));
                        }
                        // Commits the quiz and all its rows together and reports a new quiz.
                        QuestionDatabase.db.setTransactionSuccessful();
                        QuestionDatabase.db.endTransaction();
                        return 2;
                    }
                    QuestionDatabase.db.endTransaction();
                    return 1;
                }
                catch (Exception ex) {
                    QuestionDatabase.db.endTransaction();
                    this.errorMessage = ex.getMessage();
                    return 3;
                }
            }
        }
    }
    
    @Override
    public final void onPostExecute(final Object o) {
        // Both modes go through showResult, which branches on the mode itself.
        switch (taskType) {
            default: {
                this.showResult((Integer) o);
                break;
            }
            case 0: {
                this.showResult((Integer) o);
                break;
            }
        }
    }
    
    public final void showResult(final Integer result) {
        final Dialog dialog = this.progressDialog;
        switch (taskType) {
            default: {
                // AsyncTask's own onPostExecute does nothing. In download mode the quiz list is
                // refreshed after every result, including rolled-back ones.
                super.onPostExecute(result);
                dialog.dismiss();
                switch (result) {
                    default: {
                        break;
                    }
                    case 6: {
                        AppUtils.showDialog((MainActivity) host, "", String.format(((MainActivity) host).getString(R.string.shared_quiz_code_already_exists), this.quizName), ((MainActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 5: {
                        AppUtils.showDialog((MainActivity) host, "", String.format(((MainActivity) host).getString(R.string.quiz_updated_message), this.quizName), ((MainActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 4: {
                        final MainActivity activity = (MainActivity) host;
                        // A file from a newer version opens a non-cancelable alert whose only
                        // button uses MainMenuDialogListener built with kind 2.
                        final AlertBuilder builder = new AlertBuilder(activity);
                        builder.setMessage(activity.getString(R.string.quiz_created_with_higher_version));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.action_update, new MainMenuDialogListener(activity, 2));
                        builder.show();
                        break;
                    }
                    case 3: {
                        AppUtils.showDialog((MainActivity) host, "", this.errorMessage, ((MainActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 2: {
                        AppUtils.showDialog((MainActivity) host, ((MainActivity) host).getString(R.string.quiz_downloaded_title), String.format(((MainActivity) host).getString(R.string.quiz_downloaded_message), this.quizName), ((MainActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 1: {
                        final String format = String.format(((MainActivity) host).getString(R.string.shared_quiz_name_already_exists), this.quizName);
                        AppUtils.showDialog((MainActivity) host, "", format, ((MainActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                }
                ((MainActivity) host).refreshQuizzesFragment();
                return;
            }
            case 0: {
                super.onPostExecute(result);
                dialog.dismiss();
                // The file mode handles only codes 1, 2 and 3, the only ones its branch returns,
                // and does not refresh any list.
                switch (result) {
                    default: {
                        break;
                    }
                    case 3: {
                        AppUtils.showDialog((ImportActivity) host, "", this.errorMessage, ((ImportActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 2: {
                        AppUtils.showDialog((ImportActivity) host, ((ImportActivity) host).getString(R.string.quiz_downloaded_title), String.format(((ImportActivity) host).getString(R.string.quiz_downloaded_message), this.quizName), ((ImportActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                    case 1: {
                        AppUtils.showDialog((ImportActivity) host, "", String.format(((ImportActivity) host).getString(R.string.shared_quiz_name_already_exists), this.quizName), ((ImportActivity) host).getString(R.string.action_ok), true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Download mode: execute must get the quiz text first and the target quiz id second as a
     * decimal string, with -1 meaning add a new quiz.
     */
    public QuizImportTask(final MainActivity mainActivity) {
        this.taskType = 1;
        this.host = mainActivity;
        this.progressDialog = new ProgressDialog(mainActivity);
        this.quizName = "";
        this.errorMessage = "";
    }
}

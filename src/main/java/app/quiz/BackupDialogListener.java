/*
 * Handles the buttons of the backup dialogs in BackupActivity. Action 0 deletes the current backup
 * file and then writes a new backup. Action 2 closes the shared database, copies the backup file
 * over the app database, and opens the database again. It then reports success to the caller or
 * shows an error dialog. Any other action value does nothing.
 */
package app.quiz;

import android.content.DialogInterface;

import com.miberio.quizzer.BackupActivity;
import com.miberio.quizzer.R;

import util.AppUtils;

public final class BackupDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BackupActivity activity;

    public BackupDialogListener(BackupActivity backupActivity, int kind) {
        this.action = kind;
        this.activity = backupActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (action) {
            case 0:
                // The old backup is removed first, so performBackup starts with no backup file
                // present.
                activity.backupFile.delete();
                activity.performBackup();
                return;
            case 2:
                // The open handle would keep reading the replaced file, so it is closed before
                // the copy and opened again on the restored one.
                QuestionDatabase.db.close();
                // copyFile reports whether the copy worked. The database is reopened on both
                // outcomes, so the app keeps a usable handle even after a failed restore.
                boolean restored = AppUtils.copyFile(activity.backupFile, activity.appDbFile);
                activity.database.open();
                if (restored) {
                    // Result code 2001 tells the calling screen that a restore happened;
                    // onBackPressed then leaves the backup screen.
                    activity.setResult(2001);
                    activity.onBackPressed();
                    return;
                }
                AppUtils.showDialog(activity, "", activity.getString(R.string.backup_restore_failed_message), activity.getString(R.string.action_ok), true);
                return;
            default:
                return;
        }
    }
}

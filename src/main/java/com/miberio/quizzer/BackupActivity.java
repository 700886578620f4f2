/*
 * Copies the app's "data.db" SQLite file to a fixed Quizzer/backup folder on external storage, and
 * shows the restore card only while that backup file exists. onCreate attaches one shared
 * ClickDispatcher to the backup, restore and send buttons and tints them with the theme colour. It
 * then opens the database and resolves both file paths through refreshBackupState, which runs
 * again when permission request code 1 returns. performBackup empties exam data in the live
 * database before copying, so the copy never holds EXAM rows.
 */
package com.miberio.quizzer;

import util.AppUtils;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;

import app.handlers.ClickDispatcher;
import app.handlers.ActivityHost;

import java.io.File;

import v4.AppSettings;

public class BackupActivity extends ActivityHost {

    public QuestionDatabase database;
    public CardView restoreCard;
    public Button backupButton;
    public Button restoreButton;
    public Button sendButton;
	/**
	 * Both files are null until refreshBackupState runs in onCreate; performBackup relies on them
	 * being set.
	 */
	public File appDbFile = null;
	public File backupFile = null;
    public final AdManager adHelper = new AdManager();
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 5);

	@Override
	public final void onCreate(Bundle s) {
		super.onCreate(s);
		setContentView(R.layout.activity_backup);

		// Forcing portrait orientation
		setRequestedOrientation(1);
		
		// Setting up toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backupButton = (Button) findViewById(R.id.bt_backup);
        restoreButton = (Button) findViewById(R.id.bt_restore);
        sendButton = (Button) findViewById(R.id.bt_send);
        restoreCard = (CardView) findViewById(R.id.cv_restore);
        backupButton.setOnClickListener(clickListener);
        restoreButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        AppUtils.setButtonTint(backupButton, AppSettings.themeColor);
        AppUtils.setButtonTint(restoreButton, AppSettings.themeColor);
        AppUtils.setButtonTint(sendButton, AppSettings.themeColor);
        database = new QuestionDatabase(this, 26);
        database.open();
		refreshBackupState();

        // Loading ads
        AdView bannerView = (AdView) findViewById(R.id.av_backup);
        adHelper.loadBanner(bannerView);
        adHelper.loadRewarded(this);
	}

	/**
	 * Rebuilds both paths, creates the backup folder so the copy has a target directory, and hides
	 * the restore card when no backup file is present.
	 */
	public final void refreshBackupState() {
        String dbPath = getDatabasePath("data.db").getPath();
        String backupPath = Environment.getExternalStorageDirectory() +
                "/Quizzer/backup/data.db";
        appDbFile = new File(dbPath);
        backupFile = new File(backupPath);
        backupFile.getParentFile().mkdirs();
        restoreCard.setVisibility(backupFile.exists() ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onRequestPermissionsResult(int rc, final String p[],
    		final int[] r) {
    	super.onRequestPermissionsResult(rc, p, r);
        // Repeats folder creation and the existence check once the result for request code 1
        // arrives, since storage access before that point may have failed.
        if (rc == 1) refreshBackupState();
  	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem h) {
		switch (h.getItemId()) {
			case android.R.id.home:
                onBackPressed();
                return true;
			default:
				return super.onOptionsItemSelected(h);
		}
	}

    public final void performBackup() {
        // Clear exam data and its id sequence
        QuestionDatabase.db.delete("EXAM", null, null);
        // Deleting EXAM's SQLITE_SEQUENCE row makes SQLite AUTOINCREMENT restart EXAM ids at 1 on
        // the next insert.
        QuestionDatabase.db.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{"EXAM"});

        // The restore card is refreshed only on success, so it appears right after the first
        // backup.
        if(AppUtils.copyFile(appDbFile, backupFile)) {
            AppUtils.showDialog(this, "",
                    getString(R.string.backup_successful_message), getString(R.string.action_ok), true);
            restoreCard.setVisibility(backupFile.exists() ? View.VISIBLE : View.GONE);
        }
        else
            AppUtils.showDialog(this, "",
                    getString(R.string.backup_failed_message), getString(R.string.action_ok), true);
    }

    @Override
    public final void onBackPressed() {
        adHelper.showRewarded(this);
        super.onBackPressed();
    }
}

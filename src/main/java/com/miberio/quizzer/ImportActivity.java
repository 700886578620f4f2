/*
 * Lets the user import a quiz from a fixed tab-separated file, quiz.tsv, in a Quizzer/import
 * folder on external storage. onCreate attaches a ClickDispatcher to the single import button and
 * opens the database. It then builds the file path through initImportFile, which runs again when
 * permission request code 1 returns. The menu adds a help dialog, and leaving calls
 * adHelper.showRewarded first.
 */
package com.miberio.quizzer;

import util.AppUtils;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;

import app.handlers.ClickDispatcher;
import app.handlers.ActivityHost;

import java.io.File;

import v4.AppSettings;

public class ImportActivity extends ActivityHost {

	public File importFile = null;
    public Button importButton;
    public QuestionDatabase database;
    public final AdManager adHelper = new AdManager();
    public final ClickDispatcher clickListener = new ClickDispatcher(this, 7);

	@Override
	public final void onCreate(Bundle s) {
		super.onCreate(s);
		setContentView(R.layout.activity_import);
		// Forcing portrait orientation
		setRequestedOrientation(1);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        importButton = (Button) findViewById(R.id.bt_import);
        importButton.setOnClickListener(clickListener);
        AppUtils.setButtonTint(importButton, AppSettings.themeColor);
        database = new QuestionDatabase(this, 26);
        database.open();
		initImportFile();

        // Loading ads
        AdView bannerView = (AdView) findViewById(R.id.av_import);
        adHelper.loadBanner(bannerView);
        adHelper.loadRewarded(this);
	}

	/**
	 * Creates the import folder so the user has a place to put the file; it does not check whether
	 * quiz.tsv itself exists.
	 */
	public final void initImportFile() {
        String importPath = Environment.getExternalStorageDirectory() +
                "/Quizzer/import/quiz.tsv";
        importFile = new File(importPath);
        importFile.getParentFile().mkdirs();
	}

	@Override
	public final void onRequestPermissionsResult(int rc, final String p[],
                                           final int[] r) {
        super.onRequestPermissionsResult(rc, p, r);
		// Retries folder creation after the result for request code 1, as with the backup screen.
		if (rc == 1) initImportFile();
  	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_import, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home: onBackPressed(); return true;
			case R.id.action_import_help:
				// The help dialog shows the action_help string with a single OK button.
				AppUtils.showDialog(ImportActivity.this, "",
	                    getString(R.string.action_help), getString(R.string.action_ok), true);
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

    @Override
    public final void onBackPressed() {
        adHelper.showRewarded(this);
        super.onBackPressed();
    }
}

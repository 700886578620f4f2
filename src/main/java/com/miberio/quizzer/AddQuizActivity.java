/*
 * Lets the user create a quiz or edit an existing one, chosen by the "QUIZ_ID" extra, where -1
 * means a new quiz. onCreate opens a QuestionDatabase and, when editing, fills the name, author
 * and lock fields from the matching QUIZZES row. The save action checks that the name is non-empty
 * and not taken by another quiz. It then inserts or updates the row through the static
 * QuestionDatabase.db, sets result 2001 and leaves. Leaving through back or home calls
 * adHelper.showRewarded first.
 */
package com.miberio.quizzer;

import text.EditTextUtils;

import util.AppUtils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;

import app.handlers.ActivityHost;

import app.quiz.AdManager;

import listeners.LockListener;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

public class AddQuizActivity extends ActivityHost {

	/**
	 * -1 for a new quiz, otherwise the _id of the QUIZZES row being edited; save reads it to
	 * choose between insert and update.
	 */
	public int quizId = -1;
    public QuestionDatabase database;
    public TextInputEditText nameField;
	public TextInputEditText authorField;
    public SwitchCompat lockSwitch;
    public TextView lockTipView;
	public final AdManager adHelper = new AdManager();
    public final LockListener lockListener = new LockListener(this, 3);
	
	@Override
	public final void onCreate(Bundle s) {
		super.onCreate(s);
		setContentView(R.layout.activity_add_quiz);
        
		// Forcing portrait orientation
		setRequestedOrientation(1);
		
		// Setting up toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		nameField = (TextInputEditText) findViewById(R.id.et_name);
		authorField = (TextInputEditText) findViewById(R.id.et_author);
        lockSwitch = (SwitchCompat) findViewById(R.id.sw_lock);
        lockTipView = (TextView) findViewById(R.id.tv_tip_lock);
        lockSwitch.setOnCheckedChangeListener(lockListener);
		
		Intent intent = getIntent();
		// getExtras() must be non-null or this throws; a bundle without "QUIZ_ID" yields 0, which
		// is treated as an edit of id 0, not as a new quiz.
		quizId = intent.getExtras().getInt("QUIZ_ID");
        // The static connection QuestionDatabase.db used below is only read after this setup.
        database = new QuestionDatabase(this, 26);
        database.open();
		if (quizId == -1) {
			setTitle(getString(R.string.title_activity_add_quiz));
            AppUtils.showKeyboard(this, nameField);
		} else {
			setTitle(getString(R.string.title_activity_edit_quiz));
			String[] columns = {"_id", "name", "author", "owner", "sharing_code", "lock"};
			Cursor quiz = QuestionDatabase.db.query(false, "QUIZZES", columns, "_id = ?",
					new String[]{String.valueOf(quizId)}, null, null, null, null);
			// When no row matches, the fields stay blank and the lock switch stays in its default
			// state.
			if(quiz.getCount()>0) quiz.moveToFirst();
			if(quiz.getCount()>0) {
				nameField.setText(quiz.getString(quiz.getColumnIndexOrThrow("name")));
				authorField.setText(quiz.getString(quiz.getColumnIndexOrThrow("author")));
				int locked = quiz.getInt(quiz.getColumnIndexOrThrow("lock"));
				// The lock column holds an integer, and any nonzero value turns the switch on.
				lockSwitch.setChecked(locked != 0);
			}
			quiz.close();
            // In edit mode the fields are already filled, so the keyboard is hidden instead of
            // shown.
            AppUtils.hideKeyboard(this);
		}

        // Loading ads
        AdView bannerView = (AdView) findViewById(R.id.av_add_quiz);
        adHelper.loadBanner(bannerView);
        adHelper.loadRewarded(this);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu h) {
		getMenuInflater().inflate(R.menu.menu_add_quiz, h);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem h) {
		switch (h.getItemId()) {
			case android.R.id.home:
                onBackPressed();
                return true;
			case R.id.action_save_quiz:
				String name = EditTextUtils.getText(nameField);
				String author = EditTextUtils.getText(authorField);
                int lock = lockSwitch.isChecked() ? 1 : 0;
				// An empty name shows a dialog and refocuses the field; nothing is written and the
				// screen stays open.
				if(name.equals("")) {
                    AppUtils.showDialog(this, "", getString(R.string.quiz_enter_name), getString(R.string.action_ok), true);
                    AppUtils.requestFocus(this, nameField, false);
                }
                else {
                    // The local quizId shadows the field, so the field is read as this.quizId;
                    // getQuizId returns -1 when no quiz has this name.
                    int quizId = database.getQuizId(name);
                    // A match blocks saving only if it belongs to another quiz; editing quiz 5 and
                    // keeping its name gives 5 == this.quizId, so the save goes ahead.
                    if (quizId != -1 && quizId != this.quizId) {
                        AppUtils.showDialog(this, "", getString(R.string.quiz_already_exists), getString(R.string.action_ok), true);
                        AppUtils.requestFocus(this, nameField, true);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("author", author);
                        values.put("lock", Integer.valueOf(lock));
                        SQLiteDatabase db = QuestionDatabase.db;
                        if (this.quizId == -1) {
                            db.insert("QUIZZES", null, values);
                        } else {
                            db.update("QUIZZES", values, "_id = ?", new String[]{String.valueOf(this.quizId)});
                        }
                        // Result code 2001 tells the starting activity that a save happened; the
                        // empty-name and duplicate paths set no result.
                        setResult(2001);
                        onBackPressed();
                    }
                }
				return true;
			default:
				return super.onOptionsItemSelected(h);
		}
	}

    @Override
    public final void onBackPressed() {
        // A successful save also ends here, so the rewarded ad is attempted after saving as well.
        adHelper.showRewarded(this);
        super.onBackPressed();
    }
}

/*
 * Hosts the settings screen: a toolbar, a preference fragment posted after a short delay, a
 * version line and ads. Going back first calls AppSettings.applySettings, then shows the rewarded
 * ad and performs the default back handling. The nested SettingsFragment loads R.xml.settings and
 * fills the "selected_quizzes" multi-select list from the QUIZZES table each time it is clicked,
 * storing quiz ids and showing quiz names.
 */
package com.miberio.quizzer;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.quiz.QuestionDatabase;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;

import preference.PreferenceScreenFragment;

import com.google.android.gms.ads.AdView;

import app.quiz.AdManager;

import app.handlers.ActivityHost;

import v4.AppSettings;

public class SettingsActivity
      extends ActivityHost
{
      /**
       * Created with the activity, so its posts run on the main thread. onDestroy clears every
       * pending post.
       */
      public final Handler handler = new Handler();
      public final AdManager adManager = new AdManager();


      // Main ----------------------------------------------------------------------------------------------------------------------------------------

      @Override
      public final boolean onOptionsItemSelected(MenuItem item)
      {
            switch (item.getItemId())
            {
                  case android.R.id.home:
                  {
                        onBackPressed();
                        return true;
                  }
            }
            return super.onOptionsItemSelected(item);
      }

      @Override
      public final void onBackPressed()
      {
            // save settings
            AppSettings.applySettings(this);
            // Settings are applied before the ad and before super.onBackPressed finishes the
            // screen.
            adManager.showRewarded(this);
            super.onBackPressed();
      }


      // Initialization ------------------------------------------------------------------------------------------------------------------------------

      @Override
      public final void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);

            // lock screen rotation
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(screenOrientation);

            // init toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);

            // show settings
            final int SETTINGS_LOAD_DELAY = 150;
            // ShowSettingsFragmentTask receives this activity and runs 150 ms later on the main
            // thread.
            handler.postDelayed(new ShowSettingsFragmentTask(this), SETTINGS_LOAD_DELAY);

            // version info
            TextView versionName = findViewById(R.id.tv_version);
            // The app name and the version suffix are joined with a space.
            String versionText = getString(R.string.app_name) + " 2.1.1";
            versionName.setText(versionText);

            // load ads
            AdView bannerView = findViewById(R.id.av_settings);
            AdManager.loadBanner(bannerView);
            AdManager.loadRewarded(this);
      }

      @Override
      public final void onDestroy()
      {
            super.onDestroy();
            // Passing null removes every pending callback. This includes the delayed settings task
            // if the screen is destroyed within the first 150 ms.
            handler.removeCallbacksAndMessages(null);
      }


      // Inner classes -------------------------------------------------------------------------------------------------------------------------------

      public static class SettingsFragment
            extends PreferenceScreenFragment
      {
            @Override
            public final void onCreate(Bundle savedInstanceState)
            {
                  super.onCreate(savedInstanceState);
                  // Preferences must be added before onPrepareScreen can find "selected_quizzes".
                  addPreferences(R.xml.settings);
            }

            @Override
            public final void onPrepareScreen()
            {
                  // The method reference makes listQuizzes run on every click, so the list
                  // reflects quizzes added since the screen opened.
                  findPreference("selected_quizzes").setOnPreferenceClickListener(this::listQuizzes);
            }

            /**
             * Fills the quizzes to take from the database each time their list opens: names shown,
             * ids stored.
             */
            public final boolean listQuizzes(Preference preference)
            {
                  // Opening a new QuestionDatabase prepares the static db used on the next line;
                  // the instance itself is not kept.
                  new QuestionDatabase(requireContext(), 26).open();
                  Cursor cursor = QuestionDatabase.db.query("QUIZZES", new String[] {"_id", "name"}, null, null, null, null, "name");
                  // Both arrays are sized to the row count, and the cursor starts before the first
                  // row, so moveToNext visits every row. getPosition gives 0-based indexes. For
                  // example, three quizzes fill slots 0, 1 and 2, and an empty table leaves both
                  // arrays empty.
                  String[] ids = new String[cursor.getCount()];
                  String[] names = new String[cursor.getCount()];
                  while (cursor.moveToNext())
                  {
                        // Column 0 is _id and column 1 is name, following the projection order.
                        ids[cursor.getPosition()] = cursor.getString(0);
                        names[cursor.getPosition()] = cursor.getString(1);
                  }
                  cursor.close();
                  ((MultiSelectListPreference) preference).setEntries(names);
                  ((MultiSelectListPreference) preference).setEntryValues(ids);
                  // Returning false leaves the click unhandled by the listener, so the preference
                  // still opens its dialog, now with the refreshed entries.
                  return false;
            }
      }
}

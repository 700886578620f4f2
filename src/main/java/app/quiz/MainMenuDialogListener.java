/*
 * Handles the buttons of the main menu dialogs. Action 0 only hides the keyboard, and action 1
 * runs a DemoQuizLoader for the activity. Any other action opens the app's store page.
 */
package app.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.miberio.quizzer.MainActivity;

import util.AppUtils;

public final class MainMenuDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainMenuDialogListener(MainActivity mainActivity, int kind) {
        this.action = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (action) {
            case 0:
                AppUtils.hideKeyboard(activity);
                return;
            case 1:
                // A new loader is created on every click, and it is started with an empty Void
                // argument array.
                new DemoQuizLoader(activity).execute(new Void[0]);
                return;
            default:
                // Uses an ACTION_VIEW intent; startActivity throws ActivityNotFoundException when
                // no installed app can handle the store URL.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizzer"));
                activity.startActivity(intent);
                return;
        }
    }
}

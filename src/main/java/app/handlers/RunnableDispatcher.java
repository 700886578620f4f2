// A posted step: kind 8 relays out the carousel; any other kind (15) is MainActivity's start-up step.
package app.handlers;

import androidx.recyclerview.widget.RecyclerView;

import app.quiz.MainMenuDialogListener;

import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import v4.AppSettings;

public final class RunnableDispatcher implements Runnable {
    public final Object target;
    public final int kind;

    public RunnableDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((RecyclerView.LayoutManager) target).requestLayout();
                return;
            default: {
                // On the first start, with the database just created, the demo quiz is offered.
                MainActivity activity = (MainActivity) target;
                if (AppSettings.databaseCreated) {
                    AppSettings.databaseCreated = false;
                    AlertBuilder dialog = new AlertBuilder(activity);
                    dialog.setMessage(activity.getString(R.string.dialog_demo_quiz_message));
                    dialog.setPositiveButton(activity.getString(R.string.action_ok), new MainMenuDialogListener(activity, 1));
                    dialog.setNegativeButton(activity.getString(R.string.action_no), new MainMenuDialogListener(activity, 0));
                    dialog.show();
                }
            }
        }
    }
}

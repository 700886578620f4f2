/*
 * Handles the two exam dialogs in ExamActivity. Action 0 ends the exam: it submits any pending
 * answer and opens the summary if the activity is still running. Any other action resumes the
 * exam: it shows the content again and restarts each timer whose setting differs from the
 * zero-time value.
 */
package app.quiz;

import android.content.DialogInterface;

import com.miberio.quizzer.ExamActivity;
import com.miberio.quizzer.R;

import v4.AppSettings;

public final class ExamDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ExamActivity activity;

    public ExamDialogListener(ExamActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (action) {
            case 0:
                if (!activity.answerSubmitted) {
                    activity.checkAnswer(null);
                }
                // Checking the last question already opens the summary.
                if (!activity.isFinishing()) {
                    activity.openSummary();
                }
                return;
            default:
                activity.contentLayout.setVisibility(0);
                // An exam time equal to the time_0_value resource means no exam timer, so the
                // timer is started only when a limit is set.
                if (AppSettings.examTimeMinutes != Integer.parseInt(activity.getString(R.string.time_0_value)))
                    activity.startExamTimer(false);
                // The answer timer is also skipped once the current answer has been submitted.
                if (!activity.answerSubmitted && AppSettings.timeToAnswerSeconds != Integer.parseInt(activity.getString(R.string.time_0_value)))
                    activity.startTimeToAnswerTimer(false);
        }
    }
}

/*
 * Drives one of two exam countdowns in ExamActivity. Kind 0 times the answer to the current
 * question, and any other kind times the whole exam. Each tick stores the remaining milliseconds
 * in the matching activity field and refreshes its display. On finish, the timer stores its end
 * value and updates the display. If no answer has been submitted yet, it then submits a null
 * answer through checkAnswer.
 */
package app.quiz;

import android.os.CountDownTimer;

import com.miberio.quizzer.ExamActivity;

public final class ExamCountdownTimer extends CountDownTimer {
    public final int kind;
    public final ExamActivity activity;

    public ExamCountdownTimer(ExamActivity activity, long millisInFuture, long countDownInterval, int kind) {
        super(millisInFuture, countDownInterval);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                // The answer timer ends at 0 milliseconds left.
                activity.timeToAnswerStartMillis = 0L;
                activity.updateTimeToAnswer(0L);
                if (!activity.answerSubmitted) {
                    activity.checkAnswer(null);
                }
                break;
            default:
                // The total timer stores -1 instead of 0 when it ends, so its end value differs
                // from the answer timer's.
                activity.elapsedTimeMillis = -1L;
                activity.updateTotalTime(-1L);
                if (!activity.answerSubmitted) {
                    activity.checkAnswer(null);
                }
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0:
                // Stores the time left, so a restarted timer can continue from this value.
                activity.timeToAnswerStartMillis = millisUntilFinished;
                activity.updateTimeToAnswer(millisUntilFinished);
                return;
            default:
                activity.elapsedTimeMillis = millisUntilFinished;
                activity.updateTotalTime(millisUntilFinished);
        }
    }
}

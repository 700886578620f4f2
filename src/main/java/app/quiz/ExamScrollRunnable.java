package app.quiz;

import androidx.core.widget.NestedScrollView;

import com.miberio.quizzer.ExamActivity;

/**
 * Scrolls the exam view to the end or back to the top.
 */
public final class ExamScrollRunnable implements Runnable {
    public final ExamActivity activity;
    public final boolean scrollToEnd;

    public ExamScrollRunnable(ExamActivity activity, boolean scrollToEnd) {
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public final void run() {
        boolean scrollToEnd = this.scrollToEnd;
        ExamActivity activity = this.activity;
        if (scrollToEnd) {
            NestedScrollView scrollView = activity.scrollView;
            // Scrolls to getBottom(), the view's bottom edge in its parent, as the target
            // position.
            scrollView.scrollTo(0, scrollView.getBottom());
        } else {
            activity.scrollView.scrollTo(0, 0);
        }
    }
}

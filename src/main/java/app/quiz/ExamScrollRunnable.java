/*
 * Scrolls ExamActivity's NestedScrollView either to the bottom edge of its first child or back to
 * the top.
 */
package app.quiz;

import androidx.core.widget.NestedScrollView;

import com.miberio.quizzer.ExamActivity;

public final class ExamScrollRunnable implements Runnable {
    public final ExamActivity activity;
    public final boolean scrollToEnd;

    public ExamScrollRunnable(ExamActivity activity, boolean scrollToEnd) {
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public final void run() {
        if (scrollToEnd) {
            NestedScrollView scrollView = activity.scrollView;
            // Scrolls to the content's bottom edge; scrollTo stops at the last position.
            scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom());
        } else {
            // When scrollToEnd is false, the view returns to the very top, y 0.
            activity.scrollView.scrollTo(0, 0);
        }
    }
}

package app.quiz;

import androidx.appcompat.widget.SearchView;

import com.miberio.quizzer.ReviewExamActivity;

/**
 * Search of the review list: a changed query reloads the list with it, closing the search
 * reloads it with no query.
 */
public final class ReviewSearchListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public final ReviewExamActivity activity;

    public ReviewSearchListener(ReviewExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        activity.loadResults();
        return true;
    }

    @Override
    public boolean onClose() {
        activity.searchQuery = "";
        activity.loadResults();
        return false;
    }
}

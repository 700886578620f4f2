package app.quiz;

import androidx.appcompat.widget.SearchView;

import com.miberio.quizzer.MainActivity;

/**
 * DialogCallbacks: the search view's query and close listener.
 *  - a submitted or changed query goes to the fragment's query handling
 *  - closing the search expands the activity's app bar
 */
public final class DialogCallbacks implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * This adapter routes both text callbacks to the same query handler.
     */
    public final MainFragment fragment;

    public DialogCallbacks(final MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        this.fragment.applyQuery(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        this.fragment.applyQuery(s);
        return true;
    }

    /**
     * This expands the activity's app bar again.
     */
    @Override
    public boolean onClose() {
        ((MainActivity) this.fragment.requireActivity()).appBarLayout.setExpanded(true);
        return false;
    }
}

package app.quiz;

import androidx.appcompat.widget.SearchView;

import com.miberio.quizzer.MainActivity;

/**
 * DialogCallbacks: implements n3_2 and m3_2.
 *  - a(String) and b(String) both hand the text to the fragment's query handling
 *  - c() re-activates the activity's controller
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
     * This restores the activity controller's active state.
     */
    @Override
    public boolean onClose() {
        ((MainActivity) this.fragment.requireActivity()).appBarLayout.setExpanded(true);
        return false;
    }
}

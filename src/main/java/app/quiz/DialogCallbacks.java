package app.quiz;

import androidx.appcompat.widget.m3_2;
import androidx.appcompat.widget.n3_2;

import com.miberio.quizzer.MainActivity;

/**
 * DialogCallbacks: implements n3_2 and m3_2.
 *  - a(String) and b(String) both hand the text to the fragment's query handling
 *  - c() re-activates the activity's controller
 */
public final class DialogCallbacks implements n3_2, m3_2 {
    /**
     * This adapter routes both text callbacks to the same query handler.
     */
    public final MainFragment fragment;

    public DialogCallbacks(final MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(final String s) {
        this.fragment.applyQuery(s);
    }

    @Override
    public void a(final String s) {
        this.fragment.applyQuery(s);
    }

    /**
     * This restores the activity controller's active state.
     */
    @Override
    public void c() {
        ((MainActivity) this.fragment.requireActivity()).controller.setActive(true);
    }
}

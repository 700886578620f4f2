/*
 * Reacts to layout changes of a view. When any of the four bounds differs from its old value, it
 * posts a RunnableDispatcher that carries the carousel layout manager and the code 8. The kind
 * field selects between two branches, and both branches do the same thing. A layout pass that
 * leaves the bounds unchanged posts nothing.
 */
package app.carousel;

import android.view.View;

import app.handlers.RunnableDispatcher;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselRelayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final CarouselLayoutManager layoutManager;

    public CarouselRelayoutListener(CarouselLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Posting queues the work on the view's message queue, so it runs after the
                    // current layout callback returns instead of inside it.
                    view.post(new RunnableDispatcher(layoutManager, 8));
                    break;
                }
                break;
            default:
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new RunnableDispatcher(layoutManager, 8));
                    break;
                }
                break;
        }
    }
}

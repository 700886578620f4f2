/*
 * Robolectric tests of the carousel helpers on a real RecyclerView with a CarouselLayoutManager.
 * Each test builds its own carousel through carousel() and drives a helper with fakes: a View
 * whose post records runnables and a Canvas whose drawLine records coordinates, so effects are
 * checked without drawing a frame.
 */
package app.carousel;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.handlers.RunnableDispatcher;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The carousel pieces on a 100x200 carousel with padding left 1, top 2, right 3, bottom 4.
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
    /**
     * An empty adapter is enough, as the tests need measured and laid-out bounds, not items.
     */
    private static RecyclerView carousel(int orientation) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setPadding(1, 2, 3, 4);
        rv.setLayoutManager(new CarouselLayoutManager());
        ((CarouselLayoutManager) rv.getLayoutManager()).setOrientation(orientation);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
            public int getItemCount() { return 0; }
        });
        // EXACTLY specs pin the size regardless of content, and the layout call clears the pending
        // layout request that the relayout test checks is absent.
        rv.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(200, EXACTLY));
        rv.layout(0, 0, 100, 200);
        return rv;
    }

    @Test
    public void relayoutIsPostedOnlyWhenTheBoundsChange() {
        RecyclerView rv = carousel(CarouselLayoutManager.HORIZONTAL);
        List<Runnable> posted = new ArrayList<>();
        View view = new View(rv.getContext()) {
            @Override public boolean post(Runnable r) { return posted.add(r); }
        };
        CarouselRelayoutListener listener = new CarouselRelayoutListener((CarouselLayoutManager) rv.getLayoutManager(), 0);
        listener.onLayoutChange(view, 0, 0, 10, 10, 0, 0, 10, 10);
        assertTrue(posted.isEmpty());
        // A bottom of 20 against an old bottom of 10 is a change, so the listener posts a
        // RunnableDispatcher of kind 8 rather than relaying out at once; the layout request
        // appears only when that runnable runs.
        listener.onLayoutChange(view, 0, 0, 10, 20, 0, 0, 10, 10);
        assertEquals(8, ((RunnableDispatcher) posted.get(0)).kind);
        assertFalse(rv.isLayoutRequested());
        posted.get(0).run();
        assertTrue(rv.isLayoutRequested());
    }

    @Test
    public void scrollInfoOffsetsPerMode() {
        CarouselLayoutManager lm = (CarouselLayoutManager) carousel(CarouselLayoutManager.HORIZONTAL).getLayoutManager();
        // Mode 0 expects the padded bounds, start 1 as the left padding and end 97 as 100 minus
        // the right padding 3; mode 1 expects the bare 0 to 100.
        int[][] expected = {{1, 97, 0}, {0, 100, 2}}; // start, end, centre for mode 0 and mode 1
        for (int mode = 0; mode < 2; mode++) {
            CarouselScrollInfo info = new CarouselScrollInfo(mode, lm, mode);
            assertArrayEquals(expected[mode], new int[] {info.getStartOffset(), info.getEndOffset(), info.getCenterOffset()});
        }
    }

    @Test
    public void debugDecorationDrawsOneLinePerKeyline() {
        List<float[]> lines = new ArrayList<>();
        // drawLine records each line's endpoints instead of painting, so the test can compare
        // coordinates.
        Canvas canvas = new Canvas() {
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines.add(new float[] {x0, y0, x1, y1}); }
        };
        CarouselDebugDecoration decoration = new CarouselDebugDecoration();
        RecyclerView.State state = new RecyclerView.State();
        decoration.onDraw(canvas, carousel(CarouselLayoutManager.HORIZONTAL), state);
        assertTrue(lines.isEmpty());
        // Two keylines on two carousels give the four lines asserted below: indices 0 and 1 from
        // the horizontal one, 2 and 3 from the vertical one.
        decoration.keylines = Collections.nCopies(2, new KeylineItem());
        decoration.onDraw(canvas, carousel(CarouselLayoutManager.HORIZONTAL), state);
        decoration.onDraw(canvas, carousel(CarouselLayoutManager.VERTICAL), state);
        assertEquals(4, lines.size());
        assertArrayEquals(new float[] {0, 0, 0, 200}, lines.get(0), 0); // across a horizontal carousel
        assertArrayEquals(new float[] {0, 0, 100, 0}, lines.get(2), 0); // along a vertical one
    }
}

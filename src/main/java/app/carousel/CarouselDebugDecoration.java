/*
 * Draws debug lines over a RecyclerView laid out by a CarouselLayoutManager, one line per entry in
 * keylines. Because keylines starts as an empty list, nothing is drawn until the field is given a
 * new list. For each entry, onDraw sets the paint color, reads the orientation from the layout
 * manager and wraps the manager in a CarouselScrollInfo. It then uses that object's padding-based
 * offsets to pick the line's ends. When the manager reports horizontal, the line runs down the
 * view's height. Otherwise it runs across the view's width.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.miberio.quizzer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    public List keylines;

    public CarouselDebugDecoration() {
        this.paint = new Paint();
        // The list is empty and unmodifiable, so entries cannot be added to it; the field must be
        // replaced with a new list before anything is drawn.
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        paint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // The stroke width is read from the dimension resource on every draw, which overrides the
        // 5.0 set in the constructor.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator it = this.keylines.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            KeylineItem keyline = (KeylineItem) it.next();
            // The weight f is 1 and the blue weight is 0, so each channel blends to magenta's own
            // value; for example, red is 255 * 1 + 0 * 0 = 255.
            float f = 1.0f - 0.0f;
            paint.setColor(Color.argb((int) ((Color.alpha(Color.MAGENTA) * f) + (Color.alpha(Color.BLUE) * 0.0f)), (int) ((Color.red(Color.MAGENTA) * f) + (Color.red(Color.BLUE) * 0.0f)), (int) ((Color.green(Color.MAGENTA) * f) + (Color.green(Color.BLUE) * 0.0f)), (int) ((f * Color.blue(Color.MAGENTA)) + (0.0f * Color.blue(Color.BLUE)))));
            // True when the carousel scrolls horizontally; in that case the branch below draws a
            // line along the y axis.
            boolean vertical = ((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal();
            float startY = 0.0f;
            CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
            // The orientation is passed as both the offset and the mode, so the offset getters
            // choose their switch case from the orientation value.
            CarouselScrollInfo carouselScrollInfo = new CarouselScrollInfo(carouselLayoutManager.getOrientation(), carouselLayoutManager, carouselLayoutManager.getOrientation());
            float endY;
            float startX;
            float endX;
            if (vertical) {
                // With mode 0 the line starts at y 0 and ends at the full height, for example 600.
                // Any other mode starts at the top padding and ends at the height minus the bottom
                // padding.
                startY = carouselScrollInfo.getCenterOffset();
                int mode = carouselScrollInfo.mode;
                RecyclerView.LayoutManager manager = carouselScrollInfo.layoutManager;
                int lineEnd;
                switch (mode) {
                    case 0:
                        lineEnd = manager.getHeight();
                        break;
                    default:
                        // Any mode other than 0 subtracts the bottom padding from the height.
                        lineEnd = manager.getHeight() - manager.getPaddingBottom();
                        break;
                }
                endY = lineEnd;
                startX = 0.0f;
                endX = 0.0f;
            } else {
                // With a nonzero mode the line spans from x 0 to the full width. Mode 0 would
                // instead span from the left padding to the width minus the right padding.
                startX = carouselScrollInfo.getStartOffset();
                endX = carouselScrollInfo.getEndOffset();
                endY = 0.0f;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}

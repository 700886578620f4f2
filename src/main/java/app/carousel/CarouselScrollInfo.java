package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Gives start, end and centre offsets whose meaning depends on the mode: 0 or any other value.
 */
public final class CarouselScrollInfo extends CarouselOrientation {
    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselScrollInfo(int offset, CarouselLayoutManager layoutManager, int kind) {
        super(offset);
        this.mode = kind;
        this.layoutManager = layoutManager;
    }

    /**
     * Mode 0 uses the left padding as the start; every other mode starts at 0.
     */
    public final int getStartOffset() {
        switch (this.mode) {
            case 0:
                return layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    /**
     * Mode 0 subtracts the right padding from the width; every other mode returns the width.
     */
    public final int getEndOffset() {
        switch (mode) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getWidth();
        }
    }

    /**
     * Mode 0 always returns 0; every other mode returns the top padding.
     */
    public final int getCenterOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return layoutManager.getPaddingTop();
        }
    }
}

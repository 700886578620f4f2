package app.carousel;

import androidx.fragment.app.u0_2;
import androidx.recyclerview.widget.r0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Gives start, end and centre offsets whose meaning depends on the mode: 0 or any other value.
 */
public final class CarouselScrollInfo extends u0_2 {
    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselScrollInfo(int offset, CarouselLayoutManager layoutManager, int kind) {
        super(offset);
        this.mode = kind;
        this.layoutManager = layoutManager;
    }

    /**
     * Mode 0 uses C() as the start; every other mode starts at 0.
     */
    public final int getStartOffset() {
        switch (this.mode) {
            case 0:
                return layoutManager.C();
            default:
                return 0;
        }
    }

    /**
     * Mode 0 subtracts D() from n; every other mode returns n unchanged.
     */
    public final int getEndOffset() {
        int mode = this.mode;
        r0_2 layoutManager = this.layoutManager;
        switch (mode) {
            case 0:
                return layoutManager.n - layoutManager.D();
            default:
                return layoutManager.n;
        }
    }

    /**
     * Mode 0 always returns 0; every other mode returns E().
     */
    public final int getCenterOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return layoutManager.E();
        }
    }
}

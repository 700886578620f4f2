// Base of CarouselScrollInfo: keeps the carousel's orientation.
package androidx.fragment.app;

public class u0_2 {
    public final int orientation;

    public u0_2(int orientation) {
        this.orientation = orientation;
    }
}

// Base of CarouselScrollInfo: keeps the carousel's orientation.
package app.carousel;

public class CarouselOrientation {
    public final int orientation;

    public CarouselOrientation(int orientation) {
        this.orientation = orientation;
    }
}

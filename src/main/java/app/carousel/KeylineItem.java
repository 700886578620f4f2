// One keyline of the carousel, drawn by CarouselDebugDecoration.
package app.carousel;

public final class KeylineItem {
}

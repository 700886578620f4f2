/*
 * Declares a final class that only inherits from AppUtils and adds no members.
 */
package app.carousel;

import util.AppUtils;

public final class AppBaseView extends AppUtils {
}

package resources;

import androidx.core.content.ContextCompat;

/**
 * Colours, drawables and permission checks of a context, through ContextCompat.
 */
public class ContextResourceUtils extends ContextCompat {
}

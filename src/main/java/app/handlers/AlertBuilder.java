package app.handlers;

import android.content.Context;
import android.app.AlertDialog;

/**
 * The dialog builder the screens use.
 */
public class AlertBuilder extends AlertDialog.Builder {

    public AlertBuilder(Context context) {
        super(context);
    }
}

package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Back or cancel button of a dialog: closes the dialog and does nothing else, whatever the kind.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public CancelClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

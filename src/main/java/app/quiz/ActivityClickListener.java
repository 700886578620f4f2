/*
 * Dialog button listener whose effect depends on the kind given at construction: kind 0 hides the
 * soft keyboard of the fragment's host activity, and any other kind does nothing. The delete-quiz
 * dialog's cancel button uses kind 2.
 */
package app.quiz;

import android.content.DialogInterface;

import util.AppUtils;

/**
 * ActivityClickListener: a DialogInterface.OnClickListener (switch kind):
 *  0: AppUtils.hideKeyboard(fragment.requireActivity())
 *  any other kind: no action
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;
    public final int kind;

    public ActivityClickListener(final MainFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.kind) {
            case 0: {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the button is clicked.
                AppUtils.hideKeyboard(fragment.requireActivity());
                return;
            }
            default: {
                return;
            }
        }
    }
}

// A platform back callback that runs a BackAction.
package app.handlers;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final BackAction action;

    public BackCallbackAdapter(BackAction action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}

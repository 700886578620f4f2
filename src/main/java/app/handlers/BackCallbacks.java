/*
 * Registers and unregisters back-press callbacks on an Activity's OnBackInvokedDispatcher. The
 * dispatcher and callback travel as plain Objects, so callers keep them untyped and pass back
 * exactly what getBackDispatcher and registerBackCallback returned.
 */
package app.handlers;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

// Helpers for registering back callbacks with the platform OnBackInvokedDispatcher.
public abstract class BackCallbacks {

    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * Wraps the action in an adapter at default priority and returns that adapter, which is the
     * object unregisterBackCallback later needs; a null action throws before anything is
     * registered.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackAction action) {
        Objects.requireNonNull(action);
        BackCallbackAdapter callback = new BackCallbackAdapter(action);
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback compat = (OnBackInvokedCallback) callback;
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(compat);
    }
}

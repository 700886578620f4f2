/*
 * Checks that a callback registered through BackCallbacks becomes the window's top back callback,
 * that invoking it runs the given action once, and that unregistering it through the same
 * dispatcher lookup removes it from the top.
 */
package app.handlers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackCallbacksTest {
    @Test
    public void registersRunsAndUnregisters() {
        ShadowApplication.setEnableOnBackInvokedCallback(true); // else the platform ignores app callbacks
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test reads the decor view's root dispatcher directly, so it sees the callback the
        // window itself would call first, not just what BackCallbacks returns.
        WindowOnBackInvokedDispatcher window = activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
        int[] runs = {0};
        OnBackInvokedCallback callback = BackCallbacks.registerBackCallback(BackCallbacks.getBackDispatcher(activity), () -> runs[0]++);
        assertSame(callback, window.getTopCallback());
        window.getTopCallback().onBackInvoked();
        assertEquals(1, runs[0]);
        BackCallbacks.unregisterBackCallback(BackCallbacks.getBackDispatcher(activity), callback);
        // Only the removal is checked here; the test does not pin which callback the window falls
        // back to.
        assertNotSame(callback, window.getTopCallback());
    }
}

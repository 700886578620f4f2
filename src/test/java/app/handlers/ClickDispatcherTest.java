/*
 * Drives ClickDispatcher kinds 0 to 3 against real library objects and checks the effect of each.
 * Kind 0 gets a MessageButtons holder whose handler records copies of every message it receives.
 * Kinds 1 to 3 get a toolbar with an expanded action view, a preference with a click listener, and
 * a SelectorCalendar whose selector is stepped through 0 to 3.
 */
package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.miberio.quizzer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// ClickDispatcher kinds 0-3, the library handlers.
@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {
    /**
     * The Toolbar and the AlertDialog are built from this context, so it carries an AppCompat
     * theme.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);

    @Test
    public void kind0SendsTheButtonsMessageThenTheDismiss() {
        List<Message> sent = new ArrayList<>();
        MessageButtons buttons = new MessageButtons();
        // Each message is copied with Message.obtain because the looper recycles the original
        // after dispatch, which would reset its fields in the list.
        buttons.handler = new Handler(Looper.getMainLooper(), m -> sent.add(Message.obtain(m)));
        buttons.dialog = new AlertDialog.Builder(ctx).create();
        buttons.firstButton = new View(ctx);
        buttons.secondButton = new View(ctx);
        buttons.secondButtonMessage = buttons.handler.obtainMessage(-2);
        new ClickDispatcher(buttons, 0).onClick(buttons.secondButton);
        new ClickDispatcher(buttons, 0).onClick(buttons.firstButton); // no message: only the dismiss
        // No message reaches the handler until the main looper idles, so the count is taken only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
        // Three messages: the second button's -2 message, then one dismiss for each click (what 1,
        // obj the dialog). The order shows that the button's message goes out before its dismiss.
        assertEquals(3, sent.size());
        assertEquals(-2, sent.get(0).what);
        assertEquals(1, sent.get(1).what);
        assertSame(buttons.dialog, sent.get(1).obj);
        assertEquals(1, sent.get(2).what);
    }

    @Test
    public void kinds1To3CollapseClickAndSwapSelector() {
        Toolbar toolbar = new Toolbar(ctx);
        MenuItem item = toolbar.getMenu().add("search").setActionView(new View(ctx))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        assertTrue(item.expandActionView());
        new ClickDispatcher(toolbar, 1).onClick(null);
        assertFalse(toolbar.hasExpandedActionView());

        boolean[] clicked = {false};
        Preference preference = new Preference(ctx);
        preference.setOnPreferenceClickListener(p -> clicked[0] = true);
        new ClickDispatcher(preference, 2).onClick(null);
        assertTrue(clicked[0]);

        SelectorCalendar calendar = new SelectorCalendar();
        // Kind 3 maps selector 0 to 0, 1 to 2, 2 to 1 and 3 to 3, so it swaps 1 and 2 and leaves 0
        // and 3 alone.
        int[] expected = {0, 2, 1, 3};
        for (int selector = 0; selector < 4; selector++) {
            calendar.selector = selector;
            new ClickDispatcher(calendar, 3).onClick(null);
            assertEquals(expected[selector], calendar.selector);
        }
    }
}

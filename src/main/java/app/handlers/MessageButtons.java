// An alert dialog's three buttons with the messages they send, for ClickDispatcher kind 0.
package app.handlers;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class MessageButtons {
    public View firstButton, secondButton, thirdButton;
    public Message firstButtonMessage, secondButtonMessage, thirdButtonMessage;
    // Receives the dismiss message (what 1, obj the dialog).
    public Handler handler;
    public DialogInterface dialog;
}

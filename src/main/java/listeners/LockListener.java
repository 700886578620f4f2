package listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.miberio.quizzer.AddQuizActivity;

/**
 * Change listener of a switch. Kind 3: AddQuizActivity's lock switch shows the lock tip while the
 * quiz is locked and hides it otherwise.
 */
public final class LockListener implements CompoundButton.OnCheckedChangeListener {
    public final Object host;
    public final int kind;

    public LockListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 3:
                ((AddQuizActivity) host).lockTipView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
        }
    }
}

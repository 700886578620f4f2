package listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.miberio.quizzer.AddQuizActivity;

import v4.AppSettings;

/**
 * Change listener of a switch. Kind 3: AddQuizActivity's lock switch shows the lock tip (when tips are
 * on) while the quiz is locked and hides it otherwise.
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
                if (isChecked) {
                    AppSettings.setupTip(((AddQuizActivity) host).lockTipView);
                } else {
                    ((AddQuizActivity) host).lockTipView.setVisibility(View.GONE);
                }
                return;
        }
    }
}

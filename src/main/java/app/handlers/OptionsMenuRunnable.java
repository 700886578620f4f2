// A posted step: kind 18 opens AddQuestionActivity's options menu, where the number of correct
// answers is chosen, after the correct-answers tip.
package app.handlers;

import com.miberio.quizzer.AddQuestionActivity;

public final class OptionsMenuRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public OptionsMenuRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                ((AddQuestionActivity) target).openOptionsMenu();
                return;
        }
    }
}

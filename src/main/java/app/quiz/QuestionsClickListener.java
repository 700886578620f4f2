package app.quiz;

import android.view.View;

import com.miberio.quizzer.QuestionsActivity;
import com.miberio.quizzer.R;

import app.handlers.AlertBuilder;
import listeners.CancelClickListener;

/**
 * Clicks of the questions screen. Kind 0: the add button asks for the type of the new question
 * (DialogActionListener kind 1 opens the matching screen). Kind 1: the search button, which needs
 * nothing beyond what the SearchView does itself.
 */
public final class QuestionsClickListener implements View.OnClickListener
{
    public final QuestionsActivity activity;
    public final int kind;

    public QuestionsClickListener(QuestionsActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                // In type order 1 to 4; DialogActionListener matches the chosen label, not its index.
                String[] types = {
                        activity.getString(R.string.question_type_multiple_choice_with_single_answer),
                        activity.getString(R.string.question_type_multiple_choice_with_multiple_answers),
                        activity.getString(R.string.question_type_short_text),
                        activity.getString(R.string.question_type_true_or_false)};

                AlertBuilder builder = new AlertBuilder(activity);
                builder.setTitle(activity.getString(R.string.dialog_question_type_title));
                builder.setCancelable(true);
                builder.setItems(types, new DialogActionListener(1, activity, types));
                builder.setNegativeButton(R.string.action_back, new CancelClickListener(activity, 0));
                builder.show();
                return;
            }
            default:
                // The search view expands on its own; the list reloads as the query changes.
                return;
        }
    }
}

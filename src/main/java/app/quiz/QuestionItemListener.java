package app.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.QuestionsActivity;
import com.miberio.quizzer.R;

import java.util.List;

import app.handlers.AlertBuilder;
import listeners.CancelClickListener;

/**
 * Long press on a row of a list. Kind 0 (QuestionsActivity) asks whether to delete the question;
 * the deletion itself is DialogActionListener kind 2. Kind 1 (MainFragment) offers the quiz's
 * options: edit, share and delete for an own quiz, update and delete for a downloaded one.
 */
public final class QuestionItemListener implements View.OnLongClickListener
{
    public final Object host;
    public final List items;
    public final int kind;

    public QuestionItemListener(Object host, List items, int kind)
    {
        this.host = host;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view)
    {
        int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        // A row that is being removed has no adapter position.
        if (position == RecyclerView.NO_POSITION) return true;
        if (kind == 1) {
            MainFragment fragment = (MainFragment) host;
            QuizInfo quiz = (QuizInfo) items.get(position);
            String[] options = quiz.owner != 0
                    ? new String[] {fragment.getString(R.string.action_edit_quiz), fragment.getString(R.string.action_share_quiz), fragment.getString(R.string.action_delete_quiz)}
                    : new String[] {fragment.getString(R.string.action_update), fragment.getString(R.string.action_delete_quiz)};
            AlertBuilder builder = new AlertBuilder(fragment.requireActivity());
            builder.setTitle(quiz.name);
            builder.setItems(options, new QuizOptionsClickListener(fragment, options, quiz));
            builder.show();
            return true;
        }
        QuestionsActivity activity = (QuestionsActivity) host;
        QuestionItem question = (QuestionItem) items.get(position);

        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(activity.getString(R.string.dialog_delete_question_title));
        builder.setMessage(question.text);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.dialog_delete_question_positive, new DialogActionListener(2, activity, question));
        builder.setNegativeButton(R.string.action_cancel, new CancelClickListener(activity, 0));
        builder.show();
        return true;
    }
}

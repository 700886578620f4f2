package app.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.QuestionsActivity;
import com.miberio.quizzer.ReviewExamActivity;
import com.miberio.quizzer.ReviewQuestionActivity;

import java.util.List;

/**
 * Tap on a row of a RowAdapter list; the clicked position indexes items, the list the adapter
 * shows. Kind 1: a quiz (host MainFragment) opens its questions. Kind 2: a question (host
 * QuestionsActivity) opens it for editing. Kind 4: an exam result (host ReviewExamActivity) opens
 * its review.
 */
public final class ItemClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object host;
    public final List items;

    public ItemClickListener(int kind, Object host, List items)
    {
        this.kind = kind;
        this.host = host;
        this.items = items;
    }

    @Override
    public void onClick(View view)
    {
        int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        // A row that is being removed has no adapter position.
        if (position == RecyclerView.NO_POSITION) return;

        switch (kind)
        {
            case 1:
            {
                MainFragment fragment = (MainFragment) host;
                QuizInfo quiz = (QuizInfo) items.get(position);
                Intent intent = new Intent(fragment.requireActivity(), QuestionsActivity.class);
                Bundle args = new Bundle();
                args.putInt("QUIZ_ID", quiz.id);
                intent.putExtras(args);
                // MainActivity refreshes the quiz list when request 1001 returns.
                fragment.requireActivity().startActivityForResult(intent, 1001);
                return;
            }
            case 2:
            {
                QuestionsActivity activity = (QuestionsActivity) host;
                QuestionItem question = (QuestionItem) items.get(position);
                activity.openAddQuestion(activity.quizId, question.id, question.type);
                return;
            }
            case 4:
            {
                ReviewExamActivity activity = (ReviewExamActivity) host;
                ResultItem result = (ResultItem) items.get(position);
                Intent intent = new Intent(activity, ReviewQuestionActivity.class);
                Bundle args = new Bundle();
                args.putInt("EXAM_QUESTION_ID", result.id);
                intent.putExtras(args);
                activity.startActivity(intent);
                return;
            }
        }
    }
}

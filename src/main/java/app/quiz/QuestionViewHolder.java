/*
 * Looks up the type, question and answers text views of one question row once, in the constructor,
 * so an adapter can fill them on every bind without searching the row again.
 */
package app.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.R;

/**
 * Implementation of the RecyclerView ViewHolder class for a question (layout row_question)
 */
public final class QuestionViewHolder extends RecyclerView.ViewHolder
{
    public final TextView typeText;
    public final TextView questionText;
    public final TextView answerText;

    public QuestionViewHolder(View itemView)
    {
        super(itemView);

        typeText = itemView.findViewById(R.id.question_row_type);
        questionText = itemView.findViewById(R.id.question_row_question);
        answerText = itemView.findViewById(R.id.question_row_answers);
    }
}

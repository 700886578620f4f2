/*
 * Holds the question text view and the result icon view of one review-exam row, looked up once
 * when the holder is built so that binding a row can reuse them.
 */
package app.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.R;

public final class ReviewExamViewHolder extends RecyclerView.ViewHolder {
    public final TextView questionView;
    public final ImageView resultView;

    public ReviewExamViewHolder(View view) {
        super(view);
        this.questionView = (TextView) view.findViewById(R.id.review_exam_row_question);
        this.resultView = (ImageView) view.findViewById(R.id.review_exam_row_result);
    }
}

/*
 * Holds the views of one quiz row so that RowAdapter can fill them on each bind without searching
 * the view tree again. All seven views are looked up once, when the holder is created, by ids in
 * the row layout.
 */
package app.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.R;

/**
 * Implementation of the RecyclerView ViewHolder class for a quiz
 */
public final class QuizViewHolder extends RecyclerView.ViewHolder
{
    public final TextView nameText;
    public final LinearLayout authorLayout;
    public final TextView authorText;
    public final LinearLayout sharingCodeLayout;
    public final TextView sharingCodeText;
    public final TextView questionsCountText;
    public final ImageView lockIcon;

    public QuizViewHolder(View itemView)
    {
        super(itemView);

        // findViewById returns null for an id that is absent from the inflated layout, and the
        // final field would then stay null.
        nameText = itemView.findViewById(R.id.quiz_row_name);
        lockIcon = itemView.findViewById(R.id.quiz_row_lock);
        questionsCountText = itemView.findViewById(R.id.quiz_row_questions);
        authorLayout = itemView.findViewById(R.id.ll_author);
        authorText = itemView.findViewById(R.id.quiz_row_author);
        sharingCodeLayout = itemView.findViewById(R.id.ll_sharing_code);
        sharingCodeText = itemView.findViewById(R.id.quiz_row_sharing_code);
    }
}

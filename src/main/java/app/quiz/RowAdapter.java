/*
 * Binds one of three row kinds, chosen once by the type given at construction: 0 for QuestionItem
 * rows, 1 for QuizInfo rows and any other value for ResultItem rows. The type, not the viewType
 * argument, decides the inflated layout in onCreateViewHolder and the holder and item casts in
 * onBindViewHolder, so items must hold objects of the matching class. Every row view sends its
 * clicks and long clicks to the adapter, which forwards them to the listeners in its fields.
 */
package app.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miberio.quizzer.R;

import java.util.List;

import resources.ContextResourceUtils;
import util.AppUtils;
import v4.AppSettings;

/**
 * RowAdapter is the adapter used in the RecyclerView for question,
 * quiz and review exam lists.
 */
public final class RowAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Fixed at construction; every row of one adapter uses the layout it selects.
     */
    public final int type;
    /**
     * Public field set directly; while it is null, long presses are still consumed.
     */
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener clickListener;
    public final List items;
    public final Context context;

    public RowAdapter(Context context, List items, int type)
    {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount()
    {
        // Every branch returns the list size, so the count does not depend on the type.
        switch(type)
        {
            case 0: return items.size();
            case 1: return items.size();
            default: return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch(type)
        {
            case 0:
                QuestionViewHolder viewHolderQuestionList = (QuestionViewHolder) holder;
                // items must hold QuestionItem objects for type 0, or this cast throws
                // ClassCastException.
                QuestionItem question = (QuestionItem) items.get(position);

                //question type
                if(AppSettings.showQuestionType)
                {
                    // The label and the answers are shown or hidden on each bind from global
                    // AppSettings flags, so a flag change affects only rows bound afterwards.
                    viewHolderQuestionList.typeText.setVisibility(View.VISIBLE);

                    // Types 1 to 4 set the label and its color. Any other type leaves the label
                    // visible with the text and color from its last bind.
                    switch (question.type) {
                        case 1:
                            viewHolderQuestionList.typeText.setText(context.getString(R.string.question_type_multiple_choice_with_single_answer));
                            viewHolderQuestionList.typeText.setBackgroundColor(AppSettings.singleAnswerColor.getDefaultColor());
                            break;
                        case 2:
                            viewHolderQuestionList.typeText.setText(context.getString(R.string.question_type_multiple_choice_with_multiple_answers));
                            viewHolderQuestionList.typeText.setBackgroundColor(AppSettings.multipleAnswersColor.getDefaultColor());
                            break;
                        case 3:
                            viewHolderQuestionList.typeText.setText(context.getString(R.string.question_type_short_text));
                            viewHolderQuestionList.typeText.setBackgroundColor(AppSettings.shortTextColor.getDefaultColor());
                            break;
                        case 4:
                            viewHolderQuestionList.typeText.setText(context.getString(R.string.question_type_true_or_false));
                            viewHolderQuestionList.typeText.setBackgroundColor(AppSettings.trueFalseColor.getDefaultColor());
                            break;
                    }
                }
                else
                {
                    viewHolderQuestionList.typeText.setVisibility(View.GONE);
                }

                //question
                String quView = question.text;
                // Set on every bind, so a reused holder never keeps the previous question.
                viewHolderQuestionList.questionText.setText(quView);

                //answers
                if(AppSettings.showAnswers)
                {
                    viewHolderQuestionList.answerText.setVisibility(View.VISIBLE);
                    StringBuilder srtAnswers = new StringBuilder();
                    String view = "";

                    // Builds the answer text by question type. An unknown type returns from the
                    // whole method, leaving the answer view visible with its old text.
                    switch(question.type)
                    {
                        case 1:
                            view = question.answer1;
                            break;
                        case 2:
                            // Joins answers 1 up to answerCount, one per line; counts above 10 add
                            // nothing more. Example: answerCount 3 gives answer1, CRLF, answer2,
                            // CRLF, answer3.
                            for(int x = 1; x <= question.answerCount; x++)
                            {
                                switch(x)
                                {
                                    case 1: srtAnswers.append(question.answer1); break;
                                    case 2: srtAnswers.append("\r\n").append(question.answer2); break;
                                    case 3: srtAnswers.append("\r\n").append(question.answer3); break;
                                    case 4: srtAnswers.append("\r\n").append(question.answer4); break;
                                    case 5: srtAnswers.append("\r\n").append(question.answer5); break;
                                    case 6: srtAnswers.append("\r\n").append(question.answer6); break;
                                    case 7: srtAnswers.append("\r\n").append(question.answer7); break;
                                    case 8: srtAnswers.append("\r\n").append(question.answer8); break;
                                    case 9: srtAnswers.append("\r\n").append(question.answer9); break;
                                    case 10: srtAnswers.append("\r\n").append(question.answer10); break;
                                }
                            }

                            view = srtAnswers.toString();
                            break;
                        case 3:
                            //check the 1st answer
                            String ans = question.answer1;

                            //if empty, get the 2nd one
                            if(ans.equals("")) ans = question.answer2;

                            //get all possible answers separated by comma
                            if(ans.contains(","))
                            {
                                // Each comma-separated part is trimmed and put on its own line, so
                                // "Paris, paris " becomes "Paris" and "paris" on two lines. A
                                // middle empty part, as in "a,,b", adds an empty line.
                                String[] arr = ans.split(",");
                                for(String s : arr)
                                {
                                    if(srtAnswers.length() != 0) srtAnswers.append("\r\n");
                                    srtAnswers.append(s.trim());
                                }
                            }
                            else
                            {
                                srtAnswers.append(ans);
                            }

                            view = srtAnswers.toString();
                            break;
                        case 4:
                            // Only the exact text "0" counts as false; every other value,
                            // including an empty one, shows true.
                            view = question.answer1.equals("0") ? context.getString(R.string.question_type_answer_false) :
                                    context.getString(R.string.question_type_answer_true);
                            break;
                        default:
                            return;
                    }

                    viewHolderQuestionList.answerText.setText(view);
                }
                else
                {
                    viewHolderQuestionList.answerText.setVisibility(View.GONE);
                }
                break;

            case 1:
                QuizViewHolder viewHolderQuizList = (QuizViewHolder) holder;
                QuizInfo quiz = (QuizInfo) items.get(position);
                boolean emptyAuthor;

                // An author made only of spaces counts as empty and keeps the author row hidden.
                String temp = quiz.author.trim();
                emptyAuthor = temp.equals("");

                //initial values
                viewHolderQuizList.lockIcon.setVisibility(View.GONE);
                // Holders are reused, so the lock, author and sharing-code parts all start hidden
                // here, with the lock icon above, and the checks below only show them again.
                viewHolderQuizList.authorLayout.setVisibility(View.GONE);
                viewHolderQuizList.sharingCodeLayout.setVisibility(View.GONE);

                //update TextViews
                viewHolderQuizList.nameText.setText(quiz.name);
                viewHolderQuizList.questionsCountText.setText(String.format(context.getString(R.string.quiz_num_of_questions), quiz.questionCount));

                if(!emptyAuthor)
                {
                    viewHolderQuizList.authorText.setText(temp);
                    viewHolderQuizList.authorLayout.setVisibility(View.VISIBLE);
                }

                //show a lock icon for locked quizzes, colored by whether the quiz is shared
                boolean owned = quiz.owner != 0;
                // A non-zero owner selects the first branch, where a locked quiz gets the icon
                // tinted color_unlock and a non-empty sharing code is shown. With owner zero, a
                // locked quiz gets the icon tinted color_lock and the sharing code stays hidden.
                boolean locked = quiz.locked != 0;

                if(owned)
                {
                    if(locked)
                    {
                        Drawable d = ContextResourceUtils.getDrawable(context, R.drawable.ic_lock_black_24);
                        AppUtils.tintDrawable(d, context.getResources().getColor(R.color.color_unlock));
                        viewHolderQuizList.lockIcon.setImageDrawable(d);
                        viewHolderQuizList.lockIcon.setVisibility(View.VISIBLE);
                    }

                    // sharingCode must be non-null for equals to run; an empty code keeps the
                    // sharing row hidden.
                    if(!quiz.sharingCode.equals(""))
                    {
                        viewHolderQuizList.sharingCodeText.setText(quiz.sharingCode);
                        viewHolderQuizList.sharingCodeLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if(locked)
                    {
                        Drawable d = ContextResourceUtils.getDrawable(context, R.drawable.ic_lock_black_24);
                        AppUtils.tintDrawable(d, context.getResources().getColor(R.color.color_lock));
                        viewHolderQuizList.lockIcon.setImageDrawable(d);
                        viewHolderQuizList.lockIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                ReviewExamViewHolder viewHolderExamList = (ReviewExamViewHolder) holder;
                ResultItem questionToReview = (ResultItem) items.get(position);

                viewHolderExamList.questionView.setText(questionToReview.question);

                // Result 2 shows a cross tinted for a wrong answer, and result 3 a check tinted
                // for a correct one. Any other result sets no image, so a reused holder keeps the
                // icon of its previous row.
                switch (questionToReview.result)
                {
                    case 2:
                        Drawable dwable = ContextResourceUtils.getDrawable(context, R.drawable.ic_clear_black_24dp);
                        AppUtils.tintDrawable(dwable, context.getResources().getColor(R.color.color_add_question_wrong_answer));
                        viewHolderExamList.resultView.setImageDrawable(dwable);
                        break;

                    case 3:
                        Drawable dwable1 = ContextResourceUtils.getDrawable(context, R.drawable.ic_done_black_24dp);
                        AppUtils.tintDrawable(dwable1, context.getResources().getColor(R.color.color_add_question_correct_answer));
                        viewHolderExamList.resultView.setImageDrawable(dwable1);
                        break;
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is not read; the layout comes from type alone.
        switch(type)
        {
            case 0:
                // With attachToRoot false, RecyclerView adds the view itself, while parent still
                // supplies the layout params.
                View questionView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_question, parent, false);
                // The adapter itself receives each row's clicks and forwards them in onClick and
                // onLongClick.
                questionView.setOnClickListener(this);
                questionView.setOnLongClickListener(this);
                return new QuestionViewHolder(questionView);

            case 1:
                View quizView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_quiz, parent, false);
                quizView.setOnClickListener(this);
                quizView.setOnLongClickListener(this);
                return new QuizViewHolder(quizView);

            default:
                View reviewExamView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_review_exam, parent, false);
                reviewExamView.setOnClickListener(this);
                reviewExamView.setOnLongClickListener(this);
                return new ReviewExamViewHolder(reviewExamView);
        }
    }

    public void setClickListener(ItemClickListener itemClickListener)
    {
        // Every branch stores the same listener. This compiles only because ItemClickListener is
        // assignable to View.OnClickListener.
        switch(type)
        {
            case 0: this.clickListener = itemClickListener; break;
            case 1: this.clickListener = itemClickListener; break;
            default: this.clickListener = itemClickListener; break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(type)
        {
            case 0:
                // A click is ignored while no listener is set.
                if(clickListener != null) clickListener.onClick(view);
                break;

            case 1:
                if(clickListener != null) clickListener.onClick(view);
                break;

            default:
                if(clickListener != null) clickListener.onClick(view);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        switch(type)
        {
            case 0:
                if(longClickListener != null) longClickListener.onLongClick(view);
                break;

            case 1:
                if(longClickListener != null) longClickListener.onLongClick(view);
                break;

            default:
                if(longClickListener != null) longClickListener.onLongClick(view);
                break;
        }
        // Returns true even when no long-click listener is set, so the press counts as handled and
        // no ordinary click follows it.
        return true;
    }
}

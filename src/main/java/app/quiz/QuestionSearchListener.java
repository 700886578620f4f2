package app.quiz;

import androidx.appcompat.widget.SearchView;

import com.miberio.quizzer.QuestionsActivity;

/**
 * Search of the questions screen: every change of the query reloads the list with it, and closing
 * the search shows every question again.
 */
public final class QuestionSearchListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
    public final QuestionsActivity activity;

    public QuestionSearchListener(QuestionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // The list already follows the text as it is typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        activity.searchQuery = newText;
        activity.loadQuestions(newText);
        return true;
    }

    @Override
    public boolean onClose()
    {
        activity.searchQuery = "";
        activity.loadQuestions("");
        // false lets the SearchView clear and collapse itself as usual.
        return false;
    }
}

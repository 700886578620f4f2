/*
 * Fragment that lists the quizzes. applyQuery reads them straight from the static
 * QuestionDatabase.db and rebuilds the adapter with click and long-click listeners over the same
 * list. The options menu wires the search view to DialogCallbacks and ClickDispatcher, and starts
 * the code dialog, import and backup. Import and backup are started on the host activity, which
 * receives their results.
 */
package app.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AlertBuilder;
import app.handlers.ClickDispatcher;

import com.miberio.quizzer.BackupActivity;
import com.miberio.quizzer.ImportActivity;
import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;

import java.util.ArrayList;

import util.AppUtils;
import v4.AppSettings;

/**
 * Page 1 of the main screen: the quizzes, with a search, the code dialog, import and backup.
 */
public final class MainFragment extends Fragment {

    /**
     * This is taken from the host MainActivity, while applyQuery queries QuestionDatabase.db
     * directly.
     */
    public QuestionDatabase database;
    public RecyclerView quizzesList;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The host must be a MainActivity, or this cast throws.
        database = ((MainActivity) requireActivity()).database;
        quizzesList = view.findViewById(R.id.rv_quizzes);
        emptyText = view.findViewById(R.id.tv_quizzes_empty);
        AppSettings.setupTip((TextView) view.findViewById(R.id.tv_tip_quizzes_list));
        quizzesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        quizzesList.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // An empty filter gives the pattern "%%", which matches every quiz with a non-null name.
        applyQuery("");
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quizzes, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_quizzes).getActionView();
        // One DialogCallbacks object handles both query changes and closing the search.
        DialogCallbacks callbacks = new DialogCallbacks(this);
        searchView.setOnQueryTextListener(callbacks);
        searchView.setOnCloseListener(callbacks);
        // ClickDispatcher kind 9 handles the tap that opens the search field.
        searchView.setOnSearchClickListener(new ClickDispatcher(this, 9));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download_quiz:
                showCodeDialog();
                return true;
            // The results come back to MainActivity, which refreshes the list on 1006 and 1008.
            case R.id.action_import:
                requireActivity().startActivityForResult(new Intent(requireActivity(), ImportActivity.class), 1006);
                return true;
            case R.id.action_backup:
                requireActivity().startActivityForResult(new Intent(requireActivity(), BackupActivity.class), 1008);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lists the quizzes whose name holds the filter, with their question counts.
     */
    public final void applyQuery(String filter) {
        // The filter is passed as a bind argument, so it cannot change the SQL. Any % or _ it
        // contains still acts as a LIKE wildcard. The subquery gives each quiz's question count as
        // column 6.
        Cursor cursor = QuestionDatabase.db.rawQuery("SELECT _id, name, author, owner, sharing_code, lock, (SELECT COUNT(*) FROM QUESTIONS WHERE quiz_id = QUIZZES._id) FROM QUIZZES WHERE name LIKE ? ORDER BY name", new String[] {"%" + filter + "%"});
        final ArrayList<QuizInfo> quizzes = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The column order matches the QuizInfo constructor parameters.
            quizzes.add(new QuizInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6)));
        }
        cursor.close();
        emptyText.setVisibility(quizzes.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made on each call, and both listeners get the same quizzes list, so a
        // clicked position indexes the row that is shown.
        RowAdapter adapter = new RowAdapter(requireContext(), quizzes, 1);
        adapter.setClickListener(new ItemClickListener(1, this, quizzes));
        adapter.longClickListener = new QuestionItemListener(this, quizzes, 1);
        quizzesList.setAdapter(adapter);
    }

    /**
     * Asks for the code of a shared quiz to download; DialogActionListener kind 3 checks it.
     */
    public final void showCodeDialog() {
        EditText code = new EditText(requireActivity());
        code.setSingleLine(true);
        // Letters are typed as capitals.
        code.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Only the left padding changes, to the dialog padding; the other sides stay as they were.
        code.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_dialog), code.getPaddingTop(), code.getPaddingRight(), code.getPaddingBottom());
        AlertBuilder dialog = new AlertBuilder(requireActivity());
        dialog.setTitle(getString(R.string.dialog_code_title));
        dialog.setView(code);
        dialog.setPositiveButton(getString(R.string.dialog_code_positive), new DialogActionListener(3, this, code));
        dialog.setNegativeButton(getString(R.string.action_cancel), new ActivityClickListener(this, 0));
        dialog.show();
        // The keyboard is requested after the dialog is shown, with the code field as its target.
        AppUtils.showKeyboard(requireActivity(), code);
    }
}

/*
 * Shows questions with their answers, one row per position, pairing question.get(i) with
 * answer.get(i). The row count comes from the question list passed to the superclass, so the
 * answer list must be at least as long as the question list.
 */
package torravel.learnjava.adapter;

import torravel.learnjava.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter used in activities/fragments to display the list of questions and answers
 */
public class QuestionsListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> question;
    private final ArrayList<String> answer;

    public QuestionsListAdapter(Activity context, ArrayList<String> question,
                                ArrayList<String> answer) {
        super(context, R.layout.list_item_question_answer, question);
        this.context = context;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is not reused, so every row
        // costs a full inflation and view lookup.
        View rowView = inflater.inflate(R.layout.list_item_question_answer, null, true);
        TextView txtQuestion = rowView.findViewById(R.id.question);
        TextView txtAnswer = rowView.findViewById(R.id.answer);
        txtQuestion.setText(question.get(position));
        txtAnswer.setText(answer.get(position));
        return rowView;
    }
}

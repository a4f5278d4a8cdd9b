/*
 * Shows question topics from the "questions" database location as a numbered list and opens the
 * tapped question in a viewer activity. A child listener records each arriving question twice: its
 * label goes into the adapter's string list, and the object goes into a SparseArray under the same
 * running index. Because both are filled in step, a tapped list position is also the key of its
 * question. Only additions are acted on, and the listener is removed in onDestroyView.
 */
package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.activity.DisplayQuestionsActivity;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

public class QuestionsFragment extends Fragment {

    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_questions, container, false);

        myRef = Utils.getReference("questions");
        myRef.keepSynced(true);

        final ArrayList<String> listQuestionsTopics = new ArrayList<>();
        final SparseArray<Question> listQuestions = new SparseArray<>();

        ListView listView = rootView.findViewById(R.id.list_view_questions);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_question_topic, R.id.question_topic_name, listQuestionsTopics);

        listView.setAdapter(adapter);

        childEventListener = myRef.addChildEventListener(new ChildEventListener() {

            // Running index shared by both collections. It lives in the listener, so it starts
            // again at 0 each time onCreateView attaches a new listener.
            int id = 0;

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                Question question = dataSnapshot.getValue(Question.class);

                if (question != null) {
                    // Labels count from 1 while keys count from 0, so the third question gets key
                    // 2 and the label "3)" followed by a tab and its name.
                    listQuestionsTopics.add((id+1) + ")\t" + question.name);
                    listQuestions.put(id++, question);
                }

                // This runs even when the snapshot yields no Question; in that case id stays the
                // same and nothing is added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String prevChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String prevChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), DisplayQuestionsActivity.class);
                // Position i reads key i, which works because both collections were appended
                // together in arrival order.
                intent.putExtra("HEADING", listQuestions.get(i).name);
                intent.putExtra("LINK", String.format(getString(R.string.firebase_storage_question), listQuestions.get(i).link));
                startActivity(intent);

            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myRef.removeEventListener(childEventListener);
    }
}

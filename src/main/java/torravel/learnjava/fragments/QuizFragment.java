package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.activity.DisplayQuizActivity;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Quiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

/**
 * List of quizzes, each with its upload date; tapping one plays it.
 */
public class QuizFragment extends Fragment {

    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz, container, false);

        myRef = Utils.getReference("quiz");
        myRef.keepSynced(true);

        final ArrayList<Quiz> listQuiz = new ArrayList<>();

        final ArrayAdapter<Quiz> adapter = new ArrayAdapter<Quiz>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, listQuiz) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).upload_date);
                return view;
            }
        };

        ListView listView = rootView.findViewById(R.id.list_view_quiz);
        listView.setAdapter(adapter);

        childEventListener = myRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                Quiz quiz = dataSnapshot.getValue(Quiz.class);

                if (quiz != null) {
                    listQuiz.add(quiz);
                    adapter.notifyDataSetChanged();
                }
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

                Intent intent = new Intent(getActivity(), DisplayQuizActivity.class);
                intent.putExtra("URL", String.format(getString(R.string.firebase_storage_quiz), listQuiz.get(i).url));
                intent.putExtra("quiz_id", listQuiz.get(i).id);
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

package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.adapter.ProgramListAdapter;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Program;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

/**
 * List of programs with their categories, filtered by the text typed in the search field.
 */
public class ProgramsFragment extends Fragment {

    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_programs, container, false);

        myRef = Utils.getReference("programs");
        myRef.keepSynced(true);

        // The adapter filters from this list, and shows its own copy that dataAdded extends.
        final ArrayList<Program> listPrograms = new ArrayList<>();
        final ProgramListAdapter adapter = new ProgramListAdapter(getContext(), listPrograms);

        ListView listView = rootView.findViewById(R.id.list_view_programs);
        listView.setAdapter(adapter);

        childEventListener = myRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                Program program = dataSnapshot.getValue(Program.class);

                if (program != null) {
                    listPrograms.add(program);
                    adapter.dataAdded(program);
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

        EditText search = rootView.findViewById(R.id.searchProgram);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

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

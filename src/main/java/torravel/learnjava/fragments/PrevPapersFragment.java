/*
 * Lists solved past papers from the Firebase database in a grid, highest id first, and opens a
 * tapped paper in a viewer activity. A child listener on a query limited to the last 50 entries
 * adds papers to a shared list as they arrive and drops them when they are removed. After each
 * change it re-sorts the list and refreshes the adapter. The same list is the adapter's data and
 * the source for click lookups, so a tapped grid position indexes that list. The listener is
 * detached in onDestroyView.
 */
package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.activity.DisplayPapersActivity;
import torravel.learnjava.adapter.PapersListAdapter;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.PrevPapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PrevPapersFragment extends Fragment {

    private Query recentPapersQuery;
    private ChildEventListener childEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_prev_papers, container, false);

        DatabaseReference myRef = Utils.getReference("solved_previous_year_papers");
        myRef.keepSynced(true);

        final ArrayList<PrevPapers> listPrevPapers = new ArrayList<>();

        final PapersListAdapter adapter = new PapersListAdapter(getContext(), listPrevPapers);

        GridView gridview = rootView.findViewById(R.id.grid_view_prevpapers);

        gridview.setAdapter(adapter);

        // orderByValue with limitToLast(50) keeps at most the 50 children that sort last by value.
        // Children outside that window are not delivered to the listener.
        recentPapersQuery = myRef.orderByValue().limitToLast(50);

        childEventListener = recentPapersQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                PrevPapers paper = dataSnapshot.getValue(PrevPapers.class);

                if (paper != null) {
                    listPrevPapers.add(paper);
                    // The list is re-sorted by descending id after every insert, so it ends up in
                    // that order whatever order the query delivers children in.
                    Collections.sort(listPrevPapers, new Comparator<PrevPapers>() {
                        @Override
                        public int compare(final PrevPapers lhs, final PrevPapers rhs) {
                            return rhs.id.compareTo(lhs.id);
                        }
                    });
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String prevChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                PrevPapers paper = dataSnapshot.getValue(PrevPapers.class);

                // The loop runs backwards so that removing an entry does not shift the indexes
                // still to be checked, and it removes every entry whose id matches.
                if (paper != null) {
                    // The list holds its own objects, so the removed paper is found by its id.
                    for (int i = listPrevPapers.size() - 1; i >= 0; i--)
                        if (listPrevPapers.get(i).id.equals(paper.id)) listPrevPapers.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String prevChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), DisplayPapersActivity.class);
                // The paper's url is substituted into the storage-path format string, and the
                // result is passed as the "URL" extra.
                intent.putExtra("URL", String.format(getString(R.string.firebase_storage_prev_papers), listPrevPapers.get(i).url));
                startActivity(intent);

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops further callbacks from changing the list and adapter of a view that
        // no longer exists.
        recentPapersQuery.removeEventListener(childEventListener);
    }
}

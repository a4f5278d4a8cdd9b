/*
 * Shows lessons from the "theory" database location as an expandable list, with one group per
 * lesson title and its topics as children, and opens a tapped topic in a viewer activity. The
 * child listener and the click listener share three collections: the list of titles and two maps
 * keyed by title. At the same index, those maps hold a topic's display name and its content path.
 * The adapter reads the title list and the topic map, while the content map is used only to build
 * the intent. The listener is removed in onDestroyView.
 */
package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.activity.DisplayTopicActivity;
import torravel.learnjava.adapter.ExpandableListAdapter;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Lesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TheoryFragment extends Fragment {

    ArrayList<String> listDataHeader;
    HashMap<String, List<String>> listDataChildSubTopic;
    /**
     * Holds each title's content paths, aligned index by index with listDataChildSubTopic, so
     * child position p takes the name from one map and the path from the other.
     */
    HashMap<String, List<String>> listDataChildTopicContent;
    private DatabaseReference myRef;
    private ChildEventListener childEventListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_theory_layout, container, false);

        myRef = Utils.getReference("theory");
        myRef.keepSynced(true);

        listDataHeader = new ArrayList<>();
        listDataChildSubTopic = new HashMap<>();
        listDataChildTopicContent = new HashMap<>();

        ExpandableListView listView = rootView.findViewById(R.id.listView);
        final ExpandableListAdapter listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChildSubTopic);
        listView.setAdapter(listAdapter);

        childEventListener = myRef.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {

                Lesson lesson = dataSnapshot.getValue(Lesson.class);
                if (lesson != null) {

                    listDataHeader.add(lesson.title);

                    int l1 = lesson.topics.size();
                    int l2 = lesson.xcontent.size();

                    // Both lists drop index 0 before they are stored, so a lesson whose topics are
                    // [t0, t1, t2] shows t1 and t2 at child positions 0 and 1. subList returns a
                    // view backed by the lesson's own list.
                    listDataChildSubTopic.put(lesson.title, lesson.topics.subList(1, l1));
                    listDataChildTopicContent.put(lesson.title, lesson.xcontent.subList(1, l2));

                    listAdapter.notifyDataSetChanged();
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

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(getActivity(), DisplayTopicActivity.class);
                // The group position indexes the title list to get the key for both maps. The
                // child position then picks the topic name here and its content path on the next
                // line.
                intent.putExtra("HEADING", listDataChildSubTopic.get(listDataHeader.get(groupPosition)).get(childPosition));
                intent.putExtra("URL", String.format(getString(R.string.firebase_storage_theory), listDataChildTopicContent.get(listDataHeader.get(groupPosition)).get(childPosition)));

                startActivity(intent);

                // Returning false reports the click as not handled, which leaves the list's
                // default click handling in place.
                return false;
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

/*
 * Shows a grid of four learning sections and, when one is tapped, swaps the matching fragment into
 * the activity's container view. It sets the shared static flag MainActivity.onHome to true when
 * the grid is built and to false each time it navigates away, so the flag follows whether this
 * grid is showing. Every transaction is pushed onto the back stack under the name "learn", so
 * pressing back returns to this grid.
 */
package torravel.learnjava.fragments;

import torravel.learnjava.R;
import torravel.learnjava.activity.MainActivity;
import torravel.learnjava.adapter.LearnListAdapter;
import torravel.learnjava.model.Learn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class LearnFragment extends Fragment {

    /**
     * The host activity's fragment manager, taken in onCreateView and used by the click listener
     * to begin each transaction.
     */
    FragmentManager myFragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_learn, container, false);
        myFragmentManager = getActivity().getSupportFragmentManager();

        MainActivity.onHome = true;

        // The order of these items fixes the grid positions that the switch below maps to
        // fragments: 0 Lessons, 1 Programs, 2 Questions, 3 Solved Papers.
        ArrayList<Learn> learnList = new ArrayList<>();

        learnList.add(new Learn("Lessons", R.drawable.ic_lesson));
        learnList.add(new Learn("Programs", R.drawable.ic_coding));
        learnList.add(new Learn("Questions", R.drawable.ic_questions));
        learnList.add(new Learn("Solved Papers", R.drawable.ic_paper));

        LearnListAdapter adapter = new LearnListAdapter(getContext(), learnList);

        GridView gridview = rootView.findViewById(R.id.grid_view_learn);

        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A position with no matching case does nothing.
                switch (i) {

                    case 0: {
                        fragmentTransaction = myFragmentManager.beginTransaction();
                        // replace swaps out whatever fragment is in the container. addToBackStack
                        // lets a back press undo this replace.
                        fragmentTransaction.replace(R.id.containerView, new TheoryFragment()).addToBackStack("learn").commit();
                        MainActivity.onHome = false;
                        break;
                    }
                    case 1:{
                        fragmentTransaction = myFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, new ProgramsFragment()).addToBackStack("learn").commit();
                        MainActivity.onHome = false;
                        break;
                    }
                    case 2: {
                        fragmentTransaction = myFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, new QuestionsFragment()).addToBackStack("learn").commit();
                        MainActivity.onHome = false;
                        break;
                    }
                    case 3: {
                        fragmentTransaction = myFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, new PrevPapersFragment()).addToBackStack("learn").commit();
                        MainActivity.onHome = false;
                        break;
                    }

                }

            }
        });

        return rootView;

    }

}

package torravel.learnjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import torravel.learnjava.activity.DisplayPapersActivity;
import torravel.learnjava.activity.DisplayQuestionsActivity;
import torravel.learnjava.activity.DisplayTopicActivity;
import torravel.learnjava.activity.MainActivity;
import torravel.learnjava.fragments.LearnFragment;
import torravel.learnjava.fragments.PrevPapersFragment;
import torravel.learnjava.fragments.ProgramsFragment;
import torravel.learnjava.fragments.QuestionsFragment;
import torravel.learnjava.fragments.TheoryFragment;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.PrevPapers;
import torravel.learnjava.model.Program;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnTest extends AppTest {

    private MainActivity activity;

    private void openTile(int position) {
        activity = start();
        navigate(activity, R.id.navigation_learn);
        tap((GridView) activity.findViewById(R.id.grid_view_learn), position);
    }

    @Test
    public void tilesOpenTheirSectionsAndBackReturnsToTheGrid() {
        activity = start();
        navigate(activity, R.id.navigation_learn);
        Class<?>[] sections = {TheoryFragment.class, ProgramsFragment.class, QuestionsFragment.class, PrevPapersFragment.class};
        for (int i = 0; i < sections.length; i++) {
            tap((GridView) activity.findViewById(R.id.grid_view_learn), i);
            assertEquals(sections[i], shown(activity).getClass());
            assertFalse(MainActivity.onHome);
            activity.onBackPressed();
            idle();
            assertTrue(shown(activity) instanceof LearnFragment);
            assertTrue(MainActivity.onHome);
        }
    }

    @Test
    public void lessonTopicOpensItsPage() {
        openTile(0);
        ExpandableListView list = activity.findViewById(R.id.listView);
        assertEquals("Basics", list.getExpandableListAdapter().getGroup(0));
        list.expandGroup(0);
        tap(list, 2);

        DisplayTopicActivity topic = next(activity, DisplayTopicActivity.class);
        assertEquals("Loops", topic.getTitle().toString());
        assertEquals(String.format(topic.getString(R.string.firebase_storage_theory), "loops.html"),
                shadowOf((WebView) content(topic)).getLastLoadedUrl());
    }

    @Test
    public void programsFilterByNameOrCategoryAndEmptyQueryRestoresAll() {
        openTile(1);
        ListView list = activity.findViewById(R.id.list_view_programs);
        EditText search = activity.findViewById(R.id.searchProgram);
        assertEquals(Arrays.asList("Hello World", "Reverse a String", "Palindrome"), names(list));

        search.setText("PALIN");
        assertEquals(Arrays.asList("Palindrome"), names(list));
        search.setText("basics");
        assertEquals(Arrays.asList("Hello World"), names(list));
        search.setText("");
        assertEquals(3, names(list).size());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Program) list.getAdapter().getItem(i)).name);
        return names;
    }

    @Test
    public void questionTopicListsItsQuestionsWithAnswers() {
        openTile(2);
        ListView topics = activity.findViewById(R.id.list_view_questions);
        assertEquals("1)\tOOP", topics.getAdapter().getItem(0));
        tap(topics, 0);

        DisplayQuestionsActivity questions = next(activity, DisplayQuestionsActivity.class);
        assertEquals("OOP", questions.getTitle().toString());
        ListView list = (ListView) content(questions);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("What is encapsulation?", ((TextView) first.findViewById(R.id.question)).getText().toString());
        assertEquals("Keeping fields private\nbehind methods.", ((TextView) first.findViewById(R.id.answer)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("What is\ninheritance?", ((TextView) second.findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void papersShowHighestIdFirstAndOpenTheirUrl() {
        openTile(3);
        GridView grid = activity.findViewById(R.id.grid_view_prevpapers);
        assertEquals("2", ((PrevPapers) grid.getAdapter().getItem(0)).id);
        assertEquals("1", ((PrevPapers) grid.getAdapter().getItem(1)).id);
        tap(grid, 0);

        DisplayPapersActivity paper = next(activity, DisplayPapersActivity.class);
        assertEquals(String.format(paper.getString(R.string.firebase_storage_prev_papers), "p2020.pdf"),
                shadowOf((WebView) content(paper)).getLastLoadedUrl());
    }

    @Test
    public void sectionsLeftStopFollowingTheDatabase() {
        int[] tiles = {0, 1, 2, 3};
        int[] lists = {R.id.listView, R.id.list_view_programs, R.id.list_view_questions, R.id.grid_view_prevpapers};
        String[] nodes = {"theory/l2", "programs/p4", "questions/q2", "solved_previous_year_papers/c"};
        Map<String, Object> item = new HashMap<>();
        item.put("title", "More");
        item.put("topics", Arrays.asList("", "Arrays"));
        item.put("xcontent", Arrays.asList("", "arrays.html"));
        item.put("name", "More");
        item.put("type", "More");
        item.put("link", "more.txt");
        item.put("id", "3");
        item.put("url", "p2021.pdf");
        for (int i = 0; i < tiles.length; i++) {
            openTile(tiles[i]);
            AdapterView<?> list = activity.findViewById(lists[i]);
            int count = list.getAdapter().getCount();
            activity.onBackPressed();
            idle();
            Utils.getReference(nodes[i]).setValue(item);
            idle();
            assertEquals(nodes[i], count, list.getAdapter().getCount());
        }
    }
}

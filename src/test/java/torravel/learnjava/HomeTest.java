package torravel.learnjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import torravel.learnjava.activity.MainActivity;
import torravel.learnjava.fragments.HomeFragment;
import torravel.learnjava.fragments.LearnFragment;
import torravel.learnjava.fragments.QuizFragment;
import torravel.learnjava.helper.Utils;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;

public class HomeTest extends AppTest {

    @Test
    public void startOpensHomeWithGreetingWishAndWelcomeText() {
        signIn("me", "Ada King Lovelace");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        MainActivity activity = start();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Hello! Ada King", text(activity, R.id.textViewWelcomeUser));
        assertEquals(hour < 12 ? "Good Morning" : hour < 16 ? "Good Afternoon" : hour < 21 ? "Good Evening" : "Good Night",
                text(activity, R.id.textViewWishUser));
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewWishUser)).getDrawable());
        assertEquals("Welcome to Java", text(activity, R.id.textViewWelcomeText));
    }

    @Test
    public void oneWordNameIsShownWholeAndNobodyOrNoNameKeepsTheLayoutText() {
        signIn("me", "Plato");
        assertEquals("Hello! Plato", text(start(), R.id.textViewWelcomeUser));
        signIn("me", null);
        assertEquals("Hello!", text(start(), R.id.textViewWelcomeUser));
        signIn(null, null);
        assertEquals("Hello!", text(start(), R.id.textViewWelcomeUser));
    }

    @Test
    public void navigationSwitchesBetweenHomeLearnAndTheQuizListThatStopsFollowingWhenLeft() {
        MainActivity activity = start();
        navigate(activity, R.id.navigation_learn);
        assertTrue(shown(activity) instanceof LearnFragment);
        navigate(activity, R.id.navigation_quiz);
        assertTrue(shown(activity) instanceof QuizFragment);
        ListView quizzes = activity.findViewById(R.id.list_view_quiz);
        navigate(activity, R.id.navigation_home);
        assertTrue(shown(activity) instanceof HomeFragment);

        Utils.getReference("quiz/q2").setValue(Collections.singletonMap("name", "More"));
        idle();
        assertEquals(1, quizzes.getAdapter().getCount());
    }
}

/*
 * Tests the score board by starting DisplayScoreActivity directly with quiz id q1 and a score. The
 * tests then read both its list of top scores and the database.json that the database stub
 * rewrites under data. The stored best of user "me" decides whether a score is saved. The list
 * must come highest first and stop following changes once the activity is destroyed.
 */
package torravel.learnjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import torravel.learnjava.activity.DisplayScoreActivity;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Score;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreTest extends AppTest {

    private ActivityController<DisplayScoreActivity> controller;

    /**
     * setup() takes the activity through create, start and resume; idle() then lets the database
     * stub's posted child events reach the list.
     */
    private DisplayScoreActivity board(String score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayScoreActivity.class)
                .putExtra("quiz_id", "q1").putExtra("score", score);
        controller = Robolectric.buildActivity(DisplayScoreActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Flattens the adapter's Score items into "name score" strings in display order.
     */
    private static List<String> rows(DisplayScoreActivity activity) {
        ListView list = activity.findViewById(R.id.listViewHighScores);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Score score = (Score) list.getAdapter().getItem(i);
            rows.add(score.name + " " + score.score);
        }
        return rows;
    }

    /**
     * Rereads the file on each call, so it sees what the stub saved on its last write to
     * learn_java/user_data/highscore/q1/me.
     */
    private JSONObject storedBest() throws Exception {
        String json = new String(Files.readAllBytes(new File(data, "database.json").toPath()), "UTF-8");
        return new JSONObject(json).getJSONObject("learn_java").getJSONObject("user_data")
                .getJSONObject("highscore").getJSONObject("q1").getJSONObject("me");
    }

    @Test
    public void higherScoreIsSavedWithTheTimeAndTheTopScoresFollow() throws Exception {
        long before = System.currentTimeMillis();
        DisplayScoreActivity activity = board("4");

        assertEquals("Test User", text(activity, R.id.textViewYourName));
        assertEquals("Your score: 4", text(activity, R.id.textViewYourScore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.highScoreView).getVisibility());
        assertEquals(4, storedBest().getLong("score"));
        // The timestamp is no earlier than the moment before the board opened, so it was written
        // in this run.
        assertTrue(storedBest().getLong("timestamp") >= before);
        // Three rows, highest first: the new 4 goes on top and Cy's 1 drops off.
        assertEquals(Arrays.asList("Test User 4", "Bob 3", "Ann 2"), rows(activity));
    }

    @Test
    public void scoreNotAboveTheStoredBestIsNotSavedAndRowsGoHighestFirst() throws Exception {
        DisplayScoreActivity activity = board("1");

        assertEquals(View.GONE, activity.findViewById(R.id.highScoreView).getVisibility());
        // The fixture's timestamp of 4 is untouched, so nothing was written.
        assertEquals(4, storedBest().getLong("timestamp"));
        assertEquals(Arrays.asList("Bob 3", "Ann 2", "Cy 1"), rows(activity));
    }

    @Test
    public void closedBoardStopsFollowingTheScores() {
        DisplayScoreActivity activity = board("1");
        controller.destroy();
        // A score of 9 under the new key u4 would top the list if the destroyed board were still
        // listening.
        Utils.getReference("learn_java/user_data/highscore/q1/u4").setValue(new Score("Di", 9, 5L));
        idle();

        assertEquals(Arrays.asList("Bob 3", "Ann 2", "Cy 1"), rows(activity));
    }
}

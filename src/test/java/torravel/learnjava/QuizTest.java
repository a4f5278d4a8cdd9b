/*
 * Drives the quiz screens under Robolectric. Each test reaches DisplayQuizActivity through the
 * main screen's quiz list, then works the start dialog, the answer buttons, the timer or the quit
 * button. The checks read back button colors, the score and timer texts, toasts and intent extras,
 * and whether the quiz finishes and hands over to DisplayScoreActivity. RIGHT lets option() find
 * the right or a wrong button by its text, so the tests do not depend on where each option is
 * placed. The flows expect a three-question test quiz, hence scores out of 3.
 */
package torravel.learnjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import torravel.learnjava.activity.DisplayQuizActivity;
import torravel.learnjava.activity.DisplayScoreActivity;
import torravel.learnjava.activity.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class QuizTest extends AppTest {

    /** The right option of each question of the test quiz file. */
    private static final Map<String, String> RIGHT = new HashMap<>();

    static {
        // Keys are question texts without their "Q.n) " prefix, as option() looks them up; values
        // are the option texts that follow ") " on a button.
        RIGHT.put("Which keyword makes a class impossible to extend?", "final");
        RIGHT.put("What is the size of an int?", "32 bits");
        RIGHT.put("Which method starts a Java program?", "main");
    }

    /**
     * Opens the first row of the quiz list and returns the activity it starts; a start dialog,
     * when one shows, is left for the caller to accept or cancel.
     */
    private DisplayQuizActivity openQuiz() {
        MainActivity activity = start();
        navigate(activity, R.id.navigation_quiz);
        tap((ListView) activity.findViewById(R.id.list_view_quiz), 0);
        return next(activity, DisplayQuizActivity.class);
    }

    /**
     * Clicks the positive button of the latest dialog, which must be a support AlertDialog or the
     * cast fails, then idles so the click's effects land before any assertion.
     */
    private static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The button showing the question's right option, or else one showing a wrong option. */
    private static Button option(DisplayQuizActivity quiz, boolean right) {
        // For "Q.2) What is the size of an int?" the key is the text after the first ") ", which
        // gives the answer "32 bits".
        String question = text(quiz, R.id.textViewQuizQuestion);
        String answer = RIGHT.get(question.substring(question.indexOf(") ") + 2));
        int[] ids = {R.id.buttonOptionA, R.id.buttonOptionB, R.id.buttonOptionC, R.id.buttonOptionD};
        for (int id : ids) {
            Button button = quiz.findViewById(id);
            // Comparing with right picks the first button that ends in ") " plus the answer when
            // right is true, and the first that does not when it is false.
            if (button.getText().toString().endsWith(") " + answer) == right) return button;
        }
        // Reached when no button fits, including a question missing from RIGHT, whose null answer
        // turns the suffix into ") null".
        throw new AssertionError("no option for " + question);
    }

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void quizListOpensTheQuizWithItsFileAndId() {
        DisplayQuizActivity quiz = openQuiz();
        // The first quiz row carries the firebase_storage_quiz URL format filled with basics.txt,
        // and the id q1.
        assertEquals(String.format(quiz.getString(R.string.firebase_storage_quiz), "basics.txt"), quiz.getIntent().getStringExtra("URL"));
        assertEquals("q1", quiz.getIntent().getStringExtra("quiz_id"));
    }

    @Test
    public void rightWrongAndTimedOutAnswersAreMarkedAndScoredToTheResults() {
        DisplayQuizActivity quiz = openQuiz();
        // Accepting the start dialog hides the init image and shows the first question.
        pressPositive();
        assertEquals(View.GONE, quiz.findViewById(R.id.imageViewInitScreen).getVisibility());

        assertTrue(text(quiz, R.id.textViewQuizQuestion).startsWith("Q.1) "));
        Button right = option(quiz, true);
        right.performClick();
        // A right pick turns green and adds one point out of three.
        assertEquals(Color.GREEN, color(right));
        assertEquals("Score: 1 / 3", text(quiz, R.id.textViewScore));
        click(quiz, R.id.buttonNextQuestion);

        assertTrue(text(quiz, R.id.textViewQuizQuestion).startsWith("Q.2) "));
        Button wrong = option(quiz, false);
        wrong.performClick();
        // A wrong pick turns red, the right option is revealed in green and the score stays at 1.
        assertEquals(Color.RED, color(wrong));
        assertEquals(Color.GREEN, color(option(quiz, true)));
        assertEquals("Score: 1 / 3", text(quiz, R.id.textViewScore));
        click(quiz, R.id.buttonNextQuestion);

        assertTrue(text(quiz, R.id.textViewQuizQuestion).startsWith("Q.3) "));
        // Moves the main looper's clock 11 seconds ahead so the question timer runs out, as the
        // time_over text and the yellow right option then show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(quiz.getString(R.string.time_over), text(quiz, R.id.textViewTimer));
        assertEquals(Color.YELLOW, color(option(quiz, true)));
        // Clicking the right option after time over scores nothing, since the board ends at 1, and
        // on the last question the next button offers show_results.
        option(quiz, true).performClick();
        assertEquals(quiz.getString(R.string.show_results), text(quiz, R.id.buttonNextQuestion));
        click(quiz, R.id.buttonNextQuestion);

        assertTrue(quiz.isFinishing());
        // The board receives the final 1: one right, one wrong and one timed-out answer.
        DisplayScoreActivity board = next(quiz, DisplayScoreActivity.class);
        assertEquals("Your score: 1", text(board, R.id.textViewYourScore));
    }

    @Test
    public void quittingThroughTheButtonOpensTheScoreBoard() {
        DisplayQuizActivity quiz = openQuiz();
        pressPositive();
        // The floating button's dialog is accepted with nothing answered, so the board shows 0.
        click(quiz, R.id.floatingActionButton);
        pressPositive();

        assertTrue(quiz.isFinishing());
        assertEquals("Your score: 0", text(next(quiz, DisplayScoreActivity.class), R.id.textViewYourScore));
    }

    @Test
    public void cancellingTheStartDialogClosesTheQuiz() {
        DisplayQuizActivity quiz = openQuiz();
        // Cancelling the dialog, rather than pressing one of its buttons, is enough to finish the
        // quiz.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void offlineQuizShowsItsMessageAndCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the quiz must treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DisplayQuizActivity quiz = openQuiz();

        assertTrue(quiz.isFinishing());
        assertEquals(quiz.getString(R.string.not_online_message), ShadowToast.getTextOfLatestToast());
        // Passes if the latest dialog is not an AlertDialog or is not showing, so no start dialog
        // came up.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDownloadHidesTheLoadingDialogShowsItsMessageAndCloses() {
        // Removing the quiz from the sample storage under data makes its download fail.
        new File(data, "storage/quiz/basics.txt").delete();
        DisplayQuizActivity quiz = openQuiz();

        // The latest dialog here is the loading dialog, which must be hidden again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(quiz.getString(R.string.quiz_download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void adsShowWhenTheirPreferencesAreOn() {
        // commit() writes synchronously, so both flags are set before the quiz is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ads_banner_enabled", true).putBoolean("ads_interstitial_enabled", true).commit();
        DisplayQuizActivity quiz = openQuiz();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.adView).getVisibility());
        // The interstitial object exists even though the stub's InterstitialAd never loads an ad.
        assertNotNull(DisplayQuizActivity.getAd());
    }
}

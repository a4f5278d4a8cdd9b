/*
 * Runs one timed multiple-choice quiz. It downloads a question file from Firebase Storage, parses
 * it into QuizQuestion objects and asks them one at a time in a random order. onCreate wires the
 * views and dialogs and starts the download. The success listener fills quizQuestionsList, builds
 * the random order in sequence and shows the start dialog, whose Start button calls startQuiz(0).
 * Each question runs updateQuestion, startTimer and getAnswer, and both a tapped option and an
 * expired timer end in showAnswer, which scores the answer and sets up the next button. The last
 * question's next button, or the quit button, passes quiz_id and score to DisplayScoreActivity.
 */
package torravel.learnjava.activity;

import torravel.learnjava.R;
import torravel.learnjava.helper.CheckInternet;
import torravel.learnjava.model.QuizQuestion;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class DisplayQuizActivity extends BaseActivity {
    private TextView textViewTimer, textViewScore, textViewQuizQuestion;
    private CountDownTimer countDownTimer;
    private ImageView initScreen;
    private FloatingActionButton fab;
    private AlertDialog alert;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String quizId;
    /**
     * Holds the questions in file order; the order in which they are asked lives in sequence, not
     * here.
     */
    ArrayList<QuizQuestion> quizQuestionsList = new ArrayList<>();
    private Button[] options = new Button[4];
    private Button nextBtn;
    private AdView mAdView;
    /**
     * Static, so it is shared by every instance and holds the ad made by the latest onCreate that
     * had interstitials enabled.
     */
    private static InterstitialAd mInterstitialAd;
    private FirebaseStorage storage;
    /**
     * True only while the current question accepts a tap; a tap or the timer running out sets it
     * false, so each question is answered at most once.
     */
    private boolean isAnswerTime = false;
    /**
     * Maps a quiz position to an index in quizQuestionsList, for example [2,0,1] asks the third
     * question first; it is a permutation, so indexOf gives back the position of a question index.
     */
    private ArrayList<Integer> sequence = new ArrayList<>();
    /**
     * Overwritten with a fresh shuffle for each parsed record; it is only needed while that
     * record's options and answer letter are being placed.
     */
    private ArrayList<Integer> optionSequence = new ArrayList<>();
    public int numberOfQuestions;
    /**
     * Reset to 0 once parsing finishes and raised only in showAnswer on a correct tap.
     */
    private int score;

    /**
     * Returns null until some instance has run onCreate with the interstitial preference enabled.
     */
    public static InterstitialAd getAd() {
        return mInterstitialAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_quiz);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        storage = FirebaseStorage.getInstance();
        Intent intent = getIntent();
        // The storage URL of the question file; downloadAndCreateQuizQuestionList resolves it with
        // getReferenceFromUrl.
        String link = intent.getStringExtra("URL");
        quizId = intent.getStringExtra("quiz_id");
        Log.d("Link of the application", "" + link);

        textViewTimer = findViewById(R.id.textViewTimer);
        textViewScore = findViewById(R.id.textViewScore);
        textViewQuizQuestion = findViewById(R.id.textViewQuizQuestion);
        options[0] = findViewById(R.id.buttonOptionA);
        options[1] = findViewById(R.id.buttonOptionB);
        options[2] = findViewById(R.id.buttonOptionC);
        options[3] = findViewById(R.id.buttonOptionD);
        nextBtn = findViewById(R.id.buttonNextQuestion);
        fab = findViewById(R.id.floatingActionButton);

        initScreen = findViewById(R.id.imageViewInitScreen);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Start Quiz");
        builder.setMessage(getString(R.string.start_quiz));
        builder.setCancelable(true);

        // Start is reachable only after parsing, because the dialog is first shown by the download
        // success listener.
        builder.setPositiveButton("Start", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                initScreen.setVisibility(View.GONE);
                startQuiz(0);
            }
        });


        // The dialog is cancelable, so leaving it with back or an outside tap closes the screen
        // instead of starting the quiz.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alert.dismiss();
                finish();
            }
        });
        // Kept in a field because the download success listener, which runs later, shows it and
        // recolours its button.
        alert = builder.create();
        // The progress dialog stays up until the download succeeds or fails; both listeners hide
        // it.
        showProgressDialog();
        downloadAndCreateQuizQuestionList(link);

        CheckInternet cI = new CheckInternet(getApplicationContext());
        // The download has already been requested at this point, so when offline the screen
        // finishes while it is pending; the success listener checks isFinishing before showing the
        // start dialog.
        if (cI.checkConnection() == false) {
            Toast.makeText(getApplicationContext(), R.string.not_online_message, Toast.LENGTH_LONG).show();
            finish();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Both ad kinds default to off when the preference has never been written.
        if (sharedPreferences.getBoolean("ads_banner_enabled", false) == true) {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        if (sharedPreferences.getBoolean("ads_interstitial_enabled", false) == true) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.AD_UNIT_ID_INTERTERRESTRIAL));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads after each close so the shared ad holds a fresh request for the next
                    // time it is shown.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder quitBuilder = new AlertDialog.Builder(DisplayQuizActivity.this);
                quitBuilder.setMessage("Quit and Go to Score board?");
                quitBuilder.setCancelable(true);
                quitBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Quitting early still opens the score screen with the points earned so
                        // far.
                        goToResultActivity();
                        dialog.cancel();
                        finish();
                    }
                });
                quitBuilder.setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog quitAlert = quitBuilder.create();
                quitAlert.show();

            }
        });


        Bundle params = new Bundle();
        params.putString("activity", "quiz");
        params.putString("action", "play");
        mFirebaseAnalytics.logEvent("play_quiz", params);


    }

    private void downloadAndCreateQuizQuestionList(String link) {
        StorageReference gsReference = storage.getReferenceFromUrl(link);
        try {
            // Holds the downloaded text until parsing ends; both the success and the failure
            // listener delete it, and an IOException here leaves the screen with no download
            // started.
            final File localFile = File.createTempFile("temp", ".txt");
            gsReference.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                String line, ques, correct, timeAlloted;
                                String[] options;
                                // Each record is a "Question:" line, any further question text
                                // lines up to the first "A:" line, four option lines with a
                                // two-character prefix, an answer line whose letter follows the
                                // first eight characters, and a time line whose seconds follow the
                                // first twelve. Other lines between records are skipped.
                                BufferedReader br = new BufferedReader(new FileReader(localFile));
                                while ((line = br.readLine()) != null) {
                                    // Blank lines between records are skipped before the prefix
                                    // test.
                                    if (!line.trim().equals("")) {
                                        boolean isQuestion = false;
                                        ques = "";
                                        options = new String[4];
                                        correct = "";
                                        timeAlloted = "";
                                        StringBuilder text = new StringBuilder();
                                        try {
                                            // Lines shorter than nine characters make substring
                                            // throw; the catch leaves isQuestion false, so such
                                            // lines are skipped like any other non-question line.
                                            isQuestion = (line.substring(0, 9).equals("Question:"));
                                        } catch (StringIndexOutOfBoundsException e) {
                                        }

                                        if (isQuestion == true) {
                                            text.append(line.substring(9)).append("\n");
                                            // Collects extra question lines; a line shorter than
                                            // two characters throws in the test, is caught, and is
                                            // still appended as question text.
                                            while ((line = br.readLine()) != null) {
                                                try {
                                                    if (line.substring(0, 2).equals("A:")) break;
                                                } catch (StringIndexOutOfBoundsException e) {
                                                }
                                                text.append(line).append("\n");
                                            }
                                            // After the loop, line holds the first option line, or
                                            // null if the file ended first.
                                            ques = text.toString().trim();
                                            // Options are placed in a shuffled order
                                            optionSequence = new QuestionSequence().getSequence(4);
                                            // substring(2) drops the two-character option prefix;
                                            // the k-th option line lands in slot
                                            // optionSequence.get(k).
                                            if (line != null)
                                                options[optionSequence.get(0)] = line.substring(2).trim();
                                            line = br.readLine();
                                            if (line != null)
                                                options[optionSequence.get(1)] = line.substring(2).trim();
                                            line = br.readLine();
                                            if (line != null)
                                                options[optionSequence.get(2)] = line.substring(2).trim();
                                            line = br.readLine();
                                            if (line != null)
                                                options[optionSequence.get(3)] = line.substring(2).trim();
                                            line = br.readLine();
                                            if (line != null) {
                                                int opt = -1;
                                                // The letter is the first non-space character after
                                                // the first eight, upper-cased, so a lower-case
                                                // letter maps the same way.
                                                switch (Character.toUpperCase(line.substring(8).trim().charAt(0))) {
                                                    case 'A':
                                                        opt = 0;
                                                        break;
                                                    case 'B':
                                                        opt = 1;
                                                        break;
                                                    case 'C':
                                                        opt = 2;
                                                        break;
                                                    case 'D':
                                                        opt = 3;
                                                        break;
                                                }
                                                // Translates the file's letter into the slot that
                                                // now holds that option: with optionSequence
                                                // [2,0,3,1] and letter B, opt is 1, get(1) is 0, so
                                                // correct becomes "A", the button showing the file's
                                                // B text.
                                                switch (optionSequence.get(opt)) {
                                                    case 0:
                                                        correct = "A";
                                                        break;
                                                    case 1:
                                                        correct = "B";
                                                        break;
                                                    case 2:
                                                        correct = "C";
                                                        break;
                                                    case 3:
                                                        correct = "D";
                                                        break;
                                                }
                                            }
                                            line = br.readLine();
                                            // Stored as text; startTimer parses it as whole
                                            // seconds.
                                            if (line != null) timeAlloted = line.substring(12).trim();

                                            QuizQuestion quizQuestion = new QuizQuestion(ques, options, correct, timeAlloted);
                                            quizQuestionsList.add(quizQuestion);
                                        }
                                    }
                                }
                                br.close();
                            } catch (IOException e) {
                            }
                            // Runs whether or not parsing threw, so the temporary file is always
                            // removed after a successful download.
                            localFile.delete();
                            score = 0;
                            numberOfQuestions = quizQuestionsList.size();
                            // Built after the list is complete, since its size must equal the
                            // number of parsed questions.
                            sequence = new QuestionSequence().getSequence(numberOfQuestions);
                            hideProgressDialog();
                            // The screen may already be finishing, for example after the offline
                            // check, and showing a dialog then would fail.
                            if (!DisplayQuizActivity.this.isFinishing()) {
                                alert.show();
                            }
                            try {
                                // getButton gives a button only once the dialog is shown; the
                                // catch covers the case where it was skipped above.
                                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
                            } catch (NullPointerException e) {
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // A failed download closes the screen, so no question can be asked.
                            hideProgressDialog();
                            localFile.delete();
                            Toast.makeText(getApplicationContext(), R.string.quiz_download_failed, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        }
                    });
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running question's timer would otherwise go on ticking into the closed screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * i is a quiz position, not a list index; the score line is redrawn here so it stays right
     * after each question.
     */
    private void startQuiz(final int i) {
        textViewScore.setText("Score: " + score + " / " + numberOfQuestions);
        // Converts the position to the question index used by every step that follows.
        final int ques = sequence.get(i);
        updateQuestion(ques);
        startTimer(ques);
        getAnswer(ques);
    }

    private void startTimer(final int i) {
        // Adds one second, since onTick shows millisUntilFinished truncated to whole seconds: an
        // allotted "20" gives 21000 ms, so the display can start at 20 rather than 19.
        long time = (Long.parseLong(quizQuestionsList.get(i).timeAlloted) + 1) * 1000;
        textViewTimer.setTextColor(Color.DKGRAY);
        // Ticks every 500 ms so the shown second keeps up with the truncated remaining time.
        countDownTimer = new CountDownTimer(time, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                textViewTimer.setText(String.format(getString(R.string.timer_format), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                textViewTimer.setText(R.string.time_over);
                textViewTimer.setTextColor(Color.RED);
                // Closes the answer window before showing the result, so a tap arriving after the
                // time is over is ignored.
                isAnswerTime = false;
                showAnswer(i, -1);
            }
        }.start();
    }

    /**
     * quesId is a list index; selectedOptionId is the tapped slot 0 to 3, or -1 when time ran out.
     */
    private void showAnswer(final int quesId, int selectedOptionId) {
        int correctOptionId;
        // Only the first character of the stored answer counts, in either case; anything other
        // than A to D gives -1.
        switch (quizQuestionsList.get(quesId).answer.charAt(0)) {
            case 'A':
            case 'a':
                correctOptionId = 0;
                break;
            case 'B':
            case 'b':
                correctOptionId = 1;
                break;
            case 'C':
            case 'c':
                correctOptionId = 2;
                break;
            case 'D':
            case 'd':
                correctOptionId = 3;
                break;
            default:
                correctOptionId = -1;
                break;
        }

        // A correct tap turns the option and the next button green and raises the score shown.
        if (selectedOptionId == correctOptionId) {
            options[selectedOptionId].setBackgroundColor(Color.GREEN);
            nextBtn.setBackgroundColor(Color.GREEN);
            textViewScore.setText("Score: " + (++score) + " / " + numberOfQuestions);
        } else if (selectedOptionId == -1) {
            options[correctOptionId].setBackgroundColor(Color.YELLOW);
            nextBtn.setBackgroundColor(Color.YELLOW);

        } else {
            // A wrong tap shows the chosen option red beside the right one in green.
            options[selectedOptionId].setBackgroundColor(Color.RED);
            options[correctOptionId].setBackgroundColor(Color.GREEN);
            nextBtn.setBackgroundColor(Color.RED);
        }

        nextBtn.setVisibility(View.VISIBLE);
        nextBtn.setEnabled(true);
        nextBtn.setTextColor(Color.WHITE);
        // The last position of sequence, not the last list index, decides whether the button leads
        // to results.
        if (sequence.indexOf(quesId) == numberOfQuestions - 1)
            nextBtn.setText(R.string.show_results);
        else nextBtn.setText(R.string.next_question);
        // The listener is replaced for each question so it captures the current quesId.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the next position, for example from position 2 of 5 to position 3, and
                // to results only after position numberOfQuestions - 1.
                if (sequence.indexOf(quesId) < numberOfQuestions - 1) startQuiz(sequence.indexOf(quesId) + 1);
                else {
                    goToResultActivity();
                    finish();
                }
            }
        });
    }

    private void getAnswer(final int i) {
        // Opens the answer window before the four listeners are replaced for the new question.
        isAnswerTime = true;
        options[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnswerTime == true) {
                    showAnswer(i, 0);
                    isAnswerTime = false;
                    // Cancelling stops onFinish from calling showAnswer a second time for a
                    // question already answered.
                    countDownTimer.cancel();
                }
            }
        });
        options[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnswerTime == true) {
                    showAnswer(i, 1);
                    isAnswerTime = false;
                    countDownTimer.cancel();
                }
            }
        });
        options[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnswerTime == true) {
                    showAnswer(i, 2);
                    isAnswerTime = false;
                    countDownTimer.cancel();
                }
            }
        });
        options[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnswerTime == true) {
                    showAnswer(i, 3);
                    isAnswerTime = false;
                    countDownTimer.cancel();
                }
            }
        });
    }

    private void updateQuestion(final int i) {
        // Hidden and disabled until showAnswer runs, so a question cannot be skipped unanswered.
        nextBtn.setVisibility(View.GONE);
        nextBtn.setEnabled(false);
        final Resources res = getResources();
        // The number shown is the quiz position plus one, not the question's place in the file.
        textViewQuizQuestion.setText("Q." +
                (sequence.indexOf(i) + 1) + ") " + quizQuestionsList.get(i).question);
        options[0].setText(res.getString(R.string.option_a, quizQuestionsList.get(i).options[0]));
        // Restoring the drawable clears the green, red or yellow left by the previous question.
        options[0].setBackgroundResource(R.drawable.round_corners);
        options[1].setText(res.getString(R.string.option_b, quizQuestionsList.get(i).options[1]));
        options[1].setBackgroundResource(R.drawable.round_corners);
        options[2].setText(res.getString(R.string.option_c, quizQuestionsList.get(i).options[2]));
        options[2].setBackgroundResource(R.drawable.round_corners);
        options[3].setText(res.getString(R.string.option_d, quizQuestionsList.get(i).options[3]));
        options[3].setBackgroundResource(R.drawable.round_corners);
    }

    // Returns a random permutation of 0..size-1
    private class QuestionSequence {
        /**
         * Draws each value once by removing a random element until none are left, so no value
         * repeats; a size of 0 returns an empty list.
         */
        ArrayList<Integer> getSequence(int size) {
            ArrayList<Integer> sequence = new ArrayList<>();
            ArrayList<Integer> list = new ArrayList<>(size);
            for (int i = 1; i <= size; i++) list.add(i);
            Random rand = new Random();
            while (list.size() > 0) {
                int index = rand.nextInt(list.size());
                // The list holds 1..size, so subtracting one gives indices 0..size-1: for size 3,
                // drawing 2, then 3, then 1 gives [1, 2, 0].
                sequence.add(list.remove(index) - 1);
            }
            return sequence;
        }
    }

    /**
     * Hands over the current score, so calling it before the last question reports a partial
     * result.
     */
    private void goToResultActivity() {
        Intent intent = new Intent(DisplayQuizActivity.this, DisplayScoreActivity.class);
        intent.putExtra("quiz_id", quizId);
        // The score goes as a String, not an int.
        intent.putExtra("score", "" + score);
        startActivity(intent);
    }
}

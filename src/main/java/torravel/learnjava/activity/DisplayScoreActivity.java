/*
 * Shows the player's quiz score next to a live, ranked high-score table for that quiz, read from
 * the realtime database, and saves the score as the player's new personal best when it beats the
 * stored one. onCreate reads the score and quiz id from the launching intent, then starts two
 * database reads: a one-time read of the player's stored best, which feeds updateScore, and a live
 * listener on the top-ranked entries, which keeps listScores, mapIdScore and the adapter in step.
 * The listener is removed in onDestroy, and an interstitial ad, if one is available, is shown on
 * back press.
 */
package torravel.learnjava.activity;

import torravel.learnjava.R;
import torravel.learnjava.adapter.ScoreListAdapter;
import torravel.learnjava.helper.Utils;
import torravel.learnjava.model.Score;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * This activity shows the scores after a quiz, interstitial ad is also displayed here.
 */
public class DisplayScoreActivity extends AppCompatActivity {

    /**
     * Backs the adapter and is kept sorted by score, highest first; the adapter reads this same
     * list object, so it must be changed in place, not reassigned.
     */
    ArrayList<Score> listScores = new ArrayList<>();
    /**
     * Maps each database child key to the Score object put into listScores, so a changed or
     * removed child can find its old entry in the list.
     */
    HashMap<String, Score> mapIdScore = new HashMap<>();
    private String uid;
    private String name;
    private long score;
    private String quizId;
    private DatabaseReference myRef;
    /**
     * Player's stored best score for this quiz; 0 when no record exists.
     */
    private long highScore = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialAd;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    ScoreListAdapter adapter;
    private AdView mAdView;
    private Query topScoreQuery;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_score);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {

            // When the account has several providers, the values from the last entry in the list
            // are the ones kept.
            for (UserInfo profile : user.getProviderData()) {
                // User id within the provider
                uid = profile.getUid();

                // Display name
                name = profile.getDisplayName();
            }
        }
        Intent intent = getIntent();
        // The score arrives as a String extra and is parsed to a long, so a missing or non-numeric
        // extra throws here.
        score = Long.parseLong(intent.getStringExtra("score"));
        quizId = intent.getStringExtra("quiz_id");

        FirebaseDatabase database = Utils.getDatabase();
        myRef = database.getReference("learn_java/user_data/highscore");
        // Keeps the player's own record cached and synced locally, so the single-value read below
        // and later visits see its current value.
        myRef.child(quizId).child(uid).keepSynced(true);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Sets how many top entries the live table shows; it is read from remote config, not from
        // the intent.
        final int no_of_highscore_ranks = (int) mFirebaseRemoteConfig.getLong("no_of_highscore_ranks");

        final ListView listView = findViewById(R.id.listViewHighScores);
        adapter = new ScoreListAdapter(this, listScores);
        listView.setAdapter(adapter);
        TextView textViewName = findViewById(R.id.textViewYourName);
        TextView textViewScore = findViewById(R.id.textViewYourScore);
        textViewName.setText(name);
        textViewScore.setText(String.format(getString(R.string.score_format), score));
        // Reads the stored best once and always calls updateScore afterwards; a missing record
        // counts as 0, so a first attempt with any positive score gets saved.
        myRef.child(quizId).child(uid).child("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    highScore = (Long) dataSnapshot.getValue();
                    updateScore();
                } else {
                    highScore = 0;
                    updateScore();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Children ordered by score with limitToLast(n) give the n highest scores, which the
        // client then sorts in descending order.
        topScoreQuery = myRef.child(quizId).orderByChild("score").limitToLast(no_of_highscore_ranks);
        childEventListener = topScoreQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Score score = dataSnapshot.getValue(Score.class);
                if (score != null) {
                    mapIdScore.put(dataSnapshot.getKey(), score);
                    listScores.add(score);
                    // Sorts by score, highest first; equal scores are ordered by the text of their
                    // timestamps. For example, compare(80, 95) returns 95 - 80 = 15, so 80 sorts
                    // after 95.
                    Collections.sort(listScores, new Comparator<Score>() {
                        @Override
                        public int compare(Score lhs, Score rhs) {
                            return lhs.score != rhs.score ? (int) (rhs.score - lhs.score) : lhs.timestamp.toString().compareTo(rhs.timestamp.toString());
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // Resizes the list view to fit every row after each change.
                    Utils.setListViewHeightBasedOnChildren(listView);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Score score = dataSnapshot.getValue(Score.class);
                if (score != null) {
                    // Removes the entry recorded for this key before adding the new one, so a
                    // changed score is not listed twice.
                    listScores.remove(mapIdScore.get(dataSnapshot.getKey()));
                    mapIdScore.put(dataSnapshot.getKey(), score);
                    listScores.add(score);
                    Collections.sort(listScores, new Comparator<Score>() {
                        @Override
                        public int compare(Score lhs, Score rhs) {
                            return lhs.score != rhs.score ? (int) (rhs.score - lhs.score) : lhs.timestamp.toString().compareTo(rhs.timestamp.toString());
                        }
                    });
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(listView);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Score score = dataSnapshot.getValue(Score.class);
                if (score != null) {
                    // Entries that leave the top-n window arrive here and are dropped from both
                    // the list and the map.
                    listScores.remove(mapIdScore.get(dataSnapshot.getKey()));
                    mapIdScore.remove(dataSnapshot.getKey());
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(listView);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        //Set banner ads
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The banner stays hidden unless the stored preference turns it on; the default is off.
        if (sharedPreferences.getBoolean("ads_banner_enabled", false)) {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        //Set interstitial ads
        if (sharedPreferences.getBoolean("ads_interstitial_enabled", false)) {
            try {
                // Reuses an interstitial ad held by DisplayQuizActivity; a NullPointerException is
                // caught and leaves mInterstitialAd null.
                mInterstitialAd = DisplayQuizActivity.getAd();
            } catch (NullPointerException e) {
                //do nothing
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("activity", "score");
        bundle.putString("action", "view");
        mFirebaseAnalytics.logEvent("view_score", bundle);
    }

    @Override
    public void onBackPressed() {
        try {
            // mInterstitialAd is null when interstitials are off or none was obtained; the catch
            // covers that case, and the activity still closes normally below.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } catch (NullPointerException e) {
            //Do nothing
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live top-score listener so it no longer updates this activity's list and
        // views.
        topScoreQuery.removeEventListener(childEventListener);
    }

    /**
     * Saves the current score only when it is strictly higher than the stored best and shows the
     * new-high-score banner. ServerValue.TIMESTAMP lets the server fill in the time. The write
     * also reaches the live top-score query, so the table updates through onChildAdded or
     * onChildChanged.
     */
    private void updateScore() {
        if (score > highScore) {
            RelativeLayout relativeLayout = findViewById(R.id.highScoreView);
            relativeLayout.setVisibility(View.VISIBLE);
            Score sc = new Score(name, score, ServerValue.TIMESTAMP);
            myRef.child(quizId).child(uid).setValue(sc);
        }
    }
}

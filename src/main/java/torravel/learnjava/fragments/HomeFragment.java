/*
 * Builds the home screen: greets the signed-in user, picks a greeting text and image from the
 * device's current hour, and shows a welcome message read from Firebase Remote Config. All of this
 * runs once in onCreateView, so the greeting matches the hour at which the view was created and
 * does not change while it stays on screen.
 */
package torravel.learnjava.fragments;

import torravel.learnjava.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

public class HomeFragment extends Fragment {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =inflater.inflate(R.layout.fragment_home, container, false);

        final TextView welcomeText = rootView.findViewById(R.id.textViewWelcomeUser);
        // With no signed-in user, or one without a display name, the welcome text keeps its layout
        // value.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user!=null && user.getDisplayName()!=null){
            // Drop the last name; single-word names are shown whole
            int lastSpace = user.getDisplayName().lastIndexOf(' ');
            // The name is cut at its last space, so "Mary Ann Smith" gives "Hello! Mary Ann".
            welcomeText.setText("Hello! "+user.getDisplayName().substring(0,lastSpace >= 0 ? lastSpace : user.getDisplayName().length()));
            welcomeText.setTextSize(24);
        }


        TextView wishText = rootView.findViewById(R.id.textViewWishUser);
        img = rootView.findViewById(R.id.imageViewWishUser);

        // Getting current time of day
        Calendar rightNow = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23 in the device's time zone, so the four ranges below cover
        // every hour: 0–11 morning, 12–15 afternoon, 16–20 evening and 21–23 night. Hour 16, for
        // example, takes the evening branch.
        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);

        // Check the current time and wish accordingly
        if(currentHour>=0 && currentHour<12) {
            wishText.setText("Good Morning");
            img.setImageResource(R.drawable.ic_morning);
        }
        else
            if(currentHour>=12 && currentHour<16) {
                wishText.setText("Good Afternoon");
                img.setImageResource(R.drawable.ic_afternoon);
            }
            else
            if(currentHour>=16 && currentHour<21) {
                wishText.setText("Good Evening");
                img.setImageResource(R.drawable.ic_evening);
            }
            else
            if(currentHour>=21 && currentHour<24) {
                wishText.setText("Good Night");
                img.setImageResource(R.drawable.ic_night);
            }


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        TextView welcomeScreenText = rootView.findViewById(R.id.textViewWelcomeText);
        // Reads whichever "welcome_text" value is currently active in Remote Config. This class
        // makes no fetch or activate call itself.
        welcomeScreenText.setText(mFirebaseRemoteConfig.getString("welcome_text"));

        return rootView;

    }
}

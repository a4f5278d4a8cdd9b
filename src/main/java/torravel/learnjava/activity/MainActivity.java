package torravel.learnjava.activity;

import torravel.learnjava.R;
import torravel.learnjava.fragments.HomeFragment;
import torravel.learnjava.fragments.LearnFragment;
import torravel.learnjava.fragments.QuizFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

/**
 * Launcher: switches containerView between the home greeting, the Learn grid and the quiz list.
 */
public class MainActivity extends BaseActivity {

    /**
     * True while the Learn grid itself is shown; LearnFragment sets it.
     */
    public static boolean onHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_learn:
                        showFragment(new LearnFragment());
                        return true;
                    case R.id.navigation_quiz:
                        showFragment(new QuizFragment());
                        return true;
                    default:
                        showFragment(new HomeFragment());
                        return true;
                }
            }
        });

        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * A Learn section left through the navigation is dropped from the back stack, so back does
     * not bring it over the new screen.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate("learn", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.containerView, fragment).commit();
    }
}

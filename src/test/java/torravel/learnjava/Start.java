/*
 * Runs no assertions, so it fails only if launching, drawing or saving throws. The launcher
 * activity is looked up through the package manager rather than named. It is built with
 * Robolectric, and the main looper is idled so posted work, such as the database stub's child
 * events, lands before the screen is read. The decor view is then walked for its texts and drawn
 * into a bitmap.
 */
package torravel.learnjava;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the phone: launches the manifest's launcher activity on the
 * data that learnjava.data names (the sample in stubs/data by default) with a signed-in user,
 * prints the texts on the screen and saves a picture of it. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Defaults apply only while learnjava.user.uid is unset, so passing it with -D picks
        // another user; the FirebaseAuth stub reads these properties.
        if (System.getProperty("learnjava.user.uid") == null) {
            System.setProperty("learnjava.user.uid", "sample-user");
            System.setProperty("learnjava.user.name", "Ada King Lovelace");
        }
        // Gives the manifest's MAIN/LAUNCHER activity, or null if there is none, which would fail
        // at getComponent().
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Sized to the laid-out decor view; at w360dp-h640dp-xhdpi, which has density 2, a
        // full-screen window is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth first in child order; buttons print too, being TextViews, and isShown also requires
     * every ancestor to be visible.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

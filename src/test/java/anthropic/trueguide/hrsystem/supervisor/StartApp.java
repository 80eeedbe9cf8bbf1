package anthropic.trueguide.hrsystem.supervisor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, at MainActivity, under Robolectric and with the server's stand-in,
 * follows the splash to the screen it opens and prints that screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Screens.launch();
        Activity screen = Screens.next();
        System.out.println("Screen: " + (screen == null ? "none (still on the splash)" : screen.getClass().getSimpleName()));
        if (screen != null)
            print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " (hint: " + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

package cm.esplanet.walk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: the stand-in server runs, Robolectric launches the activity that
 * the manifest names as launcher, and the texts of each tab of the main screen are printed.
 * -Dstart.login=true logs in first. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        if (Boolean.getBoolean("start.login")) {
            login("start");
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cm.esplanet.walk");
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        waitFor(() -> text(main, R.id.weather_text1).length() > 0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            idle();
            System.out.println("== " + ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText());
            print(main.findViewById(R.id.navigation_bar));
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

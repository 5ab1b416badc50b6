package cm.esplanet.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cm.esplanet.walk.mainView.MainHomeActivity;
import cm.esplanet.walk.mainView.WeatherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(1);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !f.isHidden()).allMatch(f -> f instanceof WeatherFragment));
    }
}

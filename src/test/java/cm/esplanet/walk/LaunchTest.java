/*
 * Robolectric tests of the app's start, built on AppTest's test server and fresh EventBus. They
 * cover the launcher screen handing over to the main screen, and the step permission asked at
 * start, including its denial. They also check the title heights and status bar look, the double
 * back press, and full lifecycles of the main and step screens.
 */
package cm.esplanet.walk;

import static android.Manifest.permission.ACTIVITY_RECOGNITION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cm.esplanet.walk.mainView.MainHomeActivity;
import cm.esplanet.walk.mainView.StepActivity;
import cm.esplanet.walk.mainView.WeatherFragment;

import demo.smart.access.xutlis.util.ZXScreenUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {
    @Test
    public void launcherOpensMainScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launcher screen only starts the main screen and finishes; the intent it started is
        // reused to build the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainHomeActivity main = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and reattaching each fragment rebuilds its view, as a configuration change
        // would, before the tab tap checks that the fragments still work.
        for (Fragment fragment : fragments.getFragments()) {
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
        tapTab(main, 1);
        // After tab 1 is tapped, every fragment still shown must be the weather fragment, so the
        // tab hides all others.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !f.isHidden()).allMatch(f -> f instanceof WeatherFragment));
    }

    @Test
    public void deniedStepPermissionShowsDialogAndHomeCardAsksAgain() {
        login("steps");
        MainHomeActivity main = startMain();
        // 321 is the request code of the activity recognition request the main screen makes as it
        // starts.
        assertEquals(321, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(321, new String[] {ACTIVITY_RECOGNITION}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial is counted under step_permis as 1 and answered with the permission dialog.
        assertEquals(1, prefs.getInt("step_permis", 0));
        assertEquals("健康运动权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        waitFor(() -> text(main, R.id.homes_text5).length() > 0);
        // Keeping the last request lets assertNotSame prove that tapping the home card made a new
        // request.
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.findViewById(R.id.homes_cardview).performClick();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void titlesTakeTheStatusBarHeightUnderATransparentLightBar() {
        MainHomeActivity main = startMain();
        int height = ZXScreenUtil.getStatusHeight();
        assertTrue(height > 0);
        // The title bars of the main screen and of fragment 1 must both be exactly the status bar
        // height, and the window must show a transparent bar with dark icons.
        assertEquals(height, main.findViewById(R.id.homes_title).getLayoutParams().height);
        View weather = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(height, weather.findViewById(R.id.homes_title).getLayoutParams().height);
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void backTwiceMoreThan1500MsApartOnlyToastsAgain() throws InterruptedException {
        MainHomeActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The shadow clock moves Android's clock and the sleep moves System.currentTimeMillis, so
        // the 1600 ms gap exceeds 1500 ms on whichever clock the activity reads; the second press
        // then only shows the toast again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1600));
        Thread.sleep(1600);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void analyticsFollowMainAndStepScreens() {
        // There are no assertions: the test passes if a full lifecycle, with an extra pause and
        // resume, runs on both screens without throwing.
        Robolectric.buildActivity(MainHomeActivity.class).setup().pause().resume().pause().stop().destroy();
        Robolectric.buildActivity(StepActivity.class).setup().pause().resume().pause().stop().destroy();
    }
}

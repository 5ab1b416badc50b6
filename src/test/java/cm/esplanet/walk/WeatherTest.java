/*
 * Drives the weather tab of MainHomeActivity with location permission either granted or denied.
 * With permission, weather is shown before any fix arrives; fixes are then fed straight into the
 * activity's location listener, and the header and figures are checked after each one. A fix with
 * a non-zero error code, or a city the server has no weather record for, must not replace the
 * figures already shown. Without permission, the tests follow the denial dialog into the app's
 * settings screen, check that reopening the tab does not ask again while tapping the header does,
 * and check the toast shown when the dialog is declined.
 */
package cm.esplanet.walk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;

import cm.esplanet.walk.mainView.MainHomeActivity;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WeatherTest extends AppTest {
    /**
     * The same order is used for the permissions and the result arrays passed to
     * onRequestPermissionsResult, so each grant result lines up with its permission.
     */
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    /**
     * Gives the resource id the shown drawable was loaded from, so the icons can be compared with
     * R.drawable ids.
     */
    private static int image(MainHomeActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The district is fixed, so the header reads as the city followed by " 中心区"; an error code of
     * 0 marks a good fix.
     */
    private static AMapLocation location(String city, int errorCode) {
        AMapLocation location = new AMapLocation("");
        location.setCity(city);
        location.setDistrict("中心区");
        location.setErrorCode(errorCode);
        return location;
    }

    @Test
    public void beijingFirstThenTheLocatedCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainHomeActivity main = startMain();
        waitFor(() -> text(main, R.id.weather_text1).equals("-2"));
        assertEquals("2026-12-18 晴", text(main, R.id.weather_text6));
        assertEquals("空气质量良好，可正常户外活动。", text(main, R.id.weather_text7));
        assertEquals(R.drawable.icon_weather_img10, image(main, R.id.weather_img1));
        assertEquals(R.drawable.icon_weather_img3, image(main, R.id.weather_img0));

        tapTab(main, 1);
        assertNotNull(main.mLocationClient);
        main.mLocationListener.onLocationChanged(location("上海市", 12));
        main.mLocationListener.onLocationChanged(location("无名市", 0));
        waitFor(() -> text(main, R.id.weather_text0).equals("无名市 中心区"));
        // The temperature is still -2, so neither the 上海市 fix with error 12 nor the city without a
        // weather record replaced the figures; only the header text changed.
        assertEquals("-2", text(main, R.id.weather_text1));
        main.mLocationListener.onLocationChanged(location("上海市", 0));
        // The server drops the trailing 市 before looking up a record, which is why 上海市 finds one.
        waitFor(() -> text(main, R.id.weather_text1).equals("9"));
        assertEquals("上海市 中心区", text(main, R.id.weather_text0));
        assertEquals("有降水可能，建议在室内运动。", text(main, R.id.weather_text7));
        assertEquals(R.drawable.icon_weather_img9, image(main, R.id.weather_img1));
    }

    @Test
    public void deniedLocationOffersSettingsAndTheHeaderAsksAgain() {
        MainHomeActivity main = startMain();
        tapTab(main, 1);
        assertEquals(322, shadowOf(main).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(322, LOCATION, denied);
        // The denial is remembered in the preferences under locat_permis.
        assertEquals(1, prefs.getInt("locat_permis", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定位权限", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent started;
        // Other activity starts may be queued ahead of the settings screen, so the loop drains
        // them until that intent; an empty queue returns null and the test fails there.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()));
        assertEquals("package:cm.esplanet.walk", started.getDataString());

        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        tapTab(main, 0);
        tapTab(main, 1);
        // The same request object means switching back to the tab did not ask for permission again
        // after the denial.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        main.findViewById(R.id.weather_rel0).performClick();
        // Tapping the weather header is what asks again.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        main.onRequestPermissionsResult(322, LOCATION, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("没有获得权限，定位功能无法使用！", ShadowToast.getTextOfLatestToast());
    }
}

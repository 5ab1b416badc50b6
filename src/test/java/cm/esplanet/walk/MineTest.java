/*
 * Tests of the mine tab. One version check downloads and installs a newer package after the
 * storage permission is granted; another finds the app already newest. Other tests cover the
 * clipboard copy, a switch whose state survives a new screen, the agreement pages shown in
 * WebViewActivity, and items that only ask a logged-out user to log in. start grants activity
 * recognition first, so the request made at launch has its answer already. loggedIn logs in
 * through AppTest and waits for the user ID.
 */
package cm.esplanet.walk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;

import cm.esplanet.walk.mainView.MainHomeActivity;
import cm.esplanet.walk.mainView.WebViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MineTest extends AppTest {
    /** The main screen, with the activity recognition asked at start already granted. */
    private static MainHomeActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        return startMain();
    }

    private MainHomeActivity loggedIn(String openid) {
        login(openid);
        MainHomeActivity main = start();
        // Waiting for the ID ensures the user info call has ended before a test taps the mine
        // items.
        waitFor(() -> text(main, R.id.mine_text2).startsWith("ID:"));
        return main;
    }

    private static void confirm() {
        // These dialogs are confirmed through BUTTON_NEGATIVE; idle then runs whatever the click
        // posted to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void newerVersionIsDownloadedAfterStoragePermissionAndInstalled() throws Exception {
        byte[] apk = new byte[100_000];
        Arrays.fill(apk, (byte) 7);
        // The server offers version 2 with these 100,000 bytes as its package; the downloaded file
        // is later compared byte for byte.
        server.setUpdate(2, apk);
        try {
            MainHomeActivity main = loggedIn("update");
            main.findViewById(R.id.mine_click5).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("发现新版本！请点击确定下载更新"));
            confirm();
            // The shadow grants the permissions before the result arrives, so any check the
            // activity makes after the callback also sees them granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                    new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("apk下载完毕"));
            // The file path follows the toast's fixed prefix, so stripping the prefix's length
            // leaves just the path.
            File file = new File(ShadowToast.getTextOfLatestToast().substring("apk下载完毕，文件路径：".length()));
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // A progress dialog must have been shown during the download and be dismissed by its
            // end.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // The server is static and shared by all tests, so the offer goes back to version 1
            // even when an assertion fails.
            server.setUpdate(1, new byte[1]);
        }
    }

    @Test
    public void alreadyNewestFeedbackAndSwitch() {
        MainHomeActivity main = loggedIn("mine");
        main.findViewById(R.id.mine_click5).performClick();
        // With version 1 on offer, the check reports the app as already newest.
        waitFor(() -> "当前以是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.mine_click3).performClick();
        confirm();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The switch's state must be stored, because a new main screen shows it checked.
        main.findViewById(R.id.mine_switch).performClick();
        MainHomeActivity again = start();
        assertTrue(((CompoundButton) again.findViewById(R.id.mine_switch)).isChecked());
    }

    @Test
    public void agreementsOpenTheirPagesAndBackWalksTheHistory() {
        MainHomeActivity main = loggedIn("pages");
        int[] items = {R.id.mine_click1, R.id.mine_click2, R.id.mine_click6};
        String[] titles = {"用户协议", "隐私政策", "应用权限说明"};
        String[] urls = {"http://203.0.113.10:84", "http://203.0.113.10:83", "http://203.0.113.10:85"};
        // Each item must open WebViewActivity with its own title and address, and mixed content
        // must be refused.
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web));
            assertEquals(titles[i], text(page, R.id.tv_web_title));
            assertEquals(urls[i], web.getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.web)).getSettings().getMixedContentMode());
            // While the web view has history, the back button steps back once and keeps the page
            // open; without history, it finishes the page.
            web.setCanGoBack(true);
            page.findViewById(R.id.step_back).performClick();
            assertEquals(1, web.getGoBackInvocations());
            assertFalse(page.isFinishing());
            web.setCanGoBack(false);
            page.findViewById(R.id.step_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void loggedOutItemsAndHomeCardOnlyAskToLogIn() {
        MainHomeActivity main = start();
        // Tapped while logged out, each of these items only shows a toast; the checks after the
        // loop prove that no dialog or screen was opened.
        for (int id : new int[] {R.id.mine_click1, R.id.mine_click3, R.id.mine_click5, R.id.mine_click7}) {
            main.findViewById(id).performClick();
            assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        }
        // The home card shows a shorter toast text than the mine items.
        main.findViewById(R.id.homes_rel3).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Tests of the main and step screens against the test server. They cover the goal and streak on
 * the home card, setting a step goal in StepActivity with its range check, and the user info with
 * its loss on a refused token. The token refresh at start and account deletion are covered too.
 * Each test logs in with its own openid and prepares the server through direct API calls, awaited
 * before the screen starts, so the screen reads data that already exists.
 */
package cm.esplanet.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import cm.esplanet.walk.entity.SetTempEntity;
import cm.esplanet.walk.entity.WalkShowEntity;
import cm.esplanet.walk.mainView.MainHomeActivity;
import cm.esplanet.walk.mainView.StepActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTest {
    @Test
    public void homeShowsGoalAndStreakFromServerWithLoadingAroundEachCall() {
        String token = login("home");
        // A goal of 7000 is stored and one day marked finished, so the home card must show 7000 as
        // the goal and 1 as the streak.
        await(api().setTempData(token, json(new SetTempEntity(7000, 0, 0))));
        await(api().setDayFinish(token));
        MainHomeActivity main = startMain();
        waitFor(() -> text(main, R.id.homes_text6).equals("每日目标：7000"));
        assertEquals("1", text(main, R.id.homes_text7));
        assertEquals("7000", text(main, R.id.homes_text21));
        // A loading dialog must have been shown, and it must be hidden once the calls end.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void stepGoalIsSetOnServerAndShownOnHome() {
        String token = login("goal");
        await(api().setTempData(token, json(new SetTempEntity(6800, 0, 0))));
        MainHomeActivity main = startMain();
        StepActivity step = Robolectric.buildActivity(StepActivity.class).setup().get();
        waitFor(() -> text(step, R.id.step_text1).equals("6800"));
        // Together the two taps raise the goal from 6800 to the 6900 that is later saved under
        // step1.
        step.findViewById(R.id.step_add2).performClick();
        assertEquals("4860", text(step, R.id.step_text4));
        step.findViewById(R.id.step_add1).performClick();
        assertEquals("203", text(step, R.id.step_text7));
        step.findViewById(R.id.step_set).performClick();
        // step_set closes the screen once the goal is accepted, and the home card then shows the
        // new goal.
        waitFor(step::isFinishing);
        assertEquals(6900, prefs.getInt("step1", 0));
        waitFor(() -> text(main, R.id.homes_text6).equals("每日目标：6900"));

        await(api().setTempData(token, json(new SetTempEntity(50, 0, 0))));
        StepActivity low = Robolectric.buildActivity(StepActivity.class).setup().get();
        waitFor(() -> text(low, R.id.step_text1).equals("50"));
        // Each tap on step_subtract1 takes away 50 here: 50 goes to 0 and then to -50, and the
        // button changes to its icon_step_img5 drawable.
        low.findViewById(R.id.step_subtract1).performClick();
        low.findViewById(R.id.step_subtract1).performClick();
        assertEquals("-50", text(low, R.id.step_text1));
        assertEquals(R.drawable.icon_step_img5, shadowOf(((ImageView) low.findViewById(R.id.step_subtract1)).getDrawable()).getCreatedFromResId());
        low.findViewById(R.id.step_set).performClick();
        // A goal outside 0 to 100000 is refused with a toast, and the screen stays open.
        waitFor(() -> "目标步数需在0到100000之间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(low.isFinishing());
    }

    @Test
    public void userInfoShownAfterStartAndLoggedOutViewOnRefusedToken() throws Exception {
        login("info");
        MainHomeActivity main = startMain();
        waitFor(() -> text(main, R.id.mine_text2).startsWith("ID:") && text(main, R.id.mine_text2).length() > 3);
        assertEquals("用户info", text(main, R.id.mine_text1));
        assertEquals(View.GONE, main.findViewById(R.id.mine_text3).getVisibility());

        answerHttp401();
        // The 401 alone must bring back the login button, with no looper run in between.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_text3).getVisibility());

        // A token the server does not know makes a fresh screen clear the stored token and login
        // flag and show the logged-out name.
        prefs.putString("token_walk", "unknown");
        MainHomeActivity stale = startMain();
        waitFor(() -> stale.findViewById(R.id.mine_text3).getVisibility() == View.VISIBLE && prefs.getString("token_walk").isEmpty());
        assertEquals("请先登录", text(stale, R.id.mine_text1));
        assertFalse(prefs.getBool("isLogin_walk", true));
    }

    @Test
    public void tokenIsRefreshedAtStart() {
        String token = login("refresh");
        startMain();
        // A token that changes but is not empty shows that the start stored a fresh token instead
        // of clearing it.
        waitFor(() -> !prefs.getString("token_walk").equals(token));
        assertNotEquals("", prefs.getString("token_walk"));
    }

    @Test
    public void deleteAccountForgetsUserAndZeroesHome() {
        String token = login("delete");
        // 250 stored steps must appear on the home card as 250 against a goal of 6000.
        prefs.putLong("step_num", 250);
        MainHomeActivity main = startMain();
        waitFor(() -> text(main, R.id.mine_text2).startsWith("ID:") && text(main, R.id.homes_text8).equals("250/6000"));
        main.findViewById(R.id.mine_click7).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the delete dialog is confirmed, the home card drops to 0 steps.
        waitFor(() -> text(main, R.id.homes_text8).equals("0/6000"));
        assertEquals("请先登录", text(main, R.id.mine_text1));
        assertEquals("0", text(main, R.id.homes_text3));
        assertFalse(prefs.getBool("isLogin_walk", false));
        // The old token is refused afterwards, so the account is gone on the server too.
        assertEquals(401, ((WalkShowEntity) await(api().walkShow(token))).getCode());
        assertTrue(prefs.getString("name_walk").isEmpty());
    }
}

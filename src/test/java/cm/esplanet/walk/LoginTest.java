/*
 * End-to-end tests of WeChat sign-in. The mine tab's login button leads to WeChat's answer, which
 * reaches WXEntryActivity through the OpenSDK; the profile exchange and the app's own login
 * follow, both against the test server. Other tests cover a WxInfoEntity that arrives while the
 * main screen is being destroyed, and a refused sign-in followed by a failed server login.
 */
package cm.esplanet.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cm.esplanet.walk.entity.WxInfoEntity;
import cm.esplanet.walk.mainView.MainHomeActivity;
import cm.esplanet.walk.utils.WxLogUtil;
import cm.esplanet.walk.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /** WeChat's app answers the sign-in request, as it does, through the OpenSDK's message channel. */
    private static Activity weChatAnswers(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wxcode";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "cm.esplanet.walk";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + WxLogUtil.APP_ID;
        // MMessageActV2.send starts the target activity through the application, so its intent is
        // read back from the queue of started activities.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The token extra is added before the activity is built, because handleIntent reads the
        // intent in onCreate.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void loginFromMineShowsTheUserAndStartsHome() throws Exception {
        MainHomeActivity main = startMain();
        // The 401 puts the main screen in its logged-out view, with the login button mine_text3
        // shown, before the mine tab is opened.
        answerHttp401();
        tapTab(main, 2);
        main.findViewById(R.id.mine_text3).performClick();
        Activity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // The ID text shows only after the profile exchange, the server login and the user info
        // call have all run, so waiting for it covers the whole chain.
        waitFor(() -> text(main, R.id.mine_text2).startsWith("ID:"));
        assertTrue(entry.isFinishing());
        assertEquals("用户wxcode", text(main, R.id.mine_text1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBool("isLogin_walk", false));
        // A second main screen must pick up the stored login by itself and hide the login button.
        MainHomeActivity again = startMain();
        waitFor(() -> text(again, R.id.mine_text2).startsWith("ID:"));
        assertEquals(View.GONE, again.findViewById(R.id.mine_text3).getVisibility());
    }

    @Test
    public void answersArrivingAfterTheScreenIsGoneStillLogIn() {
        login("gone");
        ActivityController<MainHomeActivity> main = Robolectric.buildActivity(MainHomeActivity.class).setup();
        waitFor(() -> text(main.get(), R.id.mine_text2).startsWith("ID:"));
        main.get().findViewById(R.id.mine_click5).performClick();
        // The WxInfoEntity is posted while the screen still exists, and the screen is then
        // destroyed. finishCalls lets the login call end afterwards, and the success toast shows
        // that its answer was still handled.
        EventBus.getDefault().post(new WxInfoEntity("gone", "用户gone", ""));
        main.pause().stop().destroy();
        finishCalls();
        assertTrue(ShadowToast.showedToast("登录成功"));
    }

    @Test
    public void refusedSignInAndFailedServerLoginLeaveTheUserOut() {
        MainHomeActivity main = startMain();
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
        // A profile with an empty openid makes the server login fail, as the asserted toast shows;
        // the empty token and the logged-out name show that nothing was stored.
        EventBus.getDefault().post(new WxInfoEntity("", "nobody", ""));
        waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs.getString("token_walk"));
        assertEquals("请先登录", text(main, R.id.mine_text1));
    }
}

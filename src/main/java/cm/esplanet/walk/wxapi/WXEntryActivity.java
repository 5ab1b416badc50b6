/*
 * Receives WeChat's answer to a sign-in request and turns its code into the user's profile.
 * onCreate hands the launching intent to the OpenSDK, which calls back onReq or onResp. Anything
 * but a successful SendAuth response finishes the activity at once. A successful one starts a
 * thread that calls getJson twice: first it trades the code, with the app id and secret, for an
 * access token and openid, then it fetches the profile and posts it as a WxInfoEntity on the
 * default EventBus.
 */
package cm.esplanet.walk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cm.esplanet.walk.entity.WxInfoEntity;
import cm.esplanet.walk.utils.WxLogUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xcheng.retrofit.RetrofitFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to the sign-in request of WxLogUtil: the code it gives is exchanged at WeChat's
 * sns API for the user's info, which is posted as WxInfoEntity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String SNS_URL = "http://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent carries no OpenSDK message; no callback will
        // come, so the activity closes itself.
        if (!WXAPIFactory.createWXAPI(this, WxLogUtil.APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // Both HTTP calls block, so they run off the main thread; code is an effectively final
        // local, which the lambda needs.
        new Thread(() -> {
            try {
                JsonObject token = getJson("oauth2/access_token?appid=" + WxLogUtil.APP_ID + "&secret=" + WxLogUtil.APP_SECRET
                        + "&code=" + code + "&grant_type=authorization_code");
                // The access_token and openid fields of the first answer feed the second call; a
                // missing field throws a RuntimeException that the catch below takes.
                JsonObject user = getJson("userinfo?access_token=" + token.get("access_token").getAsString()
                        + "&openid=" + token.get("openid").getAsString());
                EventBus.getDefault().post(new WxInfoEntity(user.get("openid").getAsString(),
                        user.get("nickname").getAsString(), user.get("headimgurl").getAsString()));
            } catch (IOException | RuntimeException e) {
                Log.e("WXEntryActivity", "WeChat sign-in failed", e);
            }
            // This runs after success and after a caught failure alike, so the activity closes in
            // both cases; finish is posted to the UI thread.
            runOnUiThread(this::finish);
        }).start();
    }

    private static JsonObject getJson(String path) throws IOException {
        Request request = new Request.Builder().url(SNS_URL + path).build();
        // try-with-resources closes the response and its body once the string is read; a body that
        // is not a JSON object throws there, which onResp catches.
        try (Response response = RetrofitFactory.DEFAULT.callFactory().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

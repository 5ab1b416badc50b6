package cm.esplanet.walk.utils;

import cm.esplanet.walk.WalkApplication;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: the app's id and secret at WeChat, and the request that asks WeChat to sign
 * the user in. WeChat answers to wxapi.WXEntryActivity.
 */
public class WxLogUtil {
    /** Placeholders: the app's real id and secret at WeChat are not part of this source. */
    public static final String APP_ID = "wx0000000000000000";
    public static final String APP_SECRET = "00000000000000000000000000000000";

    /**
     * @return whether the request reached WeChat
     */
    public static boolean loginWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(WalkApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "walk_login";
        return api.sendReq(req);
    }
}

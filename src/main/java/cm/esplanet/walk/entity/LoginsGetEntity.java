/*
 * The login request body carries three strings. It has no getters, so only serialization that
 * reads fields directly sees them.
 */
package cm.esplanet.walk.entity;

/**
 * Body of the login request.
 */
public class LoginsGetEntity {
    private final String openid;
    private final String nickname;
    private final String headimgurl;

    public LoginsGetEntity(String openid, String nickname, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}

/*
 * An immutable value whose openid, nickname and headimgurl are set once in the constructor and
 * read through getters. It has the same three fields as LoginsGetEntity, the login body.
 */
package cm.esplanet.walk.entity;

/**
 * The WeChat user's info, posted once WeChat's sign-in has answered.
 */
public class WxInfoEntity {
    private final String openid;
    private final String nickname;
    private final String headimgurl;

    public WxInfoEntity(String openid, String nickname, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

// Stand-in for the Jiguang JShare SDK (cn.jiguang.sdk:jshare), which Maven Central does not serve.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {

    private final String token;
    private final long expiresIn;
    private final String refeshToken;
    private final String openid;

    public AccessTokenInfo(String token, long expiresIn, String refeshToken, String openid) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.refeshToken = refeshToken;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefeshToken() {
        return refeshToken;
    }

    public String getOpenid() {
        return openid;
    }
}

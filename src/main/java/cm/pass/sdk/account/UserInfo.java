package cm.pass.sdk.account;

import java.io.Serializable;

/**
 * 登录过的账号：本机号码、登录方式和换取新凭证用的 token
 */
public class UserInfo implements Serializable {
    private final String userName;
    private final String authType;
    private final String token;

    public UserInfo(String userName, String authType, String token) {
        this.userName = userName;
        this.authType = authType;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthType() {
        return authType;
    }

    public String getToken() {
        return token;
    }
}

package com.garmetro.ybjk.common;

/**
 * 登录状态（同 UserInfoHelper）
 */
public class UserManager {
    public static boolean isLogin() {
        return UserInfoHelper.isLoggedIn();
    }
}

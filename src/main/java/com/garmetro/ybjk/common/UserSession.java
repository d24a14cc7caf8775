package com.garmetro.ybjk.common;

/**
 * 登录状态（同 UserInfoHelper）
 */
public class UserSession {
    public static boolean isLoggedIn() {
        return UserInfoHelper.isLoggedIn();
    }
}

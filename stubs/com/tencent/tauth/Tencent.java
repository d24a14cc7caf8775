// Stand-in for the QQ SDK's (Tencent open SDK) entry: QQ sign-in and share are not rebuilt. It keeps
// the session the app sets; login, re-auth and share answer through the listener, on the main
// thread, with an error (as where no QQ is on the device).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    static final int ERROR_NO_QQ = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answerNoQQ(listener);
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        answerNoQQ(listener);
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNoQQ(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNoQQ(listener);
    }

    // 没有 QQ 返回的结果：视为取消
    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onError(noQQ());
        }
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        handleResultData(data, listener);
    }

    static void answerNoQQ(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(noQQ());
            }
        });
    }

    private static UiError noQQ() {
        return new UiError(ERROR_NO_QQ, "QQ is not available", null);
    }
}

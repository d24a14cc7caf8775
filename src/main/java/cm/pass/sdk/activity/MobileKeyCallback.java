package cm.pass.sdk.activity;

import android.text.TextUtils;

import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.PrefUtil;

/**
 * 取到 mobilekey：缓存起来；服务器给出了本机号码就去授权登录页，否则按网络走网关或短信取号登录
 */
class MobileKeyCallback implements RequestCallback {
    private final BufferActivity activity;
    private final String capaids;

    MobileKeyCallback(BufferActivity activity, String capaids) {
        this.activity = activity;
        this.capaids = capaids;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String mobileKey, String phone, boolean expired) {
        if (activity.context == null) {
            return;
        }
        if (!success) {
            activity.result = RequestFactory.buildResult(resultCode, "", "", "", desc, capaids, activity.operatorType);
            activity.handler.sendEmptyMessage(4);
            return;
        }
        PrefUtil pref = PrefUtil.getInstance();
        pref.putString(activity, "KEY_MOBILEKEY", mobileKey);
        pref.putString(activity, "KEY_IMSI_MOBILEKEY", activity.mobileKey);
        pref.putString(activity, "key_securityphone", phone);
        pref.putLong(activity, "KEY_BUFFER_CURRENT_TIME", System.currentTimeMillis());
        if (!TextUtils.isEmpty(phone)) {
            AccountUtil.loginWithMobileKey(activity, activity.appId, activity.appKey, "", mobileKey, phone,
                    activity.deviceId, activity.loginType);
            activity.finishLogin();
        } else if ("4".equals(activity.operatorType)) {
            activity.checkSmsPermission();
        } else {
            activity.wapLogin();
        }
    }
}

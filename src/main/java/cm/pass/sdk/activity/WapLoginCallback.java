package cm.pass.sdk.activity;

import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.sdk.utils.Logger;
import cm.pass.sdk.utils.PrefUtil;

/**
 * 网关取号登录的结果：成功时保存账号和本机号码，结果交给 BufferActivity
 */
class WapLoginCallback implements RequestCallback {
    private final BufferActivity activity;
    private final String time;

    WapLoginCallback(BufferActivity activity, String time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String token, String phone, boolean expired) {
        if (activity.context == null) {
            return;
        }
        Logger.debug(BufferActivity.TAG, "wap login took " + (System.currentTimeMillis() - Long.parseLong(time)) + " ms");
        if (success) {
            AccountSessionHelper.getInstance(activity).save(new UserInfo(phone, "3", token));
            PrefUtil.getInstance().putString(activity, "key_securityphone", phone);
        }
        activity.result = RequestFactory.buildResult(resultCode, token, phone, "", desc, "", "3");
        activity.handler.sendEmptyMessage(4);
    }
}

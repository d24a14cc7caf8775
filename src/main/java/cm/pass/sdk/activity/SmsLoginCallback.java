package cm.pass.sdk.activity;

import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.sdk.utils.PrefUtil;

/**
 * 上行短信取号登录的结果；记下短信发出的时间：成功时保存账号和本机号码，结果交给 BufferActivity
 */
class SmsLoginCallback implements RequestCallback {
    private final BufferActivity activity;
    private final String time;

    SmsLoginCallback(BufferActivity activity, String time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String token, String phone, boolean expired) {
        if (activity.context == null) {
            return;
        }
        PrefUtil.getInstance().putLong(activity, "KEY_SEND_SMS_TIME", Long.parseLong(time));
        if (success) {
            AccountSessionHelper.getInstance(activity).save(new UserInfo(phone, "4", token));
            PrefUtil.getInstance().putString(activity, "key_securityphone", phone);
        }
        activity.result = RequestFactory.buildResult(resultCode, token, phone, "", desc, "", "4");
        activity.handler.sendEmptyMessage(4);
    }
}

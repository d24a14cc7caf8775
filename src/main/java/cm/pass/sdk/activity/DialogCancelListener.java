package cm.pass.sdk.activity;

import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.widget.LoadingDialog;

/**
 * 权限说明框：重新申请权限，或取消（登录失败并关闭）
 */
class DialogCancelListener implements LoadingDialog.DialogListener {
    private final BufferActivity activity;

    DialogCancelListener(BufferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.checkPermissions();
    }

    @Override
    public void onCancel() {
        AccountUtil.sendLoginFailed(activity, activity.appId, activity.appKey, "", activity.loginType, activity.deviceId);
        activity.finishLogin();
    }
}

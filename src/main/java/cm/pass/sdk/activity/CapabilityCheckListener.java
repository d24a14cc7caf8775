package cm.pass.sdk.activity;

import android.widget.CompoundButton;

import cm.pass.sdk.utils.AuthManager;

/**
 * 能力授权勾选框：账号登录时是否带上宿主申请的能力
 */
class CapabilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ChooseAccountActivity activity;

    CapabilityCheckListener(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AuthManager.getInstance(activity.context).setCapabilityChecked(isChecked);
    }
}

package cm.pass.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import cm.pass.sdk.utils.ResourceUtils;

/**
 * 底部“服务条款”：弹出条款说明
 */
class ServerClickListener implements View.OnClickListener {
    private final Activity activity;

    ServerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showClause(activity);
    }

    static Dialog showClause(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getStringId(activity, "umcsdk_server_title"))
                .setMessage(ResourceUtils.getStringId(activity, "umcsdk_server_clause"))
                .setPositiveButton(ResourceUtils.getStringId(activity, "umcsdk_ok"), null)
                .show();
    }
}

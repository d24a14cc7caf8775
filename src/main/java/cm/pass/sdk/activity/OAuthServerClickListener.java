package cm.pass.sdk.activity;

import android.view.View;

class OAuthServerClickListener implements View.OnClickListener {
    private final OAuthActivity activity;

    OAuthServerClickListener(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭页面时一并关闭
        activity.dialog = ServerClickListener.showClause(activity);
    }
}

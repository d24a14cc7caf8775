package cm.pass.sdk.activity;

import android.view.View;

class OAuthReturnClickListener implements View.OnClickListener {
    private final OAuthActivity activity;

    OAuthReturnClickListener(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelLogin();
    }
}

package cm.pass.sdk.activity;

import android.view.View;

class ChooseReturnClickListener implements View.OnClickListener {
    private final ChooseAccountActivity activity;

    ChooseReturnClickListener(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelLogin();
    }
}

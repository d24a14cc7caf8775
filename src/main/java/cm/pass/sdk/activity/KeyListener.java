package cm.pass.sdk.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 等待框显示时按返回键：取消登录
 */
class KeyListener implements DialogInterface.OnKeyListener {
    private final AuthActivity activity;

    KeyListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            activity.cancelLogin();
            return true;
        }
        return false;
    }
}

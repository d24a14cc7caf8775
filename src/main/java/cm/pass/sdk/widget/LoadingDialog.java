package cm.pass.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cm.pass.sdk.utils.ResourceUtils;

/**
 * 权限被拒后的说明框：重新授权或取消登录
 */
public class LoadingDialog extends AlertDialog {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(ResourceUtils.getStringId(context, "umcsdk_permission_tip")));
        setCancelable(false);
    }

    public void setDialogListener(final DialogListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(ResourceUtils.getStringId(getContext(), "umcsdk_permission_retry")),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
        setButton(BUTTON_NEGATIVE, getContext().getString(ResourceUtils.getStringId(getContext(), "umcsdk_cancel")),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                });
    }
}

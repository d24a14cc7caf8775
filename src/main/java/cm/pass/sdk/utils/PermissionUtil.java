package cm.pass.sdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public static boolean isRuntimePermission() {
        return DeviceUtils.isPermissionCheckRequired();
    }

    public static boolean lacksPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // 只在 isRuntimePermission 时调用
        activity.requestPermissions(permissions, requestCode);
    }
}

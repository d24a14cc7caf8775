package cm.pass.sdk.utils;

import android.os.Build;

public class DeviceUtils {

    // 6.0 起权限在运行时授予，需要检查
    public static boolean isPermissionCheckRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

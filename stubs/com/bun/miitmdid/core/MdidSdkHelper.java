// Stand-in for the OAID (MSA device id) SDK: plain, no device id service behind it. It answers at
// once, during the call, as on a device without OAID support (not supported, empty id).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    // 设备不支持
    private static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return NOT_SUPPORTED;
    }
}

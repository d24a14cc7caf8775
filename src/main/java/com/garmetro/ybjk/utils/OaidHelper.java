/*
 * Gets the device OAID through MdidSdkHelper and passes it on. init stores the context and starts
 * the SDK with this object as the listener. The SDK then answers through OnSupport, which gives
 * the OAID to Baidu statistics when the supplier reports support, and to the callback whenever the
 * supplier is non-null. init must run first because OnSupport reads the stored context.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过 MdidSdkHelper 获取 OAID，结果在 OnSupport 中回调
 */
public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    private Context context;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context context) {
        int resultCode = MdidSdkHelper.InitSdk(context, true, this);
        return resultCode;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier nothing is reported, so the callback never fires.
        if (null == supplier)
            return;

        String oaid = supplier.getOAID();
        if (supplier.isSupported()) {
            //先调用百度统计的方法设置oaid
            StatService.setOaid(context, oaid);
        }
        // The callback gets the OAID even when the supplier reports no support.
        if (callback != null) {
            callback.onOaidReceived(oaid);
        }

    }

    public void init(Context context) {
        long ts1 = System.currentTimeMillis();//开始时间
        this.context = context;
        // The SDK's result code is only logged.
        int res = initSdk(context);
        long ts2 = System.currentTimeMillis();//结束时间
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(res));
    }

    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);
    }

}

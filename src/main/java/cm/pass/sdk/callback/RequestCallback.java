package cm.pass.sdk.callback;

/**
 * 一次向认证服务器请求的结果（在主线程回调）
 */
public interface RequestCallback {
    /**
     * @param value   mobilekey 或 token
     * @param phone   服务器认出的本机号码，可能为空
     * @param expired 所用的 mobilekey 或 token 已失效
     */
    void onResult(boolean success, String resultCode, String desc, String value, String phone, boolean expired);
}

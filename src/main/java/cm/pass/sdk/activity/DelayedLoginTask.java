package cm.pass.sdk.activity;

import cm.pass.sdk.result.RequestFactory;

/**
 * 取号登录等待的时间到了还没有结果：按登录超时结束
 */
class DelayedLoginTask implements Runnable {
    private final BufferActivity activity;

    DelayedLoginTask(BufferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.result == null) {
            activity.result = RequestFactory.buildResult("102102", "", "", "", "\u767b\u5f55\u8d85\u65f6", "", activity.operatorType);
        }
        activity.onLoginResult();
    }
}

package com.garmetro.ybjk;

/**
 * 引导页"跳过"：延时后进入首页
 */
class GuideSkipRunnable implements Runnable {
    private final GuideViewActivity activity;

    GuideSkipRunnable(GuideViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToMain();
    }
}

package com.garmetro.ybjk;

/**
 * 引导页"进入"按钮：延时后进入首页
 */
class GuideEnterRunnable implements Runnable {
    private final GuideViewActivity activity;

    GuideEnterRunnable(GuideViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToMain();
    }
}

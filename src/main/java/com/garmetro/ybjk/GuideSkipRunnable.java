package com.garmetro.ybjk;

/**
 * 引导页"跳过"：延时后进入首页（同 GuideEnterRunnable）
 */
class GuideSkipRunnable extends GuideEnterRunnable {

    GuideSkipRunnable(GuideViewActivity activity) {
        super(activity);
    }
}

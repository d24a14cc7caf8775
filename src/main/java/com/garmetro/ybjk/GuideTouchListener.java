package com.garmetro.ybjk;

import android.view.MotionEvent;
import android.view.View;

/**
 * 引导页触摸：在最后一页继续向左滑（超过页宽的 1/4）时进入首页
 */
class GuideTouchListener implements View.OnTouchListener {
    private final GuideViewActivity activity;
    private float downX;

    GuideTouchListener(GuideViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (activity.pageIndex == GuideViewActivity.guideBackgrounds.length - 1
                        && downX - event.getX() > v.getWidth() / 4f) {
                    activity.jumpToMain();
                }
                break;
        }
        // 事件继续交给 ViewPager 翻页
        return false;
    }
}

package com.garmetro.ybjk;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页翻页：记下当前页；最后一页显示进入按钮（渐显）并隐藏"跳过"
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final GuideViewActivity activity;

    GuidePageChangeListener(GuideViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndex = position;
        if (position == GuideViewActivity.guideBackgrounds.length - 1) {
            activity.indexLayout.setVisibility(View.VISIBLE);
            activity.indexLayout.startAnimation(activity.fadeInSlow);
            activity.jumpView.setVisibility(View.GONE);
        } else {
            activity.indexLayout.setVisibility(View.GONE);
            activity.jumpView.setVisibility(View.VISIBLE);
        }
    }
}

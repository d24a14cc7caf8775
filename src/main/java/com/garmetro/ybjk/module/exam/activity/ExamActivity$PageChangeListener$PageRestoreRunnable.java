package com.garmetro.ybjk.module.exam.activity;

import android.text.TextUtils;

import com.garmetro.ybjk.utils.ThreadUtils;

/**
 * Runs once, posted from the first layout callback, to move the pager to activity.currentIndex and
 * refresh everything tied to the selected page.
 */
class ExamActivity$PageChangeListener$PageRestoreRunnable implements java.lang.Runnable {
    ExamActivity$PageChangeListener$PageRestoreRunnable(com.garmetro.ybjk.module.exam.activity.ExamActivity$PageChangeListener pageChangeListener) {
        super();
        this.pageChangeListener = pageChangeListener;
    }

    public void run() {
        // Passing false jumps without smooth scrolling, so no intermediate pages are selected on
        // the way.
        this.pageChangeListener.activity.viewPager.setCurrentItem(this.pageChangeListener.activity.currentIndex, false);
        // Called directly because setCurrentItem fires no selection callback when currentIndex
        // already equals the shown page, such as 0. Without it the bottom bar and saved progress
        // would stay unset.
        this.pageChangeListener.onPageSelected(this.pageChangeListener.activity.currentIndex);
        // The tip appears only when a target question id was given. A plain restore of
        // currentIndex stays silent.
        if(!TextUtils.isEmpty(this.pageChangeListener.activity.targetBaseId)) {
            // Tell the user after a short delay that the last position was restored
            ThreadUtils.postDelayed(new ExamActivity$PageChangeListener$PageRestoreRunnable$RestoreTipRunnable(this), 1000L);
        }
    }

    final com.garmetro.ybjk.module.exam.activity.ExamActivity$PageChangeListener pageChangeListener;
}

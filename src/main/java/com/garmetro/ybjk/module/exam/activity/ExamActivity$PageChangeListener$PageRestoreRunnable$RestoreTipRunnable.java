package com.garmetro.ybjk.module.exam.activity;

import com.garmetro.ybnoticeview.NoticeView;

/**
 * Shown after the pager has jumped back to the saved position; it reaches the activity's notice
 * view through the enclosing restore runnable and listener.
 */
class ExamActivity$PageChangeListener$PageRestoreRunnable$RestoreTipRunnable implements java.lang.Runnable {
    ExamActivity$PageChangeListener$PageRestoreRunnable$RestoreTipRunnable(com.garmetro.ybjk.module.exam.activity.ExamActivity$PageChangeListener$PageRestoreRunnable pageRestoreRunnable) {
        super();
        this.pageRestoreRunnable = pageRestoreRunnable;
    }

    public void run() {
        NoticeView.Builder notice = this.pageRestoreRunnable.pageChangeListener.activity.noticeView;
        // The text is fixed, and show() displays it immediately.
        notice.setText("\u5df2\u81ea\u52a8\u56de\u5230\u4e0a\u6b21\u4f4d\u7f6e");
        notice.show();
    }

    final com.garmetro.ybjk.module.exam.activity.ExamActivity$PageChangeListener$PageRestoreRunnable pageRestoreRunnable;
}

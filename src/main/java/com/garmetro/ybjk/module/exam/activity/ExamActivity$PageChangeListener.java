package com.garmetro.ybjk.module.exam.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.data.exam.event.RxEvent;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.fragment.ExamFragment;
import com.garmetro.ybjk.module.exam.widget.slidinguppanel.SlidingUpPanelLayout;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybnoticeview.NoticeView;

/**
 * Keeps the activity's bottom bar, jump buttons, saved progress and sliding panel in step with the
 * ViewPager, and warns when a swipe goes past either end.
 */
class ExamActivity$PageChangeListener implements ViewPager.OnPageChangeListener {
    ExamActivity$PageChangeListener(ExamActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The states are ViewPager's 0 idle, 1 dragging and 2 settling. pendingFlag is false only
     * while a drag is under way, so reaching idle with it still false means the drag ended without
     * settling on another page. That is the edge-swipe case.
     */
    public void onPageScrollStateChanged(int state) {
        switch(state) {
            case 0: {
                // Idle without having settled on a new page: the user tried to swipe past the first or last question
                int currentItem = this.activity.viewPager.getCurrentItem();
                if(!this.activity.pendingFlag) {
                    if(currentItem == 0) {
                        if(this.activity.pagerAdapter == null || this.activity.pagerAdapter.getCount() != 1) {
                            NoticeView.Builder notice = this.activity.noticeView;
                            notice.setText("\u5df2\u7ecf\u7ffb\u5230\u7b2c\u4e00\u9898\u5566");
                            notice.show();
                        }
                        else {
                            NoticeView.Builder notice = this.activity.noticeView;
                            notice.setText("\u53ea\u6709\u4e00\u9053\u9898\u5466");
                            notice.show();
                        }
                    }
                    else if(currentItem == this.activity.pagerAdapter.getCount() - 1) {
                        if(this.activity.pagerAdapter == null || this.activity.pagerAdapter.getCount() != 1) {
                            NoticeView.Builder notice = this.activity.noticeView;
                            notice.setText("\u5df2\u7ecf\u7ffb\u5230\u6700\u540e\u4e00\u9898\u5566");
                            notice.show();
                        }
                        else {
                            NoticeView.Builder notice = this.activity.noticeView;
                            notice.setText("\u53ea\u6709\u4e00\u9053\u9898\u5466");
                            notice.show();
                        }
                    }
                }

                // Reset here so that a later idle reached without a new drag, such as after a
                // programmatic page change, shows no notice.
                this.activity.pendingFlag = true;
                break;
            }
            case 1: {
                this.activity.pendingFlag = false;
                break;
            }
            case 2: {
                this.activity.pendingFlag = true;
                break;
            }
        }
    }

    /**
     * needRefresh makes this a one-shot hook. The first callback with zero offset marks the
     * initial layout, and the flag is cleared so later scrolls never restore again.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(this.activity.needRefresh) {
            if(positionOffset == 0f && positionOffsetPixels == 0) {
                // First layout pass: jump to the saved position, if any
                if(this.activity.currentIndex != -1) {
                    // Posted rather than run inline so the jump happens after the pager finishes
                    // its current layout pass.
                    this.activity.viewPager.post(new ExamActivity$PageChangeListener$PageRestoreRunnable(this));
                }
                else {
                    // ViewPager does not report its initial page as selected, so page 0 is
                    // announced by hand to fill in the bottom bar.
                    this.onPageSelected(0);
                }

                this.activity.needRefresh = false;
            }
        }
    }

    /**
     * Also called directly by the restore path and the first-layout hook, not only by the
     * ViewPager. When the adapter returns no fragment for the position, only the per-question
     * updates are skipped. The page counter, panel collapse and bus event still run.
     */
    public void onPageSelected(int position) {
        ExamFragment item = this.activity.pagerAdapter.getItem(position);
        if(item != null) {
            if(!TextUtils.isEmpty(this.activity.vipProgressKey)) {
                // Writes the same "true" marker on every page change whenever the key is set.
                CacheUtils.save(this.activity.vipProgressKey, "true", true);
            }

            this.activity.bottomView.setCollectStatus(item.getCollectStatus());
            ExamQuestionInfo questionInfo = item.getQuestionInfo();
            if(!TextUtils.isEmpty(this.activity.exerciseKvKey) && (questionInfo != null)) {
                // Keeps the base id of the question now shown, so a later session can resume from
                // it. isVip is passed through as the third save argument.
                CacheUtils.save(this.activity.exerciseKvKey, questionInfo.getBaseID(), this.activity.isVip);
            }

            // In this exam type, the previous and next buttons get the disable colour on the first
            // and last page, and the normal colour elsewhere.
            if(this.activity.examType == ExamType.EXAM_TYPE_FZKS) {
                ExamThemeBean.KYBThemeModeDayStandardBean themeBean = this.activity.examConfig.getThemeBean();
                // A separate drawable is built for each button, because one drawable instance
                // shares its state between views.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100f);
                if(position == 0) {
                    drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                    // setBackground exists only from API 16. Below that only the text colour
                    // changes.
                    if(Build.VERSION.SDK_INT >= 16) {
                        this.activity.prePageView.setBackground(drawable);
                    }

                    this.activity.prePageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                }
                else {
                    drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                    if(Build.VERSION.SDK_INT >= 16) {
                        this.activity.prePageView.setBackground(drawable);
                    }

                    this.activity.prePageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                }

                drawable = new GradientDrawable();
                drawable.setCornerRadius(100f);
                if(position == this.activity.pagerAdapter.getCount() - 1) {
                    drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                    if(Build.VERSION.SDK_INT >= 16) {
                        this.activity.nextPageView.setBackground(drawable);
                    }

                    this.activity.nextPageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonDisableColor()));
                }
                else {
                    drawable.setStroke(1, Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                    if(Build.VERSION.SDK_INT >= 16) {
                        this.activity.nextPageView.setBackground(drawable);
                    }

                    this.activity.nextPageView.setTextColor(Color.parseColor(themeBean.getJumpbarButtonNormalColor()));
                }
            }
        }

        // Shown 1-based, for example position 0 of 50 appears as 1 of 50.
        this.activity.bottomView.setPageIndex(position + 1, this.activity.pagerAdapter.getCount());
        // Any open sliding panel is collapsed on every page change.
        if((this.activity.slidingPanel != null) && this.activity.slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            this.activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        // Posted on every selection, including the manual calls above.
        RxBus.getDefault().post(RxEvent.create("EXAM_10020"));
    }

    final ExamActivity activity;
}

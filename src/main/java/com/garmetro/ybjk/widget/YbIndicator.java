/*
 * A page indicator for a ViewPager that inflates its own layout and uses a progress bar to show
 * the current page's position among all pages. The MagicIndicator child is inflated but kept
 * hidden whenever setViewPager shows the bar. The indicator reads the pager's current item once
 * and then follows page selections through a listener it registers on the pager.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garmetro.ybjkxc.R;

import com.garmetro.ybscrollmenu.widget.magicindicator.MagicIndicator;

public class YbIndicator extends RelativeLayout {

    private MagicIndicator mIndicator;
    private ProgressBar mProgressBar;

    public YbIndicator(Context context) {
        this(context, null);
    }

    public YbIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YbIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * With zero or one page the whole indicator is hidden. Otherwise the bar's maximum is
     * totalCount and its progress is the one-based page number, so item 2 of 5 shows 3 of 5. Each
     * call registers another listener on the pager.
     */
    public void setViewPager(final ViewPager viewPager, int totalCount, int extra) {
        if (totalCount <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mIndicator.setVisibility(GONE);
            mProgressBar.setMax(totalCount);
            mProgressBar.setProgress(viewPager.getCurrentItem() + 1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mProgressBar.setProgress(i + 1);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    private void initViews() {
        // Inflates directly into this RelativeLayout, so the two children found below belong to
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.yb_indicator_layout, this);
        mIndicator = (MagicIndicator) findViewById(R.id.yb_indicator);
        mProgressBar = (ProgressBar) findViewById(R.id.yb_progressbar);
    }
}

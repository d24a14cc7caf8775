/*
 * Horizontal title menu built on MagicIndicator and CommonNavigator, styled from XML attributes
 * that the constructor reads once. Inflation creates the navigator and gives it an adapter bound
 * to this menu. The setters change titles, badges, adjust mode or selection and call c() on the
 * navigator after each change. Selection goes through a bound ViewPager if one is set. Otherwise
 * it is kept in currentIndex and pushed to the indicator directly.
 */
package com.garmetro.yblayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garmetro.yblayout.R;
import com.garmetro.yblayout.widget.magicindicator.MagicIndicator;
import com.garmetro.yblayout.widget.magicindicator.ViewPagerHelper;
import com.garmetro.yblayout.widget.magicindicator.buildins.UIUtil;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:滑动菜单控件
 */

public class YBScrollMenu extends FrameLayout {

    protected Context context;
    MagicIndicator indicator;
    /**
     * Owned list that setTitle clears and refills, so the instance itself is never replaced.
     */
    List<String> titles = new ArrayList<>();

    CommonNavigator navigator;

    float textSizeNormal;
    float textSizeSelected;
    int textColorNormal;
    int textColorSelected;
    float lineHeight;
    float lineWidth;
    float spacing;

    int type;

    private int currentIndex;

    int lineColor;

    /**
     * Kept by reference from setBadgeText and null until that is called.
     */
    Map<Integer, Integer> badgeTexts;
    boolean badgeEnabled;

    public interface OnTitleClickListener {
        void onTitleClick(View v, int index);
    }

    OnTitleClickListener titleClickListener;
    ViewPager viewPager;
    boolean viewPagerSmooth;

    public YBScrollMenu(Context context) {
        this(context, null);
    }

    public YBScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Selected colour and size fall back to the normal values, so a menu that sets only normal
        // values draws selected items the same way.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YBScrollMenu);
        type = array.getInteger(R.styleable.YBScrollMenu_type, 0);

        textColorNormal = array.getColor(R.styleable.YBScrollMenu_text_color_normal, 0xff4a4a4a);
        textColorSelected = array.getColor(R.styleable.YBScrollMenu_text_color_selected, textColorNormal);

        textSizeNormal = array.getDimension(R.styleable.YBScrollMenu_text_size_normal, UIUtil.dip2px(context, 16));
        textSizeSelected = array.getDimension(R.styleable.YBScrollMenu_text_size_selected, textSizeNormal);

        lineColor = array.getColor(R.styleable.YBScrollMenu_line_color, 0xffff5005);
        // getDimension returns these defaults unchanged, so line height 2, line width 10 and
        // spacing 0 are raw pixels, unlike the dip-converted text size of 16.
        lineHeight = array.getDimension(R.styleable.YBScrollMenu_line_height, 2);
        lineWidth = array.getDimension(R.styleable.YBScrollMenu_line_width, 10);
        spacing = array.getDimension(R.styleable.YBScrollMenu_spacing, 0);

        viewPagerSmooth = array.getBoolean(R.styleable.YBScrollMenu_view_pager_smooth, true);
        badgeEnabled = array.getBoolean(R.styleable.YBScrollMenu_badge, false);
        // Recycled right after the last read, so no value may be read from array after this line.
        array.recycle();

        inflate(context, R.layout.layout_yb_scrollmenu, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(context);
        navigator.setAdapter(new ScrollMenuAdapter(this));
        indicator.setNavigator(navigator);
    }


    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        ViewPagerHelper.bind(indicator, this.viewPager);
    }

    public void setAdjustMode(boolean on) {
        navigator.setAdjustMode(on);
        navigator.c();
    }

    /**
     * Copies the items into the owned list, so later edits to the caller's list are not seen. A
     * null argument throws from addAll.
     */
    public void setTitle(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        navigator.c();
    }

    public void setBadgeText(Map<Integer, Integer> badgeTexts) {
        this.badgeTexts = badgeTexts;
        navigator.c();
    }

    /**
     * Overloads View.setOnClickListener with a title listener. It stores into the same field as
     * setOnTitleClickListener, so whichever is called last is kept.
     */
    public void setOnClickListener(OnTitleClickListener l) {
        this.titleClickListener = l;
    }

    public void setOnTitleClickListener(OnTitleClickListener l) {
        this.titleClickListener = l;
    }

    /**
     * With a pager bound, only the pager is moved and the indicator is not touched here. Without
     * one, a repeat of the current index is ignored. Example: with currentIndex at 2,
     * setCurrentItem(2) does nothing, while setCurrentItem(3) stores 3 and updates the indicator.
     */
    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            if (currentIndex != index) {
                currentIndex = index;
                indicator.a(index);
                navigator.c();
            }
        }
    }

    /**
     * Unlike setCurrentItem, always updates currentIndex and the indicator, even for the same
     * index, and ignores any bound ViewPager.
     */
    public void setItem(int index) {
        currentIndex = index;
        indicator.a(index);
        navigator.c();
    }

}

package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybscrollmenu.widget.R$id;
import com.garmetro.ybscrollmenu.widget.R$layout;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航栏:一排标题加一个指示器。自适应模式下标题平分宽度,否则可横向滚动,
 * 滚动时当前标题保持在中间。
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean followTouch = true;
    /**
     * 是否由ViewPager驱动;指示器在滑动中随onPageScrolled移动,静止(scrollState为0)时选中即移动
     */
    private boolean bindViewPage;
    private int scrollState;
    /**
     * 点击标题后ViewPager滑动期间保持高亮的位置,-1为不保持
     */
    private int clickPosition = -1;
    private int currentIndex;
    private int lastPosition;
    private float lastOffset;
    /**
     * 指示器当前所在的位置与偏移,重新布局后按它绘制
     */
    private int indicatorPosition;
    private float indicatorOffset;
    private final List<Rect> titleRects = new ArrayList<>();
    private final List<Rect> contentRects = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setBindViewPage(boolean bindViewPage) {
        this.bindViewPage = bindViewPage;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * 按adapter重建标题与指示器
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        indicator = null;
        View root = LayoutInflater.from(getContext()).inflate(
                adjustMode ? R$layout.pager_navigator_layout_no_scroll : R$layout.pager_navigator_layout, this);
        View scroll = root.findViewById(R$id.scroll_view);
        scrollView = scroll instanceof HorizontalScrollView ? (HorizontalScrollView) scroll : null;
        titleContainer = (LinearLayout) root.findViewById(R$id.title_container);
        indicatorContainer = (LinearLayout) root.findViewById(R$id.indicator_container);
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (adjustMode) {
            titleContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        indicatorPosition = currentIndex;
        indicatorOffset = 0;
        updateTitleStates(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        titleRects.clear();
        contentRects.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            titleRects.add(rect);
            contentRects.add(contentRect(child, rect));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleRects, contentRects);
            indicator.onPageScrolled(indicatorPosition, indicatorOffset, 0);
        }
        scrollToTitle(indicatorPosition, indicatorOffset);
    }

    /**
     * 标题中文字的范围(文字居中显示)
     */
    private Rect contentRect(View child, Rect rect) {
        View inner = child instanceof BadgePagerTitleView ? ((BadgePagerTitleView) child).getInnerPagerTitleView() : child;
        if (!(inner instanceof TextView)) {
            return new Rect(rect);
        }
        TextView tv = (TextView) inner;
        int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
        int textHeight = (int) (tv.getPaint().descent() - tv.getPaint().ascent());
        int centerX = rect.left + rect.width() / 2;
        int centerY = rect.top + rect.height() / 2;
        return new Rect(centerX - textWidth / 2, centerY - textHeight / 2, centerX + textWidth / 2, centerY + textHeight / 2);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        indicatorPosition = position;
        indicatorOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        if (clickPosition >= 0) {
            updateTitleStates(clickPosition);
        } else if (positionOffset == 0) {
            updateTitleStates(position);
        } else {
            boolean leftToRight = position + positionOffset >= lastPosition + lastOffset;
            for (int i = 0; i < count; i++) {
                IPagerTitleView title = titleAt(i);
                if (i == position) {
                    title.onLeave(i, count, positionOffset, leftToRight);
                } else if (i == position + 1) {
                    title.onEnter(i, count, positionOffset, leftToRight);
                } else {
                    title.onLeave(i, count, 1f, leftToRight);
                }
            }
        }
        lastPosition = position;
        lastOffset = positionOffset;
        if (followTouch) {
            scrollToTitle(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        if (titleContainer == null) {
            return;
        }
        if (clickPosition < 0 || clickPosition == position) {
            updateTitleStates(position);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
            if (scrollState == 0) {
                indicatorPosition = position;
                indicatorOffset = 0;
                indicator.onPageScrolled(position, 0, 0);
            }
        }
        if (!followTouch || scrollState == 0) {
            scrollToTitle(position, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView titleAt(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void updateTitleStates(int selected) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (i == selected) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * 可滚动时把position(加偏移)处的标题滚到中间
     */
    private void scrollToTitle(int position, float offset) {
        if (scrollView == null || adjustMode || titleRects.isEmpty() || position < 0 || position >= titleRects.size()) {
            return;
        }
        float center = titleRects.get(position).exactCenterX();
        if (offset > 0 && position + 1 < titleRects.size()) {
            center += (titleRects.get(position + 1).exactCenterX() - center) * offset;
        }
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}

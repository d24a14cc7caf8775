package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带角标的标题:包住一个标题View,角标按x/y规则放在文字旁;autoCancelBadge为true时选中即去掉角标
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View inner = getInnerPagerTitleView();
        if (badgeView == null || inner == null) {
            return;
        }
        // 文字在标题中居中,角标放在文字的右上方
        int contentRight = inner.getRight();
        int contentTop = inner.getTop();
        if (inner instanceof TextView) {
            TextView tv = (TextView) inner;
            int textWidth = (int) tv.getPaint().measureText(tv.getText().toString());
            int textHeight = (int) (tv.getPaint().descent() - tv.getPaint().ascent());
            contentRight = inner.getLeft() + (inner.getWidth() + textWidth) / 2;
            contentTop = inner.getTop() + (inner.getHeight() - textHeight) / 2;
        }
        int x = xBadgeRule != null && xBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT
                ? contentRight + xBadgeRule.getOffset() : badgeView.getLeft();
        int y = yBadgeRule != null && yBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP
                ? contentTop + yBadgeRule.getOffset() : badgeView.getTop();
        badgeView.offsetLeftAndRight(x - badgeView.getLeft());
        badgeView.offsetTopAndBottom(y - badgeView.getTop());
    }

    /**
     * 标题View,即被包住的那个
     */
    public View getInnerPagerTitleView() {
        return (View) innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * null为去掉角标
     */
    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        this.xBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        this.yBadgeRule = badgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }
}

package com.garmetro.guideview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link GuideView} that highlights target views and shows it on top
 * of the activity's decor view.
 */
@SuppressWarnings("unused")
public class GuideBuilder {

    private ViewGroup decorView;
    private Context context;
    private List<View> targetViews;
    private List<GuidePage> pages;
    private List<HighlightInfo> infos;
    private int padding = 0;
    private GuideView guideView;
    private int style;

    public GuideBuilder(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.context = activity;
        guideView = new GuideView(context);
        infos = new ArrayList<>();
        targetViews = new ArrayList<>();
        pages = new ArrayList<>();
    }

    // add target
    public GuideBuilder addTarget(View target, GuidePage page) {
        targetViews.add(target);
        pages.add(page);
        return this;
    }


    public void show() {
        showGuide(true);
    }

    /**
     *
     * @param view the view in highlight
     * @return the highlight area of the view
     */
	private HighlightInfo buildHighlightInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        HighlightInfo highlightInfo = new HighlightInfo();
        LightType lightType;
        // Get LightType
        try {
            // Any tag that is missing or is not a LightType falls back to Rectangle.
            if (view.getTag(R.id.light_type_shape) == null || !(view.getTag(R.id.light_type_shape) instanceof LightType)) {
                lightType = LightType.Rectangle;
            }else {
                lightType = (LightType) view.getTag(R.id.light_type_shape);
            }
        } catch (Exception e) {
            lightType = LightType.Rectangle;
        }
        highlightInfo.lightType = lightType;
        switch (lightType) {
            case Oval:
            case Rectangle:
                highlightInfo.x = location[0] - padding;
                highlightInfo.y = location[1] - padding;
                highlightInfo.width = view.getWidth() + 2 * padding;
                highlightInfo.height = view.getHeight() + 2 * padding;
                break;
            case Circle:
                // The diameter is the larger padded side. y is raised so the circle is vertically
                // centred on the view. For example, with a 100x40 view and padding 0, length is
                // 100 and y is top - 30, so the circle spans top-30..top+70 with its centre at
                // top+20. x is shifted the same way, so the circle is also horizontally centred
                // on the view.
                int length = Math.max(view.getWidth() + 2 * padding, view.getHeight() + 2 * padding);
                highlightInfo.width = length;
                highlightInfo.height = length;
                highlightInfo.x = location[0] - padding - (length / 2 - view.getWidth() / 2 - padding);
                highlightInfo.y = location[1] - padding - (length / 2 - view.getHeight() / 2 - padding);
                break;
            default:
                break;
        }
        return highlightInfo;
    }

    // add custom view to the guide view
    public GuideBuilder addCustomView(View view) {
        // addView must come first so the view has layout params to cast. The cast expects them to
        // be FrameLayout params.
        guideView.addView(view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    // set offset for the layout to show
    public GuideBuilder setOffsets(int ultraLeftY, int leftY, int rightY, int downY) {
        guideView.setOffsets(ultraLeftY, leftY, rightY, downY);
        return this;
    }

    // set listener for dismiss
    public GuideBuilder setDismissListener(
            GuideView.OnDismissListener listener) {
        guideView.setOnDismissListener(listener);
        return this;
    }

    // enable auto next
    public GuideBuilder autoNext() {
        guideView.setAutoNext(true);
        return this;
    }

    public GuideBuilder bindViewPager(ViewPager viewPager) {
        guideView.bindViewPager(viewPager);
        return this;
    }


	/**
	 * infos is only appended to, never cleared. Page i is paired with info i, which follows the
	 * order of addTarget calls.
	 */
	private void showGuide(boolean isHighlight) {
        for (View targetView : targetViews) {
            infos.add(buildHighlightInfo(targetView));
        }
        guideView.setViewInfos(infos);
        // Pages are notified of the style only when it is non-zero.
        if (style != 0) {
            for (GuidePage guidePage : pages) {
                guidePage.onStyleChange(style);
            }
        }
        if (isHighlight) {
            guideView.setHighlightMode();
            for (int i = 0; i < pages.size(); i++) {
                GuidePage guidePage = pages.get(i);
                guidePage.layout(infos.get(i),guideView);
            }
        } else {
            // This branch needs at least one target, or get(0) throws.
            pages.get(0).layout(infos.get(0),guideView);
            guideView.setLayoutStyles(pages);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The guide is added last, after the pages are laid out, and fills the whole decor view.
        decorView.addView(guideView, lp);

    }
}

package com.garmetro.guideview.position;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmetro.guideview.GuidePage;
import com.garmetro.guideview.HighlightInfo;

/**
 * 引导图放在高亮区域下方,左边与高亮区域对齐,再偏移offsetX/offsetY
 */
public class BelowPosition extends GuidePage {

    public BelowPosition(View view) {
        super(view);
    }

    public BelowPosition(View view, int offsetX, int offsetY) {
        super(view, offsetX, offsetY);
    }

    @Override
    public void layout(HighlightInfo highlightInfo, ViewGroup ancestorView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ancestorLocation = new int[2];
        ancestorView.getLocationOnScreen(ancestorLocation);
        lp.leftMargin = highlightInfo.x - ancestorLocation[0] + offsetX;
        lp.topMargin = highlightInfo.y - ancestorLocation[1] + highlightInfo.height + offsetY + marginExtra;
        ancestorView.addView(view, lp);
    }
}

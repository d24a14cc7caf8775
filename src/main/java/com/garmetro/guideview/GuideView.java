package com.garmetro.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导蒙层:半透明遮罩铺满界面,高亮模式下在目标处挖出透明区域,引导图放在其上。
 * 点击进入下一步(最后一步后消失);绑定的ViewPager翻页时直接消失。
 */
public class GuideView extends FrameLayout {
    private static final int MASK_COLOR = 0xb3000000;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<HighlightInfo> viewInfos = new ArrayList<>();
    private List<GuidePage> layoutStyles = new ArrayList<>();
    private boolean highlightMode;
    private boolean autoNext;
    private int currentStep;
    private OnDismissListener onDismissListener;

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(MASK_COLOR);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (!highlightMode) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        for (HighlightInfo info : viewInfos) {
            RectF rect = new RectF(info.x - location[0], info.y - location[1],
                    info.x - location[0] + info.width, info.y - location[1] + info.height);
            if (info.lightType == LightType.Rectangle) {
                canvas.drawRect(rect, clearPaint);
            } else {
                canvas.drawOval(rect, clearPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && autoNext) {
            next();
        }
        return true;
    }

    /**
     * 逐步显示时换到下一步,没有下一步则消失
     */
    private void next() {
        if (!highlightMode && currentStep + 1 < layoutStyles.size() && currentStep + 1 < viewInfos.size()) {
            currentStep++;
            View previous = layoutStyles.get(currentStep - 1).view;
            if (previous != null) {
                removeView(previous);
            }
            layoutStyles.get(currentStep).layout(viewInfos.get(currentStep), this);
            return;
        }
        dismiss();
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            if (onDismissListener != null) {
                onDismissListener.dismiss();
            }
        }
    }

    public void setViewInfos(List<HighlightInfo> viewInfos) {
        this.viewInfos = viewInfos;
        invalidate();
    }

    /**
     * 同时显示全部高亮区域和引导图
     */
    public void setHighlightMode() {
        highlightMode = true;
        invalidate();
    }

    /**
     * 逐步显示的引导图,第一步已由调用方布局
     */
    public void setLayoutStyles(List<GuidePage> layoutStyles) {
        this.layoutStyles = layoutStyles;
        currentStep = 0;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /**
     * 引导图的位置由各 GuidePage 自己的偏移决定,这里的偏移不使用
     */
    public void setOffsets(int ultraLeftY, int leftY, int rightY, int downY) {
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 用户翻页即表示看过引导,引导消失
     */
    public void bindViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dismiss();
            }
        });
    }

    public interface OnDismissListener {
        void dismiss();
    }

    /**
     * 引导消失的回调
     */
    public interface DismissListener extends OnDismissListener {
    }
}

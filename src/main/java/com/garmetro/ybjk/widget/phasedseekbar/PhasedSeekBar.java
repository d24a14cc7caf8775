package com.garmetro.ybjk.widget.phasedseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分段拖动条：底图上均匀排列 N 个点，点击或拖动后停在最近的点并回调 onPositionSelected。
 * setPosition 只改显示，不回调。
 */
public class PhasedSeekBar extends View {
    private SimplePhasedAdapter mAdapter;
    private Drawable mBaseBackground;
    private PhasedListener mListener;
    private int mPosition;

    public PhasedSeekBar(Context context) {
        super(context);
    }

    public PhasedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SimplePhasedAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setBaseBackground(int resId) {
        mBaseBackground = getResources().getDrawable(resId);
        invalidate();
    }

    public void setListener(PhasedListener listener) {
        mListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * 第 i 个点的中心 x：内容宽度分成 count 份，点在每份中间
     */
    private float anchorX(int i) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + width * (i + 0.5f) / count();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < count(); i++) {
            Drawable d = mAdapter.getItem(i);
            d.setState(new int[]{android.R.attr.state_selected});
            height = Math.max(height, d.getIntrinsicHeight());
        }
        if (mBaseBackground != null) {
            height = Math.max(height, mBaseBackground.getIntrinsicHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBaseBackground != null) {
            mBaseBackground.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mBaseBackground.draw(canvas);
        }
        int centerY = getHeight() / 2;
        for (int i = 0; i < count(); i++) {
            Drawable d = mAdapter.getItem(i);
            d.setState(i == mPosition ? new int[]{android.R.attr.state_selected} : new int[0]);
            int w = d.getIntrinsicWidth() / 2;
            int h = d.getIntrinsicHeight() / 2;
            int x = (int) anchorX(i);
            d.setBounds(x - w, centerY - h, x + w, centerY + h);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        int nearest = 0;
        for (int i = 1; i < count(); i++) {
            if (Math.abs(event.getX() - anchorX(i)) < Math.abs(event.getX() - anchorX(nearest))) {
                nearest = i;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                setPosition(nearest);
                return true;
            case MotionEvent.ACTION_UP:
                setPosition(nearest);
                if (mListener != null) {
                    mListener.onPositionSelected(nearest);
                }
                return true;
            default:
                return true;
        }
    }
}

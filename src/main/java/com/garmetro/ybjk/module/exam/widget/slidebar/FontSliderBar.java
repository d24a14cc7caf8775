/*
 * A horizontal slider that snaps a round thumb to one of tickCount evenly spaced ticks and reports
 * the chosen tick index. Each size change rebuilds a SliderTrack and a SliderThumb. The track owns
 * the geometry and the mapping from x to index. The thumb owns its position and pressed state. A
 * touch goes through down, move and release: a down inside the thumb's hit box arms dragging, each
 * move clamps the thumb to the track, and release picks the nearest tick, notifies the listener if
 * the index changed, and snaps the thumb there, animated by default. Touches are ignored while
 * that snap animation runs.
 */
package com.garmetro.ybjk.module.exam.widget.slidebar;

import com.nineoldandroids.animation.ValueAnimator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FontSliderBar extends View {

    /**
     * Number of ticks. It must be at least 2, because the step between ticks is the track length
     * divided by tickCount - 1.
     */
    private int tickCount = 3; //刻度数
    private float tickHeight = 24.0f;
    private float trackStrokeWidth = 3.0f;//滑动轨道线宽
    private int trackColor = Color.LTGRAY; //轨道颜色
    private float thumbRadius = 20.0f; //滑块半径
    private int thumbColor = 0xff33b5e5; //滑块颜色
    private int thumbPressedColor = 0xff33b5e5; //滑块按下时的颜色
    private int tickTextSize = 16; //文字大小
    private int tickTextColor = Color.LTGRAY;
    /**
     * Vertical band reserved above the thumb; getMinHeight counts it into the minimum height.
     */
    private int labelHeight = 20; //文字高度

    /**
     * Used only when the parent sets no width limit (MeasureSpec UNSPECIFIED).
     */
    private int defaultWidth = 500;//组件默认的宽度

    private SliderTrack track;
    private SliderThumb thumb;

    /**
     * Changed only in releaseThumb. It survives size changes, so the rebuilt thumb returns to the
     * same tick.
     */
    private int currentIndex = 0; //当前index
    private OnIndexChangeListener listener;
    /**
     * When true, releaseThumb slides the thumb to its tick; when false, the thumb jumps there.
     */
    private boolean animate = true;

    /**
     * The running snap animation, or null. At most one exists, because animateThumb cancels the
     * previous one first.
     */
    private ValueAnimator animator;

    private void initTrack() {
        track = new SliderTrack(getXCoordinate(),
                getYCoordinate(),
                getBarLength(),
                tickCount,
                tickHeight,
                trackStrokeWidth,
                trackColor,
                tickTextColor,
                tickTextSize,
                labelHeight);
    }

    private void initThumb() {
        thumb = new SliderThumb(getXCoordinate(),
                getYCoordinate(),
                thumbColor,
                thumbPressedColor,
                thumbRadius);
    }

    private boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * The track runs from thumbRadius to width - thumbRadius, so the thumb stays fully inside the
     * view at either end. A width of 500 with radius 20 gives a length of 460.
     */
    private float getBarLength() {
        return getWidth() - 2 * getXCoordinate();
    }

    /**
     * Line height for the tick text size, taken as the distance from ascent to descent in the font
     * metrics.
     */
    private float getFontHeight() {
        Paint mPaint = new Paint();
        mPaint.setTextSize(tickTextSize);
        String demo = "大";
        mPaint.measureText(demo);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Label band plus the thumb diameter: 20 + 2 * 20 = 60 with the defaults.
     */
    private int getMinHeight() {
        return (int) (labelHeight + thumbRadius * 2);
    }

    private float getXCoordinate() {
        return thumbRadius;
    }

    /**
     * The baseline and the thumb centre sit one thumb radius above the bottom edge. With a height
     * of 60 the centre is at y 40, leaving the band from 0 to 20 above the thumb for labels.
     */
    private float getYCoordinate() {
        return getHeight() - thumbRadius;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != this.track) {
            this.track.draw(canvas);
        }
        if (null != this.thumb) {
            this.thumb.draw(canvas);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // By default, we fill the parent horizontally but wrap content vertically.

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthResolved;
        // AT_MOST takes the full offered width, so the bar fills its parent horizontally.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            widthResolved = widthSize;
        } else {
            widthResolved = defaultWidth;
        }

        int heightResolved;
        if (heightMode == MeasureSpec.EXACTLY) {
            heightResolved = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Wrap content vertically: an offer of 300 resolves to 60, while an offer below 60 is
            // taken as is.
            heightResolved = Math.min(getMinHeight(), heightSize);
        } else {
            heightResolved = getMinHeight();
        }

        setMeasuredDimension(widthResolved, heightResolved);
    }

    /**
     * Track and thumb depend on width and height, so both are rebuilt on every size change. The
     * new thumb is placed at the tick of currentIndex. Until the first call both are null, which
     * onDraw checks for.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initTrack();
        initThumb();
        // Tick i sits at startX + i * (endX - startX) / (tickCount - 1). With the defaults and a
        // width of 500, index 1 gives 20 + 460 / 2 = 250.
        thumb.setX(track.getStartX()
                + currentIndex * (track.getEndX() - track.getStartX()) / (tickCount - 1));
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN stops the rest of that gesture from reaching this view.
        // Touches that start while the bar is disabled or snapping are therefore dropped whole.
        if (!isEnabled() || isAnimating()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onThumbDown(event.getX(), event.getY());

            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while the thumb is dragged
                // sideways.
                getParent().requestDisallowInterceptTouchEvent(true);
                return dragThumb(event.getX());

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Gives interception back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return onThumbRelease(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            // end() applies the animation's final value first, so the thumb is left on its target
            // tick instead of between ticks.
            if (animator != null) animator.end();
            cancelAnimation();
        }
    }

    private boolean onThumbDown(float eventX, float eventY) {
        // A down outside the hit box leaves the thumb unpressed, so the moves and release that
        // follow change nothing. True is still returned, so the rest of the gesture keeps
        // arriving.
        if (!thumb.isPressed() && thumb.hitTest(eventX, eventY)) {
            pressThumb(thumb);
        }
        return true;
    }

    private boolean onThumbRelease(float eventX, float eventY) {
        if (thumb.isPressed()) {
            releaseThumb(thumb);
        }
        return true;
    }

    private boolean dragThumb(float x) {
        if (thumb.isPressed()) {
             moveThumb(thumb, x);
        }
        return true;
    }

    private void releaseThumb(SliderThumb thumb) {
        // The index is read from the dragged x before snapping, so it is the tick nearest the
        // finger. The listener fires only when that index differs from the current one.
        int newIndex = track.indexOf(thumb);
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            if (null != listener) listener.onIndexChanged(this, currentIndex);
        }
        float oldX = thumb.getX();
        float newX = track.positionOf(thumb);
        if (animate) {
            animateThumb(thumb, oldX, newX);
        }else {
            thumb.setX(newX);
            invalidate();
        }
        // The pressed state clears at once, not when the animation ends; isAnimating keeps touches
        // blocked in the meantime.
        thumb.release();
    }

    private void pressThumb(SliderThumb thumb) {
        thumb.press();
        invalidate();
    }

    private void animateThumb(final SliderThumb thumb, float from, float to) {
        // Drops any running animation so that two animators never write the thumb x at the same
        // time.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(80L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the thumb x and redraws; the last frame lands on the tick
                // position passed in as to.
                float x = ((Float) animation.getAnimatedValue());
                thumb.setX(x);
                FontSliderBar.this.invalidate();
            }
        });
        animator.start();
    }

    private void moveThumb(SliderThumb thumb, float x) {
        float newX = x;

        // limit X to acceptable range
        if (newX < track.getStartX()) {
            // An x outside startX..endX is clamped to the nearer end. Its x therefore stays within
            // the track, and indexAt stays in 0..lastIndex.
            newX = track.getStartX();
        } else if (newX > track.getEndX()) {
            newX = track.getEndX();
        }

        // Between ticks the thumb follows the finger freely; it snaps only on release.
        thumb.setX(newX);
        invalidate();
    }

    public static interface OnIndexChangeListener {

        /**
         * Called from releaseThumb only when the snapped index differs from the previous one.
         */
        void onIndexChanged(FontSliderBar slider, int index);
    }
}

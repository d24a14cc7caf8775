package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮。状态 STATE_SWITCH_OFF(1) 为关，STATE_SWITCH_ON(4) 为开。点击时只回调监听器的
 * toggleToOn/toggleToOff，由监听器调用 toggleSwitch 真正切换；没有监听器时直接切换。
 */
public class SwitchView extends View {
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    /**
     * 开关被点击的回调
     */
    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = state == STATE_SWITCH_ON;
                if (listener == null) {
                    toggleSwitch(on ? STATE_SWITCH_OFF : STATE_SWITCH_ON);
                } else if (on) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        toggleSwitch(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    public void toggleSwitch(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (48 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean on = state == STATE_SWITCH_ON;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), height * 1.7f);
        float left = getWidth() - getPaddingRight() - width;
        float top = getPaddingTop();
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        paint.setColor(on ? 0xFF2DB759 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = on ? left + width - radius : left + radius;
        canvas.drawCircle(knobX, top + radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}

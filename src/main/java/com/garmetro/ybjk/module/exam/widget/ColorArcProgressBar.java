/*
 * Draws an arc gauge: a faint full-length track and, over it, a progress arc in the same rectangle
 * whose sweep is animated toward value × (sweepAngle / maxValue), with optional tick marks, a
 * formatted value, a unit beside it and a title below. The attribute constructors read styled
 * attributes through initAttrs, and then init converts sizes to pixels and builds the arc
 * rectangle, centre and paints. setCurrentValues clamps the value and starts a ValueAnimator whose
 * updates write animatedValue and invalidate. onDraw reads animatedValue as the progress sweep in
 * degrees. onMeasure sizes the view to diameter plus progress width so the thick stroke fits.
 */
package com.garmetro.ybjk.module.exam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.widget.view.CustomFontTextView.FontCustom;

import java.text.DecimalFormat;

public class ColorArcProgressBar extends View {

    //圆弧直径
    private int diameter = 180;

    //圆弧的宽度
    private float bgArcWidth = dipToPx(2);

    // 小圆点颜色
    private String dialColor = "#111111";

    //扫描渐变色
    private int[] gradientColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, 0xFFFF0000};

    //总共的角度
    private float sweepAngle = 270;

    /**
     * Degrees clockwise from 3 o'clock, as Canvas.drawArc measures them; 135 with a 270 sweep
     * starts lower left and ends at 405 (that is 45), lower right, leaving a 90° gap at the
     * bottom.
     */
    private float startAngle = 135;

    //当前值
    private float currentValue = 0;

    //进度条当前绘制的角度
    private float animatedValue = 0;

    /**
     * Degrees per unit of value, sweepAngle / maxValue, set only by setMaxValues; e.g. 270 / 60 =
     * 4.5, so a value of 20 sweeps 90°. It is 0 until setMaxValues runs.
     */
    private float sweepScale;

    //最大值
    private float maxValue = 60;

    // 原点位置
    private float centerX, centerY;

    /**
     * Bounding box of the arc, inset by half the progress stroke on top and left so the stroke,
     * which straddles the path, stays inside the measured square.
     */
    private RectF arcRect;

    private Paint bgArcPaint;
    private Paint progressArcPaint;
    private Paint valuePaint; //最中间当前值的画笔
    private Paint unitPaint; //单位画笔
    private Paint titlePaint; //提示标题画笔
    private Paint dialPaint; //小圆点画笔

    //进度条的宽度
    private float progressWidth = dipToPx(10);

    // 进度条的颜色
    private int primaryColor;
    //单位文字的颜色
    private int secondaryColor;

    //标题文字的颜色
    private int tertiaryColor;

    //动画时长
    private int animDuration = 1000;

    //值中间区域 单位
    private String unit;
    private boolean needUnit;
    private boolean needDial;

    //值中间区域 标题
    private String title = "\u663e\u793a";
    private boolean needTitle;

    //值和单位提示这两者的文字大小
    private int valueTextSize;
    /**
     * Held in dp; init converts it with dipToPx for unitPaint.
     */
    private float hintSize;
    //是否显示属性值
    private boolean showValue;
    //属性值是否居中
    private boolean centerValue;
    /**
     * Already in pixels, so init hands it to titlePaint unconverted.
     */
    private float titleSize = dipToPx(14);

    private ValueAnimator valueAnimator;
    /**
     * Set on the canvas at the start of onDraw; it clears no flags and adds antialiasing and
     * bitmap filtering to every paint drawn through it.
     */
    private PaintFlagsDrawFilter drawFilter;

    /**
     * Makes the digit-count shrink in onDraw run once; after that valueTextSize keeps the shrunk
     * size whatever the length of later values.
     */
    private boolean needAdjustTextSize = true;

    /**
     * Sweep angle the latest animation started from, copied from animatedValue so that a new
     * target continues from the angle currently drawn.
     */
    private float startValue;

    /**
     * Skips initAttrs, so fields keep their declared defaults and sweepScale stays 0 until
     * setMaxValues is called.
     */
    public ColorArcProgressBar(Context context) {
        super(context,null);
        init();
    }

    /**
     * initAttrs must precede init, because init converts the diameter and text sizes read there
     * and builds the paints from the colors read there.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs);
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    /**
     * Multiplies by display density and rounds half away from zero; e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    private int dipToPx(float value) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + (value >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Uses scaledDensity so the user's font scale applies; e.g. 120 sp at 3.0 gives 360 + 0.5,
     * truncated to 360 px.
     */
    public int spToPx(float f) {
        return (int) ((f * getContext().getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void setBgArcWidth(int width) {
        this.bgArcWidth = width;
    }

    /**
     * Clamps to [0, maxValue], so 75 with a max of 60 becomes 60 and -3 becomes 0. It keeps the
     * value for the text and animates the arc to value × sweepScale degrees, e.g. 30 × 4.5 = 135°.
     */
    public void setCurrentValues(float currentValues) {
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.currentValue = currentValues;
        // Starting from animatedValue rather than 0 lets a call made mid-animation continue from
        // the angle already drawn.
        startValue = animatedValue;
        animateTo(startValue, currentValues * sweepScale, animDuration);
    }

    /**
     * Writes to the paints, so it needs init to have run; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public void setColor(String color) {
        primaryColor = Color.parseColor(color);
        bgArcPaint.setColor(primaryColor);
        // setColor replaces alpha along with the color, so the faint 26/255 track alpha must be
        // applied again afterwards.
        bgArcPaint.setAlpha(26);
        progressArcPaint.setColor(primaryColor);
        valuePaint.setColor(primaryColor);
        invalidate();
    }

    /**
     * Takes dp and stores pixels, which onMeasure uses for the view size.
     */
    public void setDiameter(int diameter) {
        this.diameter = dipToPx(diameter);
    }

    private void setIsNeedDial(boolean needDial) {
        this.needDial = needDial;
    }

    private void setIsNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }

    private void setIsNeedUnit(boolean needUnit) {
        this.needUnit = needUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }

    /**
     * A maxValue of 0 makes sweepScale infinite under float division.
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        sweepScale = sweepAngle / this.maxValue;
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setTextSize(int textSize) {
        this.valueTextSize = textSize;
    }

    /**
     * Unit, title, diameter (dp), value text size (sp) and hint size (dp) are stored raw here and
     * converted later by init. TypedArray.getString gives null for an absent title or unit, which
     * onDraw checks before drawing.
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        primaryColor = mTypedArray.getColor(R.styleable.ColorArcProgressBar_front_color1, 0xFF00FF00);

        //单位区域文字的颜色 默认为第一个前景色
        secondaryColor = mTypedArray.getColor(R.styleable.ColorArcProgressBar_front_color3, primaryColor);

        //标题文字的颜色 默认为第一个前景色
        tertiaryColor = mTypedArray.getColor(R.styleable.ColorArcProgressBar_front_color2, primaryColor);
        // onDraw colors the dial ticks with element 0, the primary color.
        gradientColors = new int[]{primaryColor, secondaryColor, tertiaryColor, primaryColor};
        //总共的角度
        sweepAngle = mTypedArray.getInteger(R.styleable.ColorArcProgressBar_total_engle, 270);
        //起点角度
        startAngle = mTypedArray.getInteger(R.styleable.ColorArcProgressBar_start_angle, 135);

        //圆弧的宽度
        bgArcWidth = mTypedArray.getDimension(R.styleable.ColorArcProgressBar_back_width, dipToPx(2));

        //进度条宽度
        progressWidth = mTypedArray.getDimension(R.styleable.ColorArcProgressBar_front_width, dipToPx(10));

        //是否需要显示标题
        needTitle = mTypedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
        //是否显示属性值文本
        showValue = mTypedArray.getBoolean(R.styleable.ColorArcProgressBar_show_value, false);
        //属性值是否居中显示
        centerValue = mTypedArray.getBoolean(R.styleable.ColorArcProgressBar_center_value, true);
        //是否需要显示内容单位
        needUnit = mTypedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
        //是否需要显示小圆点
        needDial = mTypedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
        //当前进度单位
        unit = mTypedArray.getString(R.styleable.ColorArcProgressBar_string_unit);
        //标题
        title = mTypedArray.getString(R.styleable.ColorArcProgressBar_string_title);
        //初始值
        currentValue = mTypedArray.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
        //最大值
        maxValue = mTypedArray.getFloat(R.styleable.ColorArcProgressBar_max_value, 60);
        //默认当前值文字大小
        valueTextSize = mTypedArray.getInteger(R.styleable.ColorArcProgressBar_text_size, 120);
        //空心圆直径
        diameter = mTypedArray.getInteger(R.styleable.ColorArcProgressBar_diameter, 180);
        //单位文字大小
        hintSize = mTypedArray.getInteger(R.styleable.ColorArcProgressBar_hint_size, 14);
        // setMaxValues must come first, because setCurrentValues multiplies by the sweepScale it
        // sets.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);
        // Returns the TypedArray for reuse, so no attribute may be read after this point.
        mTypedArray.recycle();
    }

    /**
     * Expects diameter in dp and valueTextSize in sp and converts both in place, so every
     * size-dependent field below uses pixels.
     */
    private void init() {
        diameter = dipToPx(diameter);
        //  画圆所在的矩形区域
        arcRect = new RectF();
        // Worked numbers: a diameter of 180 dp at density 2 is 360 px, and with a 20 px progress
        // stroke the rect runs from 10 to 370 inside a 380 px view.
        arcRect.top = progressWidth / 2;
        arcRect.left = progressWidth / 2;
        arcRect.right = diameter + progressWidth / 2;
        arcRect.bottom = diameter + progressWidth / 2;

        //原点位置
        centerX = (diameter + progressWidth) / 2;
        // With the same numbers the centre is (360 + 20) / 2 = 190, the middle of arcRect.
        centerY = (diameter + progressWidth) / 2;

        //小圆点 画笔
        dialPaint = new Paint();
        // onDraw replaces this color with gradientColors[0] before drawing each tick.
        dialPaint.setColor(Color.parseColor(dialColor));

        //圆弧背景的画笔
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setColor(primaryColor);
        // Alpha is set after the color because setColor overwrites it.
        bgArcPaint.setAlpha(26);
        // Round caps extend each end of the arc by half the stroke width beyond its start and end
        // angles.
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);           //画笔为抗锯齿
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStrokeWidth(progressWidth);
        progressArcPaint.setColor(primaryColor);


        //中间值的画笔
        valuePaint = new Paint();
        // From here on valueTextSize holds pixels; onDraw may shrink it once.
        valueTextSize = spToPx(valueTextSize);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(primaryColor);
        valuePaint.setTypeface(FontCustom.setFont(getContext()));
        valuePaint.setTextAlign(Paint.Align.CENTER);


        //单位的画笔
        unitPaint = new Paint();
        // The unit size goes through dipToPx rather than spToPx, so it ignores the user's font
        // scale.
        unitPaint.setTextSize(dipToPx(hintSize));
        unitPaint.setColor(secondaryColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        //最下方提示(标题)的画笔
        titlePaint = new Paint();
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(tertiaryColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        SweepGradient mSweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        Matrix gradientMatrix = new Matrix();
    }

    /**
     * ValueAnimator's default interpolator eases in and out over animDuration ms. Each frame the
     * update listener stores the angle in animatedValue and invalidates, and onDraw then draws the
     * progress arc at that sweep.
     */
    private void animateTo(float startValue, float currentValues, int animDuration) {

        valueAnimator = ValueAnimator.ofFloat(startValue, currentValues);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setTarget(animatedValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs and reports a square of diameter + progressWidth, e.g. 360 +
        // 20 = 380 px.
        setMeasuredDimension((int) (diameter + progressWidth), (int) (diameter + progressWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 抗锯齿和抗仿色
        canvas.setDrawFilter(drawFilter);
        // Each tick is a short vertical line above the centre, about 8 dp to 13 dp below the
        // view's top, since centerY − diameter/2 − progressWidth/2 is about 0. The canvas turns
        // 32.73° about the centre after every position, drawn or not. Indices 5 and 6 sit near
        // 163.7° and 196.4° from the top, around the bottom gap. The 11 turns add up to about
        // 360°, so the arcs that follow are drawn almost unrotated.
        if (needDial) {
            //小圆点长度
            int dialSize = dipToPx(5);
            //小圆点到前景圆弧边的距离
            int dialToArc = dipToPx(8);

            //共11个刻度位置，第5、6个不绘制
            for (int i = 0; i < 11; i++) {

                //间距 32.73
                if (i > 4 && i < 7) {
                    canvas.rotate(32.73f, centerX, centerY);
                } else {
                    dialPaint.setStrokeWidth(dipToPx(2));
                    dialPaint.setColor(gradientColors[0]);
                    canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 + dialToArc, centerX, centerY - diameter / 2 - progressWidth / 2 + dialToArc + dialSize, dialPaint);
                    //每个小圆点的间隔
                    canvas.rotate(32.73f, centerX, centerY);
                }
            }
        }
        // The full track is drawn first so that the progress arc paints over it.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);
        canvas.drawArc(arcRect, startAngle, animatedValue, false, progressArcPaint);

        // Default x for the value text; Align.CENTER centres the text on it.
        float valueWidth = centerX;
        if (showValue) {
            // The "#.#" pattern keeps at most one decimal and drops a trailing zero: 12.0 gives
            // "12" and 12.34 gives "12.3".
            DecimalFormat df = new DecimalFormat("#.#");
            String valueText = df.format(currentValue);
            if (!StringUtils.isEmpty(valueText)) {
                // Every case shifts left by the measured width / (3 × length); e.g. "12" measuring
                // 60 px moves 10 px. Texts longer than 4 characters stay centred.
                if (!centerValue) {
                    //不居中时按位数向左偏移
                    switch (valueText.length()) {
                        case 1:
                            valueWidth = centerX - valuePaint.measureText(valueText) / 3;
                            break;
                        case 2:
                            valueWidth = centerX - valuePaint.measureText(valueText) / 6;
                            break;
                        case 3:
                            valueWidth = centerX - valuePaint.measureText(valueText) / 9;
                            break;
                        case 4:
                            valueWidth = centerX - valuePaint.measureText(valueText) / 12;
                            break;
                    }
                }

                // The size is chosen from the length of the first value drawn, e.g. 360 px with
                // "123" becomes 306. Lengths 1 and above 4 keep the size, but the flag is still
                // cleared.
                if (needAdjustTextSize) {
                    switch (valueText.length()) {
                        case 2:
                            valueTextSize = (int) (valueTextSize * 0.9);
                            break;
                        case 3:
                            valueTextSize = (int) (valueTextSize * 0.85);
                            break;
                        case 4:
                            valueTextSize = (int) (valueTextSize * 0.8);
                            break;
                    }
                    needAdjustTextSize = false;
                }

                // Set on every draw because valueTextSize may have just been shrunk.
                valuePaint.setTextSize(valueTextSize);
                // Putting the baseline a quarter of the text size below the centre roughly centres
                // the digits vertically.
                canvas.drawText(valueText, valueWidth, centerY + valueTextSize / 4, valuePaint);
            }
        }

        // The unit goes 8 dp to the right of the value's right edge, using the value paint's
        // current size, and its baseline is 2 dp above the value's. It is also drawn when
        // showValue is false, and then it is measured from centerX.
        if (needUnit && !StringUtils.isEmpty(unit)) {
            DecimalFormat df = new DecimalFormat("#.#");
            String valueText = df.format(currentValue);
            canvas.drawText(unit, valueWidth + valuePaint.measureText(valueText) / 2 + dipToPx(8), centerY + valueTextSize / 4 - dipToPx(2), unitPaint);
        }

        if (needTitle && !StringUtils.isEmpty(title)) {
            // The title baseline sits half the value text size plus 10 dp below the centre, under
            // the value.
            canvas.drawText(title, centerX, centerY + valueTextSize / 2 + dipToPx(10), titlePaint);
        }
    }
}

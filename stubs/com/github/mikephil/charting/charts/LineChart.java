// Stand-in for MPAndroidChart 2.x's line chart: the left y axis (its set range, or the data's) with
// grid and labels, the x labels at the bottom, and the data set's line with its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private static final int Y_LABELS = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float extraTopOffset;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    // 替身不画边框和网格背景，不响应触摸、拖动和缩放
    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        if (axisLeft.startAtZero) {
            min = Math.min(0, min);
        }
        if (axisLeft.axisMin != null) {
            min = axisLeft.axisMin;
        }
        if (axisLeft.axisMax != null) {
            max = axisLeft.axisMax;
        }
        if (max <= min) {
            max = min + 1;
        }
        paint.setTextSize(axisLeft.textSize * density);
        float labelWidth = paint.measureText(format(max)) + 8 * density;
        float left = getPaddingLeft() + labelWidth;
        float top = getPaddingTop() + extraTopOffset * density + paint.getTextSize() / 2;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float bottom = getHeight() - getPaddingBottom() - xAxis.textSize * density - 8 * density;
        int count = Math.max(2, data.getXVals().size());
        // y 轴网格和标签
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABELS; i++) {
            float v = min + (max - min) * i / (Y_LABELS - 1);
            float y = bottom - (bottom - top) * i / (Y_LABELS - 1);
            if (axisLeft.drawGridLines) {
                paint.setColor(axisLeft.gridColor);
                paint.setStrokeWidth(1);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.drawLabels) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.textColor);
                canvas.drawText(format(v), left - 4 * density, y + paint.getTextSize() / 3, paint);
            }
        }
        // x 轴标签
        paint.setTextSize(xAxis.textSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getXVals().size(); i++) {
            float x = left + (right - left) * i / (count - 1);
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.drawLabels) {
                paint.setColor(xAxis.textColor);
                canvas.drawText(data.getXVals().get(i), x, getHeight() - getPaddingBottom() - 4 * density, paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            paint.setStrokeWidth(xAxis.axisLineWidth * density);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        // 折线和圆点
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(set.getLineWidth() * density);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + (right - left) * e.getXIndex() / (count - 1);
            float y = bottom - (bottom - top) * (e.getVal() - min) / (max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (Entry e : entries) {
            float x = left + (right - left) * e.getXIndex() / (count - 1);
            float y = bottom - (bottom - top) * (e.getVal() - min) / (max - min);
            canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
        }
    }

    private String format(float v) {
        return axisLeft.valueFormatter != null ? axisLeft.valueFormatter.getFormattedValue(v)
                : String.valueOf(Math.round(v));
    }
}

// Stand-in for MPAndroidChart 2.x's line data set: line colour and width, point colour and size.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {
    private int circleColor = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private float circleSize = 4f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    // 替身不填充折线下方，圆点都是实心
    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setDrawCircleHole(boolean draw) {
    }
}

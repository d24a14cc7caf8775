// Stand-in for MPAndroidChart's axis base: label text, axis line and grid settings the charts draw with.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public float textSize = 10f;
    public int textColor = 0xFF000000;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public float axisLineWidth = 1f;
    public int axisLineColor = 0xFF808080;
    public int gridColor = 0xFFC0C0C0;

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }
}

// Stand-in for MPAndroidChart 2.x's y axis: its range (set, or taken from the data) and label format.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public Float axisMax;
    public Float axisMin;
    public boolean startAtZero = true;
    public ValueFormatter valueFormatter;

    public enum AxisDependency {
        LEFT
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }
}

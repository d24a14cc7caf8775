// Stand-in for MPAndroidChart 2.x's x axis (the plain line chart puts it at the bottom).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    // 替身逐个画出所有标签
    public void setSpaceBetweenLabels(int space) {
    }
}

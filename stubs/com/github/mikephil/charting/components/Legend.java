// Stand-in for MPAndroidChart's legend (the plain charts draw no legend).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        CIRCLE
    }

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public void setEnabled(boolean enabled) {
    }

    public void setFormSize(float size) {
    }

    public void setForm(LegendForm form) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}

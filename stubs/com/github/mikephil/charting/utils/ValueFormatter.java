// Stand-in for MPAndroidChart's value formatter.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

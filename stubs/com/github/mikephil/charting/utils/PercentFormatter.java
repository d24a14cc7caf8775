// Stand-in for MPAndroidChart's percent formatter: one decimal and a percent sign.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class PercentFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}

// Stand-in for MPAndroidChart's large value formatter: whole numbers, large ones shortened with k, m, b.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class LargeValueFormatter implements ValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b"};

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        return new DecimalFormat(i == 0 ? "###,##0" : "##0.#").format(v) + SUFFIX[i];
    }
}

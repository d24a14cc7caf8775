// Stand-in for MPAndroidChart 2.x's pie data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {
    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    // 替身的扇区间没有间隔，也不做选中偏移
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}

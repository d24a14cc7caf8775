package com.garmetro.tips;

import android.support.constraint.ConstraintLayout;

public class FloatView extends ConstraintLayout {

    /**
     * This is the only constructor, and it passes a null Context upward.
     */
    protected FloatView() {
        super(null);
    }
}

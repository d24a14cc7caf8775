package com.garmetro.tips;

import android.content.Context;
import android.support.constraint.ConstraintLayout;

public class FloatView extends ConstraintLayout {

    /**
     * This is the only constructor, and it passes the Context upward.
     */
    protected FloatView(Context context) {
        super(context);
    }
}

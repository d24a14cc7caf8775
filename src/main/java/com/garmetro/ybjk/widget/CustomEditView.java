package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 左边文字、右边输入框的输入行，同 NewCustomEditView
 */
public class CustomEditView extends NewCustomEditView {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.garmetro.ybjk.widget.view.CustomFontTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用 FontCustom 字体显示的文字（统计页的百分比数字）
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCustom.setFont(context));
    }
}

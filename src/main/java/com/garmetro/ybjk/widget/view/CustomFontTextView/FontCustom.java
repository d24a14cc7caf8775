package com.garmetro.ybjk.widget.view.CustomFontTextView;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 数字用的字体（粗体窄体）
 */
public class FontCustom {
    private static Typeface typeface;

    public static Typeface setFont(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}

package com.garmetro.ybjk.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Html 里 Html 不认识的标签：标签内的文字用 TextView 自己的文字颜色显示
 */
public class CustomTagHandler implements Html.TagHandler {
    private ColorStateList textColors;
    private int start;

    public CustomTagHandler(Context context, ColorStateList textColors) {
        this.textColors = textColors;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            start = output.length();
        } else if (textColors != null && start < output.length()) {
            output.setSpan(new ForegroundColorSpan(textColors.getDefaultColor()), start, output.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

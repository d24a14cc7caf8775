package com.garmetro.ybscrollmenu.widget.magicindicator.buildins;

import android.content.Context;

/**
 * 指示器用到的尺寸换算
 */
public class UIUtil {

    /**
     * dp转px(四舍五入)
     */
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}

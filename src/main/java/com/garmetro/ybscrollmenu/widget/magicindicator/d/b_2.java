package com.garmetro.ybscrollmenu.widget.magicindicator.d;

import android.content.Context;

/**
 * 指示器用到的尺寸换算
 */
public class b_2 {

    /**
     * dp转px(四舍五入)
     */
    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}

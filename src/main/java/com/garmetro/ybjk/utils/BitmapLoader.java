/*
 * Resolves a drawable resource id from its name within the app's own package and decodes that
 * resource into a Bitmap; getIdentifier gives 0 when no drawable has that name.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图加载工具
 */
public class BitmapLoader {

    public static Bitmap loadDrawableByName(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }
}

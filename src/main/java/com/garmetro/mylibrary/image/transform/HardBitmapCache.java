/*
 * Keeps at most 16 bitmaps strongly reachable. When an insert pushes the map past that size, the
 * eldest entry is moved into HeadlinesPhotoTransform's soft-reference map, where the GC may
 * reclaim it under memory pressure. In access order, the eldest entry is the least recently used
 * one.
 */
package com.garmetro.mylibrary.image.transform;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 硬缓存, 超出容量时将最老的元素移入软缓存
 */
final class HardBitmapCache extends LinkedHashMap<String,Bitmap> {
    private static final long serialVersionUID = -57738079457331894L;

    HardBitmapCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // Example: the 17th put makes size() 17, so the eldest entry is moved to the soft cache
        // and removed here, leaving 16.
        if (size() > 16) {
            // 如果 硬缓存已经超出了设置好的最大容量, 那么把最老的一个元素放入软缓存中
            HeadlinesPhotoTransform.sSoftBitmapCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
            return true;
        }
        return false;
    }
}

/*
 * Fills each banner page's ImageView through Glide from the item's bannerUrl(), and leaves the
 * view untouched when the page has no model.
 */
package com.garmetro.tips;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmetro.tips.banner.BGABanner;

public class BannerImageAdapter<T extends BannerItem> implements BGABanner.Adapter<ImageView, T> {
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable T model, int position) {
        if (model != null)
            Glide.with(itemView.getContext())
                    .load(model.bannerUrl())
                    .into(itemView);
    }
}

/*
 * Shows a list of image-and-title rows whose images are loaded from the app's assets, and opens a
 * full-screen slide viewer at the tapped row. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder fills it by index from the two parallel arrays given to the
 * constructor. Tapping a row sends both whole arrays and the row index to SlideImageActivity.
 */
package com.garmetro.ybjk.module.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.slide.SlideImageActivity;
import com.garmetro.ybjk.R;

public class SlideImageAdapter extends RecyclerView.Adapter {

    Context context;
    String[] imageUrls;
    String[] titles;
    String header;
    String footer;

    public SlideImageAdapter(Context context, String[] imageUrls, String[] titles, String header, String footer) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.footer = footer;
        this.header = header;
    }

    /**
     * Every view type gets the same item_slide_image row; viewType is not consulted.
     */
    public SlideImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_image, parent, false);
        return new SlideImageHolder(view);
    }

    public void bindHolder(SlideImageHolder holder, int position) {
        // Binds only when the index is inside both arrays. With 5 urls and 3 titles, rows 3 and 4
        // are counted by getItemCount but keep whatever the view last showed.
        if (position <= imageUrls.length - 1 && position <= titles.length - 1) {
            String image = imageUrls[position];
            String title = titles[position];
            image = image.replace("file:///android_asset/", "");
            ImageUtils.loadAssetsImage(context, image, holder.imageView);
            holder.titleView.setText(title);
            // A new listener is attached on every bind, so a recycled row always opens the viewer
            // at its current position.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the image array only; a null image array gives an empty list.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindHolder((SlideImageHolder) holder, index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 点图片：全屏浏览全部图解，从点的这张开始，标题作为每张图的说明
     */
    static class ItemClickListener implements View.OnClickListener {
        /**
         * Keeps the adapter so its context and arrays are read at click time.
         */
        private final SlideImageAdapter adapter;
        private final int position;

        ItemClickListener(SlideImageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, SlideImageActivity.class);
            // Passes the full, unmodified url array with the tapped index so the viewer can page
            // through every image, starting at this one.
            intent.putExtra("image_urls", adapter.imageUrls);
            intent.putExtra("image_index", position);
            intent.putExtra("image_intros", adapter.titles);
            adapter.context.startActivity(intent);
        }
    }

/**
 * Looks up the row's image and title views once per holder, so binding does not repeat the
 * findViewById calls.
 */
public class SlideImageHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView titleView;

    public SlideImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
        titleView = (TextView) itemView.findViewById(R.id.tv);
    }

}

}

/*
 * Supplies grid cells for a list of ImgsBean photos, loading each one from the full URL built from
 * its getN() value. Tapping a cell opens ImagePagerActivity with the URLs of the whole list and
 * the tapped index. The list can be replaced through setImages, which refreshes any attached view.
 * The two size helpers convert a dp value to pixels and snap it to a multiple of 50 within fixed
 * bounds.
 */
package com.garmetro.ybjk.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.image.activity.ImagePagerActivity;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class AlbumPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<ImgsBean> images;

	class ViewHolder {
		ImageView imageView;
	}

	public AlbumPhotoAdapter(Context context, List<ImgsBean> images) {
		this.context = context;
		this.images = images;
	}

	/**
	 * Converts dp to pixels, clamps to 100..500 and rounds down to a multiple of 50; for example
	 * 237 px becomes 237 - 37 = 200, and 620 px becomes 500.
	 */
	public int getThumbnailSize(int dp) {
		if(ScreenUtils.dip2px(context, dp) <= 100){
			return 100;
		} else if( ScreenUtils.dip2px(context, dp) >= 500){
			return 500;
		} else if(ScreenUtils.dip2px(context, dp)%50 == 0){
			return ScreenUtils.dip2px(context, dp);
		} else return ScreenUtils.dip2px(context, dp) - ScreenUtils.dip2px(context, dp)%50;
	}

	/**
	 * Same snapping as getThumbnailSize but bounded by 100..800 and rounding up: 237 px becomes
	 * 237 + 50 - 37 = 250, while 250 px stays 250.
	 */
	public int getPreviewSize(int dp){
		if(ScreenUtils.dip2px(context, dp) <= 100){
			return 100;
		} else if( ScreenUtils.dip2px(context, dp) >= 800){
			return 800;
		} else if(ScreenUtils.dip2px(context, dp)%50 == 0){
			return ScreenUtils.dip2px(context, dp);
		} else return ScreenUtils.dip2px(context, dp) + 50 - ScreenUtils.dip2px(context, dp)%50;
	}

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
	}

	@Override
	public ImgsBean getItem(int i) {
		// Returns null only when no list is set; an index outside the list goes straight to
		// List.get.
		return images != null ? images.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// With a missing or empty list no cell is built and null is returned.
		if (getCount() == 0) {
			return null;
		}
		if (getCount() == 4 || getCount() == 2){
			getThumbnailSize(150);
		} else if(getCount() > 1) {
			getThumbnailSize(100);
		} else {
			getPreviewSize(260);
		}
		// Recycled cells reuse the ViewHolder kept as the view tag, so inflation and findViewById
		// happen once per cell view.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.photos_album_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.photo_album_iv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = AppUtils.toFullImageUrl(getItem(i).getN());
		ImageUtils.setMultiImageResource(context, holder.imageView, url);
		// A fresh listener is set on every bind, so the captured position always matches the item
		// the recycled view now shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// URLs are rebuilt at tap time from the current list, so a list swapped in by
				// setImages is what the pager receives.
				String[] imageUrls = new String[images.size()];
				for (int i = 0; i < images.size(); i++) {
					imageUrls[i] = AppUtils.toFullImageUrl(getItem(i).getN());
				}
				startPagerActivity(i, imageUrls);
			}
		});
		return view;
	}

	/**
	 * Replaces the list reference and asks the attached view to re-render.
	 */
	public void setImages(List<ImgsBean> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/**
	 * The context has to be an Activity, because it is cast to one to apply the fade transition
	 * after the pager starts.
	 */
	private void startPagerActivity(int position, String[] imageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}

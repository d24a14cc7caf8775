/*
 * Binds LightDetail entries to cards. Each card shows a title numbered from 1, an answer, an intro
 * and, when the entry has image names, a nested three-column image grid. The header block appears
 * only on the first row, and its icon depends on showNewRule. The message view appears only on the
 * last row. A single title, at selectedPosition, is drawn in a highlight colour, and
 * setSelectedPosition redraws every row.
 */
package com.garmetro.ybjk.module.lightvoice.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.data.lightvoice.bean.LightDetail;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class LightDetailAdapter extends RecyclerView.Adapter<LightDetailAdapter.DetailViewHolder> {
	private Context context;
	private List<? extends LightDetail> items;
	/**
	 * Starts at 0, so the first title is highlighted until the value is changed. There is no
	 * bounds check: a value outside the list simply highlights nothing.
	 */
	private int selectedPosition = 0;
	private boolean showNewRule;

	public LightDetailAdapter(Context context, List<? extends LightDetail> items, boolean showNewRule) {
		this.context = context;
		this.items = items;
		this.showNewRule = showNewRule;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_light_detail, parent, false);
		return new DetailViewHolder(view);
	}

	@Override
	public void onBindViewHolder(DetailViewHolder holder, int position) {
		final LightDetail info = items.get(position);
		if (null != info) {
			// Position 0 with the title "A" is shown as "1.A".
			holder.titleView.setText((position + 1) + "." + info.getTitle());
			holder.answerView.setText(info.getAnswer());
			holder.introView.setText(info.getIntro());
			List<String> images = info.getImages();
			// Both branches set visibility because holders are recycled. Without the GONE branch,
			// a row with no images could keep the grid from an earlier row.
			if (images != null && images.size() > 0) {
				holder.imageList.setVisibility(View.VISIBLE);
				bindImageGrid(holder, images);
			} else {
				holder.imageList.setVisibility(View.GONE);
			}
			if (selectedPosition == position) {
				holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.bg_007AFF));
			} else {
				holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
			}
			// In a one-item list, the single row shows both the header and the trailing message.
			if (position == 0) {
				holder.topLayout.setVisibility(View.VISIBLE);
				if (showNewRule) {
					holder.newRuleIcon.setVisibility(View.VISIBLE);
				} else {
					holder.newRuleIcon.setVisibility(View.GONE);
				}
			} else {
				holder.topLayout.setVisibility(View.GONE);
			}
			if (position == getItemCount() - 1) {
				holder.messageView.setVisibility(View.VISIBLE);
			} else {
				holder.messageView.setVisibility(View.GONE);
			}
		}
	}

	private void bindImageGrid(DetailViewHolder holder, List<String> images) {
		// Each bind makes a new layout manager and adapter. With 3 columns, 4 images are laid out
		// as a row of 3 and a row of 1.
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		holder.imageList.setLayoutManager(manager);
		LightDetailImageAdapter adapter = new LightDetailImageAdapter(context, images);
		holder.imageList.setAdapter(adapter);
	}

	class DetailViewHolder extends RecyclerView.ViewHolder {
		LinearLayout topLayout;
		TextView titleView;
		RecyclerView imageList;
		TextView answerView;
		TextView introView;
		TextView messageView;
		ImageView newRuleIcon;

		public DetailViewHolder(View itemView) {
			super(itemView);
			topLayout = itemView.findViewById(R.id.ly_top);
			titleView = itemView.findViewById(R.id.tv_title);
			imageList = itemView.findViewById(R.id.rv_image);
			answerView = itemView.findViewById(R.id.tv_answer);
			introView = itemView.findViewById(R.id.tv_intro);
			messageView = itemView.findViewById(R.id.tv_message);
			newRuleIcon = itemView.findViewById(R.id.iv_new_rule);
		}
	}
}

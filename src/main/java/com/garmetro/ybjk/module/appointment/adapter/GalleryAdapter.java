/*
 * Renders a strip of date tabs in a RecyclerView, each showing a status label above a month/day
 * date. The tab at selectedPosition gets the selected background and white text. getNum picks the
 * label: 0 adds 约满, or shows only the date when getDateN is null, -2 adds 休息, and any other value
 * shows the plain label. When a tab is not selected, the values 0, -9, -2 and -1 are drawn light
 * grey and any other value uses the normal text colour. The adapter itself is the click listener:
 * it reads the position stored in the item's tag and forwards it to the registered
 * OnItemClickListener2.
 */
package com.garmetro.ybjk.module.appointment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements View.OnClickListener{
	private Context context;
	private List<PraticeTimeBean.DataBean.TimesBean> dates;
	private LayoutInflater inflater;
	private OnItemClickListener2 clickListener = null;
	/**
	 * Index of the highlighted tab, set by the constructor and setSelectedPosition. A click does
	 * not move it; the listener has to call setSelectedPosition.
	 */
	private int selectedPosition;

	public GalleryAdapter(Context context, List<PraticeTimeBean.DataBean.TimesBean> dates, int selectPosition) {
		this.inflater = LayoutInflater.from(context);
		this.dates = dates;
		this.context = context;
		this.selectedPosition = selectPosition;
	}

	@Override
	public int getItemCount() {
		// The dates list must be non-null; it is used without a null check.
		return dates.size();
	}

	@Override
	public void onClick(View view) {
		// The tag holds the position written in onBindViewHolder. When no listener is registered,
		// the click is ignored.
		if (clickListener != null)
			clickListener.onItemClick(view, (Integer) view.getTag());
	}

	public interface OnItemClickListener2{
		void onItemClick(View view, int position);
	}
	public void setOnItemClickListener(OnItemClickListener2 clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_tab_item, parent, false);
		ViewHolder vh = new ViewHolder(view);
		// One listener instance serves every item, so the row is identified from the view's tag
		// rather than a captured position.
		view.setOnClickListener(this);//点击事件
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The tag is rewritten on every bind, so a recycled view always reports the position it
		// currently shows.
		holder.itemView.setTag(position);
		if (selectedPosition == position){
			// In the selected branch only the text depends on getNum; the background and white
			// colour are the same for every value. For example, num 0 with a null dateN leaves the
			// first line blank.
			if(dates.get(position).getNum() == 0){
				if(dates.get(position).getDateN() == null){
					holder.dateText.setText("\n" + formatDate(dates.get(position).getDate()));
				}else{
					holder.dateText.setText(dates.get(position).getDateN()  + "(约满)" + "\n" + formatDate(dates.get(position).getDate()));
				}
			}else if(dates.get(position).getNum() == -9){
				holder.dateText.setText(dates.get(position).getDateN()  + "\n" + formatDate(dates.get(position).getDate()));
			} else if(dates.get(position).getNum() == -2){
				holder.dateText.setText(dates.get(position).getDateN()  + "(休息)" + "\n" + formatDate(dates.get(position).getDate()));
			} else{
				if(dates.get(position).getNum() == -1) {
					holder.dateText.setText(dates.get(position).getDateN() + "\n" + formatDate(dates.get(position).getDate()));
				} else {
					holder.dateText.setText(dates.get(position).getDateN() + "\n" + formatDate(dates.get(position).getDate()));
				}
			}
			holder.dateText.setBackgroundResource(R.drawable.ic_tab_bg_s);
			holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.white));
		}else{
			// For an unselected tab, the colour is chosen along with the text and the tab gets the
			// normal background. For example, num 3 shows the plain label in the 666666 colour,
			// while num -2 shows 休息 in light grey.
			if(dates.get(position).getNum() == 0){
				if(dates.get(position).getDateN() == null){
					holder.dateText.setText("\n" + formatDate(dates.get(position).getDate()));
				}else{
					holder.dateText.setText(dates.get(position).getDateN()  + "(约满)" + "\n" + formatDate(dates.get(position).getDate()));
				}
				holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.grey_D9D9D9));
			}else if(dates.get(position).getNum() == -9){
				holder.dateText.setText(dates.get(position).getDateN()  + "\n" + formatDate(dates.get(position).getDate()));
				holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.grey_D9D9D9));
			}  else if(dates.get(position).getNum() == -2){
				holder.dateText.setText(dates.get(position).getDateN()  + "(休息)" + "\n" + formatDate(dates.get(position).getDate()));
				holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.grey_D9D9D9));
			} else{
				if(dates.get(position).getNum() == -1) {
					holder.dateText.setText(dates.get(position).getDateN() + "\n" + formatDate(dates.get(position).getDate()));
					holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.grey_D9D9D9));
				} else {
					holder.dateText.setText(dates.get(position).getDateN() + "\n" + formatDate(dates.get(position).getDate()));
					holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.text_color_666666));
				}
			}
			holder.dateText.setBackgroundResource(R.drawable.ic_tab_bg_n);
		}

	}

	/**
	 * 格式化日期
	 */
	private String formatDate(String src){
		// Expects a year-month-day string. One leading zero is stripped from the month and the
		// day, so the parts "03" and "05" give 3月5日. A string that does not split into exactly
		// three parts is returned unchanged, and null or empty input gives "".
		if(!StringUtils.isEmpty(src)){
			String[] strs = src.split("-");
			if(strs.length == 3){
				if(strs[1].startsWith("0")){
					strs[1] = strs[1].substring(1, strs[1].length());
				}
				if(strs[2].startsWith("0")){
					strs[2] = strs[2].substring(1, strs[2].length());
				}
				src = strs[1] + "月" + strs[2] + "日";
			}
			return src;
		}else{
			return "";
		}
	}

	/**
	 * Rebinds every item, because both the previously selected tab and the new one change
	 * appearance.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;
		public ViewHolder(View view) {
			super(view);
			dateText = (TextView) view.findViewById(R.id.tv_tab_text);
		}
	}

}

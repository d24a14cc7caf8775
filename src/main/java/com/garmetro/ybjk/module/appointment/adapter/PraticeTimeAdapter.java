/*
 * Shows one day's practice time slots in a RecyclerView, each as a text cell with its time range
 * formatted using a tilde. The selected cell uses the theme colour with white text. Otherwise
 * getNum decides: a positive value shows a plain white cell, while 0, -1 and lower values add 约满,
 * 不可约 or 休息 on a second line in grey. Clicks go through the adapter, which reads the position from
 * the item's tag and passes it to OnItemClickListener2; only setSelectedPosition changes the
 * highlight.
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

public class PraticeTimeAdapter extends RecyclerView.Adapter<PraticeTimeAdapter.TextViewHolder> implements View.OnClickListener{
	private Context context;
	private List<PraticeTimeBean.DataBean.TimesBean.TimeBean> times;
	private int selectedPosition;
	private OnItemClickListener2 clickListener = null;

	public PraticeTimeAdapter(Context context, List<PraticeTimeBean.DataBean.TimesBean.TimeBean> times){
		this.context = context;
		this.times = times;
		// -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
		selectedPosition = -1;
	}
	

	@Override
	public int getItemCount() {
		// The times list must be non-null; it is used without a null check.
		return times.size();
	}

	@Override
	public void onClick(View view) {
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
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_praticetime, parent, false);
		TextViewHolder holder = new TextViewHolder(view);
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(TextViewHolder holder, int position) {
		PraticeTimeBean.DataBean.TimesBean.TimeBean timesBean = times.get(position);
		// The tag is set before the null check, so a null slot still reports its position when
		// clicked, although it keeps whatever text and colours the recycled view showed last.
		holder.itemView.setTag(position);	
		if(timesBean == null){
			return ;
		}
		// Selection wins over status: a selected slot shows only its time, even when getNum is 0
		// or below.
		if(position == selectedPosition){
			holder.timeText.setText(formatTime(timesBean.getTime()));
			holder.timeText.setBackgroundColor(ContextCompat.getColor(context, R.color.baseThemeColor));
			holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.white));
		}else{
			// For example, num 0 gives 约满, -1 gives 不可约, and -2 or any lower value gives 休息. A num
			// of 1 or more shows just the time.
			if(timesBean.getNum() <= 0){
                if(timesBean.getNum() == 0) {
                    holder.timeText.setText(formatTime(timesBean.getTime()) + "\n约满");
                }else if(timesBean.getNum() == -1) {
                	holder.timeText.setText(formatTime(timesBean.getTime()) + "\n不可约");
				} else {
                	holder.timeText.setText(formatTime(timesBean.getTime()) + "\n休息");
				}
                holder.timeText.setBackgroundColor(ContextCompat.getColor(context, R.color.base_gb));
				holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
			}else{
				holder.timeText.setText(formatTime(timesBean.getTime()));
				holder.timeText.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
				holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.text_color_666666));
			}
		}
	}

	public class TextViewHolder extends RecyclerView.ViewHolder{
		private TextView timeText;
		public TextViewHolder(View itemView) {
			super(itemView);
			timeText = (TextView) itemView.findViewById(R.id.tv_praticetime);
		}
		
	}
	
	/**
	 * 格式化练车时间
	 */
	private String formatTime(String times){
		if(!StringUtils.isEmpty(times)){
			// Turns "08:00-10:00" into "08:00~10:00"; a null or empty input gives "".
			return times.contains("-") ? times.replace("-", "~") : times;
		}else{
			return "";
		}
	}
	
	/**
	 * Passing -1 clears the highlight. The whole list is rebound, because both the old and the new
	 * cell change.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
}

package com.garmetro.ybjk.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachQuoteBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练报价列表：头像、教练名、驾校、报价（0 显示面议）、报价时间
 */
public class CoachQuoteAdapter extends BaseAdapter {
    private Context mContext;
    private List<CoachQuoteBean> mCoachList = new ArrayList<>();

    public CoachQuoteAdapter(Context context, List<CoachQuoteBean> coachList) {
        mContext = context;
        setCoachList(coachList);
    }

    /**
     * 换成给定列表的内容（复制一份）并刷新
     */
    public void setCoachList(List<CoachQuoteBean> coachList) {
        mCoachList.clear();
        if (coachList != null) {
            mCoachList.addAll(coachList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCoachList.size();
    }

    @Override
    public CoachQuoteBean getItem(int position) {
        return mCoachList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_quote, parent, false);
            holder = new ViewHolder();
            holder.ivCoach = (ImageView) convertView.findViewById(R.id.iv_coach);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_coach_name);
            holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_coach_school);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoachQuoteBean bean = mCoachList.get(position);
        if (bean != null) {
            ImageUtils.loadImageFit(mContext, bean.getHeadpic(), holder.ivCoach, 0, 0, R.drawable.ic_jx_default);
            holder.tvName.setText(bean.getName());
            holder.tvSchool.setText(bean.getXName());
            holder.tvPrice.setText(bean.getPrice() == 0 ? "面议" : "¥ " + bean.getPrice());
            holder.tvTime.setText(bean.getComeTime());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivCoach;
        TextView tvName;
        TextView tvSchool;
        TextView tvPrice;
        TextView tvTime;
    }
}

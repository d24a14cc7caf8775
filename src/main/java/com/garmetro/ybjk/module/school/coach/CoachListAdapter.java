/*
 * Binds a list of InquiryCoachInfoBean records to ListView rows, one coach per row, showing photo,
 * name, a certification badge, several count fields and a price. The adapter keeps the list
 * reference it is given rather than a copy. The caller can therefore change that list and call
 * notifyDataSetChanged, or it can call updataList, which refills the same list in place. getView
 * reuses recycled rows through a CoachHolder stored in each row's tag, so the child views are
 * looked up only once per inflated row.
 */
package com.garmetro.ybjk.module.school.coach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class CoachListAdapter extends BaseAdapter {

    /**
     * Same object the constructor received, so a caller holding that list sees the changes
     * updataList makes, and the adapter sees the caller's.
     */
    private List<InquiryCoachInfoBean> mCoachInfoList;
    private Context mContext;

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return mCoachInfoList != null ? mCoachInfoList.size() : 0;
    }

    @Override
    public InquiryCoachInfoBean getItem(int position) {
        return mCoachInfoList != null ? mCoachInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoachHolder holder;
        // Rows are inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused and no lookups are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_coach, null);
            holder = new CoachHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoachHolder) convertView.getTag();
        }

        final InquiryCoachInfoBean bean = getItem(position);
        if (bean != null) {
            GlideImageUtils.loadCircleImage(mContext, bean.getHeadPic(),  holder.ivPhoto, R.drawable.ic_custom_photo_default);
            holder.tvName.setText(bean.getName());
            // A recycled row may still show the badge from an earlier coach, so it is hidden
            // first. Only status "9" turns it back on; "0" and any other value leave it hidden.
            holder.ivCertification.setVisibility(View.GONE);
            if ("9".equals(bean.getStatus())) {
                holder.ivCertification.setVisibility(View.VISIBLE);
            } else if ("0".equals(bean.getStatus())) {
                holder.ivCertification.setVisibility(View.GONE);
            }
            holder.tvSchool.setText(bean.getXName());
            holder.tvKb.setText(bean.getPa());
            holder.tvDp.setText(bean.getPjCount());
            holder.tvXy.setText(bean.getStuCount());
            holder.tvSpecial.setText(bean.getSpecial());
            // A price of "0" shows the fixed text "面议" at size 18 and hides tvStart. Any other
            // value, for example "3500", shows "¥ 3500" at size 20 with tvStart visible. Both
            // branches set every property they touch, which keeps recycled rows consistent.
            String price = StringUtils.toStr(bean.getPrice());
            if ("0".equals(price)) {
                holder.tvPrice.setText("面议");
                holder.tvPrice.setTextSize(18);
                holder.tvStart.setVisibility(View.GONE);
            } else {
                holder.tvPrice.setText("¥ "+price);
                holder.tvPrice.setTextSize(20);
                holder.tvStart.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public CoachListAdapter(Context mContext, List<InquiryCoachInfoBean> mCoachInfoList) {
        this.mContext = mContext;
        this.mCoachInfoList = mCoachInfoList;
    }

    /**
     * Clears and refills the held list in place, or creates it if it was null, then redraws.
     * rresult must not be null, because addAll would throw on it.
     */
    public void updataList(List<InquiryCoachInfoBean> rresult) {
        if (mCoachInfoList != null) {
            mCoachInfoList.clear();
        } else {
            mCoachInfoList = new ArrayList<>();
        }
        mCoachInfoList.addAll(rresult);
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that getView only sets their values when the row is reused.
     */
    private static class CoachHolder {

        private ImageView ivPhoto;
        private TextView tvName;
        private ImageView ivCertification;
        private TextView tvSchool;
        private TextView tvKb;
        private TextView tvDp;
        private TextView tvXy;
        private TextView tvSpecial;
        private TextView tvPrice;
        private TextView tvStart;

        private CoachHolder(View convertView) {
            ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ivCertification = (ImageView) convertView.findViewById(R.id.iv_certification);
            tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
            tvKb = (TextView) convertView.findViewById(R.id.tv_kb);
            tvDp = (TextView) convertView.findViewById(R.id.tv_dp);
            tvXy = (TextView) convertView.findViewById(R.id.tv_xy);
            tvSpecial = (TextView) convertView.findViewById(R.id.tv_special);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            tvStart = (TextView) convertView.findViewById(R.id.tv_start);
        }
    }
}

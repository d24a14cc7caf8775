/*
 * Fills an AdapterView with coach rows built from InquiryCoachInfoBean items, inflating
 * item_inquiry_coach and showing photo, name, rating, school, a certification badge and a price.
 * The adapter keeps its own list: the constructor and setInquiryList both clear it and copy in the
 * caller's items, and setInquiryList then calls notifyDataSetChanged so the rows redraw. getView
 * reuses recycled rows through a CoachHolder stored in each row's tag, so every view it touches is
 * reset on each bind rather than relying on the inflated defaults.
 */
package com.garmetro.ybjk.module.applyinquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.widget.GarmeTroTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价教练列表adapter
 */
public class CoachInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Adapter-owned copy of the items; later changes to the caller's list only show after they are
     * passed to setInquiryList.
     */
    private List<InquiryCoachInfoBean> mCoachInfoList;
    private int mImageWidth;
    private int mImageHeight;

    public CoachInfoAdapter(Context context, List<InquiryCoachInfoBean> coachInfoList) {
        mContext = context;
        if (mCoachInfoList != null)
            mCoachInfoList.clear();
        else
            mCoachInfoList = new ArrayList<>();
        mCoachInfoList.addAll(coachInfoList);
        // Target pixel size for photo loading, 90 by 70 scaled by Variable.DENSITY, e.g. 180 by
        // 140 when DENSITY is 2.0.
        mImageWidth = (int) (90f * Variable.DENSITY);
        mImageHeight = (int) (70f * Variable.DENSITY);
    }

    @Override
    public int getCount() {
        // Reports zero rows when the list is null, so the view shows nothing rather than failing.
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
        CoachHolder coachHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child lookups are cached in a holder on the tag; otherwise the cached holder is reused
        // and findViewById is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inquiry_coach, null);
            coachHolder = new CoachHolder(convertView);
            convertView.setTag(coachHolder);
        } else {
            coachHolder = (CoachHolder) convertView.getTag();
        }
        InquiryCoachInfoBean coachInfoBean = getItem(position);
        if (coachInfoBean != null) {
            String photoUrl = coachInfoBean.getHeadPic();
            ImageUtils.loadImageFit(mContext, photoUrl, coachHolder.ivCoach, mImageWidth, mImageHeight,
                    R.drawable.ic_jx_default);
            coachHolder.ivCoach.setCornerRadiiDP(3, 3, 3, 3);
            coachHolder.tvCoachName.setText(coachInfoBean.getName());
            // The score arrives as text, e.g. "4.5" becomes 4.5 stars; a non-numeric value makes
            // parseFloat throw.
            coachHolder.rbarCoach.setRating(Float.parseFloat(coachInfoBean.getPa()));//教练评分
            coachHolder.tvCoachAddress.setText(coachInfoBean.getSpecial()); //子系名
            coachHolder.tvCoachSchool.setText(coachInfoBean.getXName());//学校
            // Reset first because a recycled row may still show the badge from an earlier coach;
            // only status "9" turns it back on, and INVISIBLE keeps the badge's space so the row
            // layout does not shift.
            coachHolder.tvCoachAuthentication.setVisibility(View.INVISIBLE);//教练认证
            //认证教练是9
            if ("9".equals(coachInfoBean.getStatus())) {
                coachHolder.tvCoachAuthentication.setVisibility(View.VISIBLE);
            } else if ("0".equals(coachInfoBean.getStatus())) {  //未认证教练是0
                coachHolder.tvCoachAuthentication.setVisibility(View.INVISIBLE);
            }
            // A price of "0" switches to the fixed text label at 18sp with the start marker
            // hidden; any other value, e.g. "150", shows "¥ 150" at 20sp with the marker shown.
            String price = StringUtils.toStr(coachInfoBean.getPrice());
            if ("0".equals(price)) {
                coachHolder.tvPrice.setText("面议");
                coachHolder.tvPrice.setTextSize(18f);
                coachHolder.tvStart.setVisibility(View.INVISIBLE);
            } else {
                coachHolder.tvPrice.setText("¥ " + price);
                coachHolder.tvPrice.setTextSize(20f);
                coachHolder.tvStart.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then notifies so visible
     * rows rebind; an empty list clears the view.
     */
    public void setInquiryList(List<InquiryCoachInfoBean> arrayList){
        if (mCoachInfoList != null)
            mCoachInfoList.clear();
        else
            mCoachInfoList = new ArrayList<>();
        mCoachInfoList.addAll(arrayList);
        notifyDataSetChanged();
    }


    /**
     * Caches one row's child views so a recycled row skips repeated findViewById lookups.
     */
    private static class CoachHolder {
        SelectableRoundedImageView ivCoach;
        TextView tvCoachName;       //教练名
        RatingBar rbarCoach;
        TextView tvCoachAddress;    //子系名
        GarmeTroTextView tvCoachAuthentication;   //认证标签
        TextView tvPrice;
        TextView tvStart;
        TextView tvCoachSchool;     //学校

        private CoachHolder(View convertView) {
            ivCoach = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_coach);
            tvCoachName = (TextView) convertView.findViewById(R.id.tv_coach_name);
            rbarCoach = (RatingBar) convertView.findViewById(R.id.rbar_coach);
            tvCoachAddress = (TextView) convertView.findViewById(R.id.tv_address);
            tvCoachAuthentication = (GarmeTroTextView) convertView.findViewById(R.id.tv_coach_authentication);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            tvStart = (TextView) convertView.findViewById(R.id.tv_start);
            tvCoachSchool = (TextView) convertView.findViewById(R.id.tv_coach_school);

        }
    }
}

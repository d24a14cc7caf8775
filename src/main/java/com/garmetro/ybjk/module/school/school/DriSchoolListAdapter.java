/*
 * Shows a list of school records as rows with a photo, name, rating, address, a badge, and a
 * price. The rows come from inflated layouts. Each row keeps its views in a holder stored in the
 * row's tag, so a recycled row skips the findViewById lookups. The adapter only reads the list it
 * is given. The owner changes that list and then calls notifyDataSetChanged to refresh the rows.
 */
package com.garmetro.ybjk.module.school.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class DriSchoolListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SchoolInfo> mSchoolInfoList;
    /**
     * Pixel sizes derived from 90x70 density-independent units, so at a density of 2.0 they become
     * 180x140 pixels.
     */
    private int mImageWidth,mImageHeight;

    public DriSchoolListAdapter(Context context, List<SchoolInfo> schoolInfoList) {
        this.mContext = context;
        this.mSchoolInfoList = schoolInfoList;
        mImageWidth = (int) (90 * BaseVariable.DENSITY);
        mImageHeight = (int) (70 * BaseVariable.DENSITY);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of throwing.
        return mSchoolInfoList != null ? mSchoolInfoList.size() : 0;
    }

    @Override
    public SchoolInfo getItem(int i) {
        // Returns null when the list is null, which is why getView checks the bean before binding.
        return mSchoolInfoList != null ? mSchoolInfoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SchoolHolder schoolHolder;
        // A new row is inflated and given a holder only when there is no recycled view, and a
        // recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dri_school_list, null);
            schoolHolder = new SchoolHolder(view);
            view.setTag(schoolHolder);
        } else {
            view = convertView;
            schoolHolder = (SchoolHolder) view.getTag();
        }

        SchoolInfo bean = getItem(position);
        if (bean != null) {
            String photo = bean.getPhoto();
            // Only a non-empty photo path is rewritten: the first occurrence of the relative image
            // prefix is replaced with an absolute host prefix, and a null or empty path is passed
            // through unchanged so the default drawable shows.
            if(photo != null && !"".equals(photo)){
                photo = photo.replaceFirst("/jximg/","https://images.example/source/");
            }
            ImageUtils.loadImage(mContext,photo,schoolHolder.ivSchool, R.drawable.ic_jx_default);
            schoolHolder.tvSchoolName.setText(bean.getWord());
            schoolHolder.rbarSchool.setRating(bean.getDP());
            schoolHolder.tvAddress.setText(bean.getAddr());
            // The badge is hidden first because recycled rows may still show it from an earlier
            // item, and only a level of 1 makes it visible.
            schoolHolder.tvAuthentication.setVisibility(View.GONE);
            if(bean.getLevel() == 1){
                schoolHolder.tvAuthentication.setVisibility(View.VISIBLE);
            }else if(bean.getLevel() == 0){
                schoolHolder.tvAuthentication.setVisibility(View.GONE);
            }
            // A price of "0" shows a fixed text label at size 18 and hides the start marker, while
            // any other value, such as 150, shows "¥ 150" at size 20 with the marker visible.
            String price = StringUtils.toStr(bean.getPrice());
            if ("0".equals(price)) {
                schoolHolder.tvPrice.setText("面议");
                schoolHolder.tvPrice.setTextSize(18);
                schoolHolder.tvStart.setVisibility(View.GONE);
            }else {
                schoolHolder.tvPrice.setText("¥ " + price);
                schoolHolder.tvPrice.setTextSize(20);
                schoolHolder.tvStart.setVisibility(View.VISIBLE);
            }

        }

        return view;
    }

    /**
     * Holds the row's child views so that binding a recycled row needs no view lookups.
     */
    private static class SchoolHolder {
        ImageView ivSchool;
        TextView tvSchoolName;
        RatingBar rbarSchool;
        TextView tvAddress;
        ImageView tvAuthentication;
        TextView tvPrice, tvStart;

        private SchoolHolder(View view) {
            ivSchool = (ImageView) view.findViewById(R.id.iv_school);
            tvSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
            rbarSchool = (RatingBar) view.findViewById(R.id.rbar_School);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvAuthentication = (ImageView) view.findViewById(R.id.tv_authentication);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvStart = (TextView) view.findViewById(R.id.tv_start);
        }
    }
}

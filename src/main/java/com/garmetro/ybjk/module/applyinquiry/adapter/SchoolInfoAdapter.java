/*
 * Fills an AdapterView with driving-school rows built from SchoolInfo items, inflating
 * item_recommend_school and showing photo, name, rating, address, a certification icon and a
 * price. It holds the caller's list by reference and has no setter, so changes to that list appear
 * once the caller calls notifyDataSetChanged on the adapter. getView recycles rows through a
 * SchoolHolder kept in each row's tag and rebinds every view on each call.
 */
package com.garmetro.ybjk.module.applyinquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

/**
 * 推荐驾校adapter
 */
public class SchoolInfoAdapter extends BaseAdapter{

    private Context mContext;
    private List<SchoolInfo> mSchoolInfoList;
    private int mImageWidth;
    private int mImageHeight;

    public SchoolInfoAdapter(Context context, List<SchoolInfo> schoolInfoList) {
        mContext = context;
        // Kept by reference, not copied, unlike the coach adapter.
        mSchoolInfoList = schoolInfoList;
        // 90 by 70 scaled by Variable.DENSITY, e.g. 180 by 140 pixels when DENSITY is 2.0.
        mImageWidth = (int) (90f * Variable.DENSITY);
        mImageHeight = (int) (70f * Variable.DENSITY);
    }

    @Override
    public int getCount() {
        return mSchoolInfoList != null ? mSchoolInfoList.size() : 0;
    }

    @Override
    public SchoolInfo getItem(int position) {
        // The position must lie inside the list; an out-of-range index throws from List.get.
        return mSchoolInfoList != null ? mSchoolInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolHolder schoolHolder;
        // No recycled row means inflating a new one and caching its child views on the tag;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_school,null);
            schoolHolder = new SchoolHolder(convertView);
            convertView.setTag(schoolHolder);
        } else {
            schoolHolder = (SchoolHolder) convertView.getTag();
        }

        SchoolInfo schoolnfo = getItem(position);
        if (schoolnfo != null) {
            String photoUrl = schoolnfo.getPhoto();
            // Only a non-empty path is rewritten, replacing its first "/jximg/" segment with the
            // image host prefix; a null or empty path goes to loadImageFit unchanged, and a path
            // without that segment stays as it is.
            if(photoUrl != null && !"".equals(photoUrl)) {
                photoUrl = photoUrl.replaceFirst("/jximg/", "http://img.example/source/");
            }
            ImageUtils.loadImageFit(mContext, photoUrl, schoolHolder.ivSchool, mImageWidth, mImageHeight,
                    R.drawable.ic_jx_default);
            schoolHolder.ivSchool.setCornerRadiiDP(3, 3, 3, 3);
            schoolHolder.tvSchoolName.setText(schoolnfo.getWord());
            // The rating is passed straight through, so its scale must match the bar's star count.
            schoolHolder.rbarSchool.setRating(schoolnfo.getDP());
            schoolHolder.tvAddress.setText(schoolnfo.getAddr());
            // Hidden first so a recycled row drops an icon left from an earlier school; only level
            // 1 shows it again, and GONE, unlike the coach badge's INVISIBLE, frees the icon's
            // space.
            schoolHolder.tvAuthentication.setVisibility(View.GONE);
            //认证驾校是1
            if (schoolnfo.getLevel() == 1) {
                schoolHolder.tvAuthentication.setVisibility(View.VISIBLE);
            } else if (schoolnfo.getLevel() == 0) {  //未认证驾校是0
                schoolHolder.tvAuthentication.setVisibility(View.GONE);
            }
            // A price of "0" shows the fixed text label at 18sp with the start marker hidden; any
            // other value, e.g. "200", shows "¥ 200" at 20sp with the marker visible.
            String price = StringUtils.toStr(schoolnfo.getPrice());
            if ("0".equals(price)) {
                schoolHolder.tvPrice.setText("面议");
                schoolHolder.tvPrice.setTextSize(18f);
                schoolHolder.tvStart.setVisibility(View.INVISIBLE);
            } else {
                schoolHolder.tvPrice.setText("¥ " + price);
                schoolHolder.tvPrice.setTextSize(20f);
                schoolHolder.tvStart.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches one row's child views; the certification view is looked up as an ImageView despite
     * its tv prefix.
     */
    private static class SchoolHolder {
        SelectableRoundedImageView ivSchool;
        TextView tvSchoolName;
        RatingBar rbarSchool;
        TextView tvAddress;
        ImageView tvAuthentication;
        TextView tvPrice;
        TextView tvStart;

        private SchoolHolder(View convertView) {
            ivSchool = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_school);
            tvSchoolName = (TextView) convertView.findViewById(R.id.tv_school_name);
            rbarSchool = (RatingBar) convertView.findViewById(R.id.rbar_School);
            tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            tvAuthentication = (ImageView) convertView.findViewById(R.id.tv_authentication);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            tvStart = (TextView) convertView.findViewById(R.id.tv_start);
        }
    }
}

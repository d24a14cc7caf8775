/*
 * Fills each row from one bean: the photo scaled to 90x70 dp with 3dp corners, the title, a rating
 * taken from pa, the address, a badge, and either the price or a negotiable-price label. Each
 * inflated row keeps a SchoolHolder in its tag, so recycled rows skip the view lookups.
 */
package com.garmetro.ybjk.module.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.bean.PeijiaListBean;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * List adapter for PeijiaListBean rows using the item_recommend_school layout. A null list
 * shows zero rows, and getItem returns null for it.
 */
public class DriverCompanionAdapter extends BaseAdapter {
    private int mImageWidth;
    private int mImageHeight;
    private Context mContext;
    private List<PeijiaListBean> mDriverCompanionList;

    /**
     * The image size is computed once from the screen density. For example, a density of 3.0 gives
     * 270x210 px.
     */
    public DriverCompanionAdapter(Context mContext, List<PeijiaListBean> list) {
        this.mContext = mContext;
        this.mDriverCompanionList = list;

        mImageWidth = (int) (90 * BaseVariable.DENSITY);
        mImageHeight = (int) (70 * BaseVariable.DENSITY);
    }


    @Override
    public int getCount() {
        return mDriverCompanionList != null ? mDriverCompanionList.size() : 0;
    }

    @Override
    public PeijiaListBean getItem(int position) {
        return mDriverCompanionList != null ? mDriverCompanionList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated and tagged with its holder. A recycled row reuses the holder
        // stored in its tag.
        SchoolHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_school, null);
            holder = new SchoolHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SchoolHolder) convertView.getTag();
        }

        PeijiaListBean bean = getItem(position);
        if (bean != null) {
            String photo = bean.getPhoto();
            ImageUtils.loadImageFit(mContext, photo, holder.ivSchool, mImageWidth, mImageHeight, R.drawable.ic_jx_default);
            // All four corners are rounded by 3dp, applied again on each bind.
            holder.ivSchool.setCornerRadiiDP(3, 3, 3, 3);
            holder.tvSchoolName.setText(bean.getTitle());
            // An empty pa gives a rating of 0. Otherwise the rating is whatever StringUtils.toInt
            // returns for pa.
            if (StringUtils.isEmpty(bean.getPa())) {
                holder.rbarSchool.setRating(0);
            } else {
                holder.rbarSchool.setRating(StringUtils.toInt(bean.getPa()));
            }
            holder.tvAddress.setText(bean.getAddress());

            // The badge is shown only when astate is non-empty and not "0". For example, "1" shows
            // it, while "0" or "" hide it.
            holder.tvAuthentication.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(bean.getAstate()) && !"0".equals(bean.getAstate())) {
                holder.tvAuthentication.setVisibility(View.VISIBLE);
            } else {
                holder.tvAuthentication.setVisibility(View.GONE);
            }

            // A price that converts to exactly "0" shows the negotiable label at 18sp and hides
            // tvStart while keeping its space (INVISIBLE). Any other value, such as 1200, shows "¥
            // 1200" at 20sp with tvStart visible.
            String price = StringUtils.toStr(bean.getPrice());
            if ("0".equals(price)) {
                holder.tvPrice.setText("面议");
                holder.tvPrice.setTextSize(18);
                holder.tvStart.setVisibility(View.INVISIBLE);
            } else {
                holder.tvPrice.setText("¥ " + price);
                holder.tvPrice.setTextSize(20);
                holder.tvStart.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the seven child views of item_recommend_school so that getView does not have to look
     * them up again on each bind.
     */
    private static class SchoolHolder {
        SelectableRoundedImageView ivSchool;
        TextView tvSchoolName;
        RatingBar rbarSchool;
        TextView tvAddress;
        ImageView tvAuthentication;
        TextView tvPrice;
        TextView tvStart;

        private SchoolHolder(View view) {
            ivSchool = (SelectableRoundedImageView) view.findViewById(R.id.iv_school);
            tvSchoolName = (TextView) view.findViewById(R.id.tv_school_name);
            rbarSchool = (RatingBar) view.findViewById(R.id.rbar_School);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvAuthentication = (ImageView) view.findViewById(R.id.tv_authentication);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvStart = (TextView) view.findViewById(R.id.tv_start);
        }
    }
}

/*
 * Binds school records to list rows, each showing a photo loaded at a fixed pixel size, a name, a
 * rating, an address, a level badge, a price and a feature badge. The adapter keeps the caller's
 * list object instead of a copy and has no setter. New data therefore shows only when the caller
 * changes that list and notifies the adapter. Views are recycled through a ViewHolder stored as
 * the row's tag, and for a non-null item getView rewrites every field.
 */
package com.garmetro.ybjk.adapter2;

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
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

    public class SchoolAdapter extends BaseAdapter {

    private Context context;
    private List<SchoolInfo> schools;
    private int imageWidth;
    private int imageHeight;

    public SchoolAdapter(Context context, List<SchoolInfo> datas){
        this.context = context;
        schools = datas;
        // Converts 90 by 70 display units to pixels once, truncating the result: at a DENSITY of
        // 1.5 the target is 135 by 105 pixels.
        imageWidth = (int) (90*BaseVariable.DENSITY);
        imageHeight = (int) (70*BaseVariable.DENSITY);
    }

    @Override
    public int getCount() {
        return schools == null ? 0 : schools.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View itemView;
        if(view == null){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_school, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }
        SchoolInfo data = getItem(i);
        if(data != null){
            String imagePath = data.getPhoto();
            // 相对图片路径转为完整地址
            if(imagePath != null && !"".equals(imagePath)){
                // Only the first occurrence of the relative segment is replaced with the absolute
                // image base; null or empty paths are passed on unchanged.
                imagePath = imagePath.replaceFirst("/jximg/","https://images.example/source/");
            }
            ImageUtils.loadImageFit(context, imagePath, holder.photoView,
                    imageWidth, imageHeight, R.drawable.ic_jx_default);
            holder.photoView.setCornerRadiiDP(3f, 3f, 3f, 3f);
            holder.nameView.setText(data.getWord());
            holder.ratingBar.setRating(data.getDP());
            holder.addressView.setText(data.getAddr());
            // Hiding first means any level other than 1 leaves the badge hidden, including values
            // besides 0.
            holder.authView.setVisibility(View.GONE);
            if(data.getLevel() == 1){
                holder.authView.setVisibility(View.VISIBLE);
            } else if(data.getLevel() == 0){
                holder.authView.setVisibility(View.GONE);
            }

            String price = StringUtils.toStr(data.getPrice());
            // Only the exact string "0" counts as no price: it gets the placeholder at 18sp, and
            // the start label is made INVISIBLE so it still takes its space. Any other value, e.g.
            // "3200", shows as "¥ 3200" at 20sp.
            if("0".equals(price)){
                holder.priceView.setText("面议");
                holder.priceView.setTextSize(18);
                holder.startView.setVisibility(View.INVISIBLE);
            } else {
                holder.priceView.setText("¥ "+price);
                holder.priceView.setTextSize(20);
                holder.startView.setVisibility(View.VISIBLE);
            }
            // The WPJX flag wins over XC99 when both are "y" (case ignored); the XC99 badge also
            // needs the promotion period. A missing config, or neither flag set, hides the image.
            if (null != data.getJxConfig()) {
                if ("y".equalsIgnoreCase(data.getJxConfig().getWPJX())) {
                    holder.wpjxView.setVisibility(View.VISIBLE);
                    holder.wpjxView.setImageResource(R.drawable.ic_wpjx);
                } else if ("y".equalsIgnoreCase(data.getJxConfig().getXC99())
                        && AppUtils.isInPromoPeriod()) {
                    holder.wpjxView.setVisibility(View.VISIBLE);
                    holder.wpjxView.setImageResource(R.drawable.ic_xc99_school);
                } else {
                    holder.wpjxView.setVisibility(View.GONE);
                }
            } else {
                holder.wpjxView.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    private static class ViewHolder {

        SelectableRoundedImageView photoView;
        TextView nameView;
        RatingBar ratingBar;
        TextView addressView;
        ImageView authView;
        TextView priceView;
        TextView startView;
        ImageView wpjxView;

        private ViewHolder(View itemView) {
            photoView = itemView.findViewById(R.id.iv_school);
            nameView = itemView.findViewById(R.id.tv_school_name);
            ratingBar = itemView.findViewById(R.id.rbar_School);
            addressView = itemView.findViewById(R.id.tv_address);
            authView = itemView.findViewById(R.id.tv_authentication);
            priceView = itemView.findViewById(R.id.tv_price);
            startView = itemView.findViewById(R.id.tv_start);
            wpjxView = itemView.findViewById(R.id.iv_wpjx);
        }
    }

    @Override
    public SchoolInfo getItem(int i) {
        // Returns the item at i from the shared list; an index out of range throws, as List.get
        // does.
        return schools == null ? null : schools.get(i);
    }
    
}

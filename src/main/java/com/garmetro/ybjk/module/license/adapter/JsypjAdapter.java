/*
 * Lists practice-driving offers, binding each PeijiaListBean to a row with photo, star rating,
 * price, optional distance, tag text and a flag icon. The user's position is fixed at
 * construction; when its latitude is non-zero, getDistance turns the user and item coordinates
 * into a kilometre string for the row. Text fields from the bean are parsed leniently: a value
 * that does not parse falls back to a default instead of failing the bind. Tapping a row that has
 * a code opens an in-app web page built from that code.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.PeijiaListBean;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.text.DecimalFormat;
import java.util.List;

public class JsypjAdapter extends RecyclerView.Adapter<JsypjAdapter.JsypjViewHolder> {

    /**
     * A latitude of exactly zero is read as no user position and turns off distance display for
     * every row.
     */
    private double userLatitude = 0;
    private double userLongitude;
    private Context context;
    private List<PeijiaListBean> items;

    public JsypjAdapter(Context context,List<PeijiaListBean> items, double userLatitude, double userLongitude) {
        this.context = context;
        this.items = items;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
    }


    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    @Override
    public void onBindViewHolder(JsypjViewHolder holder, int position) {

        final PeijiaListBean item = items.get(position);
        ImageUtils.loadImage(context, item.getPhoto(), holder.photo, R.drawable.ic_default);

        int[] resIds = new int[]{
                R.drawable.cell_icon_star_0, R.drawable.cell_icon_star_1, R.drawable.cell_icon_star_2,
                R.drawable.cell_icon_star_3, R.drawable.cell_icon_star_4, R.drawable.cell_icon_star_5};
        int ratingIndex = 0;
        try {
            // The rating text picks one of the six star images; values above 5 are clamped, so "7"
            // shows the five-star image, and text that does not parse keeps index 0.
            ratingIndex = Integer.parseInt(item.getPa());
            if (ratingIndex>5){
                ratingIndex = 5;
            }
        }catch (Exception e){}
        holder.starView.setImageResource(resIds[ratingIndex]);
        String price = item.getPrice();
        // A price of exactly "0" replaces the number with a negotiable-price label and hides both
        // tip views; any other price text is shown unchanged.
        if (TextUtils.equals(price, "0")){
            holder.tip1View.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.GONE);
            price = "面议";
        }else {
            holder.tip1View.setVisibility(View.VISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
        }
        holder.priceView.setText(price);
        boolean hasDistance = false;
        // Distance needs a non-zero user latitude and an item longitude that is neither empty nor
        // "0"; the item latitude is not checked here, so a bad value is caught by the parse below.
        if (userLatitude != 0 && !TextUtils.isEmpty(item.getLon()) && !TextUtils.equals("0", item.getLon())){
            try {
                double itemLongitude = Double.parseDouble(item.getLon());
                double itemLatitude = Double.parseDouble(item.getLat());
                holder.distanceView.setVisibility(View.VISIBLE);
                String distance = context.getString(R.string.almost_equal, getDistance(userLatitude, userLongitude, itemLongitude, itemLatitude));
                holder.distanceView.setText(distance);
                hasDistance = true;
            }catch (Exception e){
                holder.distanceView.setVisibility(View.GONE);
            }
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }
        // The title gets 8 ems when a distance shares its row and 12 ems otherwise.
        holder.titleView.setMaxEms(hasDistance?8:12);
        holder.titleView.setText(item.getTitle());
        if(TextUtils.isEmpty(item.getTag())){
            holder.contentView.setVisibility(View.GONE);
        }else{
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(item.getTag());
        }
        // An astate above zero shows the flag icon; missing or non-numeric text counts as 0 and
        // hides it.
        int istate = 0;
        try {
            istate = Integer.parseInt(item.getAstate());
        }catch (Exception e){}
        holder.flagView.setVisibility(istate>0?View.VISIBLE:View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Rows without a code do nothing on tap; for the others the context must be a
                // BaseActivity for the launch cast to work.
                if (!StringUtils.isEmpty(item.getCode())) {
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", String.format("https://m.jsypj.com/%s", item.getCode()));
                    intent.putExtra("_TITLE", "origin");
                    ((BaseActivity) context).startAnimActivity(intent);
                }
            }
        });
    }

    @Override
    public JsypjViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View parentView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.spar_item_view, viewGroup, false);
        return new JsypjViewHolder(parentView);
    }

    /**
     * Great-circle distance by the haversine formula: the latitude and longitude differences in
     * radians give a central angle, which is scaled by 6378137 m, the Earth's equatorial radius,
     * then divided by 1000 and formatted with one decimal as kilometres.
     */
    public static String getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double difference = radLat1 - radLat2;
        double mdifference = toRadians(lng1) - toRadians(lng2);
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(mdifference / 2), 2)));
        distance = distance * 6378137.0;
        distance = Math.round(distance * 10000) / 10000;
        // The "#.0" pattern drops the leading zero, so 500 m becomes ".5"; the check below turns
        // it into "0.5".
        DecimalFormat df = new DecimalFormat("#.0");
        String distanceResult = df.format(distance / 1000);
        if(distanceResult.startsWith(".")){
            distanceResult = "0"+distanceResult;
        }
        return distanceResult;
    }

    private static double toRadians(double degree) {
        // Degrees to radians, e.g. 180 gives π.
        return degree * Math.PI / 180.0;
    }


    class JsypjViewHolder extends RecyclerView.ViewHolder{

        private ImageView photo,starView,flagView;
        private TextView priceView,titleView,distanceView,contentView,tipView,tip1View;


        public JsypjViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            starView = (ImageView) itemView.findViewById(R.id.star_iv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            distanceView = (TextView) itemView.findViewById(R.id.distance_tv);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
            flagView = (ImageView) itemView.findViewById(R.id.flag_iv);
            tipView = (TextView) itemView.findViewById(R.id.tip);
            tip1View = (TextView) itemView.findViewById(R.id.tip1);

        }
    }
}

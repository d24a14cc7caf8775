/*
 * Fills a row of navigation cells, each with an icon and a title, and picks the icon layout and
 * text size from the tag given to the constructor. getView reuses rows through a holder kept as
 * the view tag. It re-applies the layout params for the "nav" and "ksjq" tags on every bind and
 * then loads the icon. convertDimension turns dp values into pixels for the "nav" layout.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.module.myschool.bean.NavInfo;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class NavAdapter extends BaseAdapter {
    private Context context;
    private List<NavInfo> navList;

    /**
     * Asset folder for local icons. getView appends a slash and the entry's getLimg name, so
     * "a.png" becomes "km23/img/a.png".
     */
    private static String assetDir = "km23/img";

    /**
     * Set to false here and not assigned anywhere else in this class, so getView loads icons from
     * assets even when an entry has a remote image address.
     */
    private boolean loadRemoteImage = false;

    /**
     * Holds the constructor's tag. getView compares it with "nav" and "ksjq" and leaves the
     * inflated layout unchanged for any other value.
     */
    private String navType = "";

    private int iconSize = 0;

    public NavAdapter(Context context, List<NavInfo> navList, boolean isScore,
                      String tag) {
        this.navType = tag;
        this.context = context;
        this.navList = navList;
    }


    /**
     * Converts a value in the given unit to pixels using the current display metrics. For example,
     * 35 dp at density 2.75 gives 96.25, which callers cast down to 96.
     */
    public float convertDimension(int _unit, float _value) {
        return TypedValue.applyDimension(_unit, _value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return navList != null ? navList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return navList != null ? navList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavViewHolder navViewHolder = null;
        if (convertView == null) {
            navViewHolder = new NavViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nav_list, null);
            navViewHolder.icon = convertView.findViewById(R.id.navImgView);
            navViewHolder.title = convertView.findViewById(R.id.navView);
            convertView.setTag(navViewHolder);
        } else {
            navViewHolder = (NavViewHolder) convertView.getTag();
        }
        // Params are set on every bind, not only at inflate, so every reused row gets them again.
        // The "nav" icon is a 35 dp square placed 8 dp below the top and centred horizontally.
        // addRule only needs a non-zero second argument for these yes-or-no rules; -1 is
        // RelativeLayout.TRUE.
        if ("nav".equals(navType)) {
            iconSize = (int) convertDimension(TypedValue.COMPLEX_UNIT_DIP, 35);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lp.topMargin = (int) convertDimension(TypedValue.COMPLEX_UNIT_DIP, 8);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            navViewHolder.icon.setLayoutParams(lp);
            navViewHolder.title.setTextSize(13f);
        } else if ("ksjq".equals(navType)) {
            navViewHolder.title.setTextSize(12f);
            final int screenWidth = (int) ScreenUtils.getWidthInPx(context);
            // The "ksjq" icon is a square one third of the screen width, with 20 dp of padding on
            // each side. On a 1080 px screen at density 3 that is 360 px with 60 px padding,
            // leaving 240 px for the picture.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth/3,screenWidth/3);
            int padding = ScreenUtils.dip2px(context,20);
            navViewHolder.icon.setLayoutParams(lp);
            navViewHolder.icon.setPadding(padding,padding,padding,padding);
        }
        // Reads the list directly. With a null list getCount reports zero rows, so this line only
        // runs when a list is present.
        NavInfo navInfo = navList.get(position);
        String title = navInfo.getTitle();
        navViewHolder.title.setText(title);
        String imgUrl = navInfo.getImg();
        // The remote path needs both a non-empty address and loadRemoteImage. Otherwise the icon
        // comes from the asset folder under the entry's getLimg name.
        if (!TextUtils.isEmpty(imgUrl) && loadRemoteImage) {
            ImageUtils.loadImage(context, imgUrl, navViewHolder.icon);
        } else {
            String mImgStr = assetDir + "/" + navInfo.getLimg();
            GlideImageUtils.loadAssetImage(context,mImgStr,navViewHolder.icon);
        }
        return convertView;
    }

    private static class NavViewHolder {
        ImageView icon;
        TextView title;
    }
}

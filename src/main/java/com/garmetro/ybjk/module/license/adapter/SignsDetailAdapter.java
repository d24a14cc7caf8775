/*
 * Pages through the traffic-sign entries of one category, one page per entry showing the sign
 * image, its name and, when present, a description. Each entry is a List<String> with the name at
 * index 1, the image file name at 2 and optional text at 3. instantiateItem inflates a page view,
 * adds it and returns it. isViewFromObject matches pages by identity, and destroyItem removes that
 * same view.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SignsDetailAdapter extends PagerAdapter {
    private Context context;
    private List<List<String>> items;
    private String category;
    private LayoutInflater inflater;

    public SignsDetailAdapter(Context context, List<List<String>> items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(items != null && items.size() != 0) {
            View view = inflater.inflate(R.layout.item_signs_detail, null);
            List item = items.get(position);
            if(item != null) {
                ImageView iconView = (ImageView) view.findViewById(com.garmetro.csjad.R.id.iv_icon);
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                TextView contentView = (TextView) view.findViewById(com.garmetro.csjad.R.id.tv_content);

                // Categories starting with "signs_jtbz" get an extra folder level: category
                // "signs_jtbz_x" with name "01" gives "signs/signs_jtbz/signs_jtbz_x/01.webp",
                // while any other category gives "signs/<category>/01.webp".
                final String imagePath = (category.startsWith("signs_jtbz") ? "signs/" + "signs_jtbz/" : "signs/") + category + "/" + (String) item.get(2) + ".webp";
                GlideImageUtils.loadAssetImage(context, imagePath, iconView);
                titleView.setText((String) item.get(1));
                if (item.size() > 3) {
                    contentView.setText((String) item.get(3));
                }

                // Categories starting with "signs_jtsg" get a larger 230dp square image with a
                // 15dp top margin; the cast requires the image's parent in item_signs_detail to be
                // a LinearLayout.
                if(category.startsWith("signs_jtsg")) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.height = ScreenUtils.dip2px(context, 230);
                    layoutParams.width = ScreenUtils.dip2px(context, 230);
                    layoutParams.topMargin = ScreenUtils.dip2px(context, 15);
                    iconView.setLayoutParams(layoutParams);
                }

                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openImageDetail(context, "file:///android_asset/" + imagePath);
                    }
                });
            }
            container.addView(view);
            return view;
        }
        return container;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

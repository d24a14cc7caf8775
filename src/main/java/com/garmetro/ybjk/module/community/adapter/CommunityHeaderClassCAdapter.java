package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.community.bean.DrivingCircleMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

/**
 * @description 驾信头部C类样式滚动轮播图适配器
 */
public class CommunityHeaderClassCAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DrivingCircleMainBean.StyleCBean.ListBean> items;

    private int baseWidth = 0;
    private int baseHeight = 0;
    private float itemWidthRatio = 0;
    private float horizontalMarginRatio = 0;


    /**
     * The inflater is created once here and reused for every page.
     */
    public CommunityHeaderClassCAdapter(Context context, List<DrivingCircleMainBean.StyleCBean.ListBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reported as effectively endless; the real item count only enters through the modulo in
        // instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With no items the container itself is returned and nothing is added.
        if (items == null || items.size() == 0) {
            return container;
        }

        // Wraps the page position into the list, e.g. with 3 items page 7 shows item 7 % 3 = 1.
        final DrivingCircleMainBean.StyleCBean.ListBean bean = items.get(position % items.size());
        // Inflated without a parent, so the card's layout params come from applyPagerLayout; if
        // ratios were never set they keep whatever inflation gave them.
        View view = inflater.inflate(R.layout.item_community_header_class_c, null);
        if (bean != null) {
            CardView cardView = (CardView) view.findViewById(R.id.card_view);
            // Sizing runs before the image loads so the card already has its final size.
            applyPagerLayout(cardView);
            ImageView bgImage = (ImageView) view.findViewById(R.id.iv_bg);
            ImageUtils.loadImage(context, bean.getImg(), bgImage);
            // The click listener is on the image, not the card, and is set only when the bean is
            // non-null.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bean.getUrl();

                    if (!StringUtils.isEmpty(url) && !url.startsWith("ybjk://")) {
                        AppUtils.openLinkWeb(context, url, "");
                    } else if (!StringUtils.isEmpty(url)) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                            // An in-app link whose Intent has no data URI is ignored.
                            if (null != intent.getData()) {
                                AppUtils.handleScheme(context, intent);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
        container.addView(view);
        return view;
    }

    /**
     * Must run before pages are created to affect their size; Float.valueOf throws
     * NumberFormatException on text that is not a number.
     */
    public void setRatios(int baseWidth, int baseHeight, String itemWidthRatio, String horizontalMarginRatio) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.itemWidthRatio = Float.valueOf(itemWidthRatio);
        this.horizontalMarginRatio = Float.valueOf(horizontalMarginRatio);
    }

    /**
     * Computes size like the header adapter's cards, e.g. WIDTH 1080, ratio 0.8, 750:300 base
     * gives 864 by 345, but uses margins on both sides of every card instead of padding.
     */
    public void applyPagerLayout(ViewGroup cardView) {
        if (baseWidth == 0) {
            return;
        }

        float heightRatio = baseHeight * 1.0f / baseWidth;
        int horizontalMargin = (int) (BaseVariable.WIDTH * horizontalMarginRatio);
        int itemWidth = (int) (BaseVariable.WIDTH * itemWidthRatio);
        int itemHeight = (int) (BaseVariable.WIDTH * itemWidthRatio * heightRatio);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Each card gets equal left and right margins, so neighbouring pages are separated by two
        // margins.
        lp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        cardView.setLayoutParams(lp);
    }
}

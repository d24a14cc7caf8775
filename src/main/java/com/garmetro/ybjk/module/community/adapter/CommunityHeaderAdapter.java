package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.community.bean.DrivingCircleMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

/**
 * @description 驾信头部适配器
 */
public class CommunityHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Elements are of a different bean class for each style, so binding checks instanceof and
     * skips an element of the wrong class without touching its holder.
     */
    private List<?> items;
    /**
     * Read on both create and bind with no getItemViewType override, so every row of one adapter
     * uses the same layout and holder class.
     */
    private String styleType;

    /**
     * Stays 0 until setRatios is called; both sizing methods return early on 0, leaving the sizes
     * from the XML layouts, and the check also prevents dividing by zero.
     */
    private int baseWidth = 0;
    private int baseHeight = 0;
    /**
     * Fractions of BaseVariable.WIDTH, the width the sizing code scales against.
     */
    private float itemWidthRatio = 0;
    private float horizontalMarginRatio = 0;

    /**
     * Icon names that are not http(s) URLs are resolved under this folder inside the APK assets.
     */
    private static String imageAssetDir = "community/img";

    public CommunityHeaderAdapter(Context context, List<?> items, String styleType) {
        this.context = context;
        this.items = items;
        this.styleType = styleType;
    }

    private void doOnClick(String url) {
        if (!StringUtils.isEmpty(url) && !url.startsWith("ybjk://")) {
            AppUtils.openLinkWeb(context, url, "");
        } else if (!StringUtils.isEmpty(url)) {
            try {
                // URI_INTENT_SCHEME parses the string as an intent URI, so the scheme, path and
                // any intent extras it carries end up in the Intent.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                // Only an Intent that carries a data URI is handed on; otherwise the click does
                // nothing.
                if (null != intent.getData()) {
                    AppUtils.handleScheme(context, intent);
                }
            } catch (URISyntaxException e) {
                // A malformed in-app link is only printed; the click has no other effect.
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);

        switch (styleType) {
            case "class_a":
                if (item instanceof DrivingCircleMainBean.StyleABean.ListBean) {
                    DrivingCircleMainBean.StyleABean.ListBean bean = (DrivingCircleMainBean.StyleABean.ListBean) item;
                    CommunityHeaderClassAHolder classAHolder = (CommunityHeaderClassAHolder) holder;
                    applyHeaderLayout(classAHolder.iconView, classAHolder.itemLayout);
                    String iconUrl = bean.getIco();
                    if (!iconUrl.startsWith("http")) {
                        iconUrl = "file:///android_asset/" + imageAssetDir + "/" + iconUrl;
                    }

                    ImageUtils.loadImageFit(context, iconUrl, classAHolder.iconView);

                    classAHolder.titleView.setText(bean.getTitle());
                    classAHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doOnClick(bean.getUrl());
                        }
                    });
                }
                break;
            case "class_b":
                if (item instanceof DrivingCircleMainBean.StyleBBean.ListBean) {
                    DrivingCircleMainBean.StyleBBean.ListBean bean = (DrivingCircleMainBean.StyleBBean.ListBean) item;
                    CommunityHeaderClassBHolder classBHolder = (CommunityHeaderClassBHolder) holder;
                    // position is passed so only the first card gets left padding.
                    applyCardLayout(classBHolder.cardView, classBHolder.itemLayout, position);

                    ImageUtils.loadImage(context, bean.getBgimg(), classBHolder.bgImage);
                    String title = bean.getTitle();
                    String mtitle = bean.getMtitle();
                    // With neither text the whole caption strip is hidden and its color and height
                    // are left as they were.
                    if (StringUtils.isEmpty(title) && StringUtils.isEmpty(mtitle)) {
                        classBHolder.bottomLayout.setVisibility(View.GONE);
                    } else {
                        classBHolder.bottomLayout.setVisibility(View.VISIBLE);

                        String bgColor = bean.getBgcolor();
                        // The server color may lack a leading '#', which Color.parseColor needs,
                        // e.g. "333333" becomes "#333333".
                        if (!StringUtils.isEmpty(bgColor) && !bgColor.startsWith("#")) {
                            bgColor = "#" + bgColor;
                        }

                        if (!StringUtils.isEmpty(bgColor)) {
                            int backgroundColor = Color.parseColor(bgColor);
                            int red = Color.red(backgroundColor);
                            int green = Color.green(backgroundColor);
                            int blue = Color.blue(backgroundColor);
                            // Only RGB is taken from the parsed color; the opacity comes from
                            // getAlpha() scaled to 0–255, e.g. alpha 0.6 gives (int)153.0 = 153,
                            // replacing any alpha in the string.
                            classBHolder.bottomLayout.setBackgroundColor(Color.argb((int) (255 * bean.getAlpha()), red, green, blue));
                        }

                        // One line of text gets a 30dp strip and two lines get 40dp.
                        if (StringUtils.isEmpty(title)) {
                            classBHolder.mtitleView.setText(mtitle);
                            classBHolder.mtitleView.setVisibility(View.VISIBLE);
                            // The hidden title is also emptied so a recycled holder does not keep
                            // text from an earlier row.
                            classBHolder.titleView.setText("");
                            classBHolder.titleView.setVisibility(View.GONE);
                            setBottomGravityLayout(classBHolder.bottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 30));
                        } else if (StringUtils.isEmpty(mtitle)) {
                            classBHolder.titleView.setText(title);
                            classBHolder.titleView.setVisibility(View.VISIBLE);
                            classBHolder.mtitleView.setText("");
                            classBHolder.mtitleView.setVisibility(View.GONE);
                            setBottomGravityLayout(classBHolder.bottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 30));
                        } else {
                            classBHolder.titleView.setText(title);
                            classBHolder.titleView.setVisibility(View.VISIBLE);
                            classBHolder.mtitleView.setText(mtitle);
                            classBHolder.mtitleView.setVisibility(View.VISIBLE);
                            setBottomGravityLayout(classBHolder.bottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 40));
                        }
                    }

                    classBHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doOnClick(bean.getUrl());
                        }
                    });
                }
                break;
            case "class_c":
                if (item instanceof DrivingCircleMainBean.StyleCBean.ListBean) {
                    DrivingCircleMainBean.StyleCBean.ListBean bean = (DrivingCircleMainBean.StyleCBean.ListBean) item;
                    CommunityHeaderClassCHolder classCHolder = (CommunityHeaderClassCHolder) holder;
                    applyCardLayout(classCHolder.cardView, classCHolder.itemLayout, position);

                    ImageUtils.loadImage(context, bean.getImg(), classCHolder.bgImage);

                    classCHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doOnClick(bean.getUrl());
                        }
                    });
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any styleType other than "class_a" or "class_b" gets the class C layout, while
        // onBindViewHolder binds nothing for such an unknown value.
        if ("class_a".equals(styleType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_header_class_a, parent, false);
            return new CommunityHeaderClassAHolder(view);
        } else if ("class_b".equals(styleType)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_header_class_b, parent, false);
            return new CommunityHeaderClassBHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_header_class_c, parent, false);
            return new CommunityHeaderClassCHolder(view);
        }
    }

    /**
     * Ratios arrive as strings and are parsed with Float.valueOf, which throws
     * NumberFormatException on a non-numeric or null-free bad string; call this before rows bind
     * for the sizes to apply.
     */
    public void setRatios(int baseWidth, int baseHeight, String itemWidthRatio, String horizontalMarginRatio) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.itemWidthRatio = Float.valueOf(itemWidthRatio);
        this.horizontalMarginRatio = Float.valueOf(horizontalMarginRatio);
    }

    /**
     * Sizes a card from the screen width: with baseWidth 750, baseHeight 300, ratios "0.8" and
     * "0.04" and WIDTH 1080, heightRatio is 0.4, margin (int)43.2 = 43, width 864 and height
     * (int)345.6 = 345, keeping the 750:300 shape.
     */
    public void applyCardLayout(ViewGroup cardView, ViewGroup itemLayout, int index) {
        if (baseWidth == 0) {
            return;
        }

        float heightRatio = baseHeight * 1.0f / baseWidth;
        int horizontalMargin = (int) (BaseVariable.WIDTH * horizontalMarginRatio);
        int itemWidth = (int) (BaseVariable.WIDTH * itemWidthRatio);
        int itemHeight = (int) (BaseVariable.WIDTH * itemWidthRatio * heightRatio);

        // LinearLayout params, so the card is expected to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        cardView.setLayoutParams(lp);
        if (index == 0) {
            // The first card is padded on both sides and later ones only on the right, so the row
            // starts and ends with one margin and cards are one margin apart instead of two.
            itemLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        } else {
            itemLayout.setPadding(0, 0, horizontalMargin, 0);
        }
    }

    /**
     * Same size arithmetic as applyHeaderLayout's card counterpart, applied to the icon, but every
     * item is padded on both sides.
     */
    public void applyHeaderLayout(View iconView, ViewGroup itemLayout) {
        if (baseWidth == 0) {
            return;
        }

        float heightRatio = baseHeight * 1.0f / baseWidth;
        int horizontalMargin = (int) (BaseVariable.WIDTH * horizontalMarginRatio);
        int itemWidth = (int) (BaseVariable.WIDTH * itemWidthRatio);
        int itemHeight = (int) (BaseVariable.WIDTH * itemWidthRatio * heightRatio);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        iconView.setLayoutParams(lp);

        itemLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);
    }

    /**
     * Replaces the view's params with FrameLayout ones pinned to the bottom, so the caption strip
     * sits at the bottom of its FrameLayout parent at the given height.
     */
    public void setBottomGravityLayout(View view, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
    }

    /**
     * Looks up the class A views once per inflated row so binding does not search the tree again.
     */
    public class CommunityHeaderClassAHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;

        public CommunityHeaderClassAHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // This id comes from com.garmetro.csjad.R, not from this module's R.
            iconView = (ImageView) itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_item);
        }
    }

    /**
     * Holds the class B views; bottomLayout is the caption strip whose visibility, color and
     * height are reset on each bind.
     */
    public class CommunityHeaderClassBHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private LinearLayout itemLayout;
        private ImageView bgImage;
        private TextView mtitleView;
        private TextView titleView;
        private LinearLayout bottomLayout;

        public CommunityHeaderClassBHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            mtitleView = (TextView) itemView.findViewById(R.id.tv_mtitle);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_item);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ly_bottom);
        }
    }

    /**
     * Holds the class C views; it has no text views because class C rows show only an image.
     */
    public class CommunityHeaderClassCHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private LinearLayout itemLayout;
        private ImageView bgImage;

        public CommunityHeaderClassCHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_item);
        }
    }
}

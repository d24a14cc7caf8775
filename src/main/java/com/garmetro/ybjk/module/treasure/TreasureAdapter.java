/*
 * Fills a grid RecyclerView with banner entries. For each position, the span size from a parallel
 * list decides the look: span 1 shows a small icon with a title, and a larger span shows one big
 * image instead. The image URL comes from the banner, or from a bundled asset when the URL is
 * empty or the network was down when the adapter was built. Clicking an item reports the click for
 * unpaid users and opens the banner's link. The adapter keeps the caller's list references, so
 * bannerList and spanSizes must stay the same length and be refilled together before the
 * data-changed notification.
 */
package com.garmetro.ybjk.module.treasure;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class TreasureAdapter extends RecyclerView.Adapter<TreasureAdapter.TextViewHolder> {

    private Context context;
    private List<BannerData.DataBean> bannerList;
    private List<Integer> spanSizes;
    /**
     * Asset folder under android_asset; each banner's ext2 value is used as the file name inside
     * it.
     */
    private static String assetImageDir = "xbg/img";
    private boolean networkAvailable = false;

    public TreasureAdapter(Context context, List<BannerData.DataBean> bannerList, List<Integer> spanSizes) {
        this.context = context;
        this.bannerList = bannerList;
        // Network state is read only here, once. If the connection comes back later, this adapter
        // keeps showing the asset images until a new adapter is created.
        this.networkAvailable = AppToolUtils.isNetworkAvailable();
        this.spanSizes = spanSizes;
    }

    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        final BannerData.DataBean bean = bannerList.get(position);

        // The background depends on the size of the whole list, not on the item: with 12 or fewer
        // entries every item gets the treasure_bg drawable, and with 13 or more every item is
        // plain white.
        if (bannerList.size() <= 12) {
            holder.container.setBackgroundResource(R.drawable.treasure_bg);
        } else {
            holder.container.setBackgroundResource(R.color.white);
        }

        // spanSizes needs an entry for this position, or get throws. In the big-image branch the
        // title text is never set, only hidden.
        if (spanSizes.get(position) > 1) {
            holder.titleView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.bigImageView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.bigImageView.setVisibility(View.GONE);
            holder.titleView.setText(bean.getTitle());
        }

        // The listener is set again on every bind and captures this position's bean, so a recycled
        // holder opens the link of its current item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Variable.payDone) {
                    AccountApi.reportXbgClick();
                }
                AppUtils.openLink(context, bean.getUrl(), bean.getTitle());
            }
        });
        String picUrl = bean.getPic();
        // 默认图片
        if (StringUtils.isEmpty(picUrl) || !this.networkAvailable) {
            picUrl = "file:///android_asset/" + assetImageDir + "/" + bean.getExt2();
        }
        // Only the view that is visible for this span size gets an image; the hidden one keeps
        // whatever it showed before.
        if (spanSizes.get(position) > 1) {
            ImageUtils.loadImageFit(context, picUrl, holder.bigImageView, 0, 0, R.drawable.ic_jx_default);
        } else {
            ImageUtils.loadImageFit(context, picUrl, holder.imageView, 0, 0, R.drawable.ic_jx_default);
        }
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure, parent, false);
        TextViewHolder textViewHolder = new TextViewHolder(view);
        return textViewHolder;
    }

    /**
     * Looks up the four child views once per holder so that binding does no further view searches.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private LinearLayout container;
        private ImageView bigImageView;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_treasure);
            imageView = (ImageView) itemView.findViewById(R.id.iv_treasure);
            container = (LinearLayout) itemView.findViewById(R.id.ly_treasure);
            bigImageView = (ImageView) itemView.findViewById(R.id.iv_treasureBig);
        }
    }
}

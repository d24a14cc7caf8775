package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.community.TopPostData;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 驾信头部置顶帖适配器
 */
public class CommunityHeaderTopPostAdapter extends RecyclerView.Adapter<CommunityHeaderTopPostAdapter.CommunityHeaderTopPostHolder> {

    private Context context;
    private List<TopPostData.DataBean> posts;

    /**
     * Maps each known tag name to its drawable; filled once in the constructor and only read
     * afterwards.
     */
    private Map<String, Integer> tagIconMap;

    /**
     * Slots are filled left to right in this order regardless of which tag each slot is named
     * after.
     */
    private int[] tagIconIds = {
            R.id.ivTagTop,
            R.id.ivTagGood,
            R.id.ivTagJian,
            R.id.ivTagHuo,
            R.id.ivTagTu,
            R.id.ivTagReport,
            R.id.ivTagActivity,
            R.id.ivTagOfficial,
    };

    public CommunityHeaderTopPostAdapter(Context context, List<TopPostData.DataBean> posts) {
        this.context = context;
        this.posts = posts;

        // Keys must match the names in a post's mark string exactly, including case and spacing.
        tagIconMap = new HashMap<>();
        tagIconMap.put("置顶", R.drawable.ic_ding);
        tagIconMap.put("精华", R.drawable.ic_jing);
        tagIconMap.put("推荐", R.drawable.ic_jian);
        tagIconMap.put("热门", R.drawable.ic_huo);
        tagIconMap.put("美图", R.drawable.ic_tu);
        tagIconMap.put("公告", R.drawable.ic_post_report);
        tagIconMap.put("活动", R.drawable.ic_post_activity);
        tagIconMap.put("官方", R.drawable.ic_post_official);
    }

    @Override
    public int getItemCount() {
        return posts != null ? posts.size() : 0;
    }

    @Override
    public void onBindViewHolder(CommunityHeaderTopPostHolder holder, int position) {
        // A null post hides all tag icons but leaves the title and click listener from the
        // holder's previous post.
        final TopPostData.DataBean post = posts.get(position);
        if (post != null) {
            holder.titleView.setText(post.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = post.getUrl();
                    if (!StringUtils.isEmpty(url) && !url.startsWith("ybjk://")) {
                        AppUtils.openLinkWeb(context, url, "");
                    } else if (url != null) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                            if (null != intent.getData()) {
                                AppUtils.handleScheme(context, intent);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            String mark = post.getMark();
            if (!StringUtils.isEmpty(mark)) {
                // Names go to slots by position, e.g. "精华,热门" shows the 精华 icon in the ivTagTop
                // slot and the 热门 icon in the ivTagGood slot, and hides the other six.
                String[] markArr = mark.split(",");
                int len = markArr.length;
                // Looping over the slot ids caps the icons at eight; extra names in the mark
                // string are ignored.
                for (int i = 0; i < tagIconIds.length; i++) {
                    View view = holder.itemView.findViewById(tagIconIds[i]);
                    // A slot missing from the inflated layout is skipped.
                    if (view != null) {
                        ImageView tagIcon = (ImageView) view;
                        if (i < len) {
                            String tag = markArr[i];
                            try {
                                // An unknown name makes get return null, and unboxing it to int
                                // throws, so the catch logs it and hides that slot.
                                int res = tagIconMap.get(tag);
                                tagIcon.setImageResource(res);
                                tagIcon.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                RLog.e(e);
                                tagIcon.setVisibility(View.GONE);
                            }
                        } else {
                            tagIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // Returns so the reset below, meant for posts without marks, does not undo the
                // icons just set.
                return;
            }

            // With no mark string every tag slot is hidden so a recycled row does not keep icons
            // from another post.
            holder.goodTagIcon.setVisibility(View.GONE);
            holder.topTagIcon.setVisibility(View.GONE);
            holder.jianTagIcon.setVisibility(View.GONE);
            holder.huoTagIcon.setVisibility(View.GONE);
            holder.tuTagIcon.setVisibility(View.GONE);
            holder.reportTagIcon.setVisibility(View.GONE);
            holder.activityTagIcon.setVisibility(View.GONE);
            holder.officialTagIcon.setVisibility(View.GONE);

        } else {
            holder.goodTagIcon.setVisibility(View.GONE);
            holder.topTagIcon.setVisibility(View.GONE);
            holder.jianTagIcon.setVisibility(View.GONE);
            holder.huoTagIcon.setVisibility(View.GONE);
            holder.tuTagIcon.setVisibility(View.GONE);
            holder.reportTagIcon.setVisibility(View.GONE);
            holder.activityTagIcon.setVisibility(View.GONE);
            holder.officialTagIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public CommunityHeaderTopPostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_top_post_item_layout, parent, false);
        return new CommunityHeaderTopPostHolder(view);
    }

    public class CommunityHeaderTopPostHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView topTagIcon;
        private ImageView goodTagIcon;
        private ImageView jianTagIcon;
        private ImageView huoTagIcon;
        private ImageView tuTagIcon;

        private ImageView reportTagIcon; //公告
        private ImageView activityTagIcon; //活动
        private ImageView officialTagIcon; //官方

        /**
         * Looks up the title and all eight tag slots by the same ids listed in tagIconIds.
         */
        public CommunityHeaderTopPostHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);

            topTagIcon = (ImageView) itemView.findViewById(R.id.ivTagTop);
            goodTagIcon = (ImageView) itemView.findViewById(R.id.ivTagGood);
            jianTagIcon = (ImageView) itemView.findViewById(R.id.ivTagJian);
            huoTagIcon = (ImageView) itemView.findViewById(R.id.ivTagHuo);
            tuTagIcon = (ImageView) itemView.findViewById(R.id.ivTagTu);

            reportTagIcon = (ImageView) itemView.findViewById(R.id.ivTagReport);
            activityTagIcon = (ImageView) itemView.findViewById(R.id.ivTagActivity);
            officialTagIcon = (ImageView) itemView.findViewById(R.id.ivTagOfficial);
        }
    }
}

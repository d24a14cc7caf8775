package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.community.bean.DrivingCircleMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

/**
 * @description 驾信头部B类标签适配器
 */
public class CommunityHeaderTagBAdapter extends RecyclerView.Adapter<CommunityHeaderTagBAdapter.CommunityHeaderTagBHolder> {

    private Context context;
    private List<DrivingCircleMainBean.TagsBBean> tags;

    public CommunityHeaderTagBAdapter(Context context, List<DrivingCircleMainBean.TagsBBean> tags) {
        this.context = context;
        this.tags = tags;
    }


    @Override
    public int getItemCount() {
        // A null tag list shows no rows.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public void onBindViewHolder(CommunityHeaderTagBHolder holder, int position) {
        // A null entry leaves its row's text and click listener as the recycled holder last had
        // them.
        final DrivingCircleMainBean.TagsBBean tag = tags.get(position);
        if (tag != null) {
            holder.titleView.setText(tag.getTxt());
            // The listener is replaced on each bind so a recycled row opens the URL of the tag it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = tag.getUrl();
                    if (!StringUtils.isEmpty(url) && !url.startsWith("ybjk://")) {
                        AppUtils.openLinkWeb(context, url, "");
                    } else if (!StringUtils.isEmpty(url)) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                            if (null != intent.getData()) {
                                AppUtils.handleScheme(context, intent);
                            }
                        } catch (URISyntaxException e) {
                            // A malformed in-app link is only printed; nothing opens.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public CommunityHeaderTagBHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_header_tag_b, parent, false);
        return new CommunityHeaderTagBHolder(view);
    }

    public class CommunityHeaderTagBHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        public CommunityHeaderTagBHolder(View itemView) {
            super(itemView);
            // Only the title is looked up; the whole row view is the click target.
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}

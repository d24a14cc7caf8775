package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.community.bean.DrivingCircleMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

public class RingGuideAdapter extends RecyclerView.Adapter<RingGuideAdapter.RingGuideHolder> {
    private List<DrivingCircleMainBean.StyleABean.ListBean> guideList;
    private Context context;

    public RingGuideAdapter(Context context, List<DrivingCircleMainBean.StyleABean.ListBean> headerViewList) {
        this.context = context;
        this.guideList = headerViewList;
    }

    public class RingGuideHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public RingGuideHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_ring_name);
        }
    }

    /**
     * A parsed intent reaches handleScheme only when it has data; a URISyntaxException is only
     * printed, so a malformed link does nothing.
     */
    private void doOnClick(String url){
        if(!StringUtils.isEmpty(url) && !url.startsWith("ybjk://")) {
            AppUtils.openLinkWeb(context, url, "");
            return;
        }
        if (url == null) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent.getData() != null) {
                AppUtils.handleScheme(context, intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return guideList == null ? 0 : guideList.size();
    }

    @Override
    public void onBindViewHolder(RingGuideHolder holder, int position) {
        if (guideList == null){
            return;
        }
        Object data = guideList.get(position);
        // The type check guards the cast, and an element of any other type gets no text or
        // listener.
        if (data instanceof DrivingCircleMainBean.StyleABean.ListBean) {
            final DrivingCircleMainBean.StyleABean.ListBean bean = (DrivingCircleMainBean.StyleABean.ListBean) data;
            holder.nameView.setText(bean.getTitle());
            // The last item gets 10dp left and 20dp right, the first 20dp and 10dp, and the others
            // 10dp on each side, so neighbours sit 20dp apart and the outer edges get 20dp. A
            // one-item list takes this last-item branch.
            if (position == guideList.size()-1){
                int paddingLeft = ScreenUtils.dip2px(context,10);
                int paddingRight = ScreenUtils.dip2px(context,20);
                holder.nameView.setPadding(paddingLeft,0,paddingRight,0);
            }else if (position == 0){
                int paddingLeft = ScreenUtils.dip2px(context,20);
                int paddingRight = ScreenUtils.dip2px(context,10);
                holder.nameView.setPadding(paddingLeft,0,paddingRight,0);
            }else{
                int paddingLeft = ScreenUtils.dip2px(context,10);
                holder.nameView.setPadding(paddingLeft,0,paddingLeft,0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doOnClick(bean.getUrl());
                }
            });
        }
    }

    @Override
    public RingGuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ring_guide, parent, false);
        return new RingGuideHolder(view);
    }
}

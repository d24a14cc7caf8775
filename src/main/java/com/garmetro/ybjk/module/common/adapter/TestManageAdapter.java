/*
 * Shows TestManageBean.ListBean entries as tappable rows with a title and an icon, and sends each
 * tap either to a web page or to the app's scheme handler. onCreateViewHolder inflates
 * item_test_manage and finds the three views, and onBindViewHolder sets the title, loads the icon
 * and attaches the click routing. The Context given to the constructor is used both for opening
 * links and for loading images.
 */
package com.garmetro.ybjk.module.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.common.bean.TestManageBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

public class TestManageAdapter extends RecyclerView.Adapter<TestManageAdapter.TextViewHolder> {
    private List<TestManageBean.ListBean> beans;
    private Context context;
    public TestManageAdapter(Context context, List<TestManageBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return beans.size();
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        final TestManageBean.ListBean bean = beans.get(position);
        // The whole row layout is the click target, not just the title or icon.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = bean.getUrl();
                String desc = bean.getTitle();
                if (!StringUtils.isEmpty(link)
                        && !link.startsWith("ybjkxc://")
                        && !link.startsWith("appshare://")) {
                    AppUtils.openLinkWeb(context, link, desc);
                } else if (link != null) {
                    try {
                        // URI_INTENT_SCHEME parses the link into an Intent. The Intent is handed
                        // on only when it carries a data Uri.
                        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                        Uri appUri = intent.getData();
                        if (null != appUri) {
                            AppUtils.handleScheme(context, intent);
                        }
                    } catch (URISyntaxException e) {
                        // A malformed link is only logged, so the tap has no visible effect.
                        e.printStackTrace();
                    }
                }
            }
        });
        String img = bean.getIco();
        holder.titleView.setText(bean.getTitle());
        // The icon is loaded through ImageUtils, with ic_jx_default as its fallback drawable.
        ImageUtils.loadImageFit(context, img, holder.icoView, 0, 0, R.drawable.ic_jx_default);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_manage, parent, false);
        TextViewHolder viewHolder = new TextViewHolder(view);
        return viewHolder;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView icoView;
        private LinearLayout layout;
        public TextViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_treasure);
            icoView = (ImageView) view.findViewById(R.id.iv_treasure);
            layout = (LinearLayout) view.findViewById(R.id.ly_treasure);
        }
    }
}

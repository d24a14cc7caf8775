/*
 * Binds stored messages into a list whose rows each hold three alternative layouts; the fields of
 * the message pick one. An image selects area one, otherwise content selects area two, otherwise
 * area three. A time header is shown only when a message's formatted weekday time differs from the
 * previous message's, and types 2 and 5 never show it. A tap sends the message URL either to an
 * in-app web page or, for the app's own domain, through Intent.parseUri to AppUtils.handleScheme.
 */
package com.garmetro.ybjk.module.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MsgHolder> {
    private Context context;
    private List<MsgBean> messages;
    /**
     * Scratch value rewritten from the previous message on every bind, so the header decision does
     * not depend on the order in which rows are bound.
     */
    private String lastTime = "";

    public MsgListAdapter(Context context, List<MsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(MsgHolder holder, int position) {
        final MsgBean messageBean = messages.get(position);
        // A null entry skips all binding, including the click listener, so the holder keeps
        // whatever it showed for its previous position.
        if (messageBean != null) {

            // Long.valueOf parses cdt as a number; a null or non-numeric value throws
            // NumberFormatException during binding.
            String formatWeekdayTime = TimeFormatter.formatWeekdayTime(Long.valueOf(messageBean.getCdt()));

            // Row 0 compares against the empty string, so its header shows whenever its formatted
            // time is non-empty.
            if (position == 0) {
                lastTime = "";
            } else if (position > 0) {
                // If messages 3 and 4 format to the same string, row 4 hides its header; a null
                // previous entry counts as empty, so the header shows.
                MsgBean preBean = messages.get(position - 1);
                if (preBean != null) {
                    lastTime = TimeFormatter.formatWeekdayTime(Long.valueOf(preBean.getCdt()));
                } else {
                    lastTime = "";
                }
            }

            // The header text set here is kept, but the visibility is set again by the type check
            // further down.
            if (!lastTime.equals(formatWeekdayTime)) {
                holder.timeTv.setText(formatWeekdayTime);
                holder.timeTv.setVisibility(View.VISIBLE);
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }
            // Month-day date shown in whichever area is chosen below.
            String date = TimeUtils.timestampToString(Long.valueOf(messageBean.getCdt()), "MM月dd日");

            // Rows of all three kinds share one holder layout rather than separate view types, so
            // every branch must set all three areas' visibility to undo what a recycled holder
            // last showed.
            if (!StringUtils.isEmpty(messageBean.getImage())) {
                holder.areaOneLayout.setVisibility(View.VISIBLE);
                holder.areaTwoLayout.setVisibility(View.GONE);
                holder.areaThreeLayout.setVisibility(View.GONE);
                // ic_jx_default is the placeholder for an image that is missing or still loading.
                ImageUtils.loadImageFit(context, messageBean.getImage(), holder.photo, 0, 0, R.drawable.ic_jx_default);
                String title = messageBean.getTitle();
                // A title of "n" in any case is treated like an empty one and hides the bottom
                // strip.
                if (!StringUtils.isEmpty(title) && !"n".equalsIgnoreCase(title)) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);

                    holder.titleOne.setText(title);
                    // A title over 12 characters gets a 60dp strip, others 40dp; for example, a
                    // 15-character title gets 60dp.
                    if (!StringUtils.isEmpty(title) && title.length() > 12) {
                        setLayoutSize(holder.bottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 60f));
                    } else {
                        setLayoutSize(holder.bottomLayout, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 40f));
                    }
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.dateOne.setText(date);
                // The detail link appears only in the content layout, area two.
                holder.toDetailLayout.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(messageBean.getContent())) {
                holder.areaOneLayout.setVisibility(View.GONE);
                holder.areaTwoLayout.setVisibility(View.VISIBLE);
                holder.areaThreeLayout.setVisibility(View.GONE);
                holder.titleTwo.setText(messageBean.getTitle());
                holder.dateTwo.setText(date);
                holder.contentTwo.setText(messageBean.getContent());
                holder.toDetailLayout.setVisibility(View.VISIBLE);
            } else {
                // Reached when both image and content are empty; only the title and date are
                // shown.
                holder.areaOneLayout.setVisibility(View.GONE);
                holder.areaTwoLayout.setVisibility(View.GONE);
                holder.areaThreeLayout.setVisibility(View.VISIBLE);
                holder.titleThree.setText(messageBean.getTitle());
                holder.dateThree.setText(date);
                holder.toDetailLayout.setVisibility(View.GONE);
            }

            // This runs last and overrides earlier visibility. Types 2 and 5 always hide the time
            // header and the bottom strip. Every other type shows the header only when its time
            // differs from the previous message's.
            if (messageBean.getType() == 2 || messageBean.getType() == 5) {
                holder.timeTv.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
                holder.timeTv.setVisibility(lastTime.equals(formatWeekdayTime) ? View.GONE : View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL passes through replaceChannelKey first; an empty result makes the
                    // tap do nothing.
                    String url = AppUtils.replaceChannelKey(messageBean.getUrl());
                    if (!StringUtils.isEmpty(url)) {
                        if (!AppUtils.isOwnDomainUrl(url)) {
                            // URLs outside the app's own domain open in LinkWebActivity, with the
                            // message title passed as the page title.
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", url);
                            intent.putExtra("_TITLE", messageBean.getTitle());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        } else {

                            try {
                                // Own-domain URLs are parsed as intent URIs. A parsed intent
                                // without data is dropped, and a malformed URI is caught and
                                // printed, so in both cases the tap has no effect.
                                Intent modifyIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                if (modifyIntent.getData() != null) {
                                    AppUtils.handleScheme(context, modifyIntent);
                                }

                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
        return new MsgHolder(view);
    }


    /**
     * Holds the views of all three layouts plus the shared time header and detail link; binding
     * only toggles which area is visible.
     */
    public class MsgHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private FrameLayout areaOneLayout;
        private ImageView photo;
        private FrameLayout bottomLayout;
        private TextView titleOne;
        private TextView dateOne;
        private LinearLayout areaTwoLayout;
        private TextView titleTwo;
        private TextView dateTwo;
        private TextView contentTwo;
        private LinearLayout areaThreeLayout;
        private TextView titleThree;
        private TextView dateThree;
        private TextView contentThree;
        private LinearLayout toDetailLayout;

        public MsgHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);

            areaOneLayout = (FrameLayout) itemView.findViewById(R.id.fl_area_1);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            bottomLayout = (FrameLayout) itemView.findViewById(R.id.fl_bottom);
            titleOne = (TextView) itemView.findViewById(R.id.tv_title_1);
            dateOne = (TextView) itemView.findViewById(R.id.tv_date_1);

            areaTwoLayout = (LinearLayout) itemView.findViewById(R.id.ly_area_2);
            titleTwo = (TextView) itemView.findViewById(R.id.tv_title_2);
            dateTwo = (TextView) itemView.findViewById(R.id.tv_date_2);
            contentTwo = (TextView) itemView.findViewById(R.id.tv_content_2);

            areaThreeLayout = (LinearLayout) itemView.findViewById(R.id.ly_area_3);
            titleThree = (TextView) itemView.findViewById(R.id.tv_title_3);
            dateThree = (TextView) itemView.findViewById(R.id.tv_date_3);
            contentThree = (TextView) itemView.findViewById(R.id.tv_content_3);

            toDetailLayout = (LinearLayout) itemView.findViewById(R.id.to_detail_layout);
        }

    }

    /**
     * Fresh FrameLayout params replace any previous ones, so right and bottom margins and earlier
     * gravity are reset. Bottom gravity only takes effect when the view's parent is a FrameLayout.
     */
    public void setLayoutSize(View view, int width, int height) {
        // Width and height are in pixels, which is why callers convert dp values with
        // ScreenUtils.dip2px first.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(width, height);
        //通过LayoutParams来修改控件的对齐方式
        para.leftMargin = 0;
        para.topMargin = 0;
        //设置为底部对齐
        para.gravity = Gravity.BOTTOM;
        view.setLayoutParams(para);
    }
}

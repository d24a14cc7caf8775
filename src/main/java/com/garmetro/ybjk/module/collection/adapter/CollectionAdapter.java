/*
 * Renders collection entries as list rows with a cover, a title and a formatted date, and routes
 * taps by URL scheme. The adapter keeps the list reference its owner passes in and reads it on
 * every bind, so owners change that list and then call notifyDataSetChanged. When the context is
 * MyCollectionActivity, a long press opens a confirmation dialog whose confirm button records a
 * deletion through CacheUtils and asks the activity to reload. Rows without a picture get a text
 * placeholder whose background is picked from the entry id.
 */
package com.garmetro.ybjk.module.collection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

/**
 * My collections adapter.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
    /**
     * Besides inflating and loading images, it is checked with instanceof to enable deletion and
     * cast to Activity for the page transition.
     */
    private Context context;
    private List<CollectionBean.DataBean> dataList;
    /**
     * Kept as a field so the cancel and confirm listeners, created before the dialog, can dismiss
     * the most recently shown one.
     */
    private CustomDialog dialog;

    public CollectionAdapter(Context context, List<CollectionBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        CollectionHolder holder = new CollectionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        // The final local lets the listeners below act on the entry bound to this row at bind
        // time.
        final CollectionBean.DataBean bean = dataList.get(position);
        if (bean != null) {
            bindPhoto(holder, bean);
            holder.titleTv.setText(bean.getTitle());
            holder.dateTv.setText(TimeFormatter.formatTimeOrWeekday(bean.getCDT()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = bean.getUrl();
                    // Web links open in the in-app web page with the URL and title as extras, and
                    // the context is cast to Activity to apply the slide animation.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Intent intent = new Intent(context, LinkWebActivity.class);
                        intent.putExtra("_URL", url);
                        intent.putExtra("_TITLE", bean.getTitle());
                        intent.putExtra("OPERATION", 1);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                    } else if (url.startsWith("ybjk://url/")) {
                        // Custom scheme links are parsed as intent URIs and passed to
                        // AppUtils.handleScheme; a malformed URI only prints its stack trace, and
                        // any other scheme does nothing on tap.
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            AppUtils.handleScheme(context, intent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Only rows shown in MyCollectionActivity get long-press deletion; rows in the search
            // page do not.
            if (context instanceof MyCollectionActivity) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        View.OnClickListener cancelListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        };
                        View.OnClickListener confirmListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Current time in whole seconds since the epoch, narrowed to int
                                // for the call below.
                                long currentTime = new Date().getTime() / 1000;
                                CacheUtils.updateCollection("arc", bean.getTitle(), bean.getUrl(),
                                        bean.getPic(), "", 2, "del",
                                        0, (int) currentTime);
                                // Asks the activity to reload from the database, so the list shows
                                // the state after the deletion was recorded.
                                if (CollectionAdapter.this.context instanceof MyCollectionActivity) {
                                    ((MyCollectionActivity) CollectionAdapter.this.context).loadCollections();
                                }
                            }
                        };
                        // The listener array and the label array are given in the same order:
                        // cancel first, confirm second.
                        dialog = new CustomDialog(context, new View.OnClickListener[]{cancelListener, confirmListener}, new String[]{"取消", "确定"},
                                context.getString(R.string.warm_prompt), "是否取消收藏？");
                        dialog.show();
                        // Returning true consumes the long press, so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Bind cover to images
     *
     * @param holder view holder of the item
     * @param bean   data source
     */
    private void bindPhoto(CollectionHolder holder, CollectionBean.DataBean bean) {
        // A non-empty picture URL is loaded into the image view with a default drawable, and the
        // text placeholder is hidden.
        if (!StringUtils.isEmpty(bean.getPic())) {
            ImageUtils.loadImage(context, bean.getPic(), holder.photoIv, R.drawable.ic_jx_default);
            holder.photoIv.setVisibility(View.VISIBLE);
            holder.photoTv.setVisibility(View.GONE);
        } else {
            holder.photoIv.setVisibility(View.GONE);
            holder.photoTv.setVisibility(View.VISIBLE);
            // Shows the title's first Chinese character as a text cover.
            holder.photoTv.setText(StringUtils.getFirstChinese(bean.getTitle()));
            // The id modulo 5 picks the style: id 12 gives 2 and the third colour, while id 9
            // gives 4 and the default image; a negative id gives a negative remainder, matches no
            // case, and leaves the background as it was.
            int tag = (int) (bean.getId() % 5);
            switch (tag) {
                case 0:
                    holder.photoTv.setBackgroundColor(DeviceUtils.getColor(context, R.color.collection_photo_1));
                    break;
                case 1:
                    holder.photoTv.setBackgroundColor(DeviceUtils.getColor(context, R.color.collection_photo_2));
                    break;
                case 2:
                    holder.photoTv.setBackgroundColor(DeviceUtils.getColor(context, R.color.collection_photo_3));
                    break;
                case 3:
                    holder.photoTv.setBackgroundColor(DeviceUtils.getColor(context, R.color.collection_photo_4));
                    break;
                case 4:
                    // Case 4 shows a fixed drawable instead of the text cover, undoing the
                    // visibility set above.
                    holder.photoIv.setImageResource(R.drawable.ic_collection_default);
                    holder.photoIv.setVisibility(View.VISIBLE);
                    holder.photoTv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the four child views once per inflated row so binds can reuse them.
     */
    public class CollectionHolder extends RecyclerView.ViewHolder {
        private ImageView photoIv;
        private TextView photoTv;
        private TextView titleTv;
        private TextView dateTv;

        public CollectionHolder(View itemView) {
            super(itemView);
            photoIv = (ImageView) itemView.findViewById(R.id.iv_photo);
            photoTv = (TextView) itemView.findViewById(R.id.tv_photo);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}

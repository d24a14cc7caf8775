/*
 * Shows share targets in a three-column grid and reports the one tapped. Unlike a lazily inflated
 * control, it builds its layout, list and adapter in every constructor, so it is usable right
 * after construction. setShareListData copies the targets into the list the adapter shares. Each
 * ShareType maps to a fixed label and drawable. Tapping a row hides the panel and passes the type
 * to OnShareListener, while tapping the panel's own background only hides it.
 */
package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.base.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享控制层
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PlayerShareControl extends FrameLayout {


    private RecyclerView recyclerView;
    private List<ShareType> shareList;
    private ShareAdapter adapter;


    private OnShareListener listener;

    public PlayerShareControl(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerShareControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerShareControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating here, from whichever constructor runs, means setShareListData can be called
        // without a separate setup step.
        inflate(context, R.layout.layout_player_share, this);

        recyclerView = findViewById(R.id.share_rv);
        // Three columns per row, so six share types fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        shareList = new ArrayList<>();
        adapter = new ShareAdapter(shareList);
        recyclerView.setAdapter(adapter);


        // Taps not consumed by a child fall through to the panel itself, which makes touching
        // outside the grid dismiss it without choosing a target.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setShareListData(List<ShareType> list) {
        // Filling the adapter's own list in place keeps the adapter and this control looking at
        // the same data.
        shareList.clear();
        shareList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public interface OnShareListener {
        void onShareSelected(ShareType video);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        private List<ShareType> shares;

        ShareAdapter(List<ShareType> shares) {
            this.shares = shares;
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, final int position) {
            // Each known share type picks its label text and icon here; the comparisons are by
            // identity against the ShareType constants.
            final ShareType shareType = shares.get(position);
            if (ShareType.WX == shareType) {
                holder.label.setText("微信");
                holder.icon.setImageResource(R.drawable.yb_video_share_wx);
            } else if (ShareType.PYQ == shareType) {
                holder.label.setText("朋友圈");
                holder.icon.setImageResource(R.drawable.yb_video_share_pyq);
            } else if (ShareType.QQ == shareType) {
                holder.label.setText("QQ");
                holder.icon.setImageResource(R.drawable.yb_video_share_qq);
            } else if (ShareType.SC == shareType) {
                holder.label.setText("收藏");
                holder.icon.setImageResource(R.drawable.yb_video_share_sc);
            } else if (ShareType.ZONE == shareType) {
                holder.label.setText("空间");
                holder.icon.setImageResource(R.drawable.yb_video_share_zone);
            } else if (ShareType.WB == shareType) {
                holder.label.setText("微博");
                holder.icon.setImageResource(R.drawable.yb_video_share_wb);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel hides first, even when no listener is set, so the listener sees it
                    // already gone.
                    setVisibility(GONE);

                    if (listener != null) {
                        listener.onShareSelected(shareType);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return shares != null ? shares.size() : 0;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_share_list, parent, false);
            return new ShareViewHolder(view);
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            ShareViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.share_image);
                label = itemView.findViewById(R.id.share_name);
            }
        }
    }
}

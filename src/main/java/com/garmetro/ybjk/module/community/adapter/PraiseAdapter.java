/*
 * Shows in a RecyclerView the round avatars of users who liked a post, at most seven of them. A
 * tap on any avatar posts RxBus code 10029 with no payload, the same for each item. Missing photos
 * fall back to one of ten default pictures, chosen by the user's sqh.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PhotoViewHolder> {

    private Context context;
    private List<PostInfoBean.DataBean.ZanPerBean> praiseList;

    /**
     * getItemCount caps the list at this value, so a list of 12 likers shows only the first 7.
     */
    private int maxShowCount = 7;

    private int defaultPhotos[] = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9,};


    public PraiseAdapter(Context context, List<PostInfoBean.DataBean.ZanPerBean> praiseList) {
        this.context = context;
        this.praiseList = praiseList;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder{
        ImageView photoView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView)itemView.findViewById(R.id.tvPhoto);
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final PostInfoBean.DataBean.ZanPerBean bean = praiseList.get(position);
        int sqh = bean.getSqh();
        // Placeholder index is sqh % 10; for example, sqh 304 gives custom_photo_default_4.
        GlideImageUtils.loadCircleImage(context,bean.getPhoto(),holder.photoView,defaultPhotos[sqh % 10]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post(RxBean.instance(10029));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        if (praiseList == null){
            return 0;
        }

        if (praiseList.size() > maxShowCount){
            return maxShowCount;
        }
        return praiseList.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's RecyclerView layout
        // params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.praise_photo_item_layout, parent, false);
        return new PhotoViewHolder(view);
    }
}

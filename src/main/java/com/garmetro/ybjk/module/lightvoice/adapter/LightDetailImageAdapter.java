package com.garmetro.ybjk.module.lightvoice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.utils.RouteUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class LightDetailImageAdapter extends RecyclerView.Adapter<LightDetailImageAdapter.ImageViewHolder> {
    private Context context;
    private List<String> imagePaths;

    public LightDetailImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        return imagePaths != null ? imagePaths.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final String path = imagePaths.get(position);
        // The listener is cleared as well as hidden, because a recycled holder could otherwise
        // still open the image from its previous binding.
        if (StringUtils.isEmpty(path)) {
            holder.iconView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            GlideImageUtils.loadAssetImage(context, "light/img/" + path, holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "light/img/" + path;
                    RouteUtils.openUrl(context, "file:///android_asset/" + url, "");
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_light_detail_image, parent, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The id is resolved from the com.garmetro.csjad R class, not from this app's R.
            iconView = itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
        }
    }
}

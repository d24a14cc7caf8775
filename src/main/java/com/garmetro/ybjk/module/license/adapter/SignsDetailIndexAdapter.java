/*
 * Lists the entries of one sign category as rows of an image and a name; tapping a row opens
 * SignsDetailActivity. Each row is a List<String> with the name at index 1 and the image file name
 * at index 2. The category string both picks the asset folder and is sent to the detail screen.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.module.license.activity.SignsDetailActivity;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SignsDetailIndexAdapter extends RecyclerView.Adapter<SignsDetailIndexAdapter.SignsDetailIndexHolder> {

    private Context context;
    private List<List<String>> items;
    private String category;

    public SignsDetailIndexAdapter(Context context, List<List<String>> items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SignsDetailIndexHolder holder, final int position) {
        final List item = items.get(position);
        // Null rows and rows with fewer than three columns are not bound and get no click
        // listener.
        if(item != null && item.size() > 2) {
            holder.title.setText((String) item.get(1));

            // Same asset path rule as SignsDetailAdapter: a "signs_jtbz" prefix inserts a
            // "signs_jtbz/" folder before the category folder.
            String imagePath = (category.startsWith("signs_jtbz") ? "signs/" + "signs_jtbz/" : "signs/") + category + "/" + (String) item.get(2) + ".webp";
            GlideImageUtils.loadAssetImage(context, imagePath, holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SignsDetailActivity.class);
                    // The category is sent as "tag" and the row's adapter position as "item"; the
                    // context must be an Activity for the transition cast that follows.
                    intent.putExtra("tag", category);
                    intent.putExtra("item", position);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });
        }
    }

    @Override
    public SignsDetailIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_detail_index, parent, false);
        SignsDetailIndexHolder holder = new SignsDetailIndexHolder(view);
        return holder;
    }

    public class SignsDetailIndexHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        public SignsDetailIndexHolder(View itemView) {
            super(itemView);
            // iv_icon is looked up in the com.garmetro.csjad R class, while tv_title comes from
            // this app's R.
            icon = (ImageView) itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}

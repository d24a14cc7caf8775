/*
 * Shows a vertical list of traffic-sign categories; each row has a title, a count and a horizontal
 * strip of cover icons. Each row is a List<String> read by index: 1 is a tag, 2 the title, 3 the
 * count and 4 a comma-separated list of icon names. SignsAdapter binds the row and builds an
 * IconAdapter for its strip. It passes that adapter the row position, tag and title, so tapping an
 * icon navigates the same way as tapping the row. Both adapters cast the context to Activity for
 * the slide transition, so they must be created with an Activity.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.license.activity.SignsDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.TrafficSignsActivity;
import com.garmetro.ybjkxc.R;

import java.util.Arrays;
import java.util.List;

public class SignsAdapter extends RecyclerView.Adapter<SignsAdapter.SignsHolder> {
    private Context context;
    /**
     * Rows of string columns; a null list shows nothing because getItemCount then returns 0.
     */
    private List<List<String>> items;

    public SignsAdapter(Context context, List<List<String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SignsHolder holder, final int position) {
        final List item = items.get(position);
        // Null rows and rows with fewer than four columns are skipped entirely: no text, icons or
        // click listener is set for them.
        if(item != null && item.size() > 3) {
            holder.title.setText((String) item.get(2));
            // The count column is shown followed by a fixed unit suffix.
            holder.count.setText(item.get(3) + "张");

            // A new horizontal LinearLayoutManager and IconAdapter are created on every bind, so a
            // recycled holder's inner list is replaced rather than updated.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.iconList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Icon names are split on commas and only the first four are kept, so for "a,b,c,d,e"
            // the strip shows a, b, c and d. The row position becomes the icon adapter's type so
            // it can repeat the row's navigation rule.
            IconAdapter adapter = new IconAdapter(Arrays.asList(((String) item.get(4)).split(",")).subList(0, 4), position, (String) item.get(1), (String) item.get(2));
            holder.iconList.setAdapter(adapter);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row at position 0 opens TrafficSignsActivity with no extras; every other
                    // row opens SignsDetailIndexActivity with its tag and title as the "tag" and
                    // "title" extras.
                    if (position == 0) {
                        Intent intent = new Intent(context, TrafficSignsActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(context, SignsDetailIndexActivity.class);
                        intent.putExtra("tag", (String) item.get(1));
                        intent.putExtra("title", (String) item.get(2));
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
        }
    }

    @Override
    public SignsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs, parent, false);
        SignsHolder holder = new SignsHolder(view);
        return holder;
    }

    public class SignsHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView count;
        private RecyclerView iconList;
        public SignsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            iconList = (RecyclerView) itemView.findViewById(R.id.rv_signs);
        }
    }


    /**
     * Non-static inner class so it can use the outer adapter's context; type holds the owning
     * row's position.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
        private List<String> icons;
        private int type;
        private String tag;
        private String title;
        public IconAdapter(List<String> icons, int type, String tag, String title) {
            this.icons = icons;
            this.type = type;
            this.tag = tag;
            this.title = title;
        }

        @Override
        public int getItemCount() {
            return icons != null ? icons.size() : 0;
        }

        @Override
        public void onBindViewHolder(IconHolder holder, int position) {
            String icon = icons.get(position);
            if(!StringUtils.isEmpty(icon)) {
                // Each icon name maps to an asset path, so "a" loads "signs/cover/a.webp"; an
                // empty name skips loading.
                GlideImageUtils.loadAssetImage(context, "signs/cover/" + icon + ".webp", holder.icon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 means the icon belongs to the first row, so it opens
                    // TrafficSignsActivity like that row; otherwise it sends the stored tag and
                    // title.
                    if (type == 0) {
                        Intent intent = new Intent(context, TrafficSignsActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(context, SignsDetailIndexActivity.class);
                        intent.putExtra("tag", tag);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
        }

        @Override
        public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signs_icon, parent, false);
            IconHolder holder = new IconHolder(view);
            return holder;
        }

        public class IconHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            public IconHolder(View itemView) {
                super(itemView);
                // This id comes from the com.garmetro.csjad R class, so item_signs_icon must
                // contain a view with that id.
                icon = (ImageView) itemView.findViewById(com.garmetro.csjad.R.id.iv_icon);
            }
        }
    }
}

/*
 * Lists traffic-sign groups, one row per group, with a title, a count followed by "张" and a
 * horizontal strip of the first four icons loaded from app assets. Each group is a List<String>
 * read by index: 1 is the asset folder tag, 2 the title, 3 the count and 4 a comma-separated list
 * of icon names. The nested IconAdapter uses the outer context and gets the same tag and title. So
 * tapping a row or any of its icons opens SignsDetailIndexActivity with the same extras.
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
import com.garmetro.ybjkxc.R;

import java.util.Arrays;
import java.util.List;

public class TrafficSignsAdapter  extends RecyclerView.Adapter<TrafficSignsAdapter.SignsHolder> {
        private Context context;
        private List<List<String>> signs;

        public TrafficSignsAdapter(Context context, List<List<String>> signs) {
        this.context = context;
        this.signs = signs;
        }

public class SignsHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView countText;
    private RecyclerView iconList;

    public SignsHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        countText = (TextView) itemView.findViewById(R.id.tv_count);
        iconList = (RecyclerView) itemView.findViewById(R.id.rv_signs);
    }
}

@Override
public int getItemCount() {
        return signs != null ? signs.size() : 0;
        }

@Override
public SignsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_signs, parent, false);
        return new SignsHolder(view);
        }

@Override
public void onBindViewHolder(SignsHolder holder, int position) {
final List<String> sign = signs.get(position);
        // A row needs at least five fields because index 4 is read; a null or shorter row is bound
        // with no text, icons or click listener set.
        if (null != sign && sign.size()>4) {
            holder.titleText.setText(sign.get(2));
            holder.countText.setText(sign.get(3)+"张");

            // A new horizontal layout manager and IconAdapter are created on every bind, so a
            // recycled row never keeps the previous group's icons.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            holder.iconList.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Only the first four names are shown: "a,b,c,d,e" splits into five entries and
            // subList(0,4) keeps a to d.
            IconAdapter adapter = new IconAdapter(Arrays.asList(sign.get(4).split(",")).subList(0,4), sign.get(1),sign.get(2));
            holder.iconList.setAdapter(adapter);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, SignsDetailIndexActivity.class);
                    intent.putExtra("tag",sign.get(1));
                    intent.putExtra("title",sign.get(2));
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                }
            });
        }
        }

/**
 * Non-static inner class, so it reads context from the enclosing TrafficSignsAdapter; each
 * instance serves one group's tag and title.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
    private List<String> icons;

    private String tag,title;

    public IconAdapter(List<String> icons,String tag,String title) {
        this.icons = icons;
        this.tag=tag;
        this.title=title;
    }

    public class IconHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;

        public IconHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    @Override
    public int getItemCount() {
        return icons != null ? icons.size() : 0;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_signs_icon, parent, false);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        String icon = icons.get(position);
        // Empty names load nothing; others resolve to signs/signs_jtbz/<tag>/<icon>.webp, so tag
        // "x" with icon "1" loads signs/signs_jtbz/x/1.webp.
        if (!StringUtils.isEmpty(icon)) {
            GlideImageUtils.loadAssetImage(context, "signs/signs_jtbz/"+tag+"/"+icon+".webp", holder.iconView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same extras as the row's own click. Like that click, it needs context
                // to be an Activity for the transition cast.
                Intent intent=new Intent(context, SignsDetailIndexActivity.class);
                intent.putExtra("tag",tag);
                intent.putExtra("title",title);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
            }
        });
    }
}
}

/*
 * Lists exam albums in a ListView, one row per album with cover, name, intro and question count,
 * plus three click targets. The order button opens NewExerciseActivity with the album's
 * comma-separated question codes unchanged, and the random button opens it with the codes
 * shuffled. A tap on the row opens AlbumDetailActivity for the album code. All three listeners
 * cast the context to BaseActivity, so the adapter must be built with one.
 */
package com.garmetro.ybjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExamAlbumBean;
import com.garmetro.ybjk.module.license.activity.AlbumDetailActivity;
import com.garmetro.ybjk.module.license.activity.NewExerciseActivity;
import com.garmetro.ybjkxc.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExamAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<ExamAlbumBean.DataBean> albums;

    public ExamAlbumAdapter(Context context, List<ExamAlbumBean.DataBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AlbumViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters come from the list
            // rather than the layout file.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_album_layout, null);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // The item is captured as final so the listeners below read the album of this position.
        final ExamAlbumBean.DataBean album = albums.get(i);
        ImageUtils.loadImage(context, album.getAlbumCover(), holder.cover);
        // An empty field clears the text, so a recycled row does not keep what it held before.
        if (!StringUtils.isEmpty(album.getAlbumName())) {
            holder.name.setText(album.getAlbumName());
        } else {
            holder.name.setText("");
        }
        if (!StringUtils.isEmpty(album.getAlbumIntro())) {
            holder.intro.setText(album.getAlbumIntro());
        } else {
            holder.intro.setText("");
        }
        if (!StringUtils.isEmpty(album.getExamCount())) {
            // Appends the question-count suffix, e.g. a count of "20" shows as "20题".
            holder.count.setText(album.getExamCount() + "题");
        } else {
            holder.count.setText("");
        }
        // Listeners are set again on every bind, so a recycled row acts on its current album, not
        // the one it showed before.
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Albums without question codes do nothing when tapped.
                if (StringUtils.isEmpty(album.getExamCodes())) return;
                Intent intent = new Intent(context, NewExerciseActivity.class);
                intent.putExtra("baseid", album.getExamCodes());
                ((BaseActivity) context).startAnimActivity(intent);
            }
        });
        holder.randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(album.getExamCodes())) return;
                Intent intent = new Intent(context, NewExerciseActivity.class);
                // Splits the codes on commas and shuffles them, e.g. "a,b,c" may become "c,a,b";
                // the fixed-size list from Arrays.asList allows shuffle because shuffle only swaps
                // elements.
                List<String> codes = Arrays.asList(album.getExamCodes().split(","));
                Collections.shuffle(codes);
                intent.putExtra("baseid", StringUtils.join(codes, ","));
                ((BaseActivity) context).startAnimActivity(intent);
            }
        });
        // A tap anywhere else on the row opens the album detail, marked as coming from the album
        // list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(album.getAlbumCode())) return;
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                intent.putExtra("code", album.getAlbumCode());
                intent.putExtra("from_album_list", true);
                ((BaseActivity) context).startAnimActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Keeps the row's child views so findViewById runs only when a row is first inflated.
     */
    private class AlbumViewHolder {
        ImageView cover;
        TextView name;
        TextView intro;
        TextView count;
        TextView orderButton;
        TextView randomButton;

        private AlbumViewHolder(View convertView) {
            cover = (ImageView) convertView.findViewById(R.id.iv_album);
            name = (TextView) convertView.findViewById(R.id.album_name_tv);
            intro = (TextView) convertView.findViewById(R.id.album_intro_tv);
            count = (TextView) convertView.findViewById(R.id.count_tv);
            orderButton = (TextView) convertView.findViewById(R.id.order_exercise_btn);
            randomButton = (TextView) convertView.findViewById(R.id.random_exercise_btn);
        }
    }

    @Override
    public ExamAlbumBean.DataBean getItem(int position) {
        // Returns null when there is no list, matching the zero count above.
        return albums != null ? albums.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}

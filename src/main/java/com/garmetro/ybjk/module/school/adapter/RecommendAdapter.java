/*
 * Binds title/tip cards in a RecyclerView and sends a tap on a card to a screen chosen by its
 * title. setDatas must supply the list before the adapter is first asked for its count, because
 * getItemCount and onBindViewHolder read the list directly. Clicks go through doOnClick, which
 * starts either LinkWebActivity with a bundled asset page or a built link, or one of the dedicated
 * activities.
 */
package com.garmetro.ybjk.module.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.license.activity.ExamSkillActivity;
import com.garmetro.ybjk.module.license.activity.PrepareExamActivity;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. setDatas does not call notifyDataSetChanged, so a caller that
     * changes the list after attaching must notify the adapter itself.
     */
    private ArrayList<RecommendEntity> recommendEntities;

    public RecommendAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Matches the card title against fixed title strings. Two titles load bundled asset pages with
     * a title taken from resources, one builds a link from the stored user_pca value, and three
     * replace the intent with a dedicated activity, one of which also gets model set to qa. An
     * unmatched title still starts LinkWebActivity, with no extras.
     */
    private void doOnClick(String title) {
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        if ("报名须知".equals(title)) {
            intent.putExtra("_TITLE", mContext.getString(R.string.apply_notice));
            intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_1.html");
        } else if ("学车流程".equals(title)) {
            intent.putExtra("_TITLE", mContext.getString(R.string.learn_process));
            intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_5.html");
        } else if ("考试技巧".equals(title)) {
            intent = new Intent(mContext, ExamSkillActivity.class);
        } else if ("考前准备".equals(title)) {
            intent = new Intent(mContext, PrepareExamActivity.class);
        } else if ("王牌教练".equals(title)) {
            // This branch sets no _TITLE extra, only the link carrying the stored pca value.
            String pca = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("user_pca", (Date) null));
            intent.putExtra("_URL", "https://coach.example/coach/pm/?pca=" + pca);
        } else if ("学车问答".equals(title)) {
            intent = new Intent(mContext, NewPostTypeActivity.class);
            intent.putExtra("model", "qa");
        }
        // mContext must be an Activity, because the transition call after startActivity casts it
        // to one.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if setDatas has not been called yet.
        return recommendEntities.size();
    }

    public void setDatas(ArrayList<RecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.titleTextView.setText(recommendEntities.get(position).title);
        holder.tipTextView.setText(recommendEntities.get(position).tip);
        // The first card gets 8dp left padding and the last gets 8dp right padding, giving the row
        // end margins. With a single item only the first branch runs, so it gets left padding
        // only. Middle cards get the layout's 12dp back, as a recycled view may carry another's.
        if (position == 0) {
            int right = ScreenUtils.dip2px(holder.itemView.getContext(), 8);
            int other = ScreenUtils.dip2px(holder.itemView.getContext(), 0);
            holder.itemView.setPadding(right, other, other, other);
        } else if (position == recommendEntities.size() - 1) {
            int right = ScreenUtils.dip2px(holder.itemView.getContext(), 8);
            int other = ScreenUtils.dip2px(holder.itemView.getContext(), 0);
            holder.itemView.setPadding(other, other, right, other);
        } else {
            // Middle cards get 12dp on all four sides, while the two end cards above get no top or
            // bottom padding.
            int padding = ScreenUtils.dip2px(holder.itemView.getContext(), 12);
            holder.itemView.setPadding(padding, padding, padding, padding);
        }
        // The click looks up the title at the position captured when this card was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOnClick(recommendEntities.get(position).title);
            }
        });
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: parent supplies the layout params, and the RecyclerView adds the
        // view itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dirschool_recommend, parent, false);
        return new ViewHolder(item);
    }

    /**
     * Finds the two text views once per inflated item, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleTextView;
        public TextView tipTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTextView = (TextView) itemView.findViewById(R.id.title_tv);
            tipTextView = (TextView) itemView.findViewById(R.id.tip_tv);
        }
    }


    /**
     * Title/tip pair; the title is also the key that doOnClick matches on.
     */
    public static class RecommendEntity {
        public String title;
        public String tip;

        public RecommendEntity(String title, String tip) {
            this.title = title;
            this.tip = tip;
        }
    }
}

/*
 * Renders a score leaderboard from ScoreRankBean entries in list order, with rank 1 at position 0.
 * Binding fills in the rank, a circular avatar, the nickname, the score with its unit and the exam
 * time. bindRankStyle then switches the row between the current user's highlighted style and the
 * normal style, and sets medal, top and bottom markers from the position. Tapping the avatar area
 * or the user-info area converts the entry into a community UserBean. It then opens either the
 * user's own driving-ring page or another user's page, depending on whether the logged-in sqh
 * matches. UserInfoHelper supplies the current sqh for both the highlight and the navigation
 * choice.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.license.bean.ScoreRankBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class ScoreRankingAdapter extends RecyclerView.Adapter<ScoreRankingAdapter.ScoreRankingHolder> {
    private Context context;
    /**
     * The list order is the displayed ranking. Index 0 is first place.
     */
    private List<ScoreRankBean> rankList;

    public ScoreRankingAdapter(Context context, List<ScoreRankBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public ScoreRankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_score_ranking, parent, false);
        ScoreRankingHolder holder = new ScoreRankingHolder(view);
        return holder;
    }

    /**
     * Holds every view that binding or bindRankStyle changes, including the marker icons and the
     * two clickable areas.
     */
    public class ScoreRankingHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView rankingText;
        private ImageView rankIcon;
        private ImageView photoView;
        private TextView nameText;
        private TextView gradeText;
        private TextView timeText;
        private View dividerLine;
        private ImageView topIcon;
        private ImageView downIcon;
        private LinearLayout userInfoLayout;
        private LinearLayout rankPhotoLayout;

        public ScoreRankingHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_score_ranking);
            rankingText = itemView.findViewById(R.id.tv_ranking);
            rankIcon = itemView.findViewById(R.id.iv_ranking);
            photoView = itemView.findViewById(R.id.iv_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            gradeText = itemView.findViewById(R.id.tv_grade);
            timeText = itemView.findViewById(R.id.tv_time);
            dividerLine = itemView.findViewById(R.id.view_line);
            topIcon = itemView.findViewById(R.id.iv_top);
            downIcon = itemView.findViewById(R.id.iv_down);
            userInfoLayout = itemView.findViewById(R.id.ly_user_info);
            rankPhotoLayout = itemView.findViewById(R.id.ly_rank_photo);
        }
    }

    @Override
    public void onBindViewHolder(ScoreRankingHolder holder, int position) {
        final ScoreRankBean rankBean = rankList.get(position);
        if (rankBean != null) {
            // The rank text is the position plus one, so position 4 shows 5. For the first three
            // rows bindRankStyle hides it behind a medal icon.
            holder.rankingText.setText(StringUtils.toStr(position + 1));

            // The avatar is circle-cropped, and the default photo is shown while loading and when
            // the load fails.
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.ic_main_photo_default)
                    .error(R.drawable.ic_main_photo_default);
            Glide.with(context).load(rankBean.getPhoto()).apply(options).into(holder.photoView);

            holder.nameText.setText(rankBean.getNickName());
            // The score is followed by the localised point-unit string.
            holder.gradeText.setText(rankBean.getExamPoint() + context.getString(R.string.point));
            holder.timeText.setText(rankBean.getExamTime());

            // The avatar area and the user-info area run the same logic and open the same target.
            holder.rankPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunityBean.DataBean.UserBean userInfo = convertToUser(rankBean);
                    if (userInfo == null) return;
                    Intent intent;
                    // The user's own page opens only when someone is logged in and the stored sqh
                    // equals the converted sqh. Because convertToUser parses SQH to an int, the
                    // comparison here uses its numeric form turned back into a string. Otherwise
                    // the other-user page opens with the UserBean passed as user_info.
                    if (UserInfoHelper.isLoggedIn() &&
                            UserInfoHelper.getSqh().equals(StringUtils.toStr(userInfo.getSqh()))) {
                        intent = new Intent(context, MyDrivingRingActivity.class);
                    } else {
                        intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", userInfo);
                    }
                    // The transition call that follows casts context to Activity, so the adapter
                    // must be created with an Activity.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });
            holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunityBean.DataBean.UserBean userInfo = convertToUser(rankBean);
                    if (userInfo == null) return;
                    Intent intent;
                    if (UserInfoHelper.isLoggedIn() &&
                            UserInfoHelper.getSqh().equals(StringUtils.toStr(userInfo.getSqh()))) {
                        intent = new Intent(context, MyDrivingRingActivity.class);
                    } else {
                        intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", userInfo);
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });

            //用户排名样式
            if (UserInfoHelper.getSqh().equals(rankBean.getSQH())) {
                // The highlight compares the raw SQH string directly with the stored sqh. The rank
                // passed is 1-based and the index is 0-based.
                bindRankStyle(holder, 1, position + 1, position);
            } else {
                bindRankStyle(holder, 0, position + 1, position);
            }
        }
    }

    /**
     * Copies sqh, nickname, sex and photo into a new UserBean, with SQH parsed to int through
     * StringUtils.toInt. It returns null only when the bean itself is null.
     */
    private CommunityBean.DataBean.UserBean convertToUser(ScoreRankBean rankBean) {
        CommunityBean.DataBean.UserBean userBean = null;
        if (rankBean == null) return userBean;
        userBean = new CommunityBean.DataBean.UserBean();
        userBean.setSqh(StringUtils.toInt(rankBean.getSQH()));
        userBean.setNick(rankBean.getNickName());
        userBean.setSex(rankBean.getSex());
        userBean.setPhoto(rankBean.getPhoto());
        return userBean;
    }

    /**
     * Every branch sets both states of each colour and visibility, so a recycled holder never
     * keeps the previous row's style. An isUserSelf of 1 selects the highlight, and any other
     * value selects the normal style.
     */
    private void bindRankStyle(ScoreRankingHolder holder, int isUserSelf, int rank, int index) {
        if (isUserSelf == 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.ic_score_ranking_bg_2);
            holder.rankingText.setTextColor(context.getResources().getColor(R.color.white));
            // In the highlighted style only rank 100 uses 16f; every other rank uses 24f.
            if (rank == 100) {
                holder.rankingText.setTextSize(16f);
            } else {
                holder.rankingText.setTextSize(24f);
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.gradeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
            // The current user's row never shows a divider.
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.ic_score_ranking_bg_3);
            holder.rankingText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            holder.rankingText.setTextSize(16f);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            holder.gradeText.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            holder.dividerLine.setVisibility(View.VISIBLE);
            // The last row hides its divider, which overrides the VISIBLE set just above. With 20
            // rows, index 19 hides it.
            if (index == getItemCount() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        // The top marker appears only on the first row.
        if (index == 0) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }
        // Indexes 0 to 2 show medal icons in place of the number. From index 3 onward the rank
        // text is shown again.
        if (index == 0) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.cell_icon_no1);
        } else if (index == 1) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.cell_icon_no2);
        } else if (index == 2) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.cell_icon_no3);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankingText.setVisibility(View.VISIBLE);
        }
        // The bottom marker appears on the last row. With a single entry, index 0 gets both the
        // top and bottom markers.
        if (index == getItemCount() - 1) {
            holder.downIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downIcon.setVisibility(View.GONE);
        }
    }

}

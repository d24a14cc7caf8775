/*
 * Backs the comment list under one exercise question: first rows come from the `analyses` list
 * (shown as ranked "hot" entries), the remaining rows from `exerciseAnalysisList` (ordinary
 * floor-numbered replies). Each row is bound through a `CommentViewHolder` over the same item
 * layout. The row at `adPosition` is drawn as a native ad, but only after `setNativeAd` supplied
 * one. `setAnalyses` also sets `adPosition` to the number of hot entries. Praise state lives in
 * the local key-value store under the current user's sqh and is read on each bind and appended to
 * after a successful praise request. The context must be a `BaseExerciseActivity`, because every
 * bind casts it to fetch theme resource ids. `setTopicId` and `setExerciseId` should be called
 * before users can tap praise or comment.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ExerciseAnalysisDialog;
import com.garmetro.ybjkxc.R;

import java.util.Date;
import java.util.List;

public class AnalysisListAdapter extends BaseAdapter {

    /**
     * Ten placeholder avatars. A reply row picks one by its user's sqh modulo 10, so sqh 1234 gets
     * index 4. Hot rows always use index 0.
     */
    private static int photoDefaults[] = new int[]{R.drawable.custom_photo_default_0,
            R.drawable.custom_photo_default_1, R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7, R.drawable.custom_photo_default_8,
            R.drawable.custom_photo_default_9};
    private List<ExerciseAnalysisBean> exerciseAnalysisList;
    private Context context;
    /**
     * Index of the row drawn as an ad. It stays 0 until `setAnalyses` sets it to the hot-entry
     * count.
     */
    private int adPosition;
    private BaseNativeAd nativeAd;
    private ADType adType;
    /**
     * The ad row's view is inflated once and kept here instead of being taken from `convertView`.
     * `reportNativeAdShown` and the ad utilities then always work on the same view instance.
     */
    private View adView;
    /**
     * Makes `reportNativeAdShown` act once per ad. `setNativeAd` resets it to false.
     */
    private boolean adReported = false;
    private List<Analysis> analyses;
    private String topicId;
    private String exerciseId;

    public AnalysisListAdapter(Context context, List<ExerciseAnalysisBean> exerciseAnalysisList) {
        this.context = context;
        this.exerciseAnalysisList = exerciseAnalysisList;
    }


    @Override
    public int getCount() {
        // Hot entries plus reply entries. Either list may be null and counts as 0; no extra row is
        // added for the ad. For example, 2 hot and 5 replies give 7.
        int c = analyses != null ? analyses.size() : 0;
        return c += exerciseAnalysisList != null ? exerciseAnalysisList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions below the hot count index into `analyses`; later ones are shifted down by that
        // count. With 2 hot entries, position 3 returns `exerciseAnalysisList` index 1. Unlike
        // `getCount`, this requires `analyses` to be non-null.
        if (position < analyses.size()) {
            return analyses.get(position);
        }
        return exerciseAnalysisList.get(position - analyses.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the ad row and needs both an ad and a matching position. Every other row gets
        // `BaseAdapter`'s default type 0.
        if (nativeAd != null && position == adPosition) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the `ListView` keep ad views and comment views in separate recycling
        // pools, so a recycled comment view is never handed to the ad branch.
        return 2;
    }

    /**
     * Caches each child lookup of `comment_item_list_layout`. Both comment rows and the ad row use
     * this layout, so the holder covers the ad image as well.
     */
    private class CommentViewHolder {
        ImageView adImage;
        LinearLayout analysisLayout;
        ImageView photoView;
        TextView nameText;
        TextView contentText;
        LinearLayout bottomLayout;
        ImageView zanIcon;
        ImageView commentIcon;
        TextView timeText;
        TextView floorText;
        TextView recntText;
        TextView zanCountText;
        LinearLayout zanLayout;
        View lineView;
        ImageView rankIcon;
        ImageView manageIcon;

        private CommentViewHolder(View convertView) {
            analysisLayout = (LinearLayout) convertView.findViewById(R.id.analysis_layout);
            photoView = (ImageView) convertView.findViewById(R.id.analysisPhoto);
            nameText = (TextView) convertView.findViewById(R.id.analysisName);
            recntText = (TextView) convertView.findViewById(R.id.analysisRecnt);
            contentText = (TextView) convertView.findViewById(R.id.analysisContent);
            timeText = (TextView) convertView.findViewById(R.id.analysisTime);
            floorText = (TextView) convertView.findViewById(R.id.txtFloor);
            zanLayout = (LinearLayout) convertView.findViewById(R.id.lyZan);
            zanIcon = (ImageView) convertView.findViewById(R.id.imgZan);
            commentIcon = (ImageView) convertView.findViewById(R.id.imgComment);
            zanCountText = (TextView) convertView.findViewById(R.id.txtZanNum);
            lineView = convertView.findViewById(R.id.lineView);
            bottomLayout = (LinearLayout) convertView.findViewById(R.id.ly_bottom);
            rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);
            manageIcon = (ImageView) convertView.findViewById(R.id.iv_manage);
            adImage = (ImageView) convertView.findViewById(R.id.ivAd);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Comment row. Views are recycled through the holder stored as the view's tag.
        if (getItemViewType(position) == 0) {
            CommentViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_list_layout, null);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // A recycled view may last have shown a hot row, which hides these children, so
            // visibility is reset before the branch-specific settings below.
            holder.adImage.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.floorText.setVisibility(View.VISIBLE);
            // Ids this user has praised, kept as a comma-terminated list under "<sqh>_zanId", e.g.
            // "88,91,". It is read for each row and passed to the praise request, which appends
            // the new id to a fresh read of it.
            String zanIds = ExamDatabase.getInstance().getKvValue(UserInfoHelper.getSqh() + "_zanId", (Date) null);
            // Collects the poster's details from whichever list the row comes from. The avatar
            // click listener below uses it to open a profile.
            final CommunityBean.DataBean.UserBean bean = new CommunityBean.DataBean.UserBean();
            AppUtils.applyThemeAlpha(holder.lineView);
            AppUtils.applyThemeAlpha(holder.recntText);
            // `getThemeColor` maps a theme key to a resource id, which is used as a background,
            // drawable or color below.
            BaseExerciseActivity baseExerciseActivity = ((BaseExerciseActivity) context);
            holder.lineView.setBackgroundResource(baseExerciseActivity.getThemeColor("line"));
            holder.analysisLayout.setBackgroundResource(baseExerciseActivity.getThemeColor("sheet_bg"));
            holder.recntText.setBackgroundResource(baseExerciseActivity.getThemeColor("reply_content"));
            holder.zanCountText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("praise_num")));
            holder.nameText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("analysis_nick_name")));
            holder.floorText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("analysis_nick_name")));
            holder.timeText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("analysis_nick_name")));
            AppUtils.applyThemeAlpha(holder.photoView);
            // Hot entry: shown with a rank icon and without the bottom bar, reply quote, time,
            // floor or manage icon.
            if (analyses != null && position < analyses.size()) {
                final Analysis analysis = analyses.get(position);
                bean.setSqh(analysis.getUserSQH());
                bean.setNick(analysis.getUserNick());
                bean.setPhoto(analysis.getUserPhoto());
                GlideImageUtils.loadCircleImage(context, analysis.getUserPhoto(), holder.photoView, photoDefaults[0]);
                holder.nameText.setText(analysis.getUserNick());
                String content = analysis.getContent();
                String txt;
                if (!StringUtils.isEmpty(content)) {
                    // With `showGuide` set, the HTML is rendered with images sized to half the
                    // screen width. Otherwise image tags are stripped by regex: `"<img
                    // src='a.png'>Tip"` becomes `"Tip"`.
                    if (Variable.showGuide) {
                        holder.contentText.setText(AppUtils.htmlToSpanned(context, content, BaseVariable.WIDTH / 2));
                    } else {
                        txt = content.replaceAll("<img src=.+?>", "").replaceAll("<img src='.+?>'", "");
                        holder.contentText.setText(txt);
                    }
                } else {
                    holder.contentText.setText("");
                }
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(((BaseExerciseActivity) context).getThemeColor("hot_analysis_drawable"));
                holder.bottomLayout.setVisibility(View.GONE);
                holder.recntText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.floorText.setVisibility(View.GONE);
                holder.manageIcon.setVisibility(View.GONE);
            } else {
                // Reply entry. Its index is the position minus the hot count, which is 0 when
                // `analyses` is null.
                final ExerciseAnalysisBean exerciseBean = exerciseAnalysisList.get(position - (analyses != null ? analyses.size() : 0));
                final ExerciseAnalysisBean.UserBean user = exerciseBean.getUser();
                if (user != null) {
                    // The placeholder is chosen per user so different users without photos get
                    // varied avatars.
                    GlideImageUtils.loadCircleImage(context, user.getPhoto(), holder.photoView, photoDefaults[user.getSqh() % 10]);
                    holder.nameText.setText(user.getNick());
                    bean.setSqh(user.getSqh());
                    bean.setNick(user.getNick());
                    bean.setPhoto(user.getPhoto());
                    bean.setSex(user.getSex());
                    bean.setLeval(user.getLeval());
                }
                ExerciseAnalysisBean.ReCntBean reCnt = exerciseBean.getReCnt();
                // A quoted reply gets a prefix such as `"回复3楼 Tom：\n"`. In the `showGuide` case
                // the `Spanned` from `Html.fromHtml` is concatenated into a `String`, which keeps
                // only its plain text and drops the styling.
                if (reCnt != null && !StringUtils.isEmpty(reCnt.getCnt())) {
                    holder.recntText.setVisibility(View.VISIBLE);
                    String txt = "回复" + reCnt.getFloor() + "楼 " + reCnt.getNick() + "：\n";
                    String cnt = reCnt.getCnt();
                    if (Variable.showGuide) {
                        holder.recntText.setText(txt + Html.fromHtml(cnt));
                    } else {
                        holder.recntText.setText(txt + cnt);
                    }
                } else {
                    holder.recntText.setText("");
                    holder.recntText.setVisibility(View.GONE);
                }
                String content = exerciseBean.getContent();
                if (!StringUtils.isEmpty(content)) {
                    if (Variable.showGuide) {
                        holder.contentText.setText(Html.fromHtml(content));
                    } else {
                        holder.contentText.setText(content);
                    }
                } else {
                    holder.contentText.setText("");
                }
                holder.rankIcon.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.floorText.setVisibility(View.VISIBLE);
                // Replies show a relative time and a floor label, for example `"5楼"`.
                holder.timeText.setText(TimeFormatter.formatRelativeTime(exerciseBean.getTime(), true));
                holder.floorText.setText(exerciseBean.getFloor() + "楼");
                // The manage icon appears only for users with the `"sq"` permission. It opens a
                // web page in `LinkWebActivity`, built with this reply's id.
                if (AppUtils.hasPermission("sq")) {
                    holder.manageIcon.setVisibility(View.VISIBLE);
                    holder.manageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String gunUrl = "https://admin.example/am_app_master.php?postid=" + exerciseBean.getId() + "&_ait=userSQH,userSQHKEY";
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", gunUrl);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                } else {
                    holder.manageIcon.setVisibility(View.GONE);
                }
                // The reply id serves both as the praise key and as the target of the reply
                // dialog. The base praise count comes from the `adopt` field.
                final String zanId = exerciseBean.getId();
                final int zanNum = StringUtils.toInt(exerciseBean.getAdopt());

                //赞图标背景
                boolean hasZaned = false;
                // Wrapping with commas forces a whole-id match. With `zanIds` `"88,91,"` and id
                // `"8"`, the text `",88,91,"` does not contain `",8,"`, so the post counts as not
                // praised.
                if (!StringUtils.isEmpty(zanIds) && ("," + zanIds).contains("," + zanId + ",")) {
                    hasZaned = true;
                    holder.zanIcon.setImageResource(baseExerciseActivity.getThemeColor("ic_heart_solid"));
                    // For a post found in the local praised list, the shown count is the stored
                    // count plus one, and the filled heart is used.
                    holder.zanCountText.setText(String.valueOf(zanNum + 1));
                } else {
                    holder.zanIcon.setImageResource(baseExerciseActivity.getThemeColor("ic_heart"));
                    holder.zanCountText.setText(StringUtils.toStr(zanNum));
                }
                // Final copies let the click listener capture the state as it was at bind time.
                final boolean finalHasZaned = hasZaned;
                final CommentViewHolder finalHolder = holder;
                // Tapping praise when logged out opens login. When already praised it shows a
                // toast. Otherwise it sends the request, which updates this holder's views on
                // success.
                holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoHelper.isLoggedIn()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                        } else if (finalHasZaned) {
                            CustomToast.getInstance(context).showToast("您已经赞过该帖了。");
                        } else {
                            sendPraise(zanIds, zanId, finalHolder, zanNum);
                        }
                    }
                });

                //评论点击
                final String nick = user != null ? user.getNick() : "";
                // The reply dialog is keyed by `exerciseId`, `topicId` and this reply's id, and
                // addresses the reply to its poster's nick.
                holder.commentIcon.setImageResource(baseExerciseActivity.getThemeColor("ic_comment_green"));
                holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserInfoHelper.isLoggedIn()) {
                            ExerciseAnalysisDialog dialog = new ExerciseAnalysisDialog(context, exerciseId, topicId, zanId);
                            dialog.setHint("回复" + nick + "：");
                            dialog.setButtonText("发送");
                            dialog.show();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                        }
                    }
                });
            }
            // If the logged-in user's sqh equals the poster's, this opens the user's own page.
            // Otherwise it opens the other-user page, passing the collected `bean`; logged-out
            // users always get the other-user page.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoHelper.isLoggedIn()) {
                        Intent intent;
                        if (UserInfoHelper.getSqh().equals(StringUtils.toStr(bean.getSqh()))) {
                            intent = new Intent(context, MyDrivingRingActivity.class);
                        } else {
                            intent = new Intent(context, OtherDrivingRingActivity.class);
                            intent.putExtra("user_info", bean);
                        }
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", bean);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });
            // An empty handler makes the row consume its own taps, so they do not reach the list
            // as item clicks.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Ad row. `convertView` is ignored in favour of the single kept `adView`. A new holder
            // is built on each bind because no tag is stored on this view.
            if (adView == null) {
                adView = LayoutInflater.from(context).inflate(R.layout.comment_item_list_layout, null);
            }
            convertView = adView;
            CommentViewHolder holder = new CommentViewHolder(convertView);
            // Hide every comment-only part and show the ad image. Title, icon and description then
            // come from the native ad.
            holder.manageIcon.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.recntText.setVisibility(View.GONE);
            holder.floorText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.VISIBLE);
            AppUtils.applyThemeAlpha(holder.lineView);
            BaseExerciseActivity baseExerciseActivity = ((BaseExerciseActivity) context);
            holder.lineView.setBackgroundResource(baseExerciseActivity.getThemeColor("line"));
            holder.analysisLayout.setBackgroundResource(baseExerciseActivity.getThemeColor("sheet_bg"));
            holder.nameText.setTextColor(context.getResources().getColor(baseExerciseActivity.getThemeColor("analysis_nick_name")));
            AppUtils.applyThemeAlpha(holder.photoView);
            AppUtils.applyThemeAlpha(holder.adImage);
            holder.nameText.setText(nativeAd.getTitle());
            GlideImageUtils.loadCircleImage(context, nativeAd.getPhotoUrl(), holder.photoView);
            // An empty description hides the content text instead of leaving a blank line.
            if (!StringUtils.isEmpty(nativeAd.getDescription())) {
                holder.contentText.setText(nativeAd.getDescription());
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAdClick(v);
                }
            });
        }
        return convertView;
    }

    /**
     * Acts only for an ad of type `XUNFEI_AD` that has not yet been reported. The ad utility is
     * called with `adView` after 100 ms, so the ad row must already have been bound once.
     */
    public void reportNativeAdShown() {
        if (nativeAd != null && !adReported && adType == ADType.XUNFEI_AD) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.garmetro.adfactory.BaseAdUtils.doNativeAdAfter(adView, 2);
                }
            }, 100);
            adReported = true;
        }
    }

    public int getAdPosition() {
        return adPosition;
    }

    public List<Analysis> getAnalyses() {
        return analyses;
    }

    /**
     * Replacing the ad clears the reported flag, so the new ad can be reported once. The refresh
     * makes the row at `adPosition` rebind as an ad.
     */
    public void setNativeAd(BaseNativeAd nativeAd, ADType adType) {
        this.nativeAd = nativeAd;
        this.adType = adType;
        adReported = false;
        AppUtils.onAdClose(7, adType);
        notifyDataSetChanged();
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void handleAdClick(View v) {
        AppUtils.onAdShow(7, adType);
        if (adType == ADType.XUNFEI_AD) {
            com.garmetro.adfactory.BaseAdUtils.doOnNativeAdClick(v, 2);
        } else if (adType == ADType.SELF) {
            String adUrl = AppControlHolder.AppConfig.getData().getSqaInfoStreamSelf().getUrl();
            if (!StringUtils.isEmpty(adUrl) && adUrl.startsWith("http://")) {
                Intent intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("_URL", adUrl);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * `adPosition` follows the new hot count, so the ad sits right after the hot entries. Passing
     * null leaves the previous `adPosition` in place but counts 0 hot rows.
     */
    public void setAnalyses(List<Analysis> analyses) {
        this.analyses = analyses;
        if (this.analyses != null) {
            adPosition = analyses.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties both lists in place without notifying the list. Both lists must be non-null.
     */
    public void clear() {
        exerciseAnalysisList.clear();
        analyses.clear();
    }

    /**
     * Records a praise for reply `zanId` under `topicId`. On success it stores the id locally and
     * switches the given holder to the praised look with count `zanNum + 1`. On failure it shows
     * the server's `resume` message. Errors are only logged.
     */
    private void sendPraise(final String zanIds, final String zanId, final CommentViewHolder holder, final int zanNum) {
        VipApi.addAppRecord(topicId, zanId, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("sendExerciseAnalysisPraise onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject object) {
                if (AppUtils.isSuccessResult(object)) {
                    AppKv appKey = new AppKv();
                    appKey.setAppKey(UserInfoHelper.getSqh() + "_zanId");
                    // The list is read again here, not taken from the bind-time value, so praises
                    // saved since the row was bound are kept. For example, `"88,"` becomes
                    // `"88,91,"`.
                    String savedIds = ExamDatabase.getInstance().getKvValue(UserInfoHelper.getSqh() + "_zanId", (Date) null);
                    if (StringUtils.isEmpty(savedIds)) {
                        appKey.setAppVal(zanId + ",");
                    } else {
                        appKey.setAppVal(savedIds + zanId + ",");
                    }
                    ExamDatabase.getInstance().saveAppKv(appKey);
                    holder.zanIcon.setImageResource(((BaseExerciseActivity) context).getThemeColor("ic_heart_solid"));
                    holder.zanCountText.setText(String.valueOf(zanNum + 1));
                } else {
                    String msg = object.get("resume").getAsString();
                    CustomToast.getInstance(context).showToast(msg);
                }
            }
        });
    }

}

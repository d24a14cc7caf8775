/*
 * Binds a comment list for one exercise in which a block of featured ("hot") analyses, set through
 * updateHotAnalysisData, comes first and the ordinary analyses passed to the constructor follow,
 * with positions counted across both lists. getView fills a recycled row from whichever list the
 * position falls in and styles it with theme resources from the hosting BaseExerciseActivity. It
 * also wires clicks for praising, replying, opening the poster's profile and, for users holding
 * the "sq" power, a management page. Praise state lives in the local key/value store as a
 * comma-terminated list of post ids per user: getView reads it to mark rows, and
 * sendExerciseAnalysisPraise appends to it after the server accepts a praise. setBaseId and
 * setThemeId supply ids that the praise request and reply dialog send, so they should be set
 * before rows are clicked; otherwise those calls carry null.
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
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.http.DriLicenseHttpMgr;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.bean.ExerciseAnalysisBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.widget.ExerciseAnalysisDialog;

import java.util.List;

public class ExerciseAnalysisAdapter extends BaseAdapter {

    /**
     * getView casts this to BaseExerciseActivity and the click handlers cast it to Activity, so it
     * must be a BaseExerciseActivity.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied: updateExerciseAnalysisData and clear change this same list,
     * so the caller's list sees those changes.
     */
    private List<ExerciseAnalysisBean> mListData;
    /**
     * Null until updateHotAnalysisData is called; getCount and getView treat null as zero hot
     * rows.
     */
    private List<Analysis> mHotAnalysisData;
    // 默认头像背景图
    private int[] mLoadDefaultImages = new int[]{
            R.drawable.custom_photo_default_0,
            R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2,
            R.drawable.custom_photo_default_3,
            R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5,
            R.drawable.custom_photo_default_6,
            R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8,
            R.drawable.custom_photo_default_9
    };

    /**
     * mBaseId is sent with the praise request and passed to the reply dialog; mThemeId is only
     * passed to the reply dialog.
     */
    private String mBaseId, mThemeId;

    public ExerciseAnalysisAdapter(Context context, List<ExerciseAnalysisBean> arrayList) {
        this.mContext = context;
        this.mListData = arrayList;
    }

    public void setBaseId(String mBaseId) {
        this.mBaseId = mBaseId;
    }

    public void setThemeId(String mThemeId) {
        this.mThemeId = mThemeId;
    }

    /**
     * Stores the given list itself and refreshes, since every ordinary row's position shifts by
     * the size of the hot block.
     */
    public void updateHotAnalysisData(List<Analysis> arrayList) {
        mHotAnalysisData = arrayList;
        notifyDataSetChanged();
    }

    public List<Analysis> getHotAnalysisData() {
        return mHotAnalysisData;
    }

    /**
     * Clears and refills in place, so mListData stays the object the constructor received.
     */
    private void updateExerciseAnalysisData(List<ExerciseAnalysisBean> arrayList) {
        mListData.clear();
        mListData.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties both lists in place without calling notifyDataSetChanged, so the visible rows change
     * only when a later change notifies the list.
     */
    public void clear() {
        mListData.clear();
        mHotAnalysisData.clear();
    }

    @Override
    public int getCount() {
        // Hot rows plus ordinary rows, e.g. 3 hot and 20 ordinary give 23.
        int size = 0;
        if (mHotAnalysisData != null)
            size += mHotAnalysisData.size();
        if (mListData != null)
            size += mListData.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Positions below the hot count map to hot items and the rest are shifted down by that
        // count, so with 3 hot items position 5 returns mListData index 2.
        return position < mHotAnalysisData.size() ? mHotAnalysisData.get(position) : mListData.get(position - mHotAnalysisData.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalysisHolder analysisHolder;
        // A new row is inflated once and its view lookups are cached in the tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_list_layout, null);
            analysisHolder = new AnalysisHolder(convertView);
            convertView.setTag(analysisHolder);
        } else {
            analysisHolder = (AnalysisHolder) convertView.getTag();
        }

        // A comma-separated list of post ids this user has praised, stored under "<SQH>_zanId". It
        // is read once per bound row and matched against whole comma-delimited entries.
        String praiseValue = SQLiteManager.instance().getAppKvDataValue(UserInfoDefault.getSQH() + "_zanId", null);
        // Collects the poster's identity for the avatar click; it is rebuilt on each bind so a
        // recycled row opens the profile of the row it now shows.
        final CommunityBean.DataBean.UserBean drivingUserBean = new CommunityBean.DataBean.UserBean();
        GarmeTroUtils.updateViewWithThemeMode(analysisHolder.lineView);
        GarmeTroUtils.updateViewWithThemeMode(analysisHolder.analysisRecnt);
        // Theme resources are applied on every bind, not only on inflation, so each row picks up
        // the ids the activity returns at bind time.
        final BaseExerciseActivity activity = (BaseExerciseActivity) mContext;
        analysisHolder.lineView.setBackgroundResource(activity.getThemeColor("line"));
        analysisHolder.analysisLayout.setBackgroundResource(activity.getThemeColor("sheet_bg"));
        analysisHolder.analysisRecnt.setBackgroundResource(activity.getThemeColor("reply_content"));
        analysisHolder.txtZanNum.setTextColor(mContext.getResources().getColor(activity.getThemeColor("praise_num")));
        analysisHolder.analysisName.setTextColor(mContext.getResources().getColor(activity.getThemeColor("analysis_nick_name")));
        analysisHolder.analysisFloor.setTextColor(mContext.getResources().getColor(activity.getThemeColor("analysis_nick_name")));
        analysisHolder.analysisTime.setTextColor(mContext.getResources().getColor(activity.getThemeColor("analysis_nick_name")));

        GarmeTroUtils.updateViewWithThemeMode(analysisHolder.analysisPhoto);
        // Hot rows occupy positions below the hot list's size; everything else falls through to
        // the ordinary list.
        if (mHotAnalysisData != null && position < mHotAnalysisData.size()) {
            Analysis analysis = mHotAnalysisData.get(position);

            drivingUserBean.setSqh(analysis.getUserSQH());
            drivingUserBean.setNick(analysis.getUserNick());
            drivingUserBean.setPhoto(analysis.getUserPhoto());

            // The hot-row avatar and bean take only sqh, nick and photo; sex and level stay unset
            // for the profile page.
            ImageUtils.loadPhoto(mContext, analysis.getUserPhoto(), analysisHolder.analysisPhoto, mLoadDefaultImages[0]);

            analysisHolder.analysisName.setText(analysis.getUserNick());
            String content = analysis.getContent();
            if (!StringUtils.isEmpty(content)) {
                if (Variable.HTML_SWITCH) {
                    // With HTML enabled, images render at half of Variable.WIDTH; otherwise the
                    // two non-greedy patterns remove image tags so only the surrounding text
                    // shows.
                    analysisHolder.analysisContent.setText(GarmeTroUtils.fromHtml(mContext, content, Variable.WIDTH / 2));
                } else {
                    content = content.replaceAll("<img src=.+?>", "");
                    content = content.replaceAll("<img src='.+?>'", "");
                    analysisHolder.analysisContent.setText(content);
                }
            } else {
                analysisHolder.analysisContent.setText("");
            }

            // Hot rows show a rank badge and hide the footer, reply quote, time, floor and manage
            // icon; the other branch sets each of these explicitly because a row view can be
            // reused for either kind.
            analysisHolder.ivRank.setVisibility(View.VISIBLE);
            analysisHolder.ivRank.setImageResource(((BaseExerciseActivity) mContext).getThemeColor("hot_analysis_drawable"));
            analysisHolder.lyBottom.setVisibility(View.GONE);
            analysisHolder.analysisRecnt.setVisibility(View.GONE);
            analysisHolder.analysisTime.setVisibility(View.GONE);
            analysisHolder.analysisFloor.setVisibility(View.GONE);
            analysisHolder.ivManage.setVisibility(View.GONE);
        } else {
            // Offset by the hot count, which is zero when no hot list has been set.
            final ExerciseAnalysisBean analysisBean = mListData.get(position - (mHotAnalysisData != null ? mHotAnalysisData.size() : 0));

            final ExerciseAnalysisBean.UserBean userBean = analysisBean.getUser();
            if (userBean != null) {
                ImageUtils.loadPhoto(mContext, userBean.getPhoto(), analysisHolder.analysisPhoto, mLoadDefaultImages[userBean.getSqh() % 10]);
                analysisHolder.analysisName.setText(userBean.getNick());
                drivingUserBean.setSqh(userBean.getSqh());
                drivingUserBean.setNick(userBean.getNick());
                drivingUserBean.setPhoto(userBean.getPhoto());
                drivingUserBean.setSex(userBean.getSex());
                drivingUserBean.setLeval(userBean.getLeval());
            }
            ExerciseAnalysisBean.ReCntBean reCntBean = analysisBean.getReCnt();
            // The quote block is shown only when a reply target with non-empty text exists, and is
            // cleared and hidden otherwise so a recycled row drops an earlier quote.
            if (null != reCntBean && !StringUtils.isEmpty(reCntBean.getCnt())) {
                analysisHolder.analysisRecnt.setVisibility(View.VISIBLE);
                // The header reads like "回复3楼 nick：" followed by a line break; with HTML on, the
                // string concatenation keeps only the plain text of the parsed reply.
                final String header = "回复" + reCntBean.getFloor() + "楼 " + reCntBean.getNick() + "：\n";
                String analysisReCnt = reCntBean.getCnt();
                if (Variable.HTML_SWITCH) {
                    analysisHolder.analysisRecnt.setText(header + Html.fromHtml(analysisReCnt));
                } else {
                    analysisHolder.analysisRecnt.setText(header + analysisReCnt);
                }
            } else {
                analysisHolder.analysisRecnt.setText("");
                analysisHolder.analysisRecnt.setVisibility(View.GONE);
            }
            final String content = analysisBean.getContent();
            if (!StringUtils.isEmpty(content)) {
                if (Variable.HTML_SWITCH) {
                    analysisHolder.analysisContent.setText(Html.fromHtml(content));
                } else {
                    analysisHolder.analysisContent.setText(content);
                }
            } else {
                analysisHolder.analysisContent.setText("");
            }
            analysisHolder.ivRank.setVisibility(View.GONE);
            analysisHolder.lyBottom.setVisibility(View.VISIBLE);
            analysisHolder.analysisTime.setVisibility(View.VISIBLE);
            analysisHolder.analysisFloor.setVisibility(View.VISIBLE);
            // The time is shown relative to now via TimeUtils, and the floor as the number
            // followed by "楼".
            analysisHolder.analysisTime.setText(TimeUtils.getTimeIntervalIntro(analysisBean.getTime(), true));
            analysisHolder.analysisFloor.setText(analysisBean.getFloor() + "楼");
            // The manage icon appears only for users with the "sq" power; its click opens
            // LinkWebActivity on an admin page for this post id.
            if (GarmeTroUtils.isPower("sq")) {
                analysisHolder.ivManage.setVisibility(View.VISIBLE);
                analysisHolder.ivManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LinkWebActivity.class);
                        intent.putExtra("_URL", "http://admin.example/am_app_master.php?postid=" + analysisBean.getId() + "&_ait=userSQH,userSQHKEY");
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                });
            } else {
                analysisHolder.ivManage.setVisibility(View.GONE);
            }

            final String postid = analysisBean.getId();
            // adopt holds the server's praise count as text and is parsed to an int here.
            final int praiseCount = StringUtils.toInt(analysisBean.getAdopt());
            // Captured at bind time; the click handler uses it to decide between a toast and a new
            // praise request.
            final boolean fPraised;
            // Prefixing a comma lets each stored entry match as ",id,": stored "12,345," becomes
            // ",12,345,", so post "345" matches and post "34" does not. A praised row shows adopt
            // plus one, e.g. adopt "7" shows 8.
            if (!StringUtils.isEmpty(praiseValue) && ("," + praiseValue).contains("," + postid + ",")) {
                analysisHolder.imgZan.setImageResource(activity.getThemeColor("ic_heart_solid"));
                analysisHolder.txtZanNum.setText(String.valueOf(praiseCount + 1));
                fPraised = true;
            } else {
                fPraised = false;
                analysisHolder.imgZan.setImageResource(activity.getThemeColor("ic_heart"));
                analysisHolder.txtZanNum.setText(StringUtils.toStr(praiseCount));
            }

            // Final copy so the listener can update this row's views when the request returns.
            final AnalysisHolder holder = analysisHolder;
            analysisHolder.lyZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login, sliding up from the bottom, instead of
                    // praising.
                    if (!UserInfoDefault.isLoginFlg()) {
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(mIntent);
                        //activity跳转动画
                        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                    } else {
                        if (fPraised) {
                            CustomToast.getInstance(mContext).showToast("您已经赞过该帖了。");
                        } else {
                            // Passes the praise list as stored at click time, which the new id is
                            // appended to.
                            sendExerciseAnalysisPraise(SQLiteManager.instance().getAppKvDataValue(UserInfoDefault.getSQH() + "_zanId", null), postid, holder, praiseCount);
                        }
                    }
                }
            });

            // Used in the reply hint, e.g. "回复nick：", and empty when the analysis has no user.
            final String fName = userBean != null ? userBean.getNick() : "";
            analysisHolder.imgComment.setImageResource(activity.getThemeColor("ic_comment_green"));
            analysisHolder.imgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoDefault.isLoginFlg()) {
                        // The dialog receives the theme, base and post ids so a reply is tied to
                        // this analysis.
                        final ExerciseAnalysisDialog dialog = new ExerciseAnalysisDialog(mContext, mThemeId, mBaseId, postid);
                        dialog.setHint("回复" + fName + "：");
                        dialog.setButtonText("发送");
                        dialog.show();
                    } else {
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(mIntent);
                        //activity跳转动画
                        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                    }
                }
            });
        }

        // Bound for both kinds of rows, using the bean filled in the branch above.
        analysisHolder.analysisPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoDefault.isLoginFlg()) {
                    Intent mIntent;
                    // A logged-in user tapping their own avatar, compared by SQH as a string,
                    // opens their own page with no extras; any other poster, or any poster when
                    // logged out, opens OtherDrivingRingActivity with the collected bean.
                    if (UserInfoDefault.getSQH().equals(StringUtils.toStr(drivingUserBean.getSqh()))) {
                        mIntent = new Intent(mContext, MyDrivingRingActivity.class);
                    } else {
                        mIntent = new Intent(mContext, OtherDrivingRingActivity.class);
                        mIntent.putExtra("user_info", drivingUserBean);
                    }
                    mContext.startActivity(mIntent);
                    //activity跳转动画
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    Intent mIntent = new Intent(mContext, OtherDrivingRingActivity.class);
                    mIntent.putExtra("user_info", drivingUserBean);
                    mContext.startActivity(mIntent);
                    //activity跳转动画
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
        return convertView;
    }

    /**
     * Sends the praise for postid under mBaseId; on success stores praiseValue + postid + ","
     * under "<SQH>_zanId" (e.g. "12," and "345" give "12,345,", an empty list gives "345,") and
     * marks the held row with a solid heart and praiseCount + 1 without re-binding. A rejected
     * response shows the server's "resume" text as a toast; transport errors are only logged.
     */
    private void sendExerciseAnalysisPraise(final String praiseValue, final String postid, final AnalysisHolder holder, final int praiseCount) {
        DriLicenseHttpMgr.sendExerciseAnalysisPraise(mBaseId, postid, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (GarmeTroUtils.isSuccessful(jsonObject)) {
                    AppKv appKv = new AppKv();
                    appKv.setAppKey(UserInfoDefault.getSQH() + "_zanId");
                    // Every stored entry ends with a comma, which the comma-delimited match in
                    // getView relies on.
                    if (StringUtils.isEmpty(praiseValue)) {
                        appKv.setAppVal(postid + ",");
                    } else {
                        appKv.setAppVal(praiseValue + postid + ",");
                    }
                    SQLiteManager.instance().insertOrUpdateAppKvData(appKv);
                    // Updates the captured holder directly, so the row changes at once without a
                    // notifyDataSetChanged pass.
                    holder.imgZan.setImageResource(((BaseExerciseActivity) mContext).getThemeColor("ic_heart_solid"));
                    holder.txtZanNum.setText(String.valueOf(praiseCount + 1));
                } else {
                    String resume = jsonObject.get("resume").getAsString();
                    CustomToast.getInstance(mContext).showToast(resume);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("sendExerciseAnalysisPraise onCompleted.");
            }
        });
    }

    /**
     * Holds one row's child views, looked up once in the constructor so binds avoid repeated
     * findViewById calls.
     */
    private class AnalysisHolder {
        LinearLayout analysisLayout;
        ImageView analysisPhoto;
        TextView analysisName;
        TextView analysisRecnt;
        TextView analysisContent;
        TextView analysisTime;
        TextView analysisFloor;
        LinearLayout lyZan;
        ImageView imgZan;
        ImageView imgComment;
        TextView txtZanNum;
        View lineView;
        LinearLayout lyBottom;
        ImageView ivRank;
        ImageView ivManage;

        private AnalysisHolder(View convertView) {
            analysisLayout = (LinearLayout) convertView.findViewById(R.id.analysis_layout);
            analysisPhoto = (ImageView) convertView.findViewById(R.id.analysisPhoto);
            analysisName = (TextView) convertView.findViewById(R.id.analysisName);
            analysisRecnt = (TextView) convertView.findViewById(R.id.analysisRecnt);
            analysisContent = (TextView) convertView.findViewById(R.id.analysisContent);
            analysisTime = (TextView) convertView.findViewById(R.id.analysisTime);
            analysisFloor = (TextView) convertView.findViewById(R.id.txtFloor);
            lyZan = (LinearLayout) convertView.findViewById(R.id.lyZan);
            imgZan = (ImageView) convertView.findViewById(R.id.imgZan);
            imgComment = (ImageView) convertView.findViewById(R.id.imgComment);
            txtZanNum = (TextView) convertView.findViewById(R.id.txtZanNum);
            lineView = convertView.findViewById(R.id.lineView);
            lyBottom = (LinearLayout) convertView.findViewById(R.id.ly_bottom);
            ivRank = (ImageView) convertView.findViewById(R.id.iv_rank);
            ivManage = (ImageView) convertView.findViewById(R.id.iv_manage);
        }
    }

}

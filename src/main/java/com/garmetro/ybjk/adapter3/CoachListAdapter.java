/*
 * Shows coaches as rows, each with an action button, and sends follow or unfollow requests to the
 * server when that button is tapped. The source string passed in sets the button's mode.
 * "CoachFragment" always shows a delete button, while "AddCoachActivity" shows added or add
 * depending on whether the coach's SQH is in addedSqhs. A tap first requires a bound mobile
 * number, and without one a dialog offers the bind screen. With a number, toggleFollow either
 * follows at once or asks for confirmation before unfollowing, and results are posted on RxBus as
 * CoachAddEvent or CoachUnfollowEvent.
 */
package com.garmetro.ybjk.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.event.CoachAddEvent;
import com.garmetro.ybjk.event.CoachUnfollowEvent;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.TrumpCoachDialog;
import com.garmetro.ybjkxc.R;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class CoachListAdapter extends BaseAdapter {
    private Context context;
    private List<CoachBean.Coach> coaches;
    /**
     * This is compared against "CoachFragment" and "AddCoachActivity". Any other value leaves the
     * button's text and look as the reused row had them, and sends every tap down the unfollow
     * path.
     */
    private String source;
    /**
     * Sent as the km parameter when unfollowing, and carried on the CoachAddEvent after a follow.
     */
    private int kmType;
    /**
     * SQHs of coaches already followed, used to choose add or added in AddCoachActivity mode. The
     * adapter reads this list but never adds to it or removes from it, so after a follow a later
     * rebind shows "已添加" only if the list's owner updates it.
     */
    private List<String> addedSqhs;

    /**
     * Each dialog is rebuilt on every tap and stored here. Its button listeners read the field
     * when clicked, so they dismiss the dialog that is currently showing.
     */
    private CustomDialog cancelFollowDialog;
    private CustomDialog bindPhoneDialog;

    public CoachListAdapter(Context context, List<CoachBean.Coach> coaches, List<String> addedSqhs, String source, int kmType) {
        this.context = context;
        this.coaches = coaches;
        this.source = source;
        this.kmType = kmType;
        this.addedSqhs = addedSqhs;
    }

    @Override
    public int getCount() {
        return coaches != null ? coaches.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CoachViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coach, null);
            holder = new CoachViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoachViewHolder) convertView.getTag();
        }
        // This uses the typed getItem below; with a null list it is null and the row is returned
        // unbound.
        final CoachBean.Coach coach = getItem(position);
        if (coach != null) {
            GlideImageUtils.loadCircleImage(context, coach.getPhoto(), holder.photoView, R.drawable.ic_custom_photo_default);
            holder.nameView.setText(coach.getRealName());
            holder.mobileView.setText(coach.getMobileTel());
            if ("男".equals(coach.getSex())) {
                holder.sexView.setImageResource(R.drawable.ic_male_selected);
            } else {
                holder.sexView.setImageResource(R.drawable.ic_female_selected);
            }
            // In AddCoachActivity mode both the added and not-added branches set every button
            // property, so a reused row cannot keep another coach's button state.
            if ("CoachFragment".equals(source)) {
                holder.buttonTextView.setText("删除");
                holder.buttonIconView.setImageResource(R.drawable.ic_cross_3);
                holder.buttonTextView.setTextColor(DeviceUtils.getColor2(context, R.color.baseThemeColor));
                holder.buttonLayout.setBackgroundResource(R.drawable.bg_white_30);
            } else if ("AddCoachActivity".equals(source)) {
                if (addedSqhs.contains(coach.getSQH())) {
                    holder.buttonTextView.setText("已添加");
                    holder.buttonIconView.setImageResource(R.drawable.ic_correct_1);
                    holder.buttonTextView.setTextColor(DeviceUtils.getColor2(context, R.color.white));
                    holder.buttonLayout.setBackgroundResource(R.drawable.btn_theme_30_normal);
                } else {
                    holder.buttonTextView.setText("添加");
                    holder.buttonIconView.setImageResource(R.drawable.ic_add_green);
                    holder.buttonTextView.setTextColor(DeviceUtils.getColor2(context, R.color.baseThemeColor));
                    holder.buttonLayout.setBackgroundResource(R.drawable.bg_white_30);
                }
            }
            // A final copy is needed because the anonymous listener can capture only final locals,
            // and holder is assigned in two branches.
            final CoachViewHolder holder2 = holder;
            // The tag records which coach this button currently belongs to. toggleFollow compares
            // it by identity after the request returns to tell whether the row was reused for
            // another coach in the meantime.
            holder2.buttonLayout.setTag(coach);
            holder2.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //绑定手机号判断
                    if (StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                        View.OnClickListener cancelListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindPhoneDialog.dismiss();
                            }
                        };
                        View.OnClickListener bindListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bindPhoneDialog.dismiss();
                                // The context must be a BaseActivity, because the next line casts
                                // it to one to start the bind screen.
                                Intent intent = new Intent(context, ReValidateBindActivity.class);
                                ((BaseActivity)context).startAnimActivity(intent);
                            }
                        };
                        // Listeners and labels pair by array index, so "取消" only closes the dialog
                        // and "去绑定" closes it and opens the bind screen.
                        bindPhoneDialog = new CustomDialog(context,
                                new View.OnClickListener[]{cancelListener, bindListener},
                                new String[]{"取消", "去绑定"},
                                "温馨提示",
                                "        关注教练需要绑定手机号");
                        bindPhoneDialog.show();
                    }else {
                        toggleFollow(coach, holder2);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public CoachBean.Coach getItem(int i) {
        return coaches != null ? coaches.get(i) : null;
    }

    private static class CoachViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView mobileView;
        private ImageView sexView;

        private LinearLayout buttonLayout;
        private ImageView buttonIconView;
        private TextView buttonTextView;

        private CoachViewHolder(View view) {
            this.photoView = (ImageView) view.findViewById(R.id.iv_coach_photo);
            this.nameView = (TextView) view.findViewById(R.id.tv_coach_name);
            this.mobileView = (TextView) view.findViewById(R.id.tv_coach_mobile);
            this.sexView = (ImageView) view.findViewById(R.id.iv_coach_sex);

            this.buttonLayout = (LinearLayout) view.findViewById(R.id.ly_btn);
            this.buttonIconView = (ImageView) view.findViewById(R.id.iv_btn);
            this.buttonTextView = (TextView) view.findViewById(R.id.tv_btn);
        }
    }

    /**
     * Follows only when the screen is AddCoachActivity and the coach is not yet in addedSqhs.
     * Every other case, including each tap in CoachFragment mode, opens the unfollow confirmation
     * instead.
     */
    private void toggleFollow(final CoachBean.Coach coach, final CoachViewHolder holder) {
        final String sqh = coach.getSQH();
        if ("AddCoachActivity".equals(source) && !addedSqhs.contains(sqh)) {
            // A LinkedHashMap keeps the request parameters in insertion order. add=y marks this as
            // a follow, while the unfollow branch sends del=y plus km instead.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("act", "rel");
            map.put("coach", sqh);
            map.put("add", "y");
            map.put("DriveType", Variable.carType.name);
            map.put("userMobileTelKEY", AppUtils.getSignKey());
            CoachApi.updateCoachInfo(map, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // Only a "result" of exactly "success" counts as success; any other value
                    // shows the same failure toast as a network error.
                    if ("success".equals(jsonObject.get("result").getAsString())) {
                        CustomToast.getInstance(context).showToast(AppUtils.getPresetText("Sidebar_Coach_Followed"));
                        // If the row was rebound to another coach while the request ran, its
                        // button is left alone, and the event below still reports the follow.
                        if (holder.buttonLayout.getTag() == coach) {
                            holder.buttonTextView.setText("已添加");
                            holder.buttonIconView.setImageResource(R.drawable.ic_correct_1);
                            holder.buttonTextView.setTextColor(DeviceUtils.getColor2(context, R.color.white));
                            holder.buttonLayout.setBackgroundResource(R.drawable.btn_theme_30_normal);
                        }
                        // Posted whether or not this row was updated, so subscribers learn of the
                        // follow even after the row has scrolled away.
                        RxBus.getDefault().post(new CoachAddEvent(kmType, coach));
                        Date begin = TimeUtils.stringToDateObject("2017-08-08 00:00:00", "yyyy-MM-dd HH:mm:ss");
                        Date end = TimeUtils.stringToDateObject("2017-08-21 23:59:59", "yyyy-MM-dd HH:mm:ss");
                        // The key is per signed-in user. The dialog appears only if the stored
                        // value does not contain this coach's SQH between commas, and only
                        // while the current time is between begin and end.
                        if (!("," + StringUtils.toStr(ExamDatabase.getInstance().getKvValue("yb_attention_coach_" + UserInfoHelper.getSqh(), (Date) null))).contains("," + coach.getSQH() + ",") && TimeUtils.betweenDate(new Date(), begin, end)) {
                            //活动期间内,每位教练只弹一次
                            TrumpCoachDialog trumpCoachDialog = new TrumpCoachDialog(context, coach);
                            trumpCoachDialog.show();
                            // Appending the SQH plus a comma keeps the stored value in the form
                            // "12,34,". The check above adds a leading comma, turning it into
                            // ",12,34,", so ",34," matches and so does the first entry, ",12,".
                            CacheUtils.saveValue("yb_attention_coach_" + UserInfoHelper.getSqh(), StringUtils.toStr(ExamDatabase.getInstance().getKvValue("yb_attention_coach_" + UserInfoHelper.getSqh(), (Date) null)) + coach.getSQH() + ",");
                        }


                    } else {
                        CustomToast.getInstance(context).showFailureText("关注失败，请稍后再试");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CustomToast.getInstance(context).showFailureText("关注失败，请稍后再试");
                    RLog.d(e.getMessage());
                }

                @Override
                public void onCompleted() {
                }
            });
        } else {
            // The unfollow request is sent only from the dialog's second button; this first one
            // just closes the dialog.
            View.OnClickListener holdListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelFollowDialog.dismiss();
                }
            };
            View.OnClickListener cancelFollowListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the request starts, so it does not stay open
                    // while the network call runs.
                    cancelFollowDialog.dismiss();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("act", "rel");
                    map.put("coach", sqh);
                    map.put("del", "y");
                    map.put("km", StringUtils.toStr(CoachListAdapter.this.kmType));
                    map.put("DriveType", Variable.carType.name);
                    map.put("userMobileTelKEY", AppUtils.getSignKey());
                    CoachApi.submitCoachInfo(map, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            if ("success".equals(jsonObject.get("result").getAsString())) {
                                CustomToast.getInstance(CoachListAdapter.this.context).showSuccessToast("取消关注成功");
                                // Only coaches in addedSqhs have their button turned back to add;
                                // in CoachFragment mode the row keeps its delete look.
                                if (addedSqhs.contains(sqh)) {
                                    holder.buttonTextView.setText("添加");
                                    holder.buttonIconView.setImageResource(R.drawable.ic_add_green);
                                    holder.buttonTextView.setTextColor(DeviceUtils.getColor2(context, R.color.baseThemeColor));
                                    holder.buttonLayout.setBackgroundResource(R.drawable.bg_white_30);
                                }
                                // The event carries only the SQH, not the coach object or kmType.
                                RxBus.getDefault().post(new CoachUnfollowEvent(sqh));
                            } else {
                                CustomToast.getInstance(context).showFailureText("取消关注失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomToast.getInstance(CoachListAdapter.this.context).showFailureText("取消关注失败，请稍后再试");
                            RLog.d(e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                }
            };
            // Listeners and labels pair by array position: holdListener goes with "暂不取消" and
            // cancelFollowListener with "取消关注". The title comes from a string resource and the
            // body from preset text.
            this.cancelFollowDialog = new CustomDialog(this.context, new View.OnClickListener[]{holdListener, cancelFollowListener}, new String[]{"暂不取消", "取消关注"}, this.context.getString(R.string.warm_prompt),
                    AppUtils.getPresetText("Cancel_followed"));
            this.cancelFollowDialog.show();
        }
    }
}

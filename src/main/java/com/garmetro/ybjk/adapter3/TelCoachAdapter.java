/*
 * Binds coaches found by phone number to list rows and lets the user follow one. getView fills
 * each row's photo, name, sex icon, school, rating and field texts, taking a missing school name
 * from the local driving-school table. It also restyles the activity's follow button from the
 * coach's relStatus. A follow tap needs a bound mobile number, otherwise it offers a bind dialog;
 * with one it calls followCoach, which posts the request, marks the coach pending, refreshes the
 * list and posts a bus event. Inside a fixed date window the first follow of a coach also shows
 * TrumpCoachDialog and records that coach in a per-user saved list.
 */
package com.garmetro.ybjk.adapter3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.mycoach.activity.CoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.activity.SelectCoachByTelActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.TrumpCoachDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 根据手机号查询的教练列表
 */

public class TelCoachAdapter extends BaseAdapter {
    /**
     * getView casts this to SelectCoachByTelActivity, and the click and request handlers cast it
     * to BaseActivity, so the context passed in must satisfy both casts.
     */
    private Context context;
    /**
     * Held by reference and may be null, which gives an empty list; getView and followCoach change
     * entries in place (school name, relStatus).
     */
    private List<CoachBean.Coach> coaches;
    /**
     * Holds the bind-phone dialog last created; its cancel and bind listeners dismiss through this
     * field, so it is reassigned just before each show().
     */
    private CustomDialog dialog;

    public TelCoachAdapter(Context context, List<CoachBean.Coach> coaches) {
        this.context = context;
        this.coaches = coaches;
    }

    @Override
    public int getCount() {
        return coaches != null ? coaches.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coaches != null ? coaches.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot in the list, not to a
        // particular coach.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TelCoachViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_tel_coach, null);
            holder = new TelCoachViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TelCoachViewHolder) convertView.getTag();
        }
        if (coaches == null) return convertView;
        final CoachBean.Coach coach = coaches.get(position);
        if (coach == null) {
            return convertView;
        }
        if (StringUtils.isEmpty(coach.getxName())) {
            // The school is looked up by the coach's xCode and its name is written back into the
            // coach, so later binds of the same coach skip the database query; if no school
            // matches, the name stays empty.
            DrivingSchool drivingSchool = ExamDatabase.getInstance().getDrivingSchool(coach.getxCode());
            if (drivingSchool != null) {
                coach.setxName(drivingSchool.getWd());
            }
        }
        GlideImageUtils.loadCircleImage(context, coach.getPhoto(), holder.photoImage, R.drawable.custom_photo_default_0);
        holder.nameText.setText(coach.getRealName());
        String sex = coach.getSex();
        // Sex is matched against the literal strings 男 and 女; any other value, null included,
        // hides the icon so a recycled row does not keep the previous coach's icon.
        if ("男".equals(sex)) {
            holder.sexImage.setVisibility(View.VISIBLE);
            GlideImageUtils.loadImage(context, R.drawable.ic_sex_men, holder.sexImage);
        } else if ("女".equals(sex)) {
            holder.sexImage.setVisibility(View.VISIBLE);
            GlideImageUtils.loadImage(context, R.drawable.ic_sex_women, holder.sexImage);
        } else {
            holder.sexImage.setVisibility(View.GONE);
        }
        holder.schoolText.setText(coach.getxName());
        String dp = coach.getDP();
        // Reset first so a recycled row never keeps the previous coach's stars; e.g. DP "4.5"
        // shows 4.5 stars, while "abc" logs the exception and leaves 0.
        holder.scoreBar.setRating(0);
        if (!StringUtils.isEmpty(dp)) {
            try {
                holder.scoreBar.setRating(Float.parseFloat(dp));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The training-field text mirrors the school name, empty when there is none; the label is
        // made visible in both branches.
        if (!StringUtils.isEmpty(coach.getxName())) {
            holder.trainFieldText.setText(coach.getxName());
            holder.trainFieldLabel.setVisibility(View.VISIBLE);
        } else {
            holder.trainFieldText.setText("");
            holder.trainFieldLabel.setVisibility(View.VISIBLE);
        }

        String s;
        // CoachKm2Tra is preferred and CoachKm3Tra is used only when it is empty; e.g. Km2 empty
        // and Km3 "X" shows "X", and both empty clears the text and hides the label.
        if (!StringUtils.isEmpty(coach.getCoachKm2Tra())) {
            s = coach.getCoachKm2Tra();
        } else {
            s = coach.getCoachKm3Tra();
        }
        if (!StringUtils.isEmpty(s)) {
            holder.fieldAddressText.setText(s);
            holder.fieldAddressLabel.setVisibility(View.VISIBLE);
        } else {
            holder.fieldAddressText.setText("");
            holder.fieldAddressLabel.setVisibility(View.GONE);
        }

        final String relStatus = coach.getRelStatus();
        //根据 未关注、待确认、已关注 显示不同的样式
        final SelectCoachByTelActivity activity = (SelectCoachByTelActivity) context;
        activity.caredText.setVisibility(View.VISIBLE);
        // relStatus must be non-null for the string switch; a value other than "", "0" or "1"
        // leaves caredText as the previous bind set it.
        switch (relStatus) {
            case "":  //关注教练
                activity.caredText.setText("关注教练");
                activity.caredText.setBackground(context.getResources().getDrawable(R.color.colorAccent));
                activity.caredText.setTextColor(context.getResources().getColor(R.color.white));
                activity.caredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Following needs a bound mobile number; without one a two-button dialog
                        // offers cancel or ReValidateBindActivity and no request is sent.
                        if (StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                            View.OnClickListener cancelListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            };

                            View.OnClickListener bindListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, ReValidateBindActivity.class);
                                    ((BaseActivity) context).startAnimActivity(intent);
                                }
                            };
                            dialog = new CustomDialog(context, new View.OnClickListener[]{cancelListener, bindListener}, new String[]{"取消", "去绑定"},
                                    "温馨提示", "        关注教练需要绑定手机号");
                            dialog.show();
                        } else {
                            followCoach(coach);
                        }
                    }
                });
                break;
            case "0":   //待确认
                activity.caredText.setText("待确认");
                activity.caredText.setBackground(context.getResources().getDrawable(R.color.question_global_bg));
                activity.caredText.setTextColor(context.getResources().getColor(R.color.text_color_999999));
                // Empty listeners in the pending and followed states replace a follow listener a
                // previous bind may have set, so tapping then does nothing.
                activity.caredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "1":
                activity.caredText.setText("已关注");
                activity.caredText.setBackground(context.getResources().getDrawable(R.color.question_global_bg));
                activity.caredText.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
                activity.caredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }

        // Tapping the row opens CoachDetailActivity with this coach as the "coach" extra; the
        // listener is set on every bind so a recycled row opens its current coach.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CoachDetailActivity.class);
                intent.putExtra("coach", coach);
                ((BaseActivity) context).startAnimActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Builds the follow request from the coach's SQH, the current car type and the app sign key,
     * and shows a loading indicator that both onNext and onError dismiss. A null coach returns
     * before any UI change.
     */
    private void followCoach(final CoachBean.Coach coach) {
        if (coach == null) return;
        String sqhCode = coach.getSQH();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("act", "rel");
        paramsMap.put("coach", sqhCode);
        paramsMap.put("add", "y");
        paramsMap.put("DriveType", Variable.carType.name);
        paramsMap.put("userMobileTelKEY", AppUtils.getSignKey());
        //加载进度UI
        ((BaseActivity) context).showLoading("");
        CoachApi.updateCoachInfo(paramsMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                //关闭加载进度
                ((BaseActivity) context).dismissLoading();
                // The response must carry a string result field; only the exact value success
                // counts as followed, anything else shows the failure toast.
                String result = response.get("result").getAsString();
                if ("success".equals(result)) {
                    CustomToast.getInstance(context).showSuccessToast("关注成功");
                    //更改item布局
                    coach.setRelStatus("0");
                    notifyDataSetChanged();
                    //发送关注成功的消息
                    RxBus.getDefault().post(RxBean.instance(40005));
                    // The two bounds form a fixed window; the TrumpCoachDialog step below runs
                    // only when the current time lies between them.
                    Date minDate = TimeUtils.stringToDateObject("2017-08-08 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    Date maxDate = TimeUtils.stringToDateObject("2017-08-21 23:59:59", "yyyy-MM-dd HH:mm:ss");
                    // The saved list of coaches already shown the dialog is kept per user, keyed
                    // by the user's SQH.
                    String key = "yb_attention_coach_" + UserInfoHelper.getSqh();
                    String attentions = ExamDatabase.getInstance().getKvValue(key, (Date) null);
                    // Each entry ends with a comma and the list is matched with a leading comma, so
                    // "23" is not found in "123,". This return skips only the dialog; the toast,
                    // refresh and bus event have already run.
                    if (("," + StringUtils.toStr(attentions)).contains("," + coach.getSQH() + ",")) return;
                    // Inside the window the dialog is shown and the SQH is appended with a
                    // trailing comma, e.g. "12," plus 45 gives "12,45,"; outside it nothing is
                    // saved.
                    if (TimeUtils.betweenDate(new Date(), minDate, maxDate)) {
                        new TrumpCoachDialog(context, coach).show();
                        CacheUtils.saveString(key, StringUtils.toStr(attentions) + coach.getSQH() + ",");
                    }
                } else {
                    CustomToast.getInstance(context).showFailureText("关注失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable e) {
                //关闭加载进度
                ((BaseActivity) context).dismissLoading();
                // NetException and ConnectException get the connectivity message and any other
                // error the generic failure message, both after the loading indicator is
                // dismissed.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(context).showFailureText("当前网络貌似出了点问题~");
                } else {
                    CustomToast.getInstance(context).showFailureText("关注失败，请稍后再试");
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Caches a row's child views, looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    private class TelCoachViewHolder {

        private ImageView photoImage;

        private TextView nameText;

        private ImageView sexImage;

        private TextView schoolText;

        private RatingBar scoreBar;

        /**
         * Label and text views come in pairs; getView sets each text and toggles its label's
         * visibility separately.
         */
        private TextView trainFieldLabel;

        private TextView trainFieldText;

        private TextView fieldAddressLabel;

        private TextView fieldAddressText;

        public TelCoachViewHolder(View view){
            this.photoImage = (ImageView) view.findViewById(R.id.iv_photo_coach_tel);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.sexImage = (ImageView) view.findViewById(R.id.iv_coach_sex_tel);
            this.schoolText = (TextView) view.findViewById(R.id.tv_school_tel);
            this.scoreBar = (RatingBar) view.findViewById(R.id.rbar_coach_dp);
            this.trainFieldLabel = (TextView) view.findViewById(R.id.tv_train_field_name);
            this.trainFieldText = (TextView) view.findViewById(R.id.tv_confirm_train_field);
            this.fieldAddressLabel = (TextView) view.findViewById(R.id.tv_field_address_name);
            this.fieldAddressText = (TextView)  view.findViewById(R.id.tv_confirm_field_address);
        }
    }
}

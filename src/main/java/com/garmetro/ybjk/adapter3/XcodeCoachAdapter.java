/*
 * Binds the coaches of a chosen driving school to list rows, each with its own follow control.
 * getView fills photo, name and school, using the school name held by the hosting
 * SelectCoachActivity when a coach has none, then styles the row's follow control from relStatus.
 * A follow tap needs a bound mobile number, offering a bind dialog if there is none, and otherwise
 * calls followCoach. On success followCoach marks the coach pending, refreshes the list, posts a
 * bus event and, within a fixed date window, shows TrumpCoachDialog once per coach per user. No
 * loading indicator is shown during the request.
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
import android.widget.RelativeLayout;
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
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.mycoach.activity.SelectCoachActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.TrumpCoachDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 根据驾校查询的教练列表适配器
 */

public class XcodeCoachAdapter extends BaseAdapter {
    /**
     * Cast to SelectCoachActivity for coaches without a school name and to BaseActivity when
     * opening the bind screen.
     */
    private Context context;
    /**
     * Held by reference and may be null, which gives an empty list; followCoach changes entries'
     * relStatus in place.
     */
    private List<CoachBean.Coach> coaches;
    /**
     * Bind-phone dialog last created; its cancel and bind listeners dismiss through this field.
     */
    private CustomDialog dialog;

    public XcodeCoachAdapter(Context context, List<CoachBean.Coach> coaches) {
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
        XcodeCoachViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_xcode_coach, null);
            holder = new XcodeCoachViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (XcodeCoachViewHolder) convertView.getTag();
        }
        if (coaches == null) return convertView;
        final CoachBean.Coach coach = coaches.get(position);
        if (coach == null) return convertView;

        GlideImageUtils.loadCircleImage(context, coach.getPhoto(), holder.photoImage, R.drawable.custom_photo_default_0);
        holder.nameText.setText(coach.getRealName());
        //无驾校名称时显示当前选择的驾校名称
        if (!StringUtils.isEmpty(coach.getxName())) {
            holder.schoolText.setText(coach.getxName());
        } else {
            // This cast runs only for coaches with no school name, so the hosting activity must be
            // a SelectCoachActivity whenever such a coach is shown.
            SelectCoachActivity activity = (SelectCoachActivity) context;
            holder.schoolText.setText(activity.schoolName);
        }
        //根据 未关注、待确认、已关注 显示不同的样式
        final String relStatus = coach.getRelStatus();
        // relStatus must be non-null for the string switch; a value other than "0", "" or "1"
        // leaves careText and careLayout as a recycled row last set them.
        switch (relStatus) {
            case "0":   //待确认
                holder.careText.setText("待确认");
                holder.careText.setTextColor(context.getResources().getColor(R.color.white));
                holder.careText.setBackgroundColor(context.getResources().getColor(R.color.grey_D9D9D9));
                // Text colour, fill and stroke are set in every branch so a recycled row never
                // mixes colours from another state.
                holder.careText.setStrokeColor(context.getResources().getColor(R.color.grey_D9D9D9));
                // 待确认 状态点击无操作
                holder.careLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "":
                holder.careText.setText("关注");
                holder.careText.setTextColor(context.getResources().getColor(R.color.white));
                holder.careText.setBackgroundColor(context.getResources().getColor(R.color.baseThemeColor));
                holder.careText.setStrokeColor(context.getResources().getColor(R.color.baseThemeColor));
                holder.careLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否绑定手机号
                        if (StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                            // The dialog offers cancel or ReValidateBindActivity; no request is
                            // sent in this branch.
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
                            String sqhCode = coach.getSQH();
                            followCoach(sqhCode, coach);
                        }
                    }
                });
                break;
            case "1":
                holder.careText.setText("已关注");
                holder.careText.setTextColor(context.getResources().getColor(R.color.text_color_666666));
                holder.careText.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.careText.setStrokeColor(context.getResources().getColor(R.color.grey_EEEEEE));
                // Empty listeners in the pending and followed states replace a follow listener the
                // recycled row may still hold from another coach.
                holder.careLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
        return convertView;
    }

    /***
     * 关注教练
     */
    private void followCoach(String sqh, final CoachBean.Coach coach){
        // The caller passes coach.getSQH() as sqh; the request uses it with the current car type
        // and sign key, while coach is used for the state change, the dialog and the saved list.
        String sqhCode = sqh;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("act", "rel");
        paramsMap.put("coach", sqhCode);
        paramsMap.put("add", "y");
        paramsMap.put("DriveType", Variable.carType.name);
        paramsMap.put("userMobileTelKEY", AppUtils.getSignKey());

        CoachApi.updateCoachInfo(paramsMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                // The response must carry a string result field; only the exact value success
                // counts, anything else shows the failure toast.
                String result = response.get("result").getAsString();
                if ("success".equals(result)) {
                    CustomToast.getInstance(context).showSuccessToast("关注成功");
                    //更改item布局
                    coach.setRelStatus("0");
                    notifyDataSetChanged();
                    //发送关注成功的消息
                    RxBus.getDefault().post(RxBean.instance(40005));
                    // Fixed window bounds; TrumpCoachDialog is considered only when the current
                    // time lies between them.
                    Date minDate = TimeUtils.stringToDateObject("2017-08-08 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    Date maxDate = TimeUtils.stringToDateObject("2017-08-21 23:59:59", "yyyy-MM-dd HH:mm:ss");
                    // Per-user key built from the user's SQH, holding the comma-ended list of
                    // coaches already shown the dialog.
                    String key = "yb_attention_coach_" + UserInfoHelper.getSqh();
                    String attentions = ExamDatabase.getInstance().getKvValue(key, (Date) null);
                    // Each entry ends with a comma and the list is matched with a leading comma, so
                    // "23" is not found in "123,". This return skips only the dialog; the toast,
                    // refresh and bus event have already run.
                    if (("," + StringUtils.toStr(attentions)).contains("," + coach.getSQH() + ",")) return;
                    // Inside the window the dialog shows and the SQH is appended with a comma,
                    // e.g. "7," plus 9 gives "7,9,"; outside it the list is left unchanged.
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
                // NetException and ConnectException get the connectivity message; any other error
                // gets the generic failure message.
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
     * Caches a row's child views once per inflated row; careLayout is the tap target and careText
     * shows the follow state.
     */
    private class XcodeCoachViewHolder {

        private ImageView photoImage;

        private TextView nameText;

        private TextView schoolText;

        private GarmeTroTextView careText;

        private RelativeLayout careLayout;

        public XcodeCoachViewHolder(View view){
            this.photoImage = (ImageView) view.findViewById(R.id.iv_coach_photo);
            this.nameText = (TextView) view.findViewById(R.id.tv_coach_name);
            GarmeTroTextView careCondition = (GarmeTroTextView) view.findViewById(R.id.rbtx_care_condition);
            this.schoolText = (TextView) view.findViewById(R.id.tv_coach_school);
            this.careText = (GarmeTroTextView) view.findViewById(R.id.tv_care);
            this.careLayout = (RelativeLayout) view.findViewById(R.id.rl_care);
        }
    }
}

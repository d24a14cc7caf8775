/*
 * Asks the user to confirm booking a coach's subject lesson and, on confirmation, opens the
 * appointment result screen. Each of the three constructors stores one coach source plus the date,
 * times, ndate and subject code, sets up a full-width window and calls init(). init() builds the
 * question from the coach's name and the subject label and wires both buttons. Confirm forwards
 * every stored value as an extra so the result screen gets the same data the dialog was built
 * with.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.module.appointment.activity.AppointmentResultActivity;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjkxc.R;

public class ConfirmAppointmentDialog extends Dialog {

    private TextView tvDialogContext;

    private TextView tvCancel;
    private TextView tvConfirm;
    private CoachInfoBean.DataBean.CoachsBean mCoachInfo;
    private Context mContext;
    /**
     * mDate, mTimes and mNdate are not read here; they are passed unchanged to the result screen
     * as "date", "times" and "ndate".
     */
    private String mDate;
    private String mTimes;
    private String mNdate;
    private String mKm;
    private PraticeTimeBean.DataBean.CoachInfoBean mNewCoachInfo;
    private CoachBean.Coach mCoach;

    /**
     * Coach source from the CoachsBean list; the other two coach fields stay null.
     */
    public ConfirmAppointmentDialog(Context context, CoachInfoBean.DataBean.CoachsBean coachInfo, String date,
                                    String times, String ndate, String km) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appointment_confirm_layout);
        mContext = context;
        mCoachInfo = coachInfo;
        mDate = date;
        mTimes = times;
        mNdate = ndate;
        mKm = km;
        //获取Dialog的window对象
        Window window = getWindow();
        //获取Dialog布局的参数
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽度
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        //按照参数设置Dialog的大小
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        init();
    }

    /**
     * Coach source from the CoachBean list, whose name comes from getRealName().
     */
    public ConfirmAppointmentDialog(Context context, CoachBean.Coach coachInfo, String date, String times,
                                    String ndate, String km) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appointment_confirm_layout);
        mContext = context;
        mCoach = coachInfo;
        mDate = date;
        mTimes = times;
        mNdate = ndate;
        mKm = km;
        //获取Dialog的window对象
        Window window = getWindow();
        //获取Dialog布局的参数
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽度
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        //按照参数设置Dialog的大小
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        init();

    }

    /**
     * Coach source from the practice-time data.
     */
    public ConfirmAppointmentDialog(Context context, PraticeTimeBean.DataBean.CoachInfoBean coachInfo,
                                    String date, String times, String ndate, String km) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appointment_confirm_layout);
        mContext = context;
        mNewCoachInfo = coachInfo;
        mDate = date;
        mTimes = times;
        mNdate = ndate;
        mKm = km;
        //获取Dialog的window对象
        Window window = getWindow();
        //获取Dialog布局的参数
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽度
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        //按照参数设置Dialog的大小
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        init();

    }

    private void init() {
        tvDialogContext = (TextView) findViewById(R.id.tv_dialog_confirmtext);
        // Maps the subject code to its label, for example "30" to "科目三"; "10" and any unknown or
        // null code both give "科目一".
        String mKsStr = "科目一";
        if ("10".equals(mKm)) {
            mKsStr = "科目一";
        } else if ("20".equals(mKm)) {
            mKsStr = "科目二";
        } else if ("30".equals(mKm)) {
            mKsStr = "科目三";
        } else if ("40".equals(mKm)) {
            mKsStr = "科目四";
        }
        // Uses the same source order as CoachInfoDialog; with no source set the name is empty and
        // the question reads "你确认预约的科目一训练课程吗？".
        String coachName = "";
        if (mCoachInfo != null) {
            coachName = mCoachInfo.getName();
        } else if (mNewCoachInfo != null) {
            coachName = mNewCoachInfo.getName();
        } else if (mCoach != null) {
            coachName = mCoach.getRealName();
        }
        tvDialogContext.setText("你确认预约" + coachName + "的" + mKsStr + "训练课程吗？");

        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, so it is gone when the result screen starts.
                dismiss();
                // mContext must be an Activity: it is cast below to start the result screen with
                // request code 500, which that Activity's onActivityResult receives, and to apply
                // the push-right-in / push-left-out transition.
                Intent intent = new Intent(mContext, AppointmentResultActivity.class);
                // All three coach extras are always put; exactly one of them is non-null, the one
                // of the constructor used.
                intent.putExtra("coach_info", mCoachInfo);
                intent.putExtra("newcoachinfo", mNewCoachInfo);
                intent.putExtra("coach", mCoach);
                intent.putExtra("date", mDate);
                intent.putExtra("times", mTimes);
                intent.putExtra("ndate", mNdate);
                intent.putExtra("km", mKm);
                ((Activity) mContext).startActivityForResult(intent, 500);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }
}

/*
 * Shows a summary of an appointment before it is confirmed: the coach's profile, training time,
 * field, address and car plate. The coach comes from one of two serialized extras, "coach_info" or
 * "newcoachinfo"; where both exist, the "coach_info" object takes precedence in every method.
 * initViews reads the extras before initData fills the views. The phone, coach-info and confirm
 * dialogs are each built on first click and reused. A 500/500 result from a started activity sets
 * result 500 on this screen and then finishes it.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CoachInfoDialog;
import com.garmetro.ybjk.widget.ConfirmAppointmentDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

/**
 * 确认预约信息
 */
public class ConfirmAppointmentActivity extends BaseActivity {

    private ImageView photoView;
    private ImageView sexIcon;
    private RatingBar ratingBar;
    private TextView nameView;
    private TextView ageView;
    private TextView teachCountView;
    private LinearLayout telephoneLayout;
    private TextView trainTimeView;
    private TextView trainFieldView;
    private TextView fieldAddressView;
    private LinearLayout coachInfoLayout;

    private TextView titleView;
    private ImageView backImage;
    private LinearLayout appointmentLayout;

    private String date;
    private String times;
    private String nextDate;
    private String courseSubject;
    private CoachInfoBean.DataBean.CoachsBean coach;
    private PraticeTimeBean.DataBean.CoachInfoBean newCoach;
    private CoachInfoDialog coachInfoDialog;
    private PhoneDialog phoneDialog;
    private ConfirmAppointmentDialog confirmDialog;

    /**
     * Row holding the car plate; it is hidden when the plate is empty.
     */
    private LinearLayout carNumLayout; // 车牌号
    private TextView carNumView;

    /*
    * 格式化日期
    * */
    private String formatDate(String date){
        // A value with exactly three '-' parts x-y-z becomes "x年y月z日". Any other non-empty value
        // is returned unchanged, and null or empty gives "".
        if(!StringUtils.isEmpty(date)){
            String[] datas = date.split("-");
            if(null != datas && datas.length == 3){
                return datas[0]+"年"+datas[1]+"月"+datas[2]+"日";
            }
        }else{
            return "";
        }
        return date;
    }

    /*
    * 格式化时间范围
    * */
    private String formatTimeRange(String time){
        // Every '-' becomes '~', so "8:00-10:00" shows as "8:00~10:00". Null or empty gives "",
        // and a value without '-' is returned as is.
        if(!StringUtils.isEmpty(time)) {
            if (time.contains("-")) {
                return time.replace("-", "~");
            }
        }else{
            return "";
        }
        return time;
    }

    @Override
    protected void initData() {
        titleView.setText("确认预约信息");
        // With no coach extra, only the title is set and every other view keeps its layout
        // defaults.
        if(null == coach && null == newCoach){
            return;
        }
        String sqh = "";
        String photo = "";
        String sex = "";
        float dp = 0;
        String name = "";
        String age = "";
        String teachCount = "";
        String field = "";
        String address = "";
        String carNum = "";
        if(null != coach){
            // The SQH, order count and other numeric fields are turned into Strings so both coach
            // types fill the same locals.
            sqh = coach.getSQH()+"";
            photo = coach.getPhoto();
            sex = coach.getSex();
            dp = coach.getDp();
            name = coach.getName();
            age = coach.getCoachAge();
            teachCount = coach.getOrderNum()+"";
            // Without driving-school data, field and address stay empty, which later hides their
            // labels.
            if (coach.getJiaxiao() != null) {
                field = coach.getJiaxiao().getWord();
                address = coach.getJiaxiao().getAddr();
            }
            carNum = coach.getCarNo();
        } else {
            if(null == newCoach){
                return;
            }
            sqh = newCoach.getSQH()+"";
            photo = newCoach.getPhoto();
            sex = newCoach.getSex();
            // Here the rating arrives as a String; if it cannot be parsed, dp stays 0 and the
            // rating bar shows no stars.
            try {
                dp = Float.valueOf(newCoach.getDp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            name = newCoach.getName();
            age = newCoach.getCoachAge() + "";
            carNum = newCoach.getCarNo();
            if (newCoach.getJiaxiao() != null) {
                //教学场地位置
                String word = newCoach.getJiaxiao().getWord();
                field = word;
                // The address is taken only for subjects "20" and "30". Any other subject leaves
                // it empty, so the field name is shown in its place further down.
                if ("20".equals(courseSubject)) {
                    String addr = newCoach.getJiaxiao().getAddr();
                    address = addr;
                } else if ("30".equals(courseSubject)) {
                    String addr = newCoach.getJiaxiao().getAddr();
                    address = addr;
                } else {
                    address = "";
                }
            }
        }
        GlideImageUtils.loadCircleImage(mContext, photo, photoView, R.drawable.ic_custom_photo_default);
        // The male icon is the default; only the exact value "女" switches it.
        sexIcon.setImageResource(R.drawable.ic_sex_men);
        if("女".equals(sex)){
            sexIcon.setImageResource(R.drawable.ic_sex_women);
        }
        ratingBar.setRating(dp);
        nameView.setText(name);
        if (!StringUtils.isEmpty(age)) {
            ageView.setText("教龄：" + age+"年");
        } else {
            ageView.setText("");
        }

        if (!StringUtils.isEmpty(teachCount)) {
            teachCountView.setText("教学次数：" + teachCount+"次");
        } else {
            teachCountView.setText("");
        }
        // The date, next-date text and time range are joined with spaces into one line.
        String finalDateTime = formatDate(date) +"   "+ nextDate +"  "+ formatTimeRange(times);
        trainTimeView.setText(finalDateTime);
        if (!StringUtils.isEmpty(field)) {
            trainFieldView.setText(field);
        } else {
            trainFieldView.setText("");
            // An empty field hides its label row as well as clearing the text.
            findViewById(R.id.tv_train_field_name).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(address)) {
            fieldAddressView.setText(address);
        } else {
            // When there is no address but a field exists, the field name fills the address row.
            // Only when both are empty is the address label hidden.
            if (!StringUtils.isEmpty(field)){
                fieldAddressView.setText(field);
            }else {
                fieldAddressView.setText("");
                findViewById(R.id.tv_field_address_name).setVisibility(View.GONE);
            }
        }

        if (StringUtils.isEmpty(carNum)) {
            carNumLayout.setVisibility(View.GONE);
        }else {
            carNumLayout.setVisibility(View.VISIBLE);
            carNumView.setText(carNum);
        }
    }

    @Override
    protected void initStatusBar() {
        if(StatusBarUtils.getStatusBarMode(this) == 3){
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View firstChild = contentView.getChildAt(0);
            if (firstChild != null) {
                firstChild.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        // The back icon gets the same 10dp left margin as on the coach list screen.
        backImage.setImageResource(R.drawable.ic_before_back);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(ScreenUtils.dip2px(this,10),0,0,0);
        backImage.setLayoutParams(layoutParams);
        photoView = (ImageView) findViewById(R.id.iv_confirm_coachphoto);
        sexIcon = (ImageView) findViewById(R.id.iv_confirm_coach_sex);
        ratingBar = (RatingBar) findViewById(R.id.rb_confirm_coachRatingBar);
        nameView = (TextView) findViewById(R.id.tv_confirm_coachname);
        ageView = (TextView) findViewById(R.id.tv_confirm_teach_age);
        teachCountView = (TextView) findViewById(R.id.tv_confirm_teach_count);
        telephoneLayout = (LinearLayout) findViewById(R.id.ly_confirm_telephone);
        trainTimeView = (TextView) findViewById(R.id.tv_confirm_train_time);
        trainFieldView = (TextView) findViewById(R.id.tv_confirm_train_field);
        fieldAddressView = (TextView) findViewById(R.id.tv_confirm_field_address);
        coachInfoLayout = (LinearLayout) findViewById(R.id.ly_coach_info);
        appointmentLayout = (LinearLayout) findViewById(R.id.ly_confirm_appointment);
        carNumLayout = (LinearLayout) findViewById(R.id.ly_confirm_car_num);
        carNumView = (TextView) findViewById(R.id.tv_confirm_car_num);
        Bundle bundle = getIntent().getExtras();
        // If no extras are present, both coach fields stay null and initData leaves the screen
        // unfilled.
        if (null != bundle ) {
            if(bundle.containsKey("coach_info")){
                coach = (CoachInfoBean.DataBean.CoachsBean) bundle.getSerializable("coach_info");
            }
            if (bundle.containsKey("coach")){
                CoachBean.Coach coachBean = (CoachBean.Coach) bundle.getSerializable("coach");
            }
            if (bundle.containsKey("newcoachinfo")){
                newCoach = (PraticeTimeBean.DataBean.CoachInfoBean) bundle.getSerializable("newcoachinfo");
            }
            date = bundle.getString("date");
            times = bundle.getString("times");
            nextDate = bundle.getString("ndate");
            courseSubject = bundle.getString("km");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 500 is passed on to this screen's caller before it finishes.
        if(resultCode == 500 && requestCode == 500){
            this.setResult(500);
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_confirm_telephone:
                // The dialog is built once with the phone number read on the first click, and the
                // same instance is shown again afterwards.
                if(null == phoneDialog){
                    String phone = "";
                    if(null != coach){
                        phone = coach.getMobileTel();
                    }else{
                        phone = newCoach.getMobileTel();
                    }
                    phoneDialog = new PhoneDialog(mContext,phone);
                }
                phoneDialog.show();

                break;
            case R.id.ly_coach_info:
                if (null == coachInfoDialog) {
                    if (null != coach) {
                        coachInfoDialog = new CoachInfoDialog(mContext, coach);
                    }else{
                        // The "newcoachinfo" coach also passes the subject, which the "coach_info"
                        // variant does not receive.
                        coachInfoDialog = new CoachInfoDialog(mContext, newCoach,courseSubject);
                    }
                }
                coachInfoDialog.show();

                break;
            case R.id.ly_confirm_appointment:
                // Built once with the date, times, next date and subject read from the extras,
                // then reused on later clicks.
                if (null == confirmDialog) {
                    if (null != coach) {
                        confirmDialog = new ConfirmAppointmentDialog(mContext,coach,date,times,nextDate,courseSubject);
                    }else{
                        confirmDialog = new ConfirmAppointmentDialog(mContext,newCoach,date,times,nextDate,courseSubject);
                    }
                }
                confirmDialog.show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_appointment);
        initViews();
        initStatusBar();
        setListeners();
        initData();

    }

    @Override
    protected void setListeners() {
        // The click targets here must match the ids handled in onClick; the card and appointment
        // rows use this activity as their listener.
        backImage.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        coachInfoLayout.setOnClickListener(this);
        appointmentLayout.setOnClickListener(this);
    }

}

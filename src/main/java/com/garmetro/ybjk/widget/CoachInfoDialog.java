/*
 * Shows one coach's details in a full-width dialog: photo, sex icon, star rating, name, teaching
 * years, teaching count, phone, training field and address, car number, and a list of the coach's
 * past reviews. Each of the three constructors stores one coach source (plus a subject code on two
 * of them), sets up the window, looks up the views and only then calls init(). init() copies the
 * chosen source into locals, fills the views and wires the close and phone taps. It then requests
 * the review list with the coach's SQH value and binds the list adapter when that request
 * completes or fails.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.module.appointment.adapter.CoachCommentAdapter;
import com.garmetro.ybjk.module.appointment.bean.CoachDpBean;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 教练基本详细信息对话框
 */

public class CoachInfoDialog extends Dialog {

    private ImageView ivDialogCoachPhoto,ivDialogCoachSex,ivDialogClose;
    private RatingBar rbDialogCoachLevel;
    private TextView tvDialogCoachName, tvDialogCoachTeachAge,
            tvDialogCoachTeachCount, tvDialogCoachPhone,tvDialogTrainField,tvDialogFieldAddress;
    /**
     * Each constructor sets exactly one coach source. init() reads mCoachInfo first, then
     * mNewCoachInfo, then mCoach, and mKm only matters on the mNewCoachInfo and mCoach paths.
     */
    private CoachInfoBean.DataBean.CoachsBean mCoachInfo;
    private LinearLayout lyDiaogCoachPhone,lyDialogCarNum;
    private ListView lvDialogComment;
    private List<CoachDpBean.DataBean> coachDpList;
    /**
     * Used for image loading and for building the PhoneDialog, not just by the constructors.
     */
    private Context mContext;
    private TextView tvDialogCarNum;
    private CoachBean.Coach mCoach;
    private PraticeTimeBean.DataBean.CoachInfoBean mNewCoachInfo;
    /**
     * Subject code compared with "20" and "30" in init(); for example, "20" on the mCoach path
     * picks the subject-two training address, and any other value leaves the address blank.
     */
    private String mKm;
    /**
     * Created on the first tap of the phone row and reused after that, so later taps show the same
     * dialog with the number captured in init().
     */
    private PhoneDialog phoneDialog;

    /**
     * Coach source taken from the CoachsBean list type; mKm stays null here, which is harmless
     * because this path never reads it.
     */
    public CoachInfoDialog(Context context, CoachInfoBean.DataBean.CoachsBean coachInfo) {
        super(context);
        // The title feature has to be requested before setContentView adds content, and the
        // findViewById calls below need that content in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coach_info_dialog_layout);
        mCoachInfo = coachInfo;
        mContext = context;
        //获取Dialog的window对象
        Window window = getWindow();
        //获取Dialog布局的参数
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽度
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        //按照参数设置Dialog的大小
        window.setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own background visible around
        // the full-screen-width content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        ivDialogCoachPhoto = (ImageView) findViewById(R.id.iv_dialog_coachphoto);
        ivDialogCoachSex = (ImageView) findViewById(R.id.iv_dialog_coach_sex);
        rbDialogCoachLevel = (RatingBar) findViewById(R.id.rb_dialog_coachRatingBar);
        ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvDialogCoachName = (TextView) findViewById(R.id.tv_dialog_coachname);
        tvDialogCoachTeachAge = (TextView) findViewById(R.id.tv_dialog_teach_age);
        tvDialogCoachTeachCount = (TextView) findViewById(R.id.tv_dialog_teach_count);
        tvDialogCoachPhone = (TextView) findViewById(R.id.tv_dialog_telephone);
        lyDiaogCoachPhone = (LinearLayout) findViewById(R.id.ly_dialog_telephone);
        tvDialogTrainField = (TextView) findViewById(R.id.tv_dialog_train_field);
        tvDialogFieldAddress = (TextView) findViewById(R.id.tv_dialog_field_address);
        lvDialogComment = (ListView) findViewById(R.id.lv_dialog_comment);
        lyDialogCarNum = (LinearLayout) findViewById(R.id.ly_dialog_car_num);
        tvDialogCarNum = (TextView) findViewById(R.id.tv_dialog_car_num);
        // init() runs last because it writes into every view looked up above.
        init();
    }

    /**
     * Coach source from the CoachBean list, together with the subject code that picks between its
     * two training addresses.
     */
    public CoachInfoDialog(Context context, CoachBean.Coach coach, String km) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coach_info_dialog_layout);
        mCoach = coach;
        mContext = context;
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
        ivDialogCoachPhoto = (ImageView) findViewById(R.id.iv_dialog_coachphoto);
        ivDialogCoachSex = (ImageView) findViewById(R.id.iv_dialog_coach_sex);
        rbDialogCoachLevel = (RatingBar) findViewById(R.id.rb_dialog_coachRatingBar);
        ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvDialogCoachName = (TextView) findViewById(R.id.tv_dialog_coachname);
        tvDialogCoachTeachAge = (TextView) findViewById(R.id.tv_dialog_teach_age);
        tvDialogCoachTeachCount = (TextView) findViewById(R.id.tv_dialog_teach_count);
        tvDialogCoachPhone = (TextView) findViewById(R.id.tv_dialog_telephone);
        lyDiaogCoachPhone = (LinearLayout) findViewById(R.id.ly_dialog_telephone);
        tvDialogTrainField = (TextView) findViewById(R.id.tv_dialog_train_field);
        tvDialogFieldAddress = (TextView) findViewById(R.id.tv_dialog_field_address);
        lvDialogComment = (ListView) findViewById(R.id.lv_dialog_comment);
        lyDialogCarNum = (LinearLayout) findViewById(R.id.ly_dialog_car_num);
        tvDialogCarNum = (TextView) findViewById(R.id.tv_dialog_car_num);
        init();
    }

    /**
     * Coach source from the practice-time data; here km only decides whether the school address is
     * shown.
     */
    public CoachInfoDialog(Context context, PraticeTimeBean.DataBean.CoachInfoBean coach, String km) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coach_info_dialog_layout);
        mNewCoachInfo = coach;
        mContext = context;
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
        ivDialogCoachPhoto = (ImageView) findViewById(R.id.iv_dialog_coachphoto);
        ivDialogCoachSex = (ImageView) findViewById(R.id.iv_dialog_coach_sex);
        rbDialogCoachLevel = (RatingBar) findViewById(R.id.rb_dialog_coachRatingBar);
        ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvDialogCoachName = (TextView) findViewById(R.id.tv_dialog_coachname);
        tvDialogCoachTeachAge = (TextView) findViewById(R.id.tv_dialog_teach_age);
        tvDialogCoachTeachCount = (TextView) findViewById(R.id.tv_dialog_teach_count);
        tvDialogCoachPhone = (TextView) findViewById(R.id.tv_dialog_telephone);
        lyDiaogCoachPhone = (LinearLayout) findViewById(R.id.ly_dialog_telephone);
        tvDialogTrainField = (TextView) findViewById(R.id.tv_dialog_train_field);
        tvDialogFieldAddress = (TextView) findViewById(R.id.tv_dialog_field_address);
        lvDialogComment = (ListView) findViewById(R.id.lv_dialog_comment);
        lyDialogCarNum = (LinearLayout) findViewById(R.id.ly_dialog_car_num);
        tvDialogCarNum = (TextView) findViewById(R.id.tv_dialog_car_num);
        init();
    }

    /**
     * True when the string is all digits, or all digits once every '-' is removed; for example
     * "0123-4567" becomes "01234567" and passes, while "+86 123" fails on '+' and the space.
     */
    private boolean checkTelephone(String phone) {
        boolean b = TextUtils.isDigitsOnly(phone);//全部数字
        boolean isPhone = false;
        if (b) {
            isPhone = true;
        } else {
            String temp = phone.replaceAll("-", "");
            boolean result = TextUtils.isDigitsOnly(temp);
            if (result) {//带-
                isPhone = true;
            }
        }
        return isPhone;
    }

    /**
     * Each source is copied into these locals so one fill-in path serves them all. Every string
     * starts empty, so a field a source lacks clears its view.
     */
    private void init() {
        // Coach identifier sent as the only parameter of the review request near the end of
        // init().
        String SQH = "";
        String mCoachName = "";
        String mCoachPhoto = "";
        String mCoachSex = "";
        String mCoachAge = "";
        float mCoachDP = 0;
        String mCoachCount = "";
        String mFieldName = "";
        String mFieldAddress = "";
        String mCarNum = "";
        String mCoachPhone = "";
        if (mCoachInfo != null) {
            SQH = mCoachInfo.getSQH() + "";
            mCoachName = mCoachInfo.getName();
            mCoachPhoto = mCoachInfo.getPhoto();
            mCoachSex = mCoachInfo.getSex();
            mCoachAge = mCoachInfo.getCoachAge();
            mCoachDP = mCoachInfo.getDp();
            // Only this source has a teaching count. On the other paths it stays empty and the
            // count line is blanked.
            mCoachCount = mCoachInfo.getOrderNum() + "";
            if (mCoachInfo.getJiaxiao() != null) {
                mFieldName = mCoachInfo.getJiaxiao().getWord();
                mFieldAddress = mCoachInfo.getJiaxiao().getAddr();
            }
            mCarNum = mCoachInfo.getCarNo();
            mCoachPhone = mCoachInfo.getMobileTel();
        } else if (mNewCoachInfo != null) {
            SQH = mNewCoachInfo.getSQH() + "";
            mCoachName = mNewCoachInfo.getName();
            mCoachPhoto = mNewCoachInfo.getPhoto();
            mCoachSex = mNewCoachInfo.getSex();
            // getDp() is parsed as text here; a null or non-numeric value throws, the catch
            // absorbs it and the rating stays 0, while "4.5" gives 4.5 stars.
            try {
                mCoachDP = Float.valueOf(mNewCoachInfo.getDp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Concatenation with "" turns the age value from this source into a string for the
            // empty check further down.
            mCoachAge = mNewCoachInfo.getCoachAge() + "";
            if (mNewCoachInfo.getJiaxiao() != null) {
                mFieldName = mNewCoachInfo.getJiaxiao().getWord();
                // Both "20" and "30" show the same school address; any other code leaves the
                // address empty.
                if ("20".equals(mKm)) {
                    mFieldAddress = mNewCoachInfo.getJiaxiao().getAddr();
                } else if ("30".equals(mKm)) {
                    mFieldAddress = mNewCoachInfo.getJiaxiao().getAddr();
                }
            }
            mCarNum = mNewCoachInfo.getCarNo();
            mCoachPhone = mNewCoachInfo.getMobileTel();
        } else if (mCoach != null) {
            SQH = mCoach.getSQH() + "";
            mCoachName = mCoach.getRealName();
            mCoachPhoto = mCoach.getPhoto();
            mCoachSex = mCoach.getSex();
            try {
                mCoachDP = Float.valueOf(mCoach.getDP());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCoachAge = mCoach.getCoachAge();
            // This source names the school and keeps one training address per subject.
            mFieldName = mCoach.getxName();
            if ("20".equals(mKm)) {
                mFieldAddress = mCoach.getCoachKm2Tra();
            } else if ("30".equals(mKm)) {
                mFieldAddress = mCoach.getCoachKm3Tra();
            }
            mCarNum = mCoach.getCoachCarNo();
            mCoachPhone = mCoach.getMobileTel();
        } else {
            // With no source set, no views are filled, no click listeners are attached and no
            // comments are requested.
            return;
        }

        // Loads the photo clipped to a circle, with the default avatar drawable as placeholder.
        GlideImageUtils.loadCircleImage(mContext,mCoachPhoto,ivDialogCoachPhoto,R.drawable.ic_main_photo_default);
        // The men icon is the default and is replaced only when the sex is exactly "女", so null or
        // any other value shows the men icon.
        ivDialogCoachSex.setImageResource(R.drawable.ic_sex_men);
        if ("女".equals(mCoachSex)) {
            ivDialogCoachSex.setImageResource(R.drawable.ic_sex_women);
        }
        rbDialogCoachLevel.setRating(mCoachDP);
        tvDialogCoachName.setText(mCoachName);
        // Wraps the age in its label only when present; for example "5" becomes "教龄：5年", and an
        // empty age clears the line.
        if (!StringUtils.isEmpty(mCoachAge)) {
            tvDialogCoachTeachAge.setText("教龄：" + mCoachAge + "年");
        } else {
            tvDialogCoachTeachAge.setText("");
        }
        // For example a count of 12 becomes "教学次数：12次"; on the paths without a count this branch
        // is skipped.
        if (!StringUtils.isEmpty(mCoachCount)) {
            tvDialogCoachTeachCount.setText("教学次数：" + mCoachCount + "次");
        } else {
            tvDialogCoachTeachCount.setText("");
        }
        tvDialogCoachPhone.setText(mCoachPhone);
        tvDialogTrainField.setText(mFieldName);
        tvDialogFieldAddress.setText(mFieldAddress);
        // The whole car-number row is hidden when there is no plate, rather than showing an empty
        // label.
        if (StringUtils.isEmpty(mCarNum)) {
            lyDialogCarNum.setVisibility(View.GONE);
        } else {
            lyDialogCarNum.setVisibility(View.VISIBLE);
            tvDialogCarNum.setText(mCarNum);
        }

        // The anonymous listener below can only capture an effectively final local, and
        // mCoachPhone is reassigned above.
        final String finalTel = mCoachPhone;

        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The tapped row opens PhoneDialog with the number shown in the dialog.
        lyDiaogCoachPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneDialog == null) {
                    phoneDialog = new PhoneDialog(mContext, finalTel);
                }
                phoneDialog.show();
            }
        });
        /*
       查询教练已评价记录
        */
        coachDpList = new ArrayList<>();
        // The adapter is built only in onCompleted, from whatever coachDpList holds at that
        // moment, so a list stored by onNext beforehand is what gets shown.
        SignedApi.signedFetch2("getcoachrecorddp", SQH + "", new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                // The "no data" view replaces the list whenever the adapter's list is empty.
                TextView empty = (TextView) findViewById(R.id.tv_no_data);
                lvDialogComment.setEmptyView(empty);
                CoachCommentAdapter adapter = new CoachCommentAdapter(mContext, coachDpList);
                lvDialogComment.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request goes through the same binding, so the list shows the empty list
                // set just before the request and the "no data" view appears.
                onCompleted();
            }

            @Override
            public void onNext(JsonObject s) {
                // A null response is ignored and leaves the empty list in place.
                if (s == null) {
                    return;
                }
                String result = s.get("result").getAsString();
                s.get("resume").getAsString();
                s.get("ecode").getAsString();
                // Only a "success" result is parsed; the data array becomes a list of review beans
                // through the TypeToken, and any other result keeps the empty list.
                if ("success".equals(result)) {
                    List<CoachDpBean.DataBean> list = DeviceUtils.parseJsonList(s.get("data").toString(), new TypeToken<ArrayList<CoachDpBean.DataBean>>() {
                    });
                    if (list == null) {
                        return;
                    }
                    // Swaps in the new list reference instead of filling the old one; this works
                    // because the adapter reads the field later, in onCompleted.
                    coachDpList = list;
                }
            }
        });
    }
}

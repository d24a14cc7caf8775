/*
 * Sends an appointment booking to the server as soon as the screen opens and then shows whether it
 * succeeded. initViews reads the coach object and the date, time-slot, display-date and subject
 * extras. initData copies the chosen coach's fields into the info card, then posts "savedata"
 * while both result panels stay hidden until the response completes. The success flag that this
 * response sets decides what the back button, system back and the bottom link do: after success
 * they lead to MainActivity or to the record list, and after failure they return result code 500
 * and close.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.bean.AppointmentResultBean;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

/**
 * 预约－－－预约结果
 */
public class AppointmentResultActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    //成功布局
    private LinearLayout checkRecordLayout;
    private LinearLayout resultLayout;
    private LinearLayout infoLayout;
    private ImageView resultIcon;
    private TextView resultText, resultInfo;
    private TextView coachName, carNum, time, trainField, fieldAddress;
    private TextView checkRecordText;
    /**
     * date is reformatted by formatDate, times is the slot sent to the server and shown through
     * formatTimes, newDate is shown as given next to the date, and subject is the "km" code.
     */
    private String date, times, subject, newDate;
    private LinearLayout carNumLayout;

    //预约成功标示
    private boolean success;
    /**
     * coachInfo is used first, then newCoachInfo, then coach; the others are ignored.
     */
    private CoachInfoBean.DataBean.CoachsBean coachInfo;
    private PraticeTimeBean.DataBean.CoachInfoBean newCoachInfo;
    private CoachBean.Coach coach;

    @Override
    protected void initData() {
        titleView.setText("预约结果");
        // Both panels stay invisible while the request runs; onCompleted reveals them with either
        // success or failure styling.
        resultLayout.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
        // Starts false, so a null response, which onNext ignores, is reported as a failure.
        success = false;
        String sqh = "", name = "", trainFieldName = "", fieldAddressName = "", carNumName = "";
        if (coachInfo != null) {
            // The coach's SQH is turned into text with + "" and is later sent as the coach id in
            // the savedata request.
            sqh = coachInfo.getSQH() + "";
            coachInfo.getPhoto();
            coachInfo.getSex();
            coachInfo.getDp();
            name = coachInfo.getName();
            coachInfo.getCoachAge();
            coachInfo.getOrderNum();
            // Without a school object, the field name and address are blanked, which hides the
            // address row below.
            if (coachInfo.getJiaxiao() != null) {
                trainFieldName = coachInfo.getJiaxiao().getWord();
                fieldAddressName = coachInfo.getJiaxiao().getAddr();
            } else {
                trainFieldName = "";
                fieldAddressName = "";
            }
            carNumName = coachInfo.getCarNo();
        } else if (newCoachInfo != null) {
            sqh = newCoachInfo.getSQH() + "";
            newCoachInfo.getPhoto();
            newCoachInfo.getSex();
            try {
                float score = Float.valueOf(newCoachInfo.getDp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            name = newCoachInfo.getName();
            newCoachInfo.getCoachAge();
            if (newCoachInfo.getJiaxiao() != null) {
                trainFieldName = newCoachInfo.getJiaxiao().getWord();
                // For this coach type, the address is shown only for subjects "20" and "30"; any
                // other subject blanks it.
                if ("20".equals(subject)) {
                    fieldAddressName = newCoachInfo.getJiaxiao().getAddr();
                } else if ("30".equals(subject)) {
                    fieldAddressName = newCoachInfo.getJiaxiao().getAddr();
                } else {
                    fieldAddressName = "";
                }
            }
            carNumName = newCoachInfo.getCarNo();
        } else if (coach != null) {
            sqh = coach.getSQH() + "";
            name = coach.getRealName();
            trainFieldName = coach.getxName();
            // The address comes from the coach's subject-specific training field: the km2 one for
            // "20", the km3 one for "30", and none otherwise.
            if ("20".equals(subject)) {
                fieldAddressName = coach.getCoachKm2Tra();
            } else if ("30".equals(subject)) {
                fieldAddressName = coach.getCoachKm3Tra();
            }
            carNumName = coach.getCoachCarNo();
        } else {
            // With no coach extra at all, nothing is filled in or sent and both panels stay
            // invisible.
            return;
        }
        coachName.setText(name);
        // Example: a date "a-b-c" and times "08:00-10:00" show as a年b月c日, two spaces and newDate,
        // then 08:00~10:00 on the next line.
        time.setText(formatDate(date) + "  " + newDate + "\n" + formatTimes(times));
        trainField.setText("训练场地：" + trainFieldName);
        if (!StringUtils.isEmpty(fieldAddressName)) {
            fieldAddress.setText("场地地址：" + fieldAddressName);
            fieldAddress.setVisibility(View.VISIBLE);
        } else {
            fieldAddress.setVisibility(View.GONE);
        }
        // An empty plate number hides the whole car-number row instead of showing an empty label.
        if (StringUtils.isEmpty(carNumName)) {
            carNumLayout.setVisibility(View.GONE);
        } else {
            carNum.setText(carNumName);
            carNumLayout.setVisibility(View.VISIBLE);
        }
        // The loading dialog opened here is dismissed in onCompleted, which onError also calls, so
        // it closes on success, on a server failure and on an error.
        showLoading("");
        SignedApi.signedFetch7("savedata", UserInfoHelper.getSqh(), UserInfoHelper.getSqhKey(), subject,
                sqh, date, times, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        String resultTag = jsonObject.get("result").getAsString();
                        String resume = jsonObject.get("resume").getAsString();
                        String ecode = jsonObject.get("ecode").getAsString();
                        // Only a "success" result marks the booking as done; any other result
                        // shows the server's resume message under the result title.
                        if ("success".equals(resultTag)) {
                            String data = jsonObject.get("data").toString();
                            AppointmentResultBean.DataBean dataBean = DeviceUtils.parseJson(data, AppointmentResultBean.DataBean.class);
                            success = true;
                        } else {
                            success = false;
                            resultInfo.setText(resume);
                            resultInfo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                        resultLayout.setVisibility(View.VISIBLE);
                        infoLayout.setVisibility(View.VISIBLE);
                        // Success shows the succeeded icon and a link to the record list; failure
                        // shows the failed icon and a retry link, whose click returns 500.
                        if (success) {
                            resultIcon.setImageResource(R.drawable.ic_appointment_succed);
                            resultText.setText("预约成功");
                            checkRecordText.setText("查看我的预约记录");
                        } else {
                            resultIcon.setImageResource(R.drawable.ic_appointment_failed);
                            resultText.setText("预约失败");
                            checkRecordText.setText("重新预约");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error counts as a failure and reuses onCompleted, so the
                        // failure panel still appears.
                        success = false;
                        onCompleted();
                    }
                });
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        resultIcon = (ImageView) findViewById(R.id.iv_appointment_result);
        resultText = (TextView) findViewById(R.id.tv_appointment_result);
        resultInfo = (TextView) findViewById(R.id.tv_appointment_result_info);
        coachName = (TextView) findViewById(R.id.tv_result_coachname);
        time = (TextView) findViewById(R.id.tv_result_time);
        trainField = (TextView) findViewById(R.id.tv_result_train_field);
        fieldAddress = (TextView) findViewById(R.id.tv_result_field_address);
        checkRecordLayout = (LinearLayout) findViewById(R.id.ly_check_record);
        checkRecordText = (TextView) findViewById(R.id.tv_check_record);
        resultLayout = (LinearLayout) findViewById(R.id.ly_appointment_result);
        infoLayout = (LinearLayout) findViewById(R.id.ly_appointment_info);
        carNumLayout = (LinearLayout) findViewById(R.id.ly_result_car_num);
        carNum = (TextView) findViewById(R.id.tv_result_car_num);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each coach type is read only if its key is present; initData then uses the first
            // non-null one in the order given on the fields.
            if (extras.containsKey("coach_info")) {
                coachInfo = (CoachInfoBean.DataBean.CoachsBean) extras.getSerializable("coach_info");
            }
            if (extras.containsKey("coach")) {
                coach = (CoachBean.Coach) extras.getSerializable("coach");
            }
            if (extras.containsKey("newcoachinfo")) {
                newCoachInfo = (PraticeTimeBean.DataBean.CoachInfoBean) extras.getSerializable("newcoachinfo");
            }
            date = extras.getString("date");
            times = extras.getString("times");
            newDate = extras.getString("ndate");
            subject = extras.getString("km");
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful booking, back starts MainActivity with CLEAR_TOP, which closes the
        // screens above it if it is already in the task; after a failure, back hands code 500 to
        // the caller and closes.
        if (success) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        } else {
            setResult(500);
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                // Same branching as onBackPressed.
                if (success) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    setResult(500);
                    animFinish();
                }
                break;
            case R.id.ly_check_record:
                // After success, this opens the record list for the same subject; after failure,
                // it behaves like back and returns 500.
                if (success) {
                    Intent recordIntent = new Intent(mContext, AppointmentRecordActivity.class);
                    recordIntent.putExtra("km", subject);
                    startAnimActivity(recordIntent);
                } else {
                    setResult(500);
                    animFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_result);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        checkRecordLayout.setOnClickListener(this);
    }

    /**
     * Replaces every "-" with "~", so "08:00-10:00" becomes "08:00~10:00"; empty or null input
     * gives an empty string.
     */
    private String formatTimes(String times) {
        if (!StringUtils.isEmpty(times)) {
            if (times.contains("-")) {
                times = times.replace("-", "~");
            }
            return times;
        }
        return "";
    }

    /**
     * A value that splits on "-" into exactly three parts, such as a-b-c, becomes a年b月c日; any
     * other shape is returned unchanged, and empty or null input gives an empty string.
     */
    private String formatDate(String date) {
        if (!StringUtils.isEmpty(date)) {
            String[] dd = date.split("-");
            if (dd != null && dd.length == 3) {
                date = dd[0] + "年" + dd[1] + "月" + dd[2] + "日";
            }
            return date;
        }
        return "";
    }
}

/*
 * Lets the user pick a question bank, either one of four vehicle categories or one of six
 * professional-qualification subjects, from ten image buttons, and shows how many questions each
 * bank holds. Each tap stores a short code in selectedType, and refreshView highlights the
 * matching button, shows a loading row and schedules messages on ActivityHandler. Those messages
 * read counts from ExamDatabase through refreshCounts and then reveal the matching count rows.
 * When the screen is opened with fromScreen "WelcomeActivity", every selection is saved at once to
 * the cache and to the global Variable fields, and the right-hand button moves on to
 * InitSelectSchoolActivity. Otherwise a choice is only applied when the right-hand button is
 * pressed, which saves it, sets the globals, posts RxBus events and closes the screen.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import java.lang.ref.WeakReference;
import java.util.Date;

import rx.functions.Action1;

/**
 * Passes itself as the click listener for every button, so all taps arrive in the onClick override
 * below; registRxBus, animFinish and startAnimActivity come from BaseActivity.
 */
public class InitSetTiKuActivity extends BaseActivity {

    private TextView titleText, rightText;
    private ImageView leftIcon;
    private LinearLayout textLayout1, textLayout2, textLayout3;
    private ImageButton carButton, trunkButton, busButton, motorButton, coachButton, passengerButton, freightButton,
            dangerousGoodsButton, taxiButton, carHailingButton;
    /**
     * Holds one of ten codes: "xc", "hc", "kc", "mtc", "jly", "ky", "hy", "wxp", "czc" or "wyc".
     * It drives the button highlight, the count queries, which count rows are shown, and the
     * values written to the cache and the globals.
     */
    private String selectedType;
    private TextView updateDateText, kmyCountText, kmsCountText, certificateCountText, placePreText, placeCountText;
    private View topBarView;
    /**
     * Read from the "fromScreen" extra and stays null when the intent has no extras. Every
     * welcome-flow check compares it with "WelcomeActivity", so null simply selects the normal
     * flow.
     */
    private String sourceScreen;
    /**
     * Rebuilt on each back press in the welcome flow, and the dialog's own button listeners
     * dismiss it through this field.
     */
    private CustomDialog exitDialog;
    //更新题库ui
    private Handler handler = null;
    private LinearLayout updateLayout;
    private ProgressBar updateProgress;
    private ImageView completeIcon;
    /**
     * Static, so it is shared by every instance of this screen. refreshCounts writes it only for
     * the four vehicle codes, and message 200 reads it to hide the place row when it is zero.
     */
    private static int placeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_set_tiku);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.tv_title);
        leftIcon = findViewById(R.id.iv_left_1);
        carButton = findViewById(R.id.imgBtn_car);
        trunkButton = findViewById(R.id.imgBtn_trunk);
        busButton = findViewById(R.id.imgBtn_bus);
        motorButton = findViewById(R.id.imgBtn_motor);
        coachButton = findViewById(R.id.imgBtn_coach);
        passengerButton = findViewById(R.id.imgBtn_passenger_transport);
        freightButton = findViewById(R.id.imgBtn_freight_transport);
        dangerousGoodsButton = findViewById(R.id.imgBtn_dangerous_goods);
        taxiButton = findViewById(R.id.imgBtn_taxi);
        carHailingButton = findViewById(R.id.imgBtn_car_hailing);
        rightText = findViewById(R.id.tv_right_1);
        updateDateText = findViewById(R.id.tv_tiku_update_date);
        kmyCountText = findViewById(R.id.tv_kmy_count);
        kmsCountText = findViewById(R.id.tv_kms_count);
        certificateCountText = findViewById(R.id.tv_qualification_certificate_count);
        topBarView = findViewById(R.id.view_topbar);
        updateLayout = findViewById(R.id.ly_update_tiku);
        updateProgress = findViewById(R.id.pb_update_tiku);
        completeIcon = findViewById(R.id.iv_completeupdate);
        textLayout1 = findViewById(R.id.ly_tiku_text_1);
        textLayout2 = findViewById(R.id.ly_tiku_text_2);
        textLayout3 = findViewById(R.id.ly_tiku_text_3);
        placePreText = findViewById(R.id.tv_place_pre);
        placeCountText = findViewById(R.id.tv_place_count);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceScreen = bundle.getString("fromScreen");
        }

    }

    @Override
    protected void setListeners() {
        leftIcon.setOnClickListener(this);
        carButton.setOnClickListener(this);
        trunkButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        motorButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        motorButton.setOnClickListener(this);
        coachButton.setOnClickListener(this);
        passengerButton.setOnClickListener(this);
        freightButton.setOnClickListener(this);
        dangerousGoodsButton.setOnClickListener(this);
        taxiButton.setOnClickListener(this);
        carHailingButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        handler = new ActivityHandler(this);
        // The welcome flow shows a "下一步" button and hides the back icon. Any other caller hides
        // the top bar view and labels the right-hand button "完成".
        if (!StringUtils.isEmpty(sourceScreen) && "WelcomeActivity".equals(sourceScreen)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("下一步");
            leftIcon.setVisibility(View.GONE);
            topBarView.setVisibility(View.VISIBLE);
            titleText.setText("设置题库");
        } else {
            topBarView.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("完成");
            titleText.setText("选择题库");
        }

        // Any RxBus event with key 30002 closes this screen. Every event is logged first.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " +rxBean.getValue());
                if (rxBean.getKey() == 30002) {
                    finish();
                }
            }
        });

        // Defaults to the car code, and a non-null value stored under "user_choose_cartype"
        // replaces it, so a returning user sees their last choice selected.
        selectedType = "xc";
        String lastUserCarType = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        if (null != lastUserCarType) {
            selectedType = lastUserCarType;
        }

        // In the welcome flow this runs updateSelection, which also saves the default choice to
        // the cache and the globals, so a choice is committed even if the user taps nothing.
        refreshView();
    }

    /**
     * 初始化状态栏
     */
    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports mode 3 does it make the first child of the content view
        // fit the system windows, which pads the layout away from the system bars.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            View contentView = ((ViewGroup) this.getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.imgBtn_car:
                selectedType = "xc";
                refreshView();
                break;
            case R.id.imgBtn_trunk:
                selectedType = "hc";
                refreshView();
                break;
            case R.id.imgBtn_bus:
                selectedType = "kc";
                refreshView();
                break;
            case R.id.imgBtn_motor:
                selectedType = "mtc";
                refreshView();
                break;
            case R.id.imgBtn_coach:
                selectedType = "jly";
                refreshView();
                break;
            case R.id.imgBtn_passenger_transport:
                selectedType = "ky";
                refreshView();
                break;
            case R.id.imgBtn_freight_transport:
                selectedType = "hy";
                refreshView();
                break;
            case R.id.imgBtn_dangerous_goods:
                selectedType = "wxp";
                refreshView();
                break;
            case R.id.imgBtn_taxi:
                selectedType = "czc";
                refreshView();
                break;
            case R.id.imgBtn_car_hailing:
                selectedType = "wyc";
                refreshView();
                break;
            case R.id.tv_right_1:
                // In the welcome flow the choice was already saved by updateSelection, so this
                // button only opens the school-selection screen with closeFlagKey set to "n".
                if (!StringUtils.isEmpty(sourceScreen) && "WelcomeActivity".equals(sourceScreen)) {
                    Intent intent = new Intent(InitSetTiKuActivity.this, InitSelectSchoolActivity.class);
                    intent.putExtra(InitSelectSchoolActivity.closeFlagKey, "n");
                    startAnimActivity(intent);
                } else {
                    //切换题库
                    CacheUtils.saveCache("user_choose_cartype", selectedType);
                    // The four vehicle names set subject ONE. Any other code makes carType
                    // CERTIFICATE and then looks up the matching subject name. If no subject name
                    // matches, subjectType keeps its previous value.
                    if (CarType.CAR.name.equals(selectedType)) {//小车
                        Variable.carType = CarType.CAR;
                        Variable.subjectType = SubjectType.ONE;
                    } else if (CarType.BUS.name.equals(selectedType)) {//客车
                        Variable.carType = CarType.BUS;
                        Variable.subjectType = SubjectType.ONE;
                    } else if (CarType.TRUCK.name.equals(selectedType)) {//货车
                        Variable.carType = CarType.TRUCK;
                        Variable.subjectType = SubjectType.ONE;
                    } else if (CarType.MOTOR.name.equals(selectedType)) {//摩托车
                        Variable.carType = CarType.MOTOR;
                        Variable.subjectType = SubjectType.ONE;
                    } else {//从业资格
                        Variable.carType = CarType.CERTIFICATE;
                        if (SubjectType.COACH.name.equals(selectedType)) {//教练员
                            Variable.subjectType = SubjectType.COACH;
                        } else if (SubjectType.PASSENGER_TRANSPORT.name.equals(selectedType)) {//客运法规
                            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
                        } else if (SubjectType.FREIGHT_TRANSPORT.name.equals(selectedType)) {//货运法规
                            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
                        } else if (SubjectType.DANGEROUS_GOODS.name.equals(selectedType)) {//危险品运输法规
                            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
                        } else if (SubjectType.TAXI.name.equals(selectedType)) {//出租车从业资格
                            Variable.subjectType = SubjectType.TAXI;
                        } else if (SubjectType.CAR_HAILING.name.equals(selectedType)) {//网约车从业资格
                            Variable.subjectType = SubjectType.CAR_HAILING;
                        }
                    }
                    //切换题库
                    RxBus.getDefault().post(RxBean.instance(20001, null));
                    RxBus.getDefault().post(RxBean.instance(20002, null));
                    RxBus.getDefault().post(RxBean.instance(10014,""));
                    RxBus.getDefault().post(RxBean.instance(40002,""));
                    RxCarTypeSchoolInfo rxCarTypeSchoolInfo = new RxCarTypeSchoolInfo();
                    rxCarTypeSchoolInfo.setCarType(selectedType);
                    RxBus.getDefault().post(rxCarTypeSchoolInfo);

                    // Continues only if a saved driving-school JSON exists and parses. It then
                    // loads the cached school detail stored under "jx_detail_info_vip" plus the
                    // school code, and posts RxUpdateSchoolInfo only when the detail's appMain
                    // flag is exactly "Y".
                    AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
                    if (null != appKv) {
                        String jsonStr = appKv.getAppVal();
                        DrivingSchool school = DeviceUtils.parseJson(jsonStr, DrivingSchool.class);
                        if (null != school) {
                            SchoolInfo schoolInfo = CacheUtils.getCache("jx_detail_info_vip" + school.getCode(), null, SchoolInfo.class);
                            if (null != schoolInfo && "Y".equals(schoolInfo.getJxConfig().getAppMain())) {
                                RxUpdateSchoolInfo updateSchoolInfo = new RxUpdateSchoolInfo();
                                RxBus.getDefault().post(updateSchoolInfo);
                            }
                        }
                    }
                    // For qualification banks, 20002 and 20001 are posted a second time, now
                    // carrying the chosen subject, and they come after the earlier null-valued
                    // posts.
                    if (Variable.carType == CarType.CERTIFICATE) {//从业资格认证
                        RxBus.getDefault().post(RxBean.instance(20002, Variable.subjectType));
                        RxBus.getDefault().post(RxBean.instance(20001, Variable.subjectType));
                    }
                    // Finishes without an animation, unlike the back icon, which uses animFinish.
                    InitSetTiKuActivity.this.finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!StringUtils.isEmpty(sourceScreen) && "WelcomeActivity".equals(sourceScreen)) {
            View.OnClickListener okClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    exitDialog.dismiss();
                    InitSetTiKuActivity.this.finish();
                    BaseApplication.getApplication().exit();
                }
            };
            View.OnClickListener cancelClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    exitDialog.dismiss();
                }
            };
            // The listener and label arrays are paired by index, so "取消" runs cancelClick and "确定"
            // runs okClick.
            exitDialog = new CustomDialog(InitSetTiKuActivity.this, new View.OnClickListener[]{cancelClick, okClick},
                    new String[]{"取消", "确定"}, "退出提示", "您确定要退出学车宝典吗？");
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the code to a CarType and SubjectType. An unknown code keeps the defaults CAR and
     * PASSENGER_TRANSPORT. The branch below tests the selectedType field rather than the
     * parameter, and the two agree because the only caller passes selectedType.
     */
    private void refreshCounts(String type) {
        CarType carType = CarType.CAR;
        SubjectType subjectType = SubjectType.PASSENGER_TRANSPORT;

        if (type.equals("xc")) {//小车
            carType = CarType.CAR;
        } else if (type.equals("hc")) {//货车
            carType = CarType.TRUCK;
        } else if (type.equals("kc")) {//客车
            carType = CarType.BUS;
        } else if (type.equals("mtc")) {//摩托车
            carType = CarType.MOTOR;
        } else if (type.equals("jly")) {//教练
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.COACH;
        } else if (type.equals("ky")) {//客运
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.PASSENGER_TRANSPORT;
        } else if (type.equals("hy")) {//货运
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.FREIGHT_TRANSPORT;
        } else if (type.equals("wxp")) {//危险品
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.DANGEROUS_GOODS;
        } else if (type.equals("czc")) {//出租车
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.TAXI;
        } else if (type.equals("wyc")) {//网约车
            carType = CarType.CERTIFICATE;
            subjectType = SubjectType.CAR_HAILING;
        }

        // For a vehicle code, two subject counts and a place count are shown. For example, "hc"
        // maps to TRUCK, so countExams(TRUCK, ONE) fills the first text and countExams(TRUCK,
        // FOUR) fills the second.
        if (selectedType.equals("xc") || selectedType.equals("hc") || selectedType.equals("kc") || selectedType.equals("mtc")) {

            int kmyCount = ExamDatabase.getInstance().countExams(carType, SubjectType.ONE);
            kmyCountText.setText(StringUtils.toStr(kmyCount));

            int kmsCount = ExamDatabase.getInstance().countExams(carType, SubjectType.FOUR);
            kmsCountText.setText(StringUtils.toStr(kmsCount));

            // Uses the stored "user_pca" value, and a null or empty value falls back to
            // UserInfoHelper.getPca(). The resulting count also decides later whether the place
            // row is shown.
            String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
            pca = StringUtils.isEmpty(pca) ? UserInfoHelper.getPca() : pca;
            placeCount = ExamDatabase.getInstance().countBasesByPca(carType,pca);
            placeCountText.setText(StringUtils.toStr(placeCount));
        } else {
            //从业资格

            int count = ExamDatabase.getInstance().countExams(carType, subjectType);
            certificateCountText.setText(StringUtils.toStr(count));
        }
    }

    /**
     * 主线程控制loading和完成显示
     */
    static class ActivityHandler extends Handler {
        WeakReference<InitSetTiKuActivity> activityRef;

        ActivityHandler(InitSetTiKuActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            InitSetTiKuActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }

            // Message 100 loads the counts and swaps the spinner for the done icon, then queues
            // message 200 for 200 ms later, which swaps the loading row for the count rows.
            switch (message.what) {
                case 100:
                    // 显示完成标志
                    activity.refreshCounts(activity.selectedType);
                    activity.updateProgress.setVisibility(View.GONE);
                    activity.completeIcon.setVisibility(View.VISIBLE);
                    activity.handler.sendEmptyMessageDelayed(200, 200);
                    break;
                case 200:
                    // 停止更新
                    // 显示统计数字
                    activity.updateLayout.setVisibility(View.GONE);
                    activity.textLayout1.setVisibility(View.VISIBLE);
                    if (activity.selectedType.equals("xc")
                            || activity.selectedType.equals("hc")
                            || activity.selectedType.equals("kc")
                            || activity.selectedType.equals("mtc")) {
                        activity.textLayout2.setVisibility(View.VISIBLE);
                        if (placeCount == 0) {
                            activity.placePreText.setVisibility(View.GONE);
                            activity.placeCountText.setVisibility(View.GONE);
                        } else {
                            activity.placePreText.setVisibility(View.VISIBLE);
                            activity.placeCountText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        activity.textLayout3.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Sets the timeline for every selection: the spinner appears at once, message 100 at 300 ms
     * loads the counts, and message 200 at about 500 ms reveals them. Pending 100 and 200 messages
     * are removed first, so fast repeated taps restart the sequence and an earlier 200 cannot show
     * count rows during a new load.
     */
    private void refreshView() {
        updateSelection(selectedType);

        //更新题库UI
        updateDateText.setText("已更新至" + TimeUtils.dataObjectToString(new Date(), "yyyy年M月") + "最新题库");
        updateLayout.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.VISIBLE);
        completeIcon.setVisibility(View.GONE);
        textLayout1.setVisibility(View.GONE);
        textLayout2.setVisibility(View.GONE);
        textLayout3.setVisibility(View.GONE);

        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);

            handler.sendEmptyMessageDelayed(100, 300);
        }
    }

    /**
     * Resets all ten buttons to their unselected images and then highlights the one matching the
     * code. An unknown code leaves every button unselected.
     */
    private void updateSelection(String type) {
        selectedType = type;

        carButton.setImageResource(R.drawable.ic_init_car_unselect);
        trunkButton.setImageResource(R.drawable.ic_init_truck_unselect);
        busButton.setImageResource(R.drawable.ic_init_bus_unselect);
        motorButton.setImageResource(R.drawable.ic_init_moto_unselect);
        coachButton.setImageResource(R.drawable.ic_init_coach_unselect);
        passengerButton.setImageResource(R.drawable.ic_init_passenger_transport_unselect);
        freightButton.setImageResource(R.drawable.ic_init_freight_transport_unselect);
        dangerousGoodsButton.setImageResource(R.drawable.ic_init_danger_goods_unselect);
        taxiButton.setImageResource(R.drawable.ic_init_taxi_unselect);
        carHailingButton.setImageResource(R.drawable.ic_init_car_hailing_unselect);

        //更新新按钮选中
        if (type.equals("xc")) {//小车
            carButton.setImageResource(R.drawable.ic_init_car_select);
        } else if (type.equals("hc")) {//货车
            trunkButton.setImageResource(R.drawable.ic_init_truck_select);
        } else if (type.equals("kc")) {//客车
            busButton.setImageResource(R.drawable.ic_init_bus_select);
        } else if (type.equals("mtc")) {//摩托车
            motorButton.setImageResource(R.drawable.ic_init_moto_select);
        } else if (type.equals("jly")) {//教练
            coachButton.setImageResource(R.drawable.ic_init_coach_select);
        } else if (type.equals("ky")) {//客运
            passengerButton.setImageResource(R.drawable.ic_init_passenger_transport_select);
        } else if (type.equals("hy")) {//货运
            freightButton.setImageResource(R.drawable.ic_init_freight_transport_select);
        } else if (type.equals("wxp")) {//危险品
            dangerousGoodsButton.setImageResource(R.drawable.ic_init_danger_goods_select);
        } else if (type.equals("czc")) {//出租车
            taxiButton.setImageResource(R.drawable.ic_init_taxi_select);
        } else if (type.equals("wyc")) {//网约车
            carHailingButton.setImageResource(R.drawable.ic_init_car_hailing_select);
        }

        // Only in the welcome flow is each selection committed at once, using the same cache key
        // as the right-hand button. Here each subject name is checked directly, so a code matching
        // no name leaves both globals unchanged. The right-hand button's mapping would instead
        // still set CERTIFICATE.
        if (!StringUtils.isEmpty(sourceScreen) && "WelcomeActivity".equals(sourceScreen)) {
            //切换题库
            CacheUtils.saveCache("user_choose_cartype", selectedType);
            if (CarType.CAR.name.equals(selectedType)) {//小车
                Variable.carType = CarType.CAR;
                Variable.subjectType = SubjectType.ONE;
            } else if (CarType.BUS.name.equals(selectedType)) {//客车
                Variable.carType = CarType.BUS;
                Variable.subjectType = SubjectType.ONE;
            } else if (CarType.TRUCK.name.equals(selectedType)) {//货车
                Variable.carType = CarType.TRUCK;
                Variable.subjectType = SubjectType.ONE;
            } else if (CarType.MOTOR.name.equals(selectedType)) {//摩托车
                Variable.carType = CarType.MOTOR;
                Variable.subjectType = SubjectType.ONE;
            } else if (SubjectType.COACH.name.equals(selectedType)) {//教练员
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.COACH;
            } else if (SubjectType.PASSENGER_TRANSPORT.name.equals(selectedType)) {//客运法规
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            } else if (SubjectType.FREIGHT_TRANSPORT.name.equals(selectedType)) {//货运法规
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            } else if (SubjectType.DANGEROUS_GOODS.name.equals(selectedType)) {//危险品运输法规
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            } else if (SubjectType.TAXI.name.equals(selectedType)) {//出租车从业资格
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.TAXI;
            } else if (SubjectType.CAR_HAILING.name.equals(selectedType)) {//网约车从业资格
                Variable.carType = CarType.CERTIFICATE;
                Variable.subjectType = SubjectType.CAR_HAILING;
            }
        }
    }
}

/*
 * Shows a shuttle bus booking screen and submits the booking to the server, either as a new
 * booking built from the bus, plan and station beans in the intent or as a change to an existing
 * booking passed as "dataBean". onCreate binds the views, attaches click handlers, then initData
 * picks which source fills the views and subscribes to the bus event 40004 that closes the screen.
 * The date picker and the pre-submit check write the shared fields appointDate and appointId, and
 * submitAppointment reads them. Pressing save always queries the chosen date first, and a nonzero
 * booking id there asks for confirmation before submitting with that id.
 */
package com.garmetro.ybjk.module.shuttlebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointCheckBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.DatePickForShuttleBusDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;

import rx.functions.Action1;

/**
 * 搭乘预约页面
 */
public class ShuttleBusAppointDetailActivity extends BaseActivity {

    public SchoolInfo schoolInfo;
    private ImageView backButton;
    private TextView titleView;
    private TextView appointTitleView;
    private TextView startEndView;
    private TextView timeView;
    private TextView stationView;
    private TextView dateView;
    private TextView modifyView;
    private GarmeTroTextView saveView;
    private RelativeLayout modifyDateLayout;
    private TextView modifyDateView;
    private DatePickForShuttleBusDialog datePickDialog;
    private ShuttleBusBean shuttleBusBean;
    private ShuttleBusBean.PlanBean.Stationbean stationBean;
    private ShuttleBusBean.PlanBean planBean;
    /**
     * xCode, pCode and stationCode start empty and are filled from the beans or the stored booking
     * just before the request; any source that is null leaves them empty in the request.
     */
    private String xCode = "";
    private String pCode = "";
    private String stationCode = "";
    /**
     * Unlike the codes, stationTime defaults to null, so it is sent as null when neither a station
     * bean nor a stored booking supplies it.
     */
    private String stationTime;
    /**
     * Set to tomorrow by showPlanInfo, to the stored car date by showAppointInfo, and replaced
     * only by a date the picker accepts; both the check query and the submit request use it.
     */
    private String appointDate = "";
    /**
     * Filled by checkAppointment with the booking id already held on appointDate, or cleared to ""
     * when there is none; only the new-booking path of submitAppointment reads it.
     */
    private String appointId = "";
    private CustomDialog appointDialog;
    private ShuttleBusAppointBean.DataBean appointData;

    @Override
    protected void initStatusBar() {
        // Only status-bar mode 3 sets fitsSystemWindows on the first child of the content frame,
        // so the layout is padded below the system bars instead of drawing under them.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        appointTitleView = (TextView) findViewById(R.id.tv_appoint_tittle);
        modifyView = (TextView) findViewById(R.id.tv_appoint_modify);
        startEndView = (TextView) findViewById(R.id.tv_shuttlebus_appoint_start_end);
        timeView = (TextView) findViewById(R.id.tv_shuttlebus_appoint_time);
        stationView = (TextView) findViewById(R.id.tv_shuttlebus_appoint_station);
        dateView = (TextView) findViewById(R.id.tv_shuttlebus_appoint_date);
        modifyDateLayout = (RelativeLayout) findViewById(R.id.rl_modify_date);
        modifyDateView = (TextView) findViewById(R.id.tv_shuttlebus_appoint_date_modify);
        saveView = (GarmeTroTextView) findViewById(R.id.rbtv_shuttlebus_appoint_save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews so findViewById finds the views, and
        // setListeners must follow initViews because it dereferences those fields.
        setContentView(R.layout.activity_shuttle_bus_appoint_detail);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        modifyView.setOnClickListener(this);
        modifyDateView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        modifyDateLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any missing extra comes back as null; showPlanInfo checks every bean for null, while
            // appointData alone decides the mode.
            shuttleBusBean = (ShuttleBusBean) intent.getSerializableExtra("shuttleBusBean");
            stationBean = (ShuttleBusBean.PlanBean.Stationbean) intent.getSerializableExtra("stationbean");
            planBean = (ShuttleBusBean.PlanBean) intent.getSerializableExtra("planBean");
            schoolInfo = (SchoolInfo) intent.getSerializableExtra("school_info");
            appointData = (ShuttleBusAppointBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        titleView.setText("班车预约详情");
        // A passed booking means this screen edits it, otherwise a new booking is built from the
        // plan beans.
        if (null == appointData) {
            showPlanInfo();
        } else {
            showAppointInfo();
        }
        // Registered in both modes, so the screen closes whenever event 40004 arrives.
        listenForFinish();
    }

    /**
     * 显示计划信息
     */
    private void showPlanInfo() {
        if (null != shuttleBusBean) {
            appointTitleView.setText(shuttleBusBean.getbName());

            if (null != planBean) {
                startEndView.setText(planBean.getName());
            } else {
                startEndView.setText("");
            }

            // Both branches pad the time; a non-empty time also gets a trailing space, e.g. "7:30"
            // becomes "07:30 ", while an empty or null time is shown as it is.
            if (null != stationBean) {
                String time = stationBean.getTime();
                if (StringUtils.isEmpty(time)) {
                    timeView.setText(padTime(stationBean.getTime()));
                } else {
                    timeView.setText(padTime(stationBean.getTime()) + " ");
                }
            } else {
                timeView.setText("");
            }

            if (null != stationBean) {
                stationView.setText(stationBean.getName());
            }
            // A new booking defaults to the day after today, which also passes the picker's rule
            // against today or earlier.
            appointDate = TimeUtils.getNextNDayDate(1);
            dateView.setText(appointDate);
        } else {
            appointTitleView.setText("");
            startEndView.setText("");
            timeView.setText("");
            stationView.setText("");
        }
    }

    /**
     * 显示预约信息
     */
    private void showAppointInfo() {
        // Called only when appointData is non-null; the stored station time is shown as is,
        // without padTime.
        appointTitleView.setText(appointData.getbName());
        startEndView.setText(appointData.getpName());
        timeView.setText(appointData.getStationTime());
        stationView.setText(appointData.getStationName());
        dateView.setText(appointData.getCarDate());
        appointDate = appointData.getCarDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_appoint_modify:
                openShuttleBusList();
                break;
            // The date text and its enclosing layout both open the same picker, so a tap anywhere
            // on the row works.
            case R.id.tv_shuttlebus_appoint_date_modify:
                showDatePicker();
                break;
            case R.id.rbtv_shuttlebus_appoint_save:
                checkAppointment();
                break;
            case R.id.rl_modify_date:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择框
     */
    private void showDatePicker() {
        // The dialog and its listener are created once and reused on later taps.
        if (datePickDialog == null) {
            datePickDialog = new DatePickForShuttleBusDialog(this);
            datePickDialog.setOnClickListener(new DatePickForShuttleBusDialog.OnDateComfirmListener() {
                @Override
                public void OnComfirm(String date) {
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        Date currentDate = new Date(currentTimeMillis);
                        java.util.Date currentDateObject = TimeUtils.stringToDateObject(date, "yyyy-MM-dd");
                        // A result of 1 or 0 from comparing now with the chosen date is rejected
                        // with a toast and the dialog stays open; otherwise the date is stored and
                        // shown. A parse failure is only printed, leaving appointDate unchanged
                        // and the dialog open.
                        int result = TimeUtils.compareDateObject(currentDate, currentDateObject);
                        if (result == 1 || result == 0) {
                            CustomToast.getInstance(mContext).showToast("不能选择过去或当天的日期！");
                        } else {
                            appointDate = date;
                            dateView.setText(appointDate);
                            datePickDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        datePickDialog.show();
    }

    /**
     * 打开班车搭乘列表
     */
    private void openShuttleBusList() {
        // 班车列表
        Intent intent = new Intent(this, ShuttleBusListActivity.class);
        // Opens the list with the modify flag and the school info; this screen is not finished
        // here.
        intent.putExtra("isAppointModifyMode", true);
        intent.putExtra("school_info", schoolInfo);
        startAnimActivity(intent);
    }

    /**
     * 检查当前日期是否已有预约，有则提示是否覆盖
     */
    private void checkAppointment() {
        // Asks the server whether appointDate already has a booking before anything is submitted,
        // so one date does not silently get a second booking.
        XbusApi.getXbusStatus("busyy_query", appointDate, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject json) {
                // A null response ends the flow silently, with nothing submitted.
                if (null == json) {
                    return;
                }
                // If the response does not parse, or has no data, the code falls through to
                // submitting without a booking id.
                ShuttleBusAppointCheckBean shuttleBusAppointCheckBean = DeviceUtils.parseJson(json.toString(), ShuttleBusAppointCheckBean.class);
                if (null != shuttleBusAppointCheckBean) {
                    ShuttleBusAppointCheckBean.DataBean dataBean = shuttleBusAppointCheckBean.getData();
                    if (null != dataBean) {
                        int yyid = dataBean.getYyid();
                        // An id of 0 means the date is free; appointId is cleared so an id found
                        // by an earlier check on another date is not reused.
                        if (yyid == 0) {
                            appointId = "";
                            submitAppointment();
                        } else {
                            // 弹出提示框
                            appointId = "" + yyid;
                            View.OnClickListener cancelClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    appointDialog.dismiss();
                                }
                            };
                            View.OnClickListener okClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirming submits with the stored appointId; cancelling
                                    // only closes the dialog, and the next save runs the check
                                    // again.
                                    submitAppointment();
                                    appointDialog.dismiss();
                                }
                            };
                            // A fresh dialog is built on every check, and appointDialog always
                            // refers to the latest one, which both click handlers dismiss.
                            appointDialog = new CustomDialog(ShuttleBusAppointDetailActivity.this, new View.OnClickListener[]{cancelClick, okClick}, new String[]{"取消", "确定"}, getString(R.string.warm_prompt), "当前日期已有预约，是否覆盖？");
                            appointDialog.show();
                        }
                    } else {
                        submitAppointment();
                    }
                } else {
                    submitAppointment();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Only network-type failures produce a toast; any other error just dismisses the
                // loading indicator.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(ShuttleBusAppointDetailActivity.this.mContext).showToast("当前网络貌似有点问题");
                }
            }
        });
    }

    /**
     * 监听预约完成事件并关闭页面
     */
    private void listenForFinish() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // 40004 is the key submitAppointment posts after a successful booking, so any
                // instance of this screen that is listening finishes then.
                if (rxBean.getKey() == 40004) {
                    animFinish();
                }
            }
        });
    }

    /**
     * 上传提交订单预约
     */
    private void submitAppointment() {
        // An empty id asks for a new booking; a non-empty one names the booking to replace.
        String yyid = "";
        // In new-booking mode the codes come from the intent beans and the id from the date check,
        // while an edited booking sends its own codes and id, e.g. yyid 12 as "12", and ignores
        // appointId.
        if (null == appointData) {
            if (null != shuttleBusBean) {
                xCode = shuttleBusBean.getxCode();
            }
            if (null != planBean) {
                pCode = planBean.getpCode();
            }
            if (null != stationBean) {
                stationCode = stationBean.getCode();
                stationTime = stationBean.getTime();
            }
            if (!StringUtils.isEmpty(appointId)) {
                yyid = appointId;
            }
        } else {
            xCode = appointData.getxCode();
            pCode = appointData.getpCode();
            stationCode = appointData.getStationCode();
            stationTime = appointData.getStationTime();
            yyid = appointData.getYyid() + "";
        }
        // The date sent is appointDate, so a date changed in the picker applies in both modes.
        XbusApi.getXbusInfo("busyy", xCode, pCode, stationCode, appointDate, yyid, stationTime, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Success requires the "result" field to equal "success"; it then shows a toast,
                // broadcasts 40004 and closes the screen, and any other value shows a failure
                // toast and keeps the screen open.
                if ("success".equals(jsonObject.get("result").getAsString())) {
                    CustomToast.getInstance(ShuttleBusAppointDetailActivity.this).showSuccessToast("预约成功！");
                    RxBus.getDefault().post(RxBean.instance(40004, ""));
                    animFinish();
                } else {
                    CustomToast.getInstance(ShuttleBusAppointDetailActivity.this).showFailureText("预约失败！");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every request error, network or not, is reported the same way, with no retry.
                CustomToast.getInstance(ShuttleBusAppointDetailActivity.this).showFailureText("预约失败！");
            }
        });
    }

    /**
     * Prefixes a zero only to a 4-character time, so "8:05" becomes "08:05"; "10:05", empty
     * strings and null are returned unchanged.
     */
    private String padTime(String time) {
        if (time != null && time.length() == 4) {
            time = "0" + time;
        }
        return time;
    }

}

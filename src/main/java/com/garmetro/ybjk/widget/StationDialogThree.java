/*
 * Shows a full-width bottom dialog for one shuttle-bus station, with its line, name and info and,
 * when booking is open, a date row and a booking button whose label gives the seats left. The
 * constructor loads the layout, finds the views, wires the listeners and then runs initData.
 * initData checks the booking window, given in Unix seconds, takes its first day as mCarDate and
 * asks the server how many seats remain. Picking another day in the wheel picker updates mCarDate
 * and asks again. Tapping the booking button first checks for an existing booking on mCarDate and
 * then saves a new one or, after a confirm dialog, replaces it; mCarDate, mYyPerNum and mYyid
 * carry state between these steps.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusCheckDateAppointBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusRemainBean;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjkxc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 车站dialog框
 */

public class StationDialogThree extends Dialog {

    private TextView mTvLineName, mTvStationName, mTvStationInfo, mTvDate, mTvRemainNum;
    private ImageView mIvClose;
    private String mLineName = "", mStationName = "", mStationInfo = "", mCarDate = "";
    private LinearLayout mLlChooseDate, mLlAppoint, mLlBottomParent;
    //剩余可预约人数
    private int mYyPerNum = 0;
    /**
     * Only "1" shows the bottom date and booking section; any other value, including null, hides
     * it in initData.
     */
    private String mYyOpen;
    /**
     * mYyTimeS and mYyTimeE bound the bookable days in Unix seconds; a zero bound, or a start
     * after the end, makes the window invalid, and both initData and the date-row click handler
     * check for this.
     */
    private int mYyTimeS;
    private int mYyTimeE;
    private String mDateS;
    private String mDateE;
    /**
     * The last parsed seat-count response; only its yyPerNum value is read from it.
     */
    private ShuttleBusRemainBean mShuttleBusRemainBean;
    private DatePickForShuttleBusDialog mDatePickDialog;


    /**
     * The id of an existing booking on mCarDate, filled in by judgeToSaveOrOverride; saveAppoint
     * sends it as is, and an empty value makes a new booking.
     */
    private String mYyid = "";
    String mXCode = "";
    String mPCode = "";
    /**
     * stationCode and stationTime are sent by saveAppoint as the booking's station code and time.
     */
    public String stationCode;
    public String stationTime;
    /**
     * Created on the first conflicting booking and reused after that.
     */
    private CustomDialog mCustomDialog;
    private Context mContext;

    public StationDialogThree(Context context, String lineName, String stationName, String stationInfo, String pCode,
                              String yyOpen, int yyTimeS, int yyTimeE, String xcode, String stationCode, String stationTime) {
        super(context);
        this.mContext = context;
        this.mLineName = lineName;
        this.mStationName = stationName;
        this.mStationInfo = stationInfo;
        this.mPCode = pCode;
        this.mYyOpen = yyOpen;
        this.mYyTimeS = yyTimeS;
        this.mYyTimeE = yyTimeE;
        this.mXCode = xcode;
        this.stationCode = stationCode;
        this.stationTime = stationTime;

        //去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout must be set before initViews, because findViewById looks inside it.
        setContentView(R.layout.layout_shuttlebus_station_three_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity this width makes the dialog span the screen as a bottom sheet.
        lp.width = (int) ScreenUtils.getWidthInPx(mContext);// 得到整个屏幕的宽度

        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogWindowAnim);

        // initViews must run first, because setListeners and initData use the view fields it
        // assigns.
        initViews();
        setListeners();
        initData();

    }

    /**
     * 选择日期的逻辑。
     */
    private void chooseDate() {
        // Long.valueOf turns the int seconds into a long, so the multiplication by 1000 into
        // milliseconds is done in long and does not overflow.
        Date dStart = new Date(Long.valueOf(mYyTimeS + "") * 1000);
        Date dEnd = new Date(Long.valueOf(mYyTimeE + "") * 1000);
        try {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd ");
            List listData = TimeUtils.getBetweenDates(dStart, dEnd);
            List<String> subJects = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                // Each day becomes a label such as "YYYY年MM月DD日", which is what the wheel shows.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                String format = sdf.format(listData.get(i));
                subJects.add(format);
            }
            String[] params = new String[subJects.size()];
            for (int i = 0; i < subJects.size(); i++) {
                params[i] = subJects.get(i);
            }

            // The wheel shows itself from its constructor, starting at the first day; no reference
            // to it is kept.
            SubjectWheelView mSubjectWheelView = new SubjectWheelView(
                    mContext, params, 0);
            mSubjectWheelView.setOnSubjectWheelViewChangeListener(new SubjectWheelView.onSubjectWheelViewChangeListener() {
                @Override
                public void OnChange(String result) {
                    // Turns the picked label back into "YYYY-MM-DD", the form that formatData
                    // reads and that is sent as carDate.
                    String s = result.replace("年", "-").replace("月", "-").replace("日", "");
                    mCarDate = s;
                    setDateToView(mCarDate);
                    getRemainNum();
                }
            });


        } catch (Exception e) {
            // On any failure only the message is printed, and no picker is shown.
            System.out.println(e.getMessage());
        }
    }

    /**
     * Splits a "yyyy-MM-dd" string on '-' and keeps the month and day, so "YYYY-07-15" becomes
     * "07月15日"; empty input, or input with fewer than three parts (the index error is caught),
     * gives "".
     */
    private String formatData(String format) {
        if (!StringUtils.isEmpty(format)) {
            try {
                String[] s = format.split("-");
                return s[1] + "月" + s[2] + "日";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    //获取剩余名额
    private void getRemainNum() {
        // The query for the seats left on the line pCode for the day mCarDate.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("act", "busyy_query");
        map.put("pCode", mPCode);
        map.put("type", "1");
        map.put("carDate", mCarDate);
        // The response object, which may be null, is passed to callBack, and every path through
        // callBack ends in setRemainNum.
        YBNetCacheHandler.fetchData(
                "https://api.drivingschool.example/v1/xbus/getinfo.php",
                YBNetCacheMethod.YBNetCacheMethodPost,
                "https://api.drivingschool.example/v1/xbus/getinfo.php",
                map,
                true,
                0L,
                YBNetCacheOperation.YBNetCacheFetchData,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object o) {
                        if (o == null) {
                            // On a null response the label is redrawn from the previous mYyPerNum,
                            // which starts at 0, so the first failure shows the bus as fully
                            // booked.
                            setRemainNum();

                            return;
                        }
                        try {
                            JsonObject obj = JsonUtils2.fromJsonObject(o, JsonObject.class);
                            if (obj == null) {
                                setRemainNum();

                                return;
                            }
                            mShuttleBusRemainBean = JsonUtils2.fromJson2(obj.toString(), ShuttleBusRemainBean.class);
                            if (mShuttleBusRemainBean != null) {
                                ShuttleBusRemainBean.DataBean dataBean = mShuttleBusRemainBean.getData();
                                if (dataBean != null) {
                                    // mYyPerNum changes only when the response has a data object;
                                    // otherwise the earlier count is shown again.
                                    mYyPerNum = dataBean.getYyPerNum();
                                }
                            }
                            // setRemainNum reads 0 as fully booked, -1 as a plain label and any
                            // other value as the seats left.
                            setRemainNum();

                        } catch (Exception e) {
                            setRemainNum();

                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private void initData() {
        try {
            // Gives the first and last bookable days as "yyyy-MM-dd" strings; mDateS becomes the
            // default date.
            mDateS = TimeUtils.timestampToString(Long.valueOf(mYyTimeS + ""), "yyyy-MM-dd");
            mDateE = TimeUtils.timestampToString(Long.valueOf(mYyTimeE + ""), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mTvLineName.setText(mLineName);
        mTvStationName.setText(mStationName);
        if (StringUtils.isEmpty(mStationInfo)) {
            mTvStationInfo.setText("暂无站点信息");
        } else {
            mTvStationInfo.setText(mStationInfo);

        }
        // Lets long station info scroll inside its TextView.
        mTvStationInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The first day of the window is the default booking date until the user picks another.
        mCarDate = mDateS;
        if ("1".equals(mYyOpen)) {
            mLlBottomParent.setVisibility(View.VISIBLE);
            // For an invalid window the button shows unbookable and the date row shows today's
            // date, and no seat query is sent.
            if (mYyTimeS == 0 || mYyTimeE == 0 || mYyTimeS > mYyTimeE) {
                //如果时间戳有异常，不可约
                setUnNormalNum();
                return;
            }
            setDateToView(mDateS);
            getRemainNum();
        } else {
            mLlBottomParent.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        mIvClose = (ImageView) findViewById(R.id.iv_close_station_dialog_three);
        mTvLineName = (TextView) findViewById(R.id.tv_line_name);
        mTvStationName = (TextView) findViewById(R.id.tv_station_name);
        mTvStationInfo = (TextView) findViewById(R.id.tv_station_info);
        mLlChooseDate = (LinearLayout) findViewById(R.id.ll_choose_date);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLlAppoint = (LinearLayout) findViewById(R.id.ll_appoint);
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);
        mLlBottomParent = (LinearLayout) findViewById(R.id.ll_bottom_parent);
    }

    /**
     * Sends the same query without the type field, to learn whether a booking already exists on
     * mCarDate before saving.
     */
    private void judgeToSaveOrOverride() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("act", "busyy_query");
        map.put("pCode", mPCode);
        map.put("carDate", mCarDate);
        YBNetCacheHandler.fetchData(
                "https://api.drivingschool.example/v1/xbus/getinfo.php",
                YBNetCacheMethod.YBNetCacheMethodPost,
                "https://api.drivingschool.example/v1/xbus/getinfo.php",
                map,
                true,
                0L,
                YBNetCacheOperation.YBNetCacheFetchData,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object o) {
                        if (o == null) {
                            return;
                        }
                        try {
                            JsonObject obj = JsonUtils2.fromJsonObject(o, JsonObject.class);
                            if (obj == null) {
                                return;
                            }
                            // A missing result or resume field throws; the catch below handles it,
                            // and nothing is saved.
                            String result = obj.get("result").getAsString();
                            String resume = obj.get("resume").getAsString();
                            // A "faild" result shows the server's resume text as a toast and stops
                            // the booking.
                            if ("faild".equals(result)) {
                                CustomToast.getInstance(mContext).showToast(resume);
                                return;
                            }
                            ShuttleBusCheckDateAppointBean shuttleBusCheckDateAppointBean =
                                    JsonUtils2.fromJson2(obj.toString(), ShuttleBusCheckDateAppointBean.class);

                            if (shuttleBusCheckDateAppointBean != null) {
                                ShuttleBusCheckDateAppointBean.DataBean data = shuttleBusCheckDateAppointBean.getData();
                                if (data != null) {
                                    int yyid = data.getYyid();

                                    // A yyid of 0 means no booking exists on that day.
                                    if (yyid == 0) {
                                        //当日未预约过车票，可直接新预约
                                        mYyid = "";
                                        saveAppoint();
                                    } else {
                                        //当日已预约过车票，弹出dialog询问用户是否更新今日预约信息
                                        mYyid = yyid + "";
                                        //弹出dialog询问用户是否更新今日预约信息
                                        View.OnClickListener btnLeftListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCustomDialog.dismiss();
                                            }
                                        };
                                        View.OnClickListener btnRightListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                saveAppoint();
                                                mCustomDialog.dismiss();
                                            }
                                        };
                                        // The dialog is built once and keeps its first listeners;
                                        // this works because the confirm listener calls
                                        // saveAppoint, which reads mYyid when it runs.
                                        if (mCustomDialog == null) {
                                            mCustomDialog = new CustomDialog(mContext,
                                                    new View.OnClickListener[]{btnLeftListener, btnRightListener},
                                                    new String[]{"取消", "更新预约"},
                                                    "温馨提醒", "您今日已预约了本线路的其他站点");
                                        }
                                        mCustomDialog.show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    //保存新的预约或者更新今日的预约
    private void saveAppoint() {
        // Sends the booking with the station code, the date mCarDate, the existing booking id (or
        // "") and the station time.
        String mYyCode = stationCode;
        String mYyclsj = stationTime;
        String mYyId;
        // An empty mYyid is sent as "" to create a new booking; a non-empty one updates that
        // booking.
        if (StringUtils.isEmpty(mYyid)) {
            mYyId = "";
        } else {
            mYyId = mYyid;
        }
        XbusApi.getXbusInfo(
                "busyy",
                mXCode,
                mPCode,
                mYyCode,
                mCarDate,
                mYyId,
                mYyclsj,
                new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.getInstance(mContext).showFailureText("预约失败！");
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        // The dialog closes on both outcomes; only success broadcasts code 40004
                        // on RxBus with an empty payload. onError shows a failure message and
                        // leaves the dialog open; onCompleted does nothing.
                        if ("success".equals(json.get("result").getAsString())) {
                            //保存成功，关闭dialog
                            CustomToast.getInstance(mContext).showSuccessToast("预约成功！");
                            RxBus.getDefault().post(RxBean.instance(40004, ""));
                            StationDialogThree.this.dismiss();
                        } else {
                            StationDialogThree.this.dismiss();
                            CustomToast.getInstance(mContext).showFailureText("预约失败！");
                        }
                    }
                }
        );
    }

    /**
     * Shows a "yyyy-MM-dd" date in the date row as month and day.
     */
    private void setDateToView(String date) {

        String dateFormat = formatData(date);
        mTvDate.setText(dateFormat);
    }

    private void setListeners() {
        mLlChooseDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same validity check as in initData, so an invalid window never opens
                        // the picker.
                        if (mYyTimeS == 0 || mYyTimeE == 0 || mYyTimeS > mYyTimeE) {
                            //选择日期无效
                            CustomToast.getInstance(mContext).showToast("本次班车已暂停预约，请明日再试。");
                            return;
                        }
                        chooseDate();
                    }
                }
        );
        mLlAppoint.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether booking is allowed is read from the button label that
                        // setRemainNum or setUnNormalNum wrote, so changing those texts changes
                        // this check.
                        String remainNum = mTvRemainNum.getText().toString();
                        if (StringUtils.toStr(remainNum).contains("已约满") || StringUtils.toStr(remainNum).contains("不可约")) {
                            //不可约
                            CustomToast.getInstance(mContext).showToast("本次班车已暂停预约，请明日再试。");
                            return;
                        }
                        // Only reached when the label says neither fully booked nor unbookable.
                        judgeToSaveOrOverride();
                    }
                }
        );
        mIvClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationDialogThree.this.dismiss();
                    }
                }
        );
    }

    /**
     * For example, mYyPerNum 5 shows "预约班车(剩余5人)" on green; for 0 the label turns grey and
     * mLlAppoint is not touched, and the text check in the click handler then blocks booking.
     */
    private void setRemainNum() {
        if (mYyPerNum == 0) {
            mTvRemainNum.setText("预约班车(已约满)");
            mTvRemainNum.setBackgroundColor(mContext.getResources().getColor(R.color.grey_D9D9D9));
        } else if (mYyPerNum == -1) {
            mTvRemainNum.setText("预约班车");
            mTvRemainNum.setBackgroundColor(mContext.getResources().getColor(R.color.bg_00B30D));
            mLlAppoint.setEnabled(true);
        } else {
            String content = "预约班车(" + "剩余" + mYyPerNum + "人" + ")";
            mTvRemainNum.setText(content);
            mTvRemainNum.setBackgroundColor(mContext.getResources().getColor(R.color.bg_00B30D));
            mLlAppoint.setEnabled(true);
        }
    }

    /**
     * Marks the bus as unbookable: the label and the date text turn grey, the date row's drawables
     * are removed and it shows today's date instead of the window's start.
     */
    private void setUnNormalNum() {
        //不可约
        mTvRemainNum.setText("预约班车(不可约)");
        mTvRemainNum.setBackgroundColor(mContext.getResources().getColor(R.color.grey_D9D9D9));
        mTvDate.setTextColor(mContext.getResources().getColor(R.color.grey_D9D9D9));
        mTvDate.setCompoundDrawables(null, null, null, null);
        Date currentDate = new Date();
        setDateToView(TimeUtils.dataObjectToString(currentDate, "yyyy-MM-dd"));
    }
}

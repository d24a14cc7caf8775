/*
 * Shows a driving-school enrolment form for one school and course, fills the course header from
 * intent extras, and posts the student's sign-up to the coach API. onCreate runs initViews (which
 * reads the extras), then initStatusBar, setListeners and initData, so the fallback school and
 * course are set only after the extras are read. initData also starts a one-shot location request.
 * onReceiveLocation fills the address fields and starts an asynchronous region lookup that sets
 * pcaCode, and the submit handler later reads those fields. The share dialog and the sex picker
 * are built from the same school and course state.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends BaseActivity implements BDLocationListener {
    private SchoolInfo schoolInfo;
    private SchoolCourseInfoResult.CourseInfo courseInfo;
    private ScrollView svApply;
    private LinearLayout layoutLabels;
    private TextView tvCourseName, tvCoursePrice, tvCourseTrait, tvCourseIntro, tvTitle;
    private TextView tvCourseLabel1, tvCourseLabel2, tvCourseLabel3;
    private LinearLayout layoutCourseTrait, layoutCourseIntro;
    private View viewHeaderCourse;
    private Button btnSubmit;
    private EditText etStudentName, etTelNo, etMessage;
    private RelativeLayout rlSubmitSuccess;
    private ImageView ivLeft, ivRight;
    private RelativeLayout rlApply;

    /**
     * Form state that is not held in widgets. sex is set only by the sex picker, address and
     * addressDesc only by onReceiveLocation, and pcaCode only by the region lookup. Submit reads
     * whatever these hold at the moment of the tap.
     */
    private String sex, pcaCode, latitude, longitude, address, addressDesc;
    private EditText etSex;
    private ListDialog sexDialog;
    private Dialog moreDialog;

    private LocationClient locationClient = null;

    /**
     * Runs after initViews, so a missing schoolInfo extra is replaced by an empty SchoolInfo.
     * Without that, the title line and the submit handler would dereference null.
     */
    @Override
    protected void initData() {
        if (schoolInfo == null) {
            schoolInfo = new SchoolInfo();
        }
        sex = "";
        addressDesc = "";
        tvTitle.setText(schoolInfo.getWd());
        ivRight.setVisibility(View.VISIBLE);

        // All tag labels start hidden, so only as many labels as there are tags are shown below.
        tvCourseLabel1.setVisibility(View.GONE);
        tvCourseLabel2.setVisibility(View.GONE);
        tvCourseLabel3.setVisibility(View.GONE);
        layoutLabels.setVisibility(View.GONE);
        if (courseInfo != null) {
            tvCourseName.setText(courseInfo.getTitle());
            tvCoursePrice.setText("¥ " + StringUtils.toStr(courseInfo.getPrice()));
            if (StringUtils.isEmpty(courseInfo.getTrait())) {
                layoutCourseTrait.setVisibility(View.GONE);
            } else {
                layoutCourseTrait.setVisibility(View.VISIBLE);
                tvCourseTrait.setText(Html.fromHtml(StringUtils.toStr(courseInfo.getTrait())));
            }
            if (StringUtils.isEmpty(courseInfo.getIntro())) {
                layoutCourseIntro.setVisibility(View.GONE);
            } else {
                layoutCourseIntro.setVisibility(View.VISIBLE);
                tvCourseIntro.setText(Html.fromHtml(StringUtils.toStr(courseInfo.getIntro())));
            }
            // The divider above the course details is hidden when neither trait nor intro has
            // text, since both sections are then gone.
            if (StringUtils.isEmpty(courseInfo.getTrait()) && StringUtils.isEmpty(courseInfo.getIntro())) {
                viewHeaderCourse.setVisibility(View.GONE);
            } else {
                viewHeaderCourse.setVisibility(View.VISIBLE);
            }
            // Up to three tags are shown, and any extra tags are ignored. For example, the tag
            // string "a,b,c,d" splits into four items, falls into the last branch, and shows "a",
            // "b" and "c".
            String[] tagArr = getCourseTags();
            if (tagArr != null && tagArr.length > 0) {
                layoutLabels.setVisibility(View.VISIBLE);
                if (tagArr.length == 1) {
                    tvCourseLabel1.setVisibility(View.VISIBLE);
                    tvCourseLabel1.setText(tagArr[0]);
                } else if (tagArr.length == 2) {
                    tvCourseLabel1.setVisibility(View.VISIBLE);
                    tvCourseLabel2.setVisibility(View.VISIBLE);
                    tvCourseLabel1.setText(tagArr[0]);
                    tvCourseLabel2.setText(tagArr[1]);
                } else {
                    tvCourseLabel1.setVisibility(View.VISIBLE);
                    tvCourseLabel2.setVisibility(View.VISIBLE);
                    tvCourseLabel3.setVisibility(View.VISIBLE);
                    tvCourseLabel1.setText(tagArr[0]);
                    tvCourseLabel2.setText(tagArr[1]);
                    tvCourseLabel3.setText(tagArr[2]);
                }
            }
        } else {
            viewHeaderCourse.setVisibility(View.GONE);
            // Without a course extra, a default course is built so that submit and sharing have a
            // non-null courseInfo with a price of "3000". Its code stays unset, so submit sends an
            // empty kcCode.
            courseInfo = new SchoolCourseInfoResult.CourseInfo();
            courseInfo.setName("普通班");
            courseInfo.setDriveType("C1");
            courseInfo.setPrice("3000");

            tvCourseName.setText("普通班（C1）");
            layoutCourseTrait.setVisibility(View.GONE);
            layoutCourseIntro.setVisibility(View.GONE);
            tvCoursePrice.setText("¥ 3000");
        }

        //开始定位
        locationClient = new LocationClient(mContext);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setProdName("ybjk_APP");
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        // A scan span of 0 requests a single location fix rather than periodic updates. With
        // address info enabled, the fix carries the province, city and district used by
        // onReceiveLocation.
        locationOption.setScanSpan(0);
        locationOption.setAddrType("all");
        locationOption.disableCache(true);
        locationOption.setIsNeedAddress(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅用设备定位模式

        locationClient.setLocOption(locationOption);
        locationClient.start();
        locationClient.registerLocationListener(this);
    }

    @Override
    protected void initStatusBar() {
        int statusBarCode = StatusBarUtils.getStatusBarType(this);
        // Only this status bar type makes the root content view fit the system windows. The other
        // types leave the layout unchanged.
        if (statusBarCode == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvCourseTrait = (TextView) findViewById(R.id.tv_courseTrait);
        layoutCourseTrait = (LinearLayout) findViewById(R.id.ly_courseTrait);
        tvCourseIntro = (TextView) findViewById(R.id.tv_courseIntro);
        layoutCourseIntro = (LinearLayout) findViewById(R.id.ly_courseIntro);
        viewHeaderCourse = findViewById(R.id.view_header_course);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        etStudentName = (EditText) findViewById(R.id.et_studentName);
        etTelNo = (EditText) findViewById(R.id.et_telNo);
        etMessage = (EditText) findViewById(R.id.et_message);
        rlSubmitSuccess = (RelativeLayout) findViewById(R.id.rl_submitSuccess);
        ivLeft = (ImageView) findViewById(R.id.iv_left_1);
        rlApply = (RelativeLayout) findViewById(R.id.rl_apply);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRight = (ImageView) findViewById(R.id.iv_right_2);
        getResources();

        etSex = (EditText) findViewById(R.id.et_sex);

        tvCourseLabel1 = (TextView) findViewById(R.id.tv_course_label_1);
        tvCourseLabel2 = (TextView) findViewById(R.id.tv_course_label_2);
        tvCourseLabel3 = (TextView) findViewById(R.id.tv_course_label_3);

        svApply = (ScrollView) findViewById(R.id.sv_apply);
        layoutLabels = (LinearLayout) findViewById(R.id.ly_labels);

        // The extras may be absent. The two fields then stay null and initData supplies defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            courseInfo = (SchoolCourseInfoResult.CourseInfo) bundle.getSerializable("courseInfo");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in the order name, phone, sex, and each failure shows one toast
                // and returns before anything is sent.
                final String sTelNo = etTelNo.getText().toString();
                String courseCode = courseInfo != null ? courseInfo.getCode() : "";
                if (courseCode == null) {
                    courseCode = "";
                }
                String name = etStudentName.getText().toString();

                if (StringUtils.isEmpty(name)) {
                    CustomToast.getInstance(mContext).showToast("请输入您的姓名");
                    return;
                }
                if (StringUtils.isEmpty(sTelNo)) {
                    CustomToast.getInstance(mContext).showToast("请输入您的手机号");
                    return;
                }
                if (StringUtils.isEmpty(sex)) {
                    CustomToast.getInstance(mContext).showToast("请输入您的性别");
                    return;
                }
                String cont = etMessage.getText().toString();
                String pca = schoolInfo.getPCA_URL();
                String xCode = schoolInfo.getCode();
                // The button is disabled before the request so that repeated taps cannot send
                // duplicate sign-ups. It is re-enabled on a failed result or an error, but stays
                // disabled after success.
                btnSubmit.setEnabled(false);
                // LinkedHashMap keeps the parameters in insertion order.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("m", "add");
                map.put("sqh", UserInfoHelper.getSqh());
                map.put("intro", cont);
                map.put("contact", sTelNo);
                map.put("channel", "ybjk_app");
                map.put("terminal", "app_a_ybjk");

                // pcaCode comes from the asynchronous coordinate lookup. If that has not returned
                // yet, or the code is not in the local database, Location_pca is sent as an empty
                // string.
                if (!StringUtils.isEmpty(pcaCode)) {
                    PCA pcaByDistrict = ExamDatabase.getInstance().getPcaByCode(pcaCode);
                    String url = "";
                    if (pcaByDistrict != null) {
                        url = pcaByDistrict.getURL();
                    }
                    map.put("Location_pca", StringUtils.isEmpty(url) ? "" : url);
                } else {
                    map.put("Location_pca", "");
                }
                // When no location fix arrived, or it had no address, both address fields are sent
                // as empty strings.
                if (!StringUtils.isEmpty(address)) {
                    map.put("Address", address);
                } else {
                    map.put("Address", "");
                }
                if (!StringUtils.isEmpty(addressDesc)) {
                    map.put("AddressDesc", addressDesc);
                } else {
                    map.put("AddressDesc", "");
                }
                map.put("nickName", name);
                map.put("xCode", xCode);
                map.put("pca", pca);
                map.put("kcCode", courseCode);
                map.put("sex", sex);
                CoachApi.getCoachProfile(map, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject data) {
                        SubmitResultBean submitResultBean = JsonUtils2.fromJson2(data.toString(), SubmitResultBean.class);
                        // A response counts as success only when its result field equals
                        // "success". Success swaps the form for the confirmation view.
                        if (submitResultBean != null && "success".equals(submitResultBean.getResult())) {
                            rlSubmitSuccess.setVisibility(View.VISIBLE);
                            svApply.setVisibility(View.GONE);
                        } else {
                            // The server's resume text is shown with every "406:" marker removed,
                            // so "406:xyz" becomes the toast "报名失败，xyz". A null bean or null
                            // resume gives the bare prefix.
                            String resume = submitResultBean != null && submitResultBean.getResume() != null
                                    ? submitResultBean.getResume() : "";
                            CustomToast.getInstance(ApplyActivity.this).showToast("报名失败，" + resume.replace("406:", ""));
                            btnSubmit.setEnabled(true);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The button is re-enabled for every error, but a toast appears only for
                        // network failures. Other errors fail without a message.
                        btnSubmit.setEnabled(true);
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showToast(AppUtils.getString("NoNetwork"));
                        }
                    }
                });
                break;
            case R.id.et_sex:
                // The picker is built once and reused on later taps. Position 0 or 1 sets both the
                // visible field and the sex value that submit checks.
                if (sexDialog == null) {
                    List<String> sexList = new ArrayList<>();
                    sexList.add("男");
                    sexList.add("女");
                    sexDialog = new ListDialog(mContext, sexList);
                    sexDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                etSex.setText("男");
                                sex = "男";
                            } else if (position == 1) {
                                etSex.setText("女");
                                sex = "女";
                            }
                            sexDialog.dismiss();
                        }
                    });
                }
                sexDialog.show();
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        // The location client is stopped and its listener removed here. This assumes initData
        // created the client, which onCreate always does before the activity can be destroyed.
        schoolInfo = null;
        courseInfo = null;
        super.onDestroy();
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through animFinish, the same exit as the left title icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each fix updates the app-wide location. When a city is present, the region record found
        // by district lookup on that city is also saved.
        if (bdLocation != null) {
            AppUtils.updateLocation(bdLocation);
            String justCity = AppUtils.parseCity(bdLocation.getCity());
            if (!TextUtils.isEmpty(justCity)) {
                AppUtils.savePca(ExamDatabase.getInstance().getPcaByDistrict(justCity));
            }
            //获取address
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtils.toStr(bdLocation.getProvince()));
            sb.append(StringUtils.toStr(bdLocation.getCity()));
            sb.append(StringUtils.toStr(bdLocation.getDistrict()));
            String mAddress = sb.toString();
            // Coordinates are stored and the region lookup runs only when the fix carries some
            // administrative name. Otherwise, latitude and longitude stay unset.
            if (!StringUtils.isEmpty(mAddress)) {
                address = mAddress;
                latitude = StringUtils.toStr(bdLocation.getLatitude());
                longitude = StringUtils.toStr(bdLocation.getLongitude());

                sb.append(StringUtils.toStr(bdLocation.getStreet()));
                sb.append(StringUtils.toStr(bdLocation.getStreetNumber()));
                addressDesc = sb.toString();
                queryPcaByLocation();
            }
        }
    }

    @Override
    protected void setListeners() {
        btnSubmit.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        etSex.setOnClickListener(this);
        // Touching the form's background hides the soft keyboard. The touch is consumed only when
        // hideSoftInputFromWindow reports that it hid the keyboard, so other touches pass through.
        rlApply.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() != null) {
                    return ((InputMethodManager) ApplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ApplyActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Sends the stored coordinates to the LonLat2PCA action and keeps the raw response text as
     * pcaCode. Submit later looks that code up in the local database. Errors are ignored, which
     * leaves any earlier pcaCode in place.
     */
    private void queryPcaByLocation() {
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            return;
        }
        LinkedHashMap<String, String> httpRequestParams = new LinkedHashMap<>();
        //异步
        httpRequestParams.put("act", "LonLat2PCA");
        httpRequestParams.put("lon", longitude);
        httpRequestParams.put("lat", latitude);
        CoachApi.fetchRawText(httpRequestParams, new IHttpResponse<String>() {
            @Override
            public void onNext(String responseStr) {
                pcaCode = responseStr;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Splits the comma-separated tag string. It returns null for an empty tag so that initData can
     * skip the labels, and it expects courseInfo to be non-null.
     */
    private String[] getCourseTags() {
        return !StringUtils.isEmpty(courseInfo.getTag()) ? courseInfo.getTag().split(",") : null;
    }

    /**
     * 显示更多弹框
     */
    private void showShareDialog() {
        // A fresh MoreDialog is built on each tap from the current share parameters, after any
        // dialog already showing is dismissed.
        if (null != moreDialog && moreDialog.isShowing())
            moreDialog.dismiss();
        Map<String, String> params = new HashMap<>();
        fillShareParams(params);
        moreDialog = new MoreDialog(this, params, null);
        moreDialog.show();
    }

    /**
     * Fills the share texts, link and image for MoreDialog. If either info object is null the map
     * stays empty. A price of exactly "0" uses promotional wording without a price, and any other
     * price is quoted in both title and text.
     */
    private void fillShareParams(Map<String, String> params) {
        if (schoolInfo == null || courseInfo == null) return;
        String s = courseInfo.getTitle();
        if ("0".equals(courseInfo.getPrice())) {
            params.put("share_title", s + "限时优惠啦！");
            params.put("share_text", "通过示例驾考在" + schoolInfo.getWd() + "报名" + s + "，竟然只要这么便宜！" + "真是抄底价格，你千万别错过~");
        } else {
            params.put("share_title", schoolInfo.getWd() + s + "仅需" + courseInfo.getPrice() + "元");
            params.put("share_text", "用示例驾考报" + schoolInfo.getWd() + "优惠特别多！现在报考" + s + "只需" + courseInfo.getPrice() + "元");
        }
        // Without a course code, the share link points to the school page keyed by getJXPY(). With
        // a code, it points to the course page keyed by that code.
        if (StringUtils.isEmpty(courseInfo.getCode())) {
            params.put("share_url", "https://school.drivetest.example/" + schoolInfo.getJXPY());
        } else {
            params.put("share_url", "https://school.drivetest.example/kc_" + courseInfo.getCode());
        }
        // Only the first "/jximg/" segment of the photo path is rewritten into the image host
        // prefix. Paths without that segment are passed through unchanged.
        if (schoolInfo.getPhoto() != null) {
            params.put("share_image_url", schoolInfo.getPhoto().replaceFirst("/jximg/", "https://images.drivetest.example/app/"));
        }
    }

}

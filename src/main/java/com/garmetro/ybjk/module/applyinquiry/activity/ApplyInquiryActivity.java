/*
 * Collects a learner's name, phone, licence class, start window, message and pickup area, then
 * posts them as an inquiry, optionally addressed to the coach passed in the intent's coach_info
 * extra. onCreate binds views and wires listeners, then initData restores the last successful
 * submission cached for this user and starts a one-shot location fix. onReceiveLocation sends the
 * fix through resolveAddress, which asks the server for an area code, while onActivityResult takes
 * an area chosen in the city picker; both set pcaCode, and addressPicked makes the user's choice
 * win over a later location answer. submit validates the form, maps labels to codes and sends the
 * request; on success it caches the form and finishes.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.applyinquiry.bean.ApplyInquiryInfo;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachDetailBean;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;

/**
 * 申请询价/立即发布
 */

public class ApplyInquiryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BDLocationListener {
    private EditText etUserName;
    private EditText etPhone;
    private TextView tvTitle;
    private ImageView ivLeft;
    private RadioGroup rgCarType, rgExpectTime;
    private EditText etIntro;
    private TextView tvAddress;
    private TextView tvPublish;

    /**
     * Selected licence class as its Chinese label, default 小车, updated in onCheckedChanged; submit
     * maps it to a class code such as C1.
     */
    private String driverType;
    /**
     * Selected learning window as its label, default 一周内; submit maps it to a day count such as 7
     * or 14.
     */
    private String comeTime;
    /**
     * Form values are copied here in submit so the success callback can cache exactly what was
     * sent.
     */
    private String userName;
    private String telephone;
    private String address;
    private String intro;

    /**
     * Coach from the coach_info extra. When it is null no coach fields are sent and the cached
     * coach sqh is "0".
     */
    private CoachDetailBean coachDetail;
    /**
     * pcaCode is the area code behind the shown address. It is set from the picker, the server's
     * location lookup or the cached form, passed to the picker as a preselection, and turned into
     * a URL at submit.
     */
    private String latitude, longitude, pcaCode;
    /**
     * Last successful submission for this user, or null. It pre-fills the form and is the fallback
     * address when location gives nothing.
     */
    private ApplyInquiryInfo inquiryInfo;
    /**
     * locationPca is the server's area code for the device position and is kept even after a
     * manual pick. locationDesc is province, city, district, street and number run together, and
     * stays empty until a fix has an address.
     */
    private String locationPca, locationDesc;

    private ImageView ivAddress;
    /**
     * Set once the picker returns a non-empty address. After that a late location lookup cannot
     * replace the user's choice.
     */
    private boolean addressPicked;

    private LocationClient locationClient = null; // 定位相关

    @Override
    protected void initData() {
        tvTitle.setText("报名询价");
        // The name is limited to four characters.
        etUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//最大输入长度
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);//输入类型
        driverType = "小车";
        comeTime = "一周内";
        locationDesc = "";
        // The cache key includes the user's sqh, so the restored form is the one submit saved for
        // this account.
        inquiryInfo = CacheUtils.parseJson("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh(), null, ApplyInquiryInfo.class);
        if (inquiryInfo != null) {
            etUserName.setText(inquiryInfo.getUserName());
            etUserName.setSelection(inquiryInfo.getUserName().length());
            etPhone.setText(inquiryInfo.getTelephone());
            driverType = inquiryInfo.getDriverType();
            // An unrecognised stored label selects the first button. The same holds for the time
            // group below.
            if ("小车".equals(driverType)) {
                rgCarType.check(R.id.rb_cartype_car);
            } else if ("货车".equals(driverType)) {
                rgCarType.check(R.id.rb_cartype_truck);
            } else if ("客车".equals(driverType)) {
                rgCarType.check(R.id.rb_cartype_bus);
            } else if ("摩托车".equals(driverType)) {
                rgCarType.check(R.id.rb_cartype_motor);
            } else {
                rgCarType.check(R.id.rb_cartype_car);
            }
            comeTime = inquiryInfo.getComeTime();
            if ("一周内".equals(comeTime)) {
                rgExpectTime.check(R.id.rb_time_one_week);
            } else if ("两周内".equals(comeTime)) {
                rgExpectTime.check(R.id.rb_time_two_week);
            } else if ("一个月内".equals(comeTime)) {
                rgExpectTime.check(R.id.rb_time_one_month);
            } else if ("两个月内".equals(comeTime)) {
                rgExpectTime.check(R.id.rb_time_two_month);
            } else {
                rgExpectTime.check(R.id.rb_time_one_week);
            }
            etIntro.setText(inquiryInfo.getIntro());
        }
        // A logged-in account's mobile number replaces the cached phone.
        if (UserInfoHelper.isLoggedIn()) {
            if (!StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                etPhone.setText(UserInfoHelper.getMobileTelOrEmpty());
            }
        }
        // Location starts after the form is filled, so onReceiveLocation can fall back to
        // inquiryInfo.
        locationClient = new LocationClient(mContext); // 实例化LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setProdName("ybjk_APP");//产品名称
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll");
        option.setScanSpan(0); // 只进行一次定位
        option.setAddrType("all"); // 返回省、市、区、街道、号
        option.disableCache(true); // 禁止缓存
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        locationClient.setLocOption(option); // 设置定位参数
        locationClient.start(); // 调用此方法开始定位
        locationClient.registerLocationListener(this);
    }

    @Override
    protected void initStatusBar() {
        // 该状态栏类型下让内容布局适配系统窗口
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            // For status bar type 3, the first child of the content view is set to fit system
            // windows, so it gets padding for the bars.
            ViewGroup contentView = (ViewGroup) this.getWindow().findViewById(android.R.id.content);
            View v = contentView.getChildAt(0);
            if (v != null) {
                v.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        etUserName = (EditText) findViewById(R.id.cedt_username);
        etPhone = (EditText) findViewById(R.id.cedt_phone);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLeft = (ImageView) findViewById(R.id.iv_left_1);
        rgCarType = findViewById(R.id.rg_car_type);
        rgExpectTime = findViewById(R.id.rg_expect_time);
        etIntro = findViewById(R.id.et_say_to_coach);
        tvAddress = findViewById(R.id.et_address);
        tvPublish = findViewById(R.id.tv_publish_now);
        ivAddress = findViewById(R.id.iv_address);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // coach_info is a serialized CoachDetailBean. Without extras, coachDetail stays null.
            coachDetail = (CoachDetailBean) bundle.getSerializable("coach_info");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the city picker started in onClick.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                PCA pca = (PCA) data.getSerializableExtra(SelectCityActivity.EXTRA_PCA_DATA);
                // The locate icon is hidden on any OK result, even when no PCA comes back.
                ivAddress.setVisibility(View.GONE);
                if (pca == null) return;
                AreaBean areaBean = AppUtils.getAreaBean(StringUtils.toStr(pca.getPCA()));
                if (areaBean != null) {
                    // Example: 广东省, 深圳市 and 南山区 become 广东省-深圳市-南山区, and pcaCode ends as the area
                    // code.
                    String address = "";
                    if (!StringUtils.isEmpty(areaBean.getProvinceName())) {
                        address = areaBean.getProvinceName();
                        pcaCode = areaBean.getProvinceCode();
                    }
                    if (!StringUtils.isEmpty(areaBean.getCityName())) {
                        // A city name equal to the province name is skipped, so 北京市, 北京市 and 朝阳区
                        // become 北京市-朝阳区.
                        if (!areaBean.getCityName().equals(areaBean.getProvinceName())) {
                            address += "-" + areaBean.getCityName();
                        }
                        // pcaCode ends at the deepest level present: the area code, else the city
                        // code, else the province code.
                        pcaCode = areaBean.getCityCode();
                    }
                    if (!StringUtils.isEmpty(areaBean.getAreaName())) {
                        address += "-" + areaBean.getAreaName();
                        pcaCode = areaBean.getAreaCode();
                    }
                    // Only a non-empty result marks the address as picked and darkens the text.
                    if (!StringUtils.isEmpty(address)) {
                        addressPicked = true;
                        tvAddress.setText(address);
                        tvAddress.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Both groups share this listener and are told apart by group id. An id outside the listed
        // buttons leaves the value unchanged.
        if (radioGroup.getId() == R.id.rg_car_type) {
            switch (checkId) {
                case R.id.rb_cartype_car:
                    driverType = "小车";
                    break;
                case R.id.rb_cartype_truck:
                    driverType = "货车";
                    break;
                case R.id.rb_cartype_bus:
                    driverType = "客车";
                    break;
                case R.id.rb_cartype_motor:
                    driverType = "摩托车";
                    break;
            }
        } else if (radioGroup.getId() == R.id.rg_expect_time) {
            switch (checkId) {
                case R.id.rb_time_one_week:
                    comeTime = "一周内";
                    break;
                case R.id.rb_time_two_week:
                    comeTime = "两周内";
                    break;
                case R.id.rb_time_one_month:
                    comeTime = "一个月内";
                    break;
                case R.id.rb_time_two_month:
                    comeTime = "两个月内";
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The text field and its row both open the picker, which preselects the current
            // pcaCode and returns through onActivityResult.
            case R.id.et_address:
            case R.id.rl_address:
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                intent.putExtra(SelectCityActivity.EXTRA_PCA, pcaCode);
                intent.putExtra(SelectCityActivity.EXTRA_SHOW_DISTRICT, "y");
                intent.putExtra(SelectCityActivity.EXTRA_SAVE, "n");
                intent.putExtra(SelectCityActivity.EXTRA_CLOSE, "y");
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.bottom_in, 0);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_publish_now:
                submit();
                break;
        }
    }

    /**
     * Order matters. Views are bound before the status bar, listeners and data touch them.
     * Listeners are set before initData checks radio buttons, so any change those checks make goes
     * through onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_inquiry);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops locating and detaches this activity as the listener.
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // The fix is saved app-wide first, whatever the address outcome.
            AppUtils.saveLocation(bdLocation);
            // The city name without its region suffix is looked up in the local database, and the
            // matching PCA record is also saved app-wide.
            String city = AppUtils.stripRegionSuffix(bdLocation.getCity());
            if (!TextUtils.isEmpty(city)) {
                PCA pca = ExamDatabase.getInstance().getPcaByDistrict(city);
                AppUtils.savePca(pca);
            }
            // Province, city and district are joined without separators; toStr turns null parts
            // into empty text. An empty result means the fix carried no address.
            String address = StringUtils.toStr(bdLocation.getProvince()) + StringUtils.toStr(bdLocation.getCity()) + StringUtils.toStr(bdLocation.getDistrict());
            if (!StringUtils.isEmpty(address)) {
                // locationDesc adds street and number to that text and is sent as AddressDesc at
                // submit.
                locationDesc = address + StringUtils.toStr(bdLocation.getStreet()) + StringUtils.toStr(bdLocation.getStreetNumber());
                latitude = StringUtils.toStr(bdLocation.getLatitude());
                longitude = StringUtils.toStr(bdLocation.getLongitude());
                // The joined text is shown only after the server maps the coordinates to an area
                // code.
                resolveAddress(address);
            } else {
                // With no address in the fix, the cached address and its area code are restored.
                if (inquiryInfo != null) {
                    tvAddress.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
                    tvAddress.setText(inquiryInfo.getAddress());
                    pcaCode = StringUtils.toStr(inquiryInfo.getPca());
                }
            }
        } else {
            // A null fix also falls back to the cached address, but leaves the text colour as it
            // is.
            if (inquiryInfo != null) {
                tvAddress.setText(inquiryInfo.getAddress());
                pcaCode = StringUtils.toStr(inquiryInfo.getPca());
            }
        }
    }

    @Override
    protected void setListeners() {
        ivLeft.setOnClickListener(this);
        rgCarType.setOnCheckedChangeListener(this);
        rgExpectTime.setOnCheckedChangeListener(this);
        tvAddress.setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the last character is tested. Deleting it runs this watcher again, so
                // trailing non-Chinese characters are removed one by one; typing 张a leaves 张.
                String str = etUserName.getText().toString();
                if (StringUtils.isEmpty(str)) return;
                String s = str.substring(str.length() - 1, str.length());//最后输入的字符
                if (!s.matches("[\u4E00-\u9FA5]+")) {//输入的不是汉字
                    editable.delete(str.length() - 1, str.length());
                }
            }
        });
        etIntro.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = etIntro.getText().toString();
                if (StringUtils.isEmpty(str)) return;
                // Over 150 characters, one trailing character is removed and a toast is shown. The
                // edit runs the watcher again until the text fits, so a paste reaching 152
                // characters loses two.
                int maxLength = 150;
                if (str.length() > maxLength) {
                    CustomToast.getInstance(mContext).showToast("字数不能超过" + maxLength + "字哦~");
                    editable.delete(str.length() - 1, str.length());
                }
            }
        });
    }

    private void submit() {
        userName = etUserName.getText().toString();
        telephone = etPhone.getText().toString();
        intro = etIntro.getText().toString();//想对教练说的话
        address = tvAddress.getText().toString();//上车地点
        // Checks stop at the first failure: name, then phone presence and format, then address.
        if (StringUtils.isEmpty(userName)) {
            CustomToast.getInstance(mContext).showToast("请输入您的姓名");
            return;
        }
        if (StringUtils.isEmpty(telephone)) {
            CustomToast.getInstance(mContext).showToast("请输入您的手机号");
            return;
        } else {
            if (!StringUtils.isPhone(telephone)) {
                CustomToast.getInstance(mContext).showToast("手机号不正确，请重新输入");
                return;
            }
        }
        if (StringUtils.isEmpty(address)) {
            CustomToast.getInstance(mContext).showToast("请添加您的上车地点");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("m", "add");
        params.put("sqh", UserInfoHelper.getSqh());
        params.put("intro", intro);//想对教练说的话
        params.put("contact", telephone);
        params.put("channel", "ybjk_app");
        params.put("terminal", "app_a_ybjk");
        params.put("Address", address);//上车地点

        // AddressDesc is sent as empty text when no location fix set a description.
        if (!StringUtils.isEmpty(locationDesc)) {
            params.put("AddressDesc", locationDesc);
        } else {
            params.put("AddressDesc", "");
        }

        // Location_pca is the server-resolved area code turned into its URL through the local
        // database. It is empty when there is no code or no match.
        if (!StringUtils.isEmpty(locationPca)) {
            PCA pcaByCode = ExamDatabase.getInstance().getPcaByCode(locationPca);
            String pcaCode = "";
            if (pcaByCode != null) {
                pcaCode = pcaByCode.getURL();
            }
            params.put("Location_pca", StringUtils.isEmpty(pcaCode) ? "" : pcaCode);
        } else {
            params.put("Location_pca", "");
        }

        params.put("nickName", userName);
        // pca is pcaCode turned into its URL. With no code or no database match, it falls back to
        // the coach's PCA URL, then to the user's saved PCA URL.
        if (StringUtils.isEmpty(pcaCode)) {
            if (coachDetail != null) {
                if (StringUtils.isEmpty(coachDetail.getPCA_URL())) {
                    params.put("pca", UserInfoHelper.getPcaUrl());
                } else {
                    params.put("pca", coachDetail.getPCA_URL());
                }
            } else {
                params.put("pca", UserInfoHelper.getPcaUrl());
            }
        } else {
            // This lookup reads the field pcaCode. The local declared next holds the URL and
            // shadows the field in this block.
            PCA pcaByCode = ExamDatabase.getInstance().getPcaByCode(pcaCode);
            String pcaCode = "";
            if (pcaByCode != null) {
                pcaCode = pcaByCode.getURL();
            }
            if (StringUtils.isEmpty(pcaCode)) {
                if (coachDetail != null) {
                    if (StringUtils.isEmpty(coachDetail.getPCA_URL())) {
                        pcaCode = UserInfoHelper.getPcaUrl();
                    } else {
                        pcaCode = coachDetail.getPCA_URL();
                    }
                } else {
                    pcaCode = UserInfoHelper.getPcaUrl();
                }
            }
            params.put("pca", pcaCode);
        }
        //驾照类型
        String driveType_Value = "C1";
        switch (driverType) {
            case "小车":
                driveType_Value = "C1";
                break;
            case "货车":
                driveType_Value = "A2";
                break;
            case "客车":
                driveType_Value = "A1";
                break;
            case "摩托车":
                driveType_Value = "D";
                break;
        }
        //想要学车时间
        String comeTime_Value = "7";
        switch (comeTime) {
            case "一周内":
                comeTime_Value = "7";
                break;
            case "两周内":
                comeTime_Value = "14";
                break;
            case "一个月内":
                comeTime_Value = "30";
                break;
            case "两个月内":
                comeTime_Value = "60";
                break;
        }
        params.put("driveType", driveType_Value);
        params.put("comeTime", comeTime_Value);
        // Coach sqh, xCode and mobile are added only when a coach was passed in.
        if (coachDetail != null) {
            params.put("pSQH", coachDetail.getSqh());//教练编号
            params.put("xCode", coachDetail.getXCode());
            params.put("pMobile", coachDetail.getMobileTel());//教练手机号
        }
        // The button is disabled before the request is sent. The success toast, the cache write
        // and finishing the activity happen only when the server answers "success".
        tvPublish.setEnabled(false);
        CoachApi.getCoachProfile(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                tvPublish.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                tvPublish.setEnabled(true);
                CustomToast.getInstance(mContext).showToast("发布失败，请稍后重试");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The reply's result field decides the outcome. Any value other than success shows
                // the failure toast and keeps the form open.
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    ApplyInquiryInfo applyInquiryInfo = new ApplyInquiryInfo();
                    applyInquiryInfo.setUserName(userName);
                    applyInquiryInfo.setTelephone(telephone);
                    applyInquiryInfo.setDriverType(driverType);
                    applyInquiryInfo.setComeTime(comeTime);
                    applyInquiryInfo.setIntro(intro);
                    applyInquiryInfo.setAddress(address);
                    // The field pcaCode, not the URL sent as pca, is cached, so initData and the
                    // fallbacks restore an area code.
                    applyInquiryInfo.setPca(pcaCode);
                    if (coachDetail != null) {
                        applyInquiryInfo.setCoachSqh(coachDetail.getSqh());
                    } else {
                        applyInquiryInfo.setCoachSqh("0");
                    }
                    String jsonInfo = DeviceUtils.toJson3(applyInquiryInfo);
                    CacheUtils.saveString("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh(), jsonInfo);
                    // Event 30012 is posted on the default bus with no payload before the screen
                    // closes.
                    RxBus.getDefault().post(RxBean.instance(30012, null));
                    CustomToast.getInstance(mContext).showSuccessToast("发布成功，请耐心等待教练报价~");
                    animFinish();
                } else {
                    CustomToast.getInstance(mContext).showToast("发布失败，请稍后重试");
                }
            }
        });
    }

    //根据经纬度获取PCA编码
    private void resolveAddress(final String address) {
        // Without coordinates no lookup is made, and the cached address, if any, is shown.
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            if (inquiryInfo != null) {
                tvAddress.setText(inquiryInfo.getAddress());
                pcaCode = StringUtils.toStr(inquiryInfo.getPca());
            }
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // LonLat2PCA asks the server for the area code of these coordinates. The raw text reply is
        // taken as that code.
        params.put("act", "LonLat2PCA");
        params.put("lon", longitude);
        params.put("lat", latitude);
        CoachApi.fetchRawText(params, new IHttpResponse<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The icon is shown again and the cached address restored only when earlier info
                // exists and no address was picked. Otherwise the field keeps its current text.
                if (inquiryInfo != null && !addressPicked) {
                    ivAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(inquiryInfo.getAddress());
                    pcaCode = StringUtils.toStr(inquiryInfo.getPca());
                }
            }

            @Override
            public void onNext(String pca) {
                // The resolved code is kept for Location_pca in every case. The shown address and
                // pcaCode change only if the user has not picked one, so a pick made before the
                // reply arrives wins.
                locationPca = pca;
                if (addressPicked) return;
                pcaCode = pca;
                // The locate icon shows again beside the located address.
                ivAddress.setVisibility(View.VISIBLE);
                tvAddress.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
                tvAddress.setText(address);
            }
        });
    }
}

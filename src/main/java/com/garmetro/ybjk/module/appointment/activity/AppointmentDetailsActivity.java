/*
 * Shows an appointment confirmation: the coach's profile, the training date and hours, and the
 * training field as a marker on a Baidu map. onCreate initializes the map SDK, then initViews
 * reads the intent extras and sets up the map, and initData starts a location client, formats the
 * time line and requests "getcoach". The reply fills the coach views and, when the field has
 * coordinates, places and centres a marker on it. When the field's longitude is empty,
 * needCurrentLocation is set and the marker goes at the device's position, from lastLocation or
 * the next location fix. Tapping a marker opens an info window that shows the name stored in the
 * marker's extra Bundle, and tapping the map closes it.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CoachInfoDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

/**
 * 预约确认页
 */
public class AppointmentDetailsActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BDLocationListener {
    private ImageView leftButton;
    private TextView titleView;
    private ImageView coachPhoto;
    private ImageView coachSex;
    private RatingBar coachRating;
    private TextView coachName;
    private TextView coachAge;
    private TextView teachCount;
    private LinearLayout telephoneLayout;
    private TextView trainTimeView;
    private TextView trainFieldView;
    private TextView fieldAddressView;
    /**
     * Both dialogs are created on the first tap and reused afterwards, so each keeps the coach it
     * was built with.
     */
    private CoachInfoDialog coachInfoDialog;
    private PhoneDialog phoneDialog;
    private String coachId = "";
    private String coachSqh;
    private String trainDate;
    private String trainTimes;
    private LinearLayout coachInfoLayout;
    /**
     * Stays null until the "getcoach" reply is parsed; until then onClick ignores taps on the
     * telephone and coach-info rows.
     */
    private CoachInfoBean.DataBean.CoachsBean coach;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Field coordinates as strings from the reply. An empty longitude is what sends marker
     * placement to onReceiveLocation instead.
     */
    private String longitude;
    private String latitude;
    private String schoolName;

    private TextView stationNameView;
    private View infoWindowView;

    private LinearLayout carNumLayout;
    private TextView carNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialized before super.onCreate and setContentView because the inflated
        // layout contains a MapView, which needs the SDK ready first.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        // initViews must run before initData, because initData reads the extras and the views that
        // initViews fills in.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initStatusBar() {
        int panel = StatusBarUtils.getStatusBarMode(this);
        // Only when StatusBarUtils reports mode 3 is the first content child set to fit system
        // windows; other modes leave the layout as it is.
        if (panel == 3) {
            ViewGroup mContentView = (ViewGroup)this.getWindow().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        leftButton = (ImageView)findViewById(R.id.iv_left_1);
        coachPhoto = (ImageView)findViewById(R.id.iv_confirm_coachphoto);
        coachSex = (ImageView)findViewById(R.id.iv_confirm_coach_sex);
        coachRating = (RatingBar)findViewById(R.id.rb_confirm_coachRatingBar);
        coachName = (TextView)findViewById(R.id.tv_confirm_coachname);
        coachAge = (TextView)findViewById(R.id.tv_confirm_teach_age);
        teachCount = (TextView)findViewById(R.id.tv_confirm_teach_count);
        telephoneLayout = (LinearLayout)findViewById(R.id.ly_confirm_telephone);
        trainTimeView = (TextView)findViewById(R.id.tv_confirm_train_time);
        trainFieldView = (TextView)findViewById(R.id.tv_confirm_train_field);
        fieldAddressView = (TextView)findViewById(R.id.tv_confirm_field_address);
        coachInfoLayout = (LinearLayout)findViewById(R.id.ly_coach_info);
        carNumLayout = (LinearLayout)findViewById(R.id.ly_confirm_car_num);
        carNumView = (TextView)findViewById(R.id.tv_confirm_car_num);
        mapView = (MapView)findViewById(R.id.mapView_address);
        // The map starts at zoom 17, and this activity receives marker taps and map taps; the
        // later newLatLng updates recentre the map without changing that zoom.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(false);
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, the request and the time line are built from the fields' defaults, with
        // coachId keeping its empty-string default.
        if (bundle != null) {
            coachSqh = bundle.getString("coach_sqh");
            trainDate = bundle.getString("train_date");
            trainTimes = bundle.getString("train_times");
            coachId = bundle.getString("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_confirm_telephone:
                if (coach == null) {
                    return;
                }
                if (phoneDialog == null) {
                    // The number is taken from the loaded coach, so the dialog can only be built
                    // after the reply has arrived.
                    phoneDialog = new PhoneDialog(mContext, coach.getMobileTel());
                }
                phoneDialog.show();
                break;
            case R.id.ly_coach_info:
                if (coach == null) {
                    return;
                }
                if (coachInfoDialog == null) {
                    coachInfoDialog = new CoachInfoDialog(mContext, coach);
                }
                coachInfoDialog.show();
                break;
        }
    }

    @Override
    protected void initData() {
        //百度定位
        locationClient = new LocationClient(mContext);     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setProdName(""); //设置产品线名称
        option.setOpenGps(true); // 打开gps
        option.setCoorType(""); // 设置坐标类型
        option.setScanSpan(0); //设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.disableCache(true);// 禁止启用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // The client is started and the listener registered right after, so a fix may arrive
        // before or after the "getcoach" reply; the handlers below cover both orders.
        locationClient.start();
        // 注册位置监听器
        locationClient.registerLocationListener(this);
        titleView.setText("");
        infoWindowView = getLayoutInflater().inflate(R.layout.activity_station_infowindow, null, false);
        stationNameView = (TextView)infoWindowView.findViewById(R.id.tv_station_name);
        // The line joins the formatted date, the weekday from TimeUtils parsed with the yyyy-MM-dd
        // pattern, and the hours with '-' turned into '~'.
        trainTimeView.setText(formatTrainDate(trainDate) + "   " + TimeUtils.getDayOfWeek(trainDate, "yyyy-MM-dd") + "  " + formatTrainTimes(trainTimes));
        // Requests the coach record with the ids from the extras; the views are filled only from
        // the callback below.
        SignedApi.signedPost3("getcoach", coachSqh, coachId,
                new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        String result = jsonObject.get("result").getAsString();
                        jsonObject.get("resume").getAsString();
                        jsonObject.get("ecode").getAsString();

                        // Only a "success" result updates the screen; any other result leaves the
                        // default views and coach as null.
                        if ("success".equals(result)) {
                            JsonElement dataElement = jsonObject.get("data");
                            CoachInfoBean.DataBean.CoachsBean bean =
                                    DeviceUtils.parseJson(dataElement.toString(), CoachInfoBean.DataBean.CoachsBean.class);
                            // A reply whose data cannot be parsed gives a null bean, which leaves
                            // every view and the dialogs' coach unchanged.
                            if (bean != null) {
                                // Setting coach here enables the telephone and coach-info dialogs
                                // in onClick.
                                coach = bean;
                                GlideImageUtils.loadCircleImage(mContext, bean.getPhoto(), coachPhoto, R.drawable.ic_custom_photo_default);
                                coachSex.setImageResource(R.drawable.ic_sex_men);
                                if ("".equals(bean.getSex())) {
                                    coachSex.setImageResource(R.drawable.ic_sex_women);
                                }
                                coachRating.setRating(bean.getDp());
                                coachName.setText(bean.getName());
                                coachAge.setText(bean.getCoachAge());
                                // The count is converted to text because TextView.setText(int)
                                // would treat the number as a string resource id.
                                teachCount.setText(Integer.toString(bean.getOrderNum()));
                                // The car-number row is shown only when the coach has a car
                                // number.
                                if (StringUtils.isEmpty(coach.getCarNo())) {
                                    carNumLayout.setVisibility(View.GONE);
                                } else {
                                    carNumLayout.setVisibility(View.VISIBLE);
                                    carNumView.setText(coach.getCarNo());
                                }
                                // Without this nested object, no field text is set, no marker is
                                // placed and needCurrentLocation stays false.
                                if (bean.getJiaxiao() != null) {

                                    //地点名称
                                    trainFieldView.setText(bean.getJiaxiao().getWord());
                                    //地点地址
                                    fieldAddressView.setText(bean.getJiaxiao().getAddr());
                                    //经度
                                    longitude = bean.getJiaxiao().getLon();
                                    //纬度
                                    latitude = bean.getJiaxiao().getLat();

                                    // Only the longitude is checked for emptiness. A latitude or
                                    // longitude that is not numeric makes parseDouble throw, and
                                    // the catch below prints the exception and places no marker.
                                    try {
                                        if (!StringUtils.isEmpty(longitude)) {
                                            double latitudeDouble = Double.parseDouble(latitude);
                                            double longitudeDouble = Double.parseDouble(longitude);
                                            //定义Maker坐标点
                                            LatLng point = new LatLng(latitudeDouble, longitudeDouble);
                                            //构建Marker图标
                                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_user_loaction);
                                            //构建MarkerOption，用于在地图上添加Marker
                                            MarkerOptions option = new MarkerOptions().icon(bitmap).position(point);
                                            //在地图上添加Marker，并显示
                                            Bundle bundle = new Bundle();
                                            // The field name is kept in schoolName for the marker
                                            // that onReceiveLocation builds.
                                            schoolName = bean.getJiaxiao().getWord();
                                            // Every marker added in this class carries a Bundle
                                            // with "name", which onMarkerClick reads to fill the
                                            // info window.
                                            bundle.putString("name", bean.getJiaxiao().getWord());
                                            option.extraInfo(bundle);
                                            baiduMap.addOverlay(option);
                                            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
                                            baiduMap.animateMapStatus(status);
                                        } else {
                                            // The flag lets location callbacks place the marker.
                                            // If no fix has arrived yet, lastLocation is null, the
                                            // call below does nothing, and the marker waits for
                                            // the next callback.
                                            needCurrentLocation = true;
                                            // A single fix that came before this reply is not
                                            // reported again, so it is used now.
                                            onReceiveLocation(lastLocation);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are dropped: onCompleted is empty, so a failed request leaves the
                        // default views and coach as null.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }
        );

    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        coachInfoLayout.setOnClickListener(this);
    }

    private String formatTrainTimes(String trainTimes) {
        String resultTrainTimes = "";
        //将training_times 的（xx时-xx时） 改为 （xx时 ~ xx时）
        if (!StringUtils.isEmpty(trainTimes)) {
            // For example, "8-10" becomes "8~10"; replace changes every '-' in the string, not
            // just the first.
            if (trainTimes.contains("-")) {
                trainTimes = trainTimes.replace("-", "~");
            }
            resultTrainTimes = trainTimes;
        }
        return resultTrainTimes;
    }

    private String formatTrainDate(String trainDate) {
        String formatted = "";
        if (!StringUtils.isEmpty(trainDate)) {
            String[] dateSplit = trainDate.split("-");
            // Only input that splits on '-' into exactly three parts is rebuilt from its parts;
            // for example, "a-b" has two parts and is returned unchanged.
            if (dateSplit == null || dateSplit.length != 3) {
                formatted = trainDate;
            } else {
                formatted = dateSplit[0] + "" + dateSplit[1] + "" + dateSplit[2] + "";
            }
        }
        return formatted;
    }

    @Override public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override public void onMapClick(LatLng latLng) {
        // Tapping anywhere on the map closes an open info window.
        baiduMap.hideInfoWindow();
    }

    /**
     * 百度定位监听
     */
    private LocationClient locationClient = null;
    /**
     * The latest device coordinates, overwritten by every non-null fix.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Set by the "getcoach" reply when the field has no longitude; until then, fixes only update
     * the cached and saved location.
     */
    private boolean needCurrentLocation = false;
    /**
     * The last non-null fix, kept so the reply handler can use a fix that arrived before it.
     */
    private BDLocation lastLocation;

    @Override public boolean onMarkerClick(Marker marker) {
        // Any window already open is closed first, so at most one info window is shown at a time.
        baiduMap.hideInfoWindow();
        if (marker == null) {
            return false;
        }
        Bundle extraBundle = marker.getExtraInfo();
        // The extras Bundle is read without a null check; this holds only because every marker
        // added here sets one.
        String name = extraBundle.getString("name");
        stationNameView.setText(name);
        InfoWindow.OnInfoWindowClickListener listener = null;
        listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                baiduMap.hideInfoWindow();
            }
        };
        //根据Marker的position弹出InfoWindow，-30为Y轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(infoWindowView, marker.getPosition(), -30);
        baiduMap.showInfoWindow(mInfoWindow);
        return true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is stopped and this listener removed when the screen is destroyed.
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Every fix is cached and saved, whether or not a marker is still needed.
            lastLocation = location;
            AppUtils.saveLocation(location);
            // The city, with its suffix removed by AppUtils, is used to look up an area value that
            // is saved locally; an empty result skips the save.
            String strippedCity = AppUtils.stripRegionSuffix(location.getCity());
            if (!TextUtils.isEmpty(strippedCity)) {
                // 写入本地pca
                AppUtils.savePca(ExamDatabase.getInstance().getPcaByDistrict(strippedCity));
            }
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();

            try {
                // Without the flag, the fix only updates the cached position and the saved area.
                if (!needCurrentLocation) {
                    return;
                }
                // This block fills longitude, so it runs only once: later fixes find longitude set
                // and add no further marker.
                if (StringUtils.isEmpty(longitude)) {
                    longitude = currentLatitude + "";
                    latitude = currentLongitude + "";
                    //定义Maker坐标点
                    LatLng point = new LatLng(currentLatitude, currentLongitude);
                    //构建Marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_user_loaction);
                    //构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions().icon(bitmap).position(point);
                    //在地图上添加Marker，并显示
                    Bundle bundle = new Bundle();
                    // The marker carries schoolName under "name" for onMarkerClick.
                    bundle.putString("name", schoolName);
                    option.extraInfo(bundle);
                    baiduMap.addOverlay(option);
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
                    baiduMap.animateMapStatus(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

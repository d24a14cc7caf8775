/*
 * Shows one shuttle bus's trips as swipeable per-plan pages, with a switchable Baidu map view that
 * plots the current plan's stations, the bus and the user, plus follow/unfollow and a driver info
 * panel. onCreate runs initViews, which reads the intent extras and, when both xCode and bCode are
 * present, requests the bus list and school info; initData then builds one ShuttleBusFragment per
 * plan, and it runs again when the bus list request succeeds. In map mode, updateBusMarkers reads
 * the bus and user positions from the visible fragment and re-posts itself through refreshHandler
 * until the line view is restored or the activity is destroyed. Station marker taps open station
 * dialogs that lead to the appointment page, and RxBus events can finish the screen or toggle the
 * collapsed panel.
 */
package com.garmetro.ybjk.module.shuttlebus.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjk.module.shuttlebus.fragment.ShuttleBusFragment;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.utils.JsonListUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjk.widget.StationDialogThree;
import com.garmetro.ybjk.widget.StationDialogTwo;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import com.garmetro.ybscrollmenu.widget.magicindicator.MagicIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.ViewPagerHelper;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import rx.functions.Action1;

/**
 * 班车行程
 */
public class DrivePlanActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * Message code for the self-repeating map refresh; it is removed on leaving map mode and in
     * onDestroy.
     */
    private static final int BUS_MARKER_REFRESH = 1;
    private List<String> titles;
    public ViewPager viewPager;
    public SchoolInfo schoolInfo;
    List<Fragment> fragments;
    /**
     * Plans of the current bus; page i of viewPager is read as planBeans.get(i) throughout, so
     * fragments must stay index-aligned with this list.
     */
    List<ShuttleBusBean.PlanBean> planBeans;
    private MagicIndicator magicIndicator;
    /**
     * True when opened to change an appointment; the title, station tap dialog and bus marker all
     * depend on it.
     */
    boolean appointMode = false;
    ShuttleBusBean shuttleBus;
    StationDialogTwo stationDialogTwo;
    StationDialogThree stationDialogThree;
    private BaiduMap baiduMap;
    private MapView mapView;
    private BitmapDescriptor stationIcon;
    private BitmapDescriptor busIcon;
    private View infoWindowView;
    private TextView stationNameView;
    /**
     * Every marker added in map mode (stations, bus, user), kept so that switching back to the
     * line view can remove them all.
     */
    private List<Marker> overlayMarkers = new ArrayList<>();
    private BitmapDescriptor userIcon;
    /**
     * Bus position handled on the previous refresh; updateBusMarkers skips all marker and camera
     * work while the bus has not moved.
     */
    private LatLng lastLatLng;
    private Marker busMarker;
    private LatLng userLatLng;
    private Marker userMarker;
    private MapStatus mapStatus;
    /**
     * Refresh period in seconds, passed to each fragment and used for the map loop; it is replaced
     * by the intent extra and by the bus list response, and 0 falls back to 5 seconds.
     */
    private int refreshInterval = 5;
    private ImageView backButton;
    private ImageView busLineButton;
    private ImageView busMapButton;
    private TextView titleView;
    /**
     * When true the collapsed driver panel handle is hidden (see updatePanel); set from RxBus
     * event 50008.
     */
    private boolean panelVisible = true;
    private RelativeLayout driverInfoLayout;
    private RelativeLayout panelDownLayout;
    private LinearLayout busLineLayout;
    private LinearLayout mapLocateLayout;
    private LinearLayout mapZoomLayout;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView driverNameView;
    private TextView driverTelView;
    private TextView carNumberView;
    private TextView rightButton;
    private String xCode;
    private String bCode;
    private String pCode;
    /**
     * Pending flags mean the next updateBusMarkers call must add a new marker instead of moving an
     * existing one; they are reset whenever markers are cleared.
     */
    private boolean busMarkerPending;
    private boolean userMarkerPending;
    /**
     * True while the map is shown; updateBusMarkers only reschedules itself while this holds.
     */
    private boolean mapModeActive;
    private float maxZoomLevel;
    private float minZoomLevel;
    private Dialog phoneDialog;
    /**
     * Non-empty while the hide animation runs, so a second showDriverInfo call does not start
     * another one.
     */
    String animationState = "";

    /**
     * Runs on the main thread, so the map update in updateBusMarkers happens on the UI thread
     * after each delay.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            updateBusMarkers();
        }
    };

    @Override
    protected void initData() {
        // Returns while no bus is known yet; loadBusList calls this method again once the bus
        // arrives.
        if (shuttleBus == null) {
            return;
        }
        loadPlans();
        updateFollowButton();
        updateDriverInfo();
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Null plans are skipped, so titles and fragments line up with planBeans only when every
        // plan is non-null.
        if (planBeans != null && planBeans.size() > 0) {
            for (ShuttleBusBean.PlanBean planBean : planBeans) {
                if (null != planBean) {
                    ShuttleBusFragment fragment = new ShuttleBusFragment();
                    Bundle bundle = new Bundle();
                    // Each page gets its own plan plus the shared bus, refresh period and mode, so
                    // the fragment can load and track that plan on its own.
                    bundle.putSerializable("planBean", planBean);
                    bundle.putSerializable("jxCode", shuttleBus.getxCode());
                    bundle.putSerializable("shuttleBusBean", shuttleBus);
                    bundle.putInt("refreshTime", refreshInterval);
                    bundle.putBoolean("isAppointModifyMode", appointMode);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    titles.add(planBean.getName());
                }
            }
        }
        // Setting the limit to the plan count keeps every page's fragment alive, since
        // updateBusMarkers and the marker dialogs read state from fragments.get(position) for any
        // page.
        viewPager.setOffscreenPageLimit(1);
        if (planBeans != null && planBeans.size() > 0) {
            viewPager.setOffscreenPageLimit(planBeans.size());
        }
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        initMagicIndicator();
        // Picks the page by time of day first; a matching pCode below then overrides that choice.
        selectNearestPlan();

        // A default info window view; onMarkerClick inflates a fresh one on each tap.
        infoWindowView = getLayoutInflater().inflate(R.layout.activity_station_infowindow, null, false);
        stationNameView = (TextView) infoWindowView.findViewById(R.id.tv_station_name);
        // Markers are re-created on the next map switch, and the list view is shown first.
        busMarkerPending = true;
        userMarkerPending = true;
        mapModeActive = false;
        registerRxBus();
        // When a plan code came in the intent, the page for that plan is selected; if several
        // plans match, the last one wins.
        if (hasCodes() && !StringUtils.isEmpty(pCode)) {
            if (planBeans != null && planBeans.size() > 0) {
                for (int i = 0; i < planBeans.size(); i++) {
                    ShuttleBusBean.PlanBean planBean = planBeans.get(i);
                    if (planBean != null) {
                        if (pCode.equals(planBean.getpCode())) {
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initStatusBar() {
        // Only for status bar mode 3, the first content child is set to fit system windows so the
        // layout starts below the status bar.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup rootView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View childView = rootView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        viewPager = (ViewPager) findViewById(R.id.tab_vp);

        // Fetched but not used afterwards; tabs are drawn by magicIndicator.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        busLineButton = (ImageView) findViewById(R.id.iv_change_bus_line);
        busMapButton = (ImageView) findViewById(R.id.iv_change_bus_map);
        busLineLayout = (LinearLayout) findViewById(R.id.ly_bus_line);
        mapLocateLayout = (LinearLayout) findViewById(R.id.ly_map_mylocate);
        mapZoomLayout = (LinearLayout) findViewById(R.id.ly_map_add_minus);
        zoomInButton = (ImageView) findViewById(R.id.iv_map_add);
        zoomOutButton = (ImageView) findViewById(R.id.iv_map_minus);
        rightButton = (TextView) findViewById(R.id.tv_right_1);
        rightButton.setVisibility(View.VISIBLE);
        busLineLayout.setVisibility(View.VISIBLE);
        // The screen starts in line mode: list visible, map and its locate and zoom buttons
        // hidden.
        mapView.setVisibility(View.GONE);
        mapLocateLayout.setVisibility(View.GONE);
        mapZoomLayout.setVisibility(View.GONE);

        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);

        // Starts at zoom 16 and caches the status and zoom limits that updateZoomButtons compares
        // against.
        MapStatus mapStatus = new MapStatus.Builder().zoom(16).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setMyLocationEnabled(false);
        this.mapStatus = baiduMap.getMapStatus();
        maxZoomLevel = baiduMap.getMaxZoomLevel();
        minZoomLevel = baiduMap.getMinZoomLevel();

        // Extras may carry a ready bus object, or only codes (code, bcode, pcode) that trigger
        // network loading below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shuttleBus = (ShuttleBusBean) bundle.getSerializable("shuttleBusBean");
            appointMode = bundle.getBoolean("isAppointModifyMode");
            schoolInfo = (SchoolInfo) bundle.getSerializable("school_info");
            refreshInterval = bundle.getInt("refreshTime");
            xCode = bundle.getString("code");
            bCode = bundle.getString("bcode");
            pCode = bundle.getString("pcode");
        }

        driverNameView = (TextView) findViewById(R.id.tv_driver_name1);
        driverTelView = (TextView) findViewById(R.id.tv_driver_tel1);
        carNumberView = (TextView) findViewById(R.id.tv_car_number1);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.rl_driver_info_parent);
        driverInfoLayout.setVisibility(View.GONE);
        panelDownLayout = (RelativeLayout) findViewById(R.id.rl_panel_down);
        // Both xCode and bCode are needed to request the bus list; without them the screen relies
        // on the bus passed in the extras.
        if (hasCodes()) {
            loadBusList();
            loadSchoolInfo();
        }
    }

    /**
     * Single click handler for every view registered in setListeners, dispatched by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_bus_map:
                if (shuttleBus == null) {
                    return;
                }
                // Ignores repeated taps while already in map mode, which would otherwise add
                // duplicate markers and a second refresh loop.
                if (mapModeActive) {
                    return;
                }
                mapModeActive = true;
                // Pending flags make the first refresh add fresh bus and user markers;
                // updateBusMarkers also starts the periodic refresh loop.
                busMarkerPending = true;
                userMarkerPending = true;
                showBusMapView();
                addStationMarkers(viewPager.getCurrentItem());
                updateBusMarkers();
                break;
            case R.id.iv_change_bus_line:
                if (shuttleBus == null) {
                    return;
                }
                if (!mapModeActive) {
                    return;
                }
                // Stops the refresh loop first, so no pending update re-adds markers after they
                // are cleared.
                refreshHandler.removeMessages(BUS_MARKER_REFRESH);
                mapModeActive = false;
                // Removes station, bus and user markers; the route polyline is not in this list
                // and stays on the map.
                if (overlayMarkers != null) {
                    for (Marker marker : overlayMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    overlayMarkers.clear();
                }
                baiduMap.hideInfoWindow();
                showBusLineView();
                // Clearing lastLatLng makes the next map switch treat the bus position as new and
                // rebuild its marker.
                lastLatLng = null;
                busMarkerPending = true;
                userMarkerPending = true;
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_map_add:
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
                baiduMap.setMapStatus(mapStatusUpdate);
                // The status is read back after zooming so updateZoomButtons sees the new level.
                mapStatus = mapView.getMap().getMapStatus();
                updateZoomButtons();
                break;
            case R.id.iv_map_minus:
                MapStatusUpdate update1 = MapStatusUpdateFactory.zoomOut();
                baiduMap.setMapStatus(update1);
                mapStatus = mapView.getMap().getMapStatus();
                updateZoomButtons();
                break;
            case R.id.ly_map_mylocate:
                // Centers on the user position last seen by updateBusMarkers; nothing happens
                // before one is known.
                if (userLatLng != null) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(userLatLng);
                    baiduMap.animateMapStatus(update);
                }
                break;
            case R.id.tv_right_1:
                toggleFollow();
                break;
            case R.id.rl_panel_down:
                expandDriverInfo();
                break;
            case R.id.rl_driver_info_parent:
                showDriverInfo();
                break;
            // Calls the current plan's driver, but only when the number passes
            // StringUtils.isPhone.
            case R.id.tv_driver_tel1: {
                int position = viewPager.getCurrentItem();
                ShuttleBusBean.PlanBean planBean = null;
                if (planBeans != null && planBeans.size() > 0 && position > -1 && position < planBeans.size()) {
                    planBean = planBeans.get(position);
                }
                if (null != planBean) {
                    String mobileTel = planBean.getDriverMobileTel();
                    if (StringUtils.isPhone(mobileTel)) {
                        phoneDialog = new PhoneDialog(mContext, mobileTel);
                        if (phoneDialog != null) {
                            phoneDialog.show();
                        }
                    }
                }
            }
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The Baidu SDK is initialized before the layout containing the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driveplan);
        // initViews must come first: it reads the extras that initData needs and creates the views
        // that setListeners wires.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    protected void onDestroy() {
        // Cancels the pending refresh so updateBusMarkers cannot run against a destroyed map.
        refreshHandler.removeMessages(BUS_MARKER_REFRESH);
        mapModeActive = false;
        mapView.onDestroy();
        super.onDestroy();
    }

    public void onMapPoiClick(MapPoi mapPoi) {
    }

    /**
     * Tapping empty map closes any open info window.
     */
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    public boolean onMarkerClick(Marker marker) {
        // A new view on each tap keeps a previous station's click listener from staying on the
        // info window.
        infoWindowView = getLayoutInflater().inflate(R.layout.activity_station_infowindow, null, false);
        stationNameView = (TextView) infoWindowView.findViewById(R.id.tv_station_name);
        baiduMap.hideInfoWindow();
        if (marker == null) {
            return false;
        }
        // Only station markers carry "stationBean"; bus and user markers carry a "name" string
        // instead, so bean is null for them.
        ShuttleBusBean.PlanBean.Stationbean bean = (ShuttleBusBean.PlanBean.Stationbean) marker.getExtraInfo().getSerializable("stationBean");
        String stationName = null;
        if (bean != null) {
            stationName = bean.getName();
            // Bus and user markers get no click action; only real stations open a dialog.
            if (!"班车位置".equals(stationName) && !"我的位置".equals(stationName)) {
                infoWindowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = "";
                        String place = "";
                        if (bean != null) {
                            name = bean.getName();
                            place = bean.getPlace();
                        }
                        // In appointment mode the dialog's button leads to openAppointPage for
                        // this station; otherwise a details dialog with the plan's codes and times
                        // is shown.
                        if (appointMode) {
                            final View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openAppointPage(bean);
                                    stationDialogTwo.dismiss();
                                }
                            };
                            stationDialogTwo = new StationDialogTwo(mContext, name, place, onClickListener);
                            stationDialogTwo.show();

                        } else {
                            int position = viewPager.getCurrentItem();
                            ShuttleBusBean.PlanBean planBean = null;
                            ShuttleBusBean.PlanBean.Stationbean item = null;
                            // Reads the plan of the visible page, with bounds checks against an
                            // empty or shorter list.
                            if (planBeans != null && planBeans.size() > 0 && position > -1 && position < planBeans.size()) {
                                planBean = planBeans.get(position);
                            }
                            if (null != planBean && planBean.getStation() != null) {
                                item = bean;
                            }
                            String stationName = "";
                            String stationPlace = "";
                            String itemCode = "";
                            String itemTime = "";
                            int remainNum = 0;
                            String schoolCode = "";
                            String planCode = "";
                            String yyCount = "";
                            int yyTimeS = 0;
                            int yyTimeE = 0;

                            ShuttleBusFragment fragment = null;
                            // The fragment cast or lookup may fail, so any exception is caught and
                            // remainNum stays 0.
                            try {
                                fragment = (ShuttleBusFragment) fragments.get(position);
                                remainNum = fragment.remainNum;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (item != null) {
                                stationName = item.getName();
                                stationPlace = item.getPlace();
                            }
                            String busName = "";
                            if (shuttleBus != null) {
                                busName = shuttleBus.getbName();
                            }
                            if (shuttleBus != null) {
                                schoolCode = shuttleBus.getxCode();
                            }
                            if (item != null) {
                                itemCode = item.getCode();
                                itemTime = item.getTime();
                            }
                            if (planBean != null) {
                                planCode = planBean.getpCode();
                                yyCount = planBean.getYyOpen() + "";
                                yyTimeS = planBean.getYyTimeS();
                                yyTimeE = planBean.getYyTimeE();
                            }

                            stationDialogThree = new StationDialogThree(mContext, busName, name, place, planCode, yyCount, yyTimeS, yyTimeE, schoolCode, itemCode, itemTime);
                            if (!"班车位置".equals(name) && !"我的位置".equals(name)) {
                                stationDialogThree.show();
                            }
                        }
                    }
                });
            }
        } else {
            stationName = marker.getExtraInfo().getString("name");
        }
        stationNameView.setText(stationName);
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                baiduMap.hideInfoWindow();
            }
        };

        InfoWindow infoWindow;
        // The bus marker window is placed 60 pixels above its point and others 30, so the window
        // clears the taller bus icon.
        if ("班车位置".equals(stationName)) {
            infoWindow = new InfoWindow(infoWindowView, marker.getPosition(), -60);
        } else {
            infoWindow = new InfoWindow(infoWindowView, marker.getPosition(), -30);
        }
        baiduMap.showInfoWindow(infoWindow);
        // Returning true consumes the tap so the map does not handle it further.
        return true;
    }

    /**
     * The MapView lifecycle calls mirror the activity so the map pauses and resumes with it.
     */
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // Re-applies panelVisible to the panel handle, since it may have changed while paused.
        updatePanel();
    }

    protected void setListeners() {
        backButton.setOnClickListener(this);
        busLineButton.setOnClickListener(this);
        busMapButton.setOnClickListener(this);
        mapLocateLayout.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        panelDownLayout.setOnClickListener(this);
        driverInfoLayout.setOnClickListener(this);
        driverTelView.setOnClickListener(this);
        // Built-in scale and zoom controls are hidden once the map is loaded, because the layout
        // supplies its own zoom buttons.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapView.showScaleControl(false);
                mapView.showZoomControls(false);
                // Child index 1 of the MapView is checked for an image or zoom widget and hidden
                // if it is one.
                View zoomControl = mapView.getChildAt(1);
                if (null != zoomControl && (zoomControl instanceof ImageView || zoomControl instanceof ZoomControls)) {
                    zoomControl.setVisibility(View.INVISIBLE);
                }
                // Fitting the route waits for map load, when the MapView has a real width and
                // height to size the bounds.
                fitRouteBounds();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDriverInfo();
                ShuttleBusFragment shuttleBusFragment = (ShuttleBusFragment) fragments.get(position);
                if (shuttleBusFragment != null) {
                    shuttleBusFragment.postListTopState();
                }
                if (driverInfoLayout.getVisibility() == View.VISIBLE) {
                    showDriverInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returns false so the touch still reaches the click handler; the animationState guard in
        // showDriverInfo keeps the touch and the click from starting two animations.
        driverInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        showDriverInfo();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Status "1" is read as followed: a followed bus sends del=y, any other status sends add=y.
     */
    private void toggleFollow() {
        if (shuttleBus == null) {
            return;
        }
        String status = shuttleBus.getStatus();
        String busCode = shuttleBus.getbCode();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "fans");
        params.put("bCode", busCode);
        if ("1".equals(status)) {
            params.put("del", "y");
        } else {
            params.put("add", "y");
        }
        showLoading("");
        YBNetCacheHandler.fetchData("https://api.shuttle-app.example/v1/xbus/getinfo.phpfans" + busCode, YBNetCacheMethod.YBNetCacheMethodPost, "https://api.shuttle-app.example/v1/xbus/getinfo.php", params, true, 0L, YBNetCacheOperation.YBNetCacheFetchData, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                dismissLoading();
                // A null result ends here after the loading indicator is dismissed, leaving the
                // status unchanged.
                if (o == null) return;
                try {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(o, JsonObject.class);
                    if (null == jsonObject) {
                        return;
                    }
                    String result = jsonObject.get("result").getAsString();
                    // On success the local status flips between "1" and "2" without re-fetching,
                    // then the button and other RxBus subscribers are updated.
                    if ("success".equals(result)) {
                        if ("1".equals(shuttleBus.getStatus())) {
                            shuttleBus.setStatus("2");
                            CustomToast.getInstance(mContext).showSuccessToast("取消关注成功");
                        } else {
                            shuttleBus.setStatus("1");
                            CustomToast.getInstance(mContext).showSuccessToast("关注成功");
                        }
                        updateFollowButton();
                        RxBean rxBean = RxBean.instance(50007);
                        RxBus.getDefault().post(rxBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Slides the driver panel upward from -8dp to -160dp over 250 ms and sets it GONE at the end,
     * then re-applies the panel handle state; despite the name it closes the panel.
     */
    private void showDriverInfo() {
        driverInfoLayout.setVisibility(View.VISIBLE);
        float startY = driverInfoLayout.getTranslationY();
        int steps0 = ScreenUtils.dip2px(mContext, 8.0f);
        int steps1 = ScreenUtils.dip2px(mContext, 50.0f);
        int steps2 = ScreenUtils.dip2px(mContext, 100.0f);
        int steps3 = ScreenUtils.dip2px(mContext, 160.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(driverInfoLayout, "translationY", new float[]{-steps0, -steps1, -steps2, -steps3});
        animator.setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationState = "doing";
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationState = "";
                driverInfoLayout.setVisibility(View.GONE);
                updatePanel();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Starts only when no hide animation is already running.
        if (StringUtils.isEmpty(animationState)) {
            animator.start();
        }
    }

    /**
     * Reverse of showDriverInfo: the panel slides down from -160dp to -8dp into view and the
     * handle is hidden while it is open.
     */
    private void expandDriverInfo() {
        driverInfoLayout.setVisibility(View.VISIBLE);
        panelDownLayout.setVisibility(View.GONE);
        float startY = driverInfoLayout.getTranslationY();
        int steps0 = ScreenUtils.dip2px(mContext, 8.0f);
        int steps1 = ScreenUtils.dip2px(mContext, 50.0f);
        int steps2 = ScreenUtils.dip2px(mContext, 100.0f);
        int steps3 = ScreenUtils.dip2px(mContext, 160.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(driverInfoLayout, "translationY", new float[]{-steps3, -steps2, -steps1, -steps0});
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Parses the bus route string as pipe-separated "lon,lat" pairs, e.g. "113.1,23.2|113.3,23.4"
     * gives two points with latitude 23.2 then 23.4, draws it and zooms the camera to fit it.
     */
    private void fitRouteBounds() {
        String points = shuttleBus.getLonlats();
        String[] items = points.split("\\|");
        List<LatLng> latLngs = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (String item : items) {
                String[] lonLat = item.split(",");
                // Pairs with other than two parts are skipped; a non-numeric part throws from
                // parseDouble.
                if (lonLat != null && lonLat.length == 2) {
                    double lon = Double.parseDouble(lonLat[0]);
                    double lat = Double.parseDouble(lonLat[1]);
                    latLngs.add(new LatLng(lat, lon));
                }
            }
        }
        // A polyline needs at least two points, so a one-point route is only used for the bounds.
        if (latLngs.size() >= 2) {
            PolylineOptions lineOptions = new PolylineOptions().width(10).color(0xAA009DE2).points(latLngs);
            Polyline polyline = (Polyline) (baiduMap.addOverlay(lineOptions));
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder = builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        // Bounds are fitted to the MapView's current pixel size, which is why this runs from
        // onMapLoaded.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Fills schoolInfo, which openAppointPage requires before it opens the appointment page.
     */
    private void loadSchoolInfo() {
        SchoolApi.getSchoolInfo(this.xCode, new IHttpResponse<SchoolInfoResult>() {
            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
                // Only network-type failures show a toast; other errors are silent.
                if ((throwable instanceof NetException) || (throwable instanceof ConnectException)) {
                    CustomToast.getInstance(mContext).showToast("请检查您的网络");
                }
            }

            public void onNext(SchoolInfoResult schoolInfoResult) {
                if ("success".equals(schoolInfoResult.getResult())) {
                    schoolInfo = schoolInfoResult.getData();
                }
            }
        });
    }

    private void loadBusList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "getbuslist");
        params.put("xCode", this.xCode);
        params.put("bCode", this.bCode);
        XbusApi.getXbusInfoSigned(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                if ((throwable instanceof NetException) || (throwable instanceof ConnectException)) {
                    CustomToast.getInstance(mContext).showToast("请检查您的网络");
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The fields are read before the result is checked, and refreshTime replaces the
                // current refresh period even on failure.
                if (null == jsonObject) return;
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                refreshInterval = jsonObject.get("refreshTime").getAsInt();
                if ("success".equals(result)) {
                    String data = jsonObject.get("data").toString();
                    List shuttleBusList = JsonListUtils.parseJsonList(data, new TypeToken<ArrayList<ShuttleBusBean>>() {
                    });
                    if (shuttleBusList == null) return;
                    if (shuttleBusList != null && shuttleBusList.size() > 0) {
                        // Only the first bus in the returned list is used.
                        shuttleBus = (ShuttleBusBean) shuttleBusList.get(0);
                    }
                    if (shuttleBus == null) return;
                    // Rebuilds the pages now that a bus is known; when the extras already held a
                    // bus, initData ran once before this.
                    initData();
                }
            }
        });
    }

    /**
     * Tab strip for the plan pages: more than four titles scroll with the finger, four or fewer
     * are spread to fill the width.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(DrivePlanActivity.this);
        if (titles.size() > 4) {
            commonNavigator.setFollowTouch(true);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                if (titles != null) {
                    colorTransitionPagerTitleView.setText(titles.get(index));
                }
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.text_color_666666));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.baseThemeColor));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager; ViewPagerHelper.bind below keeps the
                        // indicator in step with swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(mContext, R.color.baseThemeColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Both codes are needed for the bus list request and for pCode page matching.
     */
    private boolean hasCodes() {
        return !StringUtils.isEmpty(this.xCode) && !StringUtils.isEmpty(this.bCode);
    }

    /**
     * Reads the bus and user positions from the visible page's fragment and updates markers only
     * when the bus has moved.
     */
    private void updateBusMarkers() {
        ShuttleBusFragment fragment = (ShuttleBusFragment) fragments.get(viewPager.getCurrentItem());
        LatLng busLatlng = fragment.getStartLatLng();
        LatLng myLatlng = fragment.getMyLatLng();
        if (busLatlng != null && (lastLatLng == null || !isSameLatLng(lastLatLng, busLatlng))) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(busLatlng);
            // The camera follows the bus only on later refreshes, not when its marker is first
            // added.
            if (!busMarkerPending) {
                baiduMap.animateMapStatus(update);
            }
            if (busMarkerPending) {
                busIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bus);
                MarkerOptions options = new MarkerOptions().icon(busIcon).position(busLatlng);
                Bundle bundle = new Bundle();
                bundle.putString("name", "班车位置");
                options.extraInfo(bundle);
                // In appointment mode no bus marker is added, but the flag is still cleared, so
                // busMarker stays null and later moves are skipped.
                if (!appointMode) {
                    busMarker = (Marker) baiduMap.addOverlay(options);
                    overlayMarkers.add(busMarker);
                }
                busMarkerPending = false;
            } else if (busMarker != null) {
                busMarker.setPosition(busLatlng);
            }
            // The user marker is added the first time the fragment reports a position and moved
            // afterwards.
            if (userMarkerPending) {
                if (myLatlng != null) {
                    userLatLng = myLatlng;
                    userIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_user_loaction);
                    MarkerOptions options = new MarkerOptions().icon(userIcon).position(myLatlng);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "我的位置");
                    options.extraInfo(bundle);
                    userMarker = (Marker) baiduMap.addOverlay(options);
                    overlayMarkers.add(userMarker);
                    userMarkerPending = false;
                }
            } else {
                if (myLatlng != null) {
                    userLatLng = myLatlng;
                    userMarker.setPosition(myLatlng);
                }
            }
            lastLatLng = busLatlng;
        }
        // Reschedules itself while in map mode, e.g. refreshInterval 5 gives a 5000 ms delay; 0
        // falls back to 5 seconds.
        if (mapModeActive) {
            if (refreshInterval != 0) {
                refreshHandler.sendEmptyMessageDelayed(BUS_MARKER_REFRESH, refreshInterval * 1000);
            } else {
                refreshHandler.sendEmptyMessageDelayed(BUS_MARKER_REFRESH, 5 * 1000);
            }
        }
    }

    private void updateZoomButtons() {
        // Uses the cached status from the last zoom; strictly between the limits both buttons are
        // enabled, at the minimum only zoom-in stays enabled, and otherwise only zoom-out stays
        // enabled.
        float zoom = mapStatus.zoom;
        if (zoom > minZoomLevel && zoom < maxZoomLevel) {
            if (!zoomInButton.isEnabled()) {
                zoomInButton.setEnabled(true);
            }
            if (!zoomOutButton.isEnabled()) {
                zoomOutButton.setEnabled(true);
            }
        } else {
            if (zoom == minZoomLevel) {
                zoomOutButton.setEnabled(false);
                zoomInButton.setEnabled(true);
            } else {
                zoomInButton.setEnabled(false);
                zoomOutButton.setEnabled(true);
            }
        }
    }

    private void registerRxBus() {
        registRxBus(new Action1<RxBean>() {
            public void call(RxBean rxBean) {
                String planName;
                // Key 40004 closes the screen only in appointment mode; key 50008 carries a list
                // of strings that targets plans by name.
                switch (rxBean.getKey()) {
                    case 40004:
                        if (appointMode) {
                            animFinish();
                        }
                        break;
                    case 50008:
                        ArrayList<String> params = (ArrayList<String>) rxBean.getValue();
                        if (null == params) return;
                        ShuttleBusBean.PlanBean planBean = null;
                        // The current plan name is "" when plans or the plan are missing, so the
                        // event only applies if the list contains "".
                        if (null != planBeans) {
                            planBean = planBeans.get(viewPager.getCurrentItem());
                            if (null != planBean) {
                                planName = planBean.getName();
                            } else {
                                planName = "";
                            }
                        } else {
                            planName = "";
                        }
                        // Events naming other plans are ignored; for this plan, the presence of
                        // "yes" sets panelVisible, e.g. a list holding the plan name and "yes"
                        // hides the handle.
                        if (params.contains(planName)) {
                            if (params.contains("yes")) {
                                panelVisible = true;
                            } else {
                                panelVisible = false;
                            }
                        } else {
                            return;
                        }
                        updatePanel();
                        // An open driver panel is slid away so it does not sit over the newly
                        // applied panel state.
                        if (driverInfoLayout.getVisibility() == View.VISIBLE) {
                            showDriverInfo();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Switches to the list: map and its controls slide out, the list slides in and the toggle
     * icons swap selected states.
     */
    private void showBusLineView() {
        mapView.setVisibility(View.GONE);
        Animation mapSlideOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        mapView.setAnimation(mapSlideOut);

        busLineLayout.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        busLineLayout.setAnimation(slideIn);

        busLineButton.setImageResource(R.drawable.ic_bus_line_s);
        busMapButton.setImageResource(R.drawable.ic_bus_map_n);

        mapLocateLayout.setVisibility(View.GONE);
        mapLocateLayout.setAnimation(mapSlideOut);
        mapZoomLayout.setVisibility(View.GONE);
        mapZoomLayout.setAnimation(mapSlideOut);
    }

    /**
     * Switches to the map: the reverse of showBusLineView, also showing the locate and zoom
     * controls.
     */
    private void showBusMapView() {
        mapView.setVisibility(View.VISIBLE);
        Animation mapSlideIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        mapView.setAnimation(mapSlideIn);

        busLineLayout.setVisibility(View.GONE);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        busLineLayout.setAnimation(slideOut);

        busLineButton.setImageResource(R.drawable.ic_bus_line_n);
        busMapButton.setImageResource(R.drawable.ic_bus_map_s);

        mapLocateLayout.setVisibility(View.VISIBLE);
        mapLocateLayout.setAnimation(mapSlideIn);
        mapZoomLayout.setVisibility(View.VISIBLE);
        mapZoomLayout.setAnimation(mapSlideIn);
    }

    private void updateFollowButton() {
        if (shuttleBus != null) {
            // Status "1" shows the unfollow label in grey; any other status shows the follow label
            // in orange.
            if ("1".equals(shuttleBus.getStatus())) {
                rightButton.setText("取消关注");
                rightButton.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
            } else {
                rightButton.setText("关注");
                rightButton.setTextColor(getResources().getColor(R.color.text_color_FF8939));
            }
        }
    }

    private void updateDriverInfo() {
        int position = viewPager.getCurrentItem();
        ShuttleBusBean.PlanBean planBean = null;
        if (planBeans != null && planBeans.size() > 0 && position > -1 && position < planBeans.size()) {
            planBean = planBeans.get(position);
        }
        // When the plan has no driver name, phone or plate, the method returns and leaves the
        // previous page's text showing.
        if (planBean != null) {
            String driverName = planBean.getDriverName();
            String mobileTel = planBean.getDriverMobileTel();
            String carNumber = planBean.getCarNumber();
            if (StringUtils.isEmpty(driverName) && StringUtils.isEmpty(mobileTel) && StringUtils.isEmpty(carNumber)) {
                return;
            }
            // Each row is hidden when its value is empty, so the panel only lists what the plan
            // provides.
            if (StringUtils.isEmpty(driverName)) {
                driverNameView.setVisibility(View.GONE);
            } else {
                driverNameView.setVisibility(View.VISIBLE);
                driverNameView.setText("班车司机：" + driverName);
            }
            if (StringUtils.isEmpty(mobileTel)) {
                driverTelView.setVisibility(View.GONE);
            } else {
                driverTelView.setVisibility(View.VISIBLE);
                driverTelView.setText("联系电话：" + mobileTel);
            }
            if (StringUtils.isEmpty(carNumber)) {
                carNumberView.setVisibility(View.GONE);
            } else {
                carNumberView.setVisibility(View.VISIBLE);
                carNumberView.setText("车牌号：" + carNumber);
            }
        }
    }

    /**
     * Takes the plans from the bus; the title is set only when the first plan has stations, using
     * the prompt in appointment mode or the bus name otherwise.
     */
    private void loadPlans() {
        if (shuttleBus != null) {
            planBeans = shuttleBus.getPlan();
            if (planBeans != null && planBeans.size() > 0 && planBeans.get(0) != null) {
                List<ShuttleBusBean.PlanBean.Stationbean> stationbeans = planBeans.get(0).getStation();
                if (stationbeans != null && stationbeans.size() > 0) {
                    if (appointMode) {
                        titleView.setText("请选择您要预约的站点");
                    } else {
                        titleView.setText(shuttleBus.getbName());
                    }
                }
            }
        }
    }

    /**
     * Selects the plan that started most recently, by comparing the time as an hhmm number against
     * each plan's start time.
     */
    private void selectNearestPlan() {
        viewPager.setCurrentItem(0, false);
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // The minute is zero-padded so 9:05 becomes "905" and 13:30 becomes "1330", comparable
        // with start times in the same form.
        String currentMinute = calendar.get(Calendar.MINUTE) + "";
        if (currentMinute.length() == 1) {
            currentMinute = "0" + currentMinute;
        }
        String currentTimeStr = currentHour + currentMinute;
        try {
            int currentTimeInt = Integer.parseInt(currentTimeStr);
            int selectIndex = 0;
            if (planBeans != null) {
                int min = -1;
                // The first plan starting after now sets the index to the one before it, e.g.
                // start times 700, 1200, 1800 at 1330 select index 1; a value other than -1 in min
                // marks that a match was found.
                for (int i = 0; i < planBeans.size(); i++) {
                    if (currentTimeInt < planBeans.get(i).getStartTime()) {
                        if (min == -1) {
                            min = 666;
                            selectIndex = i - 1;
                            if (selectIndex < 0) {
                                selectIndex = 0;
                            }
                        }
                    }
                }
                // When every plan has already started, the last plan is selected; before the first
                // start time, index 0 is kept.
                if (min == -1) {
                    selectIndex = planBeans.size() - 1;
                }
            }
            viewPager.setCurrentItem(selectIndex, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The collapsed panel handle is shown only when panelVisible is false.
     */
    private void updatePanel() {
        if (panelVisible) {
            panelDownLayout.setVisibility(View.GONE);
        } else {
            panelDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one marker per station of the given plan, each carrying its station bean so
     * onMarkerClick can open that station's dialog.
     */
    private void addStationMarkers(int position) {
        if (shuttleBus != null) {
            planBeans = shuttleBus.getPlan();
            if (planBeans != null && planBeans.size() > position && planBeans.get(position) != null) {
                List<ShuttleBusBean.PlanBean.Stationbean> stationbeans = planBeans.get(position).getStation();
                stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station);
                if (stationbeans != null && stationbeans.size() > 0) {
                    for (int i = 0; i < stationbeans.size(); i++) {
                        // The first station gets the start icon and the last the end icon, only
                        // when there is more than one station; e.g. three stations give start,
                        // plain, end, and one station gives only start.
                        if (i == 0) {
                            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station_begin);
                        } else if (i > 0 && i == stationbeans.size() - 1) {
                            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station_end);
                        } else {
                            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_station);
                        }
                        double lon = stationbeans.get(i).getLon();
                        double lat = stationbeans.get(i).getLat();
                        LatLng latLng = new LatLng(lat, lon);
                        MarkerOptions options = new MarkerOptions().icon(stationIcon).position(latLng);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stationBean", stationbeans.get(i));
                        options.extraInfo(bundle);
                        Marker marker = (Marker) baiduMap.addOverlay(options);
                        overlayMarkers.add(marker);
                    }
                }
            }
        }
    }

    /**
     * Exact equality on both coordinates, so any change in the reported position counts as
     * movement.
     */
    private boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
        return latLng1.latitude == latLng2.latitude && latLng1.longitude == latLng2.longitude;
    }

    private void openAppointPage(ShuttleBusBean.PlanBean.Stationbean item) {
        // Logged-in users go to the appointment detail with the bus, station, current plan and
        // school; without loaded school info nothing happens.
        if (UserInfoHelper.isLoggedIn()) {
            if (schoolInfo == null) {
                return;
            }
            Intent intent = new Intent(mContext, ShuttleBusAppointDetailActivity.class);
            intent.putExtra("shuttleBusBean", shuttleBus);
            intent.putExtra("stationbean", item);
            intent.putExtra("planBean", planBeans.get(viewPager.getCurrentItem()));
            intent.putExtra("school_info", schoolInfo);
            startAnimActivity(intent);
        } else {
            // Users who are not logged in are sent to login with request code 43 and a bottom-in
            // transition.
            Intent i = new Intent(mContext, LoginActivity.class);
            startActivityForResult(i, 43);
            overridePendingTransition(R.anim.bottom_in, 0);
        }
    }
}

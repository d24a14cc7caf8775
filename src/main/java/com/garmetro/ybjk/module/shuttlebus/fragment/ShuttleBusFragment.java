/*
 * Shows one shuttle-bus plan's stations in a list, with an optional driver-info header, and keeps
 * that list in step with the bus's live position and the device's own location. onCreateView runs
 * initViews, setListeners and initData in that order: initViews reads the plan and settings from
 * the fragment arguments, setListeners wires taps and scrolling, and initData fills the adapter,
 * starts polling the bus position, starts device location updates and queries the booking count.
 * The bus poll reschedules itself through refreshHandler after every response or error, until
 * onDestroyView sets destroyed and removes the pending message. Device fixes mark the nearest
 * station, bus fixes mark the station the bus has reached, and scroll state is broadcast over
 * RxBus.
 */
package com.garmetro.ybjk.module.shuttlebus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.DrivePlanActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusAppointDetailActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusLoactionBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusRemainBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.shuttlebus.adapter.ShuttleBusStationAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjk.widget.StationDialogThree;
import com.garmetro.ybjk.widget.StationDialogTwo;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 班车 Fragment
 */
public class ShuttleBusFragment extends BaseFragment {

    private ListView listView;
    private TextView driverNameView;
    private TextView driverTelView;
    private TextView carNumberView;
    /**
     * Plan read from the arguments. Most methods guard against null, but fetchBusLocation and the
     * location callback do not; initData starts them only when the plan and its station list are
     * both non-null.
     */
    private ShuttleBusBean.PlanBean planBean = null;
    private String jxCode;
    /**
     * Inflated in initViews but added to the list only by showDriverInfo, so the list's header
     * count shows whether driver info is visible. Item clicks and postListTopState depend on that
     * count.
     */
    private View headerView;
    /**
     * 司机信息布局
     */
    public RelativeLayout driverInfoLayout;
    /**
     * 百度地图定位
     */
    public LocationClient locationClient = null;
    /**
     * Kept so that onDestroyView can unregister the same listener instance that initData
     * registered.
     */
    private BDLocationListener locationListener;
    /**
     * Read in the poll's onCompleted; once it is true, no further refresh message is scheduled.
     */
    private boolean destroyed = false;
    /**
     * Message 100 is the poll tick: fetchBusLocation's onCompleted sends it after a delay, and
     * handling it calls fetchBusLocation again, which forms the refresh loop.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                Log.v("refreshShuttleBus", "FRESH:" + planBean.getpCode());
                fetchBusLocation();
            }
        }
    };

    /**
     * Created in initData only, so it stays null when the plan has no station list.
     */
    private ShuttleBusStationAdapter adapter;
    /**
     * Supplies the bus name and xCode for the station dialogs and is forwarded to the booking
     * detail screen.
     */
    private ShuttleBusBean shuttleBusBean;
    /**
     * 预约修改模式
     */
    private boolean appointModifyMode = false;
    /**
     * 刷新频率（秒）
     */
    private int refreshTime = 5;
    /**
     * 预约修改弹框
     */
    private StationDialogTwo stationDialogTwo;
    /**
     * 站点弹框
     */
    private StationDialogThree stationDialogThree;
    /**
     * 用户自己的位置
     */
    private LatLng myLatLng;
    /**
     * 班车的位置
     */
    private LatLng busLatLng;
    /**
     * 电话弹框
     */
    private PhoneDialog phoneDialog;
    /**
     * Booking count set asynchronously by fetchRemainNum from the response's yyPerNum. It stays 0
     * until a usable response arrives.
     */
    public int remainNum;
    /**
     * Last parsed booking response, replaced on each successful parse.
     */
    private ShuttleBusRemainBean remainBean;

    @Override
    protected void initData() {
        // Without a plan and its station list, nothing below runs: no adapter, no bus polling, no
        // location updates and no booking query.
        if (planBean != null && planBean.getStation() != null) {
            // Runs before setAdapter, so any driver header is already in place when the adapter is
            // attached.
            showDriverInfo();

            // Clears the flag left by an earlier onDestroyView, so a recreated view restarts the
            // refresh loop.
            destroyed = false;
            adapter = new ShuttleBusStationAdapter(mContext, null, appointModifyMode);
            listView.setAdapter(adapter);
            adapter.replaceData(planBean.getStation());

            // First bus-position request; its completion schedules every later one.
            fetchBusLocation();

            // 地图定位
            locationClient = new LocationClient(mContext.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setProdName("sample_APP");
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setCoorType("bd09ll");
            // The scan interval follows refreshTime in seconds. For example, 3 gives 3000 ms. A
            // value of 0, which is also what Bundle.getInt returns when the argument is absent,
            // falls back to 5000 ms, matching the poll delay in onCompleted.
            if (refreshTime == 0) {
                option.setScanSpan(5000);
            } else {
                option.setScanSpan(refreshTime * 1000);
            }
            option.setAddrType("all");
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(locationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {
                        return;
                    }

                    // Stores the fix, then strips the suffix from the city name and, when
                    // something remains, saves the record that ExamDatabase returns for it.
                    AppUtils.saveLocation(bdLocation);
                    String district = bdLocation.getCity();
                    district = AppUtils.stripRegionSuffix(district);
                    if (!TextUtils.isEmpty(district)) {
                        AppUtils.savePca(ExamDatabase.getInstance().getPcaByDistrict(district));
                    }

                    Log.v("refreshShuttleBus", "location:" + planBean.getpCode());
                    LatLng marker = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    myLatLng = marker;
                    // Finds the station nearest the device. The search starts from the first
                    // station's distance and scans every station, and the strict comparison keeps
                    // the earliest index on ties. Example: distances of 800, 300 and 300 m give
                    // index 1 at 300 m.
                    if (planBean.getStation().size() > 0) {
                        //第一个站点
                        ShuttleBusBean.PlanBean.Stationbean firstStation = planBean.getStation().get(0);
                        //第一个站点和自己的距离
                        double firstStationDistance = DistanceUtil.getDistance(new LatLng(firstStation.getLat(), firstStation.getLon()), marker);
                        //离我距离最近的站点的索引
                        int index = 0;
                        for (int i = 0; i < planBean.getStation().size(); i++) {
                            double distance = DistanceUtil.getDistance(marker, new LatLng(planBean.getStation().get(i).getLat(),
                                    planBean.getStation().get(i).getLon()));
                            if (distance < firstStationDistance) {
                                firstStationDistance = distance;
                                index = i;
                            }
                        }
                        //最近的站点距离不超过5000米时标记该站点
                        if (firstStationDistance <= 5000) {
                            adapter.setNearestIndex(index);
                        }
                    }
                }
            });
            locationClient.start();

            // Booking count is fetched once per initData; it is not part of the refresh loop.
            fetchRemainNum();
        }
    }

    @Override
    protected void initViews() {
        // Missing arguments leave the defaults: no plan, no modify mode and a refreshTime of 0,
        // which later falls back to 5 seconds.
        Bundle bundle = getArguments();
        if (bundle != null) {
            planBean = (ShuttleBusBean.PlanBean) bundle.getSerializable("planBean");
            jxCode = bundle.getString("jxCode");
            shuttleBusBean = (ShuttleBusBean) bundle.getSerializable("shuttleBusBean");
            appointModifyMode = bundle.getBoolean("isAppointModifyMode");
            refreshTime = bundle.getInt("refreshTime");
        }
        // Inflated without a parent so it can be passed to ListView.addHeaderView later.
        headerView = View.inflate(mContext, R.layout.layout_shuttlebus_fragment_header, null);
        listView = (ListView) findViewById(R.id.listView_driveplan);
        driverNameView = (TextView) headerView.findViewById(R.id.tv_driver_name);
        driverTelView = (TextView) headerView.findViewById(R.id.tv_driver_tel);
        carNumberView = (TextView) headerView.findViewById(R.id.tv_car_number);
        driverInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_driver_info_parent);
    }

    @Override
    public void onClick(View v) {
        // Only the driver phone view is wired here; the dialog opens only when the plan's number
        // passes StringUtils.isPhone.
        switch (v.getId()) {
            case R.id.tv_driver_tel:
                if (planBean != null) {
                    String phone = planBean.getDriverMobileTel();
                    if (StringUtils.isPhone(phone)) {
                        phoneDialog = new PhoneDialog(mContext, phone);
                        if (phoneDialog != null) {
                            phoneDialog.show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Baidu SDK is initialized with the application context before anything is inflated or
        // a LocationClient is created. initViews must precede setListeners and initData, because
        // both use the views and the plan that it sets.
        SDKInitializer.initialize(mContext.getApplicationContext());
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_shuttlebus, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before the pending tick is removed, so a request still in flight will not schedule a
        // new one when it completes.
        destroyed = true;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(100);
        }
        if (locationClient != null) {
            // Unregisters and stops the client, so the callback no longer fires after the view is
            // gone.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-broadcasts the top state whenever the fragment becomes visible again.
        postListTopState();
        System.out.println("onResume");
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                System.out.println("position==" + position);
                // ListView positions count the header row. With a header, position 0 is the header
                // and is ignored, and the rest shift down by one. For example, a tap at position 3
                // maps to station index 2.
                int headCount = listView.getHeaderViewsCount();
                System.out.println("getHeaderViewsCount==" + headCount);
                if (headCount != 0) {
                    if (position == 0) {
                        return;
                    }
                    position = position - 1;
                }
                ShuttleBusBean.PlanBean.Stationbean station = null;
                if (planBean != null && planBean.getStation() != null) {
                    station = planBean.getStation().get(position);
                }
                String stationName = "";
                String stationAddress = "";
                if (station != null) {
                    stationName = station.getName();
                    stationAddress = station.getPlace();
                }
                final String bName = shuttleBusBean != null ? shuttleBusBean.getbName() : "";

                // In modify mode the tap offers the booking change dialog; otherwise it shows
                // station details with the plan's booking window.
                if (appointModifyMode) {
                    final ShuttleBusBean.PlanBean.Stationbean stationbean = station;
                    // Captures a final copy of the station so that the dialog's button opens the
                    // booking detail for the station that was tapped.
                    View.OnClickListener appointListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //班车-预约详情界面
                            openAppointDetail(stationbean);
                            //关闭预约修改框
                            stationDialogTwo.dismiss();
                        }
                    };
                    stationDialogTwo = new StationDialogTwo(mContext, stationName, stationAddress, appointListener);
                    stationDialogTwo.show();
                } else {
                    // Fields default to empty strings or 0 when the bus or plan is missing, so the
                    // dialog always receives non-null text.
                    final String xCode = shuttleBusBean != null ? shuttleBusBean.getxCode() : "";
                    final String pCode;
                    final String code;
                    final String time;
                    if (station != null) {
                        code = station.getCode();
                        time = station.getTime();
                    } else {
                        code = "";
                        time = "";
                    }

                    final String yyOpen;
                    final int yyTimeS;
                    final int yyTimeE;
                    if (planBean != null) {
                        pCode = planBean.getpCode();
                        // Concatenating with an empty string turns the int flag into text for the
                        // dialog.
                        yyOpen = planBean.getYyOpen() + "";
                        yyTimeS = planBean.getYyTimeS();
                        yyTimeE = planBean.getYyTimeE();
                    } else {
                        pCode = "";
                        yyOpen = "";
                        yyTimeS = 0;
                        yyTimeE = 0;
                    }
                    stationDialogThree = new StationDialogThree(mContext, bName, stationName, stationAddress,
                            pCode, yyOpen, yyTimeS, yyTimeE, xCode, code, time);
                    stationDialogThree.show();

                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Fires on every scroll callback, so the top state is re-posted often while the
                // list moves.
                postListTopState();
                System.out.println("onScroll====");
            }
        });
        driverTelView.setOnClickListener(this);
    }

    /**
     * 查询班车预约人数
     */
    private void fetchRemainNum() {
        // Defaults are sent as empty strings when there is no plan.
        String pCode = "";
        String yyTimeS = "";
        if (planBean != null) {
            pCode = planBean.getpCode();
            int yyTime = planBean.getYyTimeS();
            try {
                // The plan's int start time is passed through a string into Long and formatted as
                // a yyyy-MM-dd date. If that conversion fails, carDate is sent empty.
                yyTimeS = TimeUtils.timestampToString(Long.valueOf(yyTime + ""), "yyyy-MM-dd");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "busyy_query");
        params.put("pCode", pCode);
        params.put("type", "1");
        params.put("carDate", yyTimeS);

        // POSTs the booking query through YBNetCacheHandler. The callback drops null or unparsable
        // results and updates remainNum only when the data block is present.
        YBNetCacheHandler.fetchData("https://api.drivingapp.example/v1/xbus/getinfo.php", YBNetCacheMethod.YBNetCacheMethodPost,
                "https://api.drivingapp.example/v1/xbus/getinfo.php", params, true, 0L,
                YBNetCacheOperation.YBNetCacheFetchData, new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object object) {
                        if (object == null) {
                            return;
                        }
                        try {
                            // The result is parsed in two steps: it is first turned into a
                            // JsonObject, then its string form is mapped onto
                            // ShuttleBusRemainBean.
                            JsonObject jsonObject = JsonUtils2.fromJsonObject(object, JsonObject.class);
                            if (jsonObject == null) {
                                return;
                            }
                            remainBean = JsonUtils2.fromJson2(jsonObject.toString(), ShuttleBusRemainBean.class);
                            if (remainBean != null) {
                                ShuttleBusRemainBean.DataBean dataBean = remainBean.getData();
                                if (dataBean != null) {
                                    remainNum = dataBean.getYyPerNum();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void fetchBusLocation() {
        // Requests the bus position for this school code and plan code. Each outcome, success or
        // error, ends in onCompleted, which schedules the next request.
        XbusApi.getXbusInfoTriple("getpoi", jxCode, planBean.getpCode(), new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                if (object == null) {
                    return;
                }
                String result = object.get("result").getAsString();
                object.get("resume").getAsString();
                object.get("ecode").getAsString();
                // Only a success result is processed; any other result leaves the position and the
                // station marks unchanged.
                if ("success".equals(result)) {
                    List<ShuttleBusLoactionBean> shuttleBusLoactionBeanList =
                            DeviceUtils.parseJsonList(object.get("data").toString(), new TypeToken<ArrayList<ShuttleBusLoactionBean>>() {
                            });
                    if (shuttleBusLoactionBeanList != null && shuttleBusLoactionBeanList.size() > 0) {
                        // Only the first entry of the returned list is used as the bus position.
                        ShuttleBusLoactionBean loactionBean = shuttleBusLoactionBeanList.get(0);
                        if (loactionBean == null) {
                            return;
                        }
                        String lat = loactionBean.getLat();
                        String lon = loactionBean.getLon();
                        // An empty coordinate, or a latitude of "start" or "stop", is skipped,
                        // which leaves busLatLng and the current selection as they were.
                        if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lon) || "start".equals(lat) || "stop".equals(lat)) {
                            return;
                        }
                        busLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                        if (planBean.getStation().size() > 0) {
                            boolean shouldSelect = false;
                            String nextStationCode = loactionBean.getNextStationCode();
                            // Looks for the station whose code equals the reported next-station
                            // code. The 30 m checks below decide which index the adapter
                            // highlights.
                            for (int i = 0; i < planBean.getStation().size(); i++) {
                                String stationCode = planBean.getStation().get(i).getCode();
                                if (stationCode.equals(nextStationCode)) {
                                    //命中下一站，按30米判断班车是否已到达附近站点
                                    if (i == 0) {

                                        LatLng latLng1 = new LatLng(planBean.getStation().get(0).getLat(), planBean.getStation().get(0).getLon());
                                        if (busLatLng != null) {
                                            double distance = DistanceUtil.getDistance(busLatLng, latLng1);
                                            if (distance < 30.0) {
                                                shouldSelect = true;
                                            }
                                            adapter.updateSelection(i, shouldSelect);
                                        }
                                    } else if (i == planBean.getStation().size() - 1) {
                                        //最后一站
                                        LatLng latLng1 = new LatLng(planBean.getStation().get(i - 1).getLat(), planBean.getStation().get(i - 1).getLon());
                                        LatLng latLng2 = new LatLng(planBean.getStation().get(i).getLat(), planBean.getStation().get(i).getLon());
                                        if (busLatLng != null) {
                                            double distanceOne = DistanceUtil.getDistance(busLatLng, latLng1);
                                            double distanceTwo = DistanceUtil.getDistance(busLatLng, latLng2);
                                            if (distanceOne < 30.0) {
                                                adapter.updateSelection(i, true);
                                            } else if (distanceTwo < 30.0) {
                                                adapter.updateSelection(i + 1, true);
                                            } else {
                                                adapter.updateSelection(i, false);
                                            }
                                        }
                                        return;
                                    } else {
                                        // For a middle station, index i is selected when the bus
                                        // is within 30 m of the previous station. Example: if the
                                        // next code matches station 2 and the bus is 12 m from
                                        // station 1, the call is updateSelection(2, true).
                                        LatLng latLng1 = new LatLng(planBean.getStation().get(i - 1).getLat(), planBean.getStation().get(i - 1).getLon());
                                        if (busLatLng != null) {
                                            double distance = DistanceUtil.getDistance(busLatLng, latLng1);
                                            shouldSelect = distance < 30.0 || shouldSelect;
                                            adapter.updateSelection(i, shouldSelect);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        //重置状态
                        if (adapter.getSelectedIndex() != -1) {
                            adapter.updateSelection(-1, false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors go through onCompleted, so a failed request still schedules the next
                // poll.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                // The delay is refreshTime seconds, or 5000 ms when refreshTime is 0. No tick is
                // scheduled once the view is destroyed.
                if (!destroyed) {
                    if (refreshTime == 0) {
                        refreshHandler.sendEmptyMessageDelayed(100, 5000);
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(100, refreshTime * 1000);
                    }
                }
            }
        });
    }

    private void showDriverInfo() {
        if (planBean != null) {
            final int driverOpen = planBean.getDriverOpen();
            // Driver details appear only when driverOpen is exactly 1.
            if (driverOpen != 1) {
                return;
            }
            String driverName = planBean.getDriverName();
            String driverMobileTel = planBean.getDriverMobileTel();
            String carNumber = planBean.getCarNumber();
            // The header is added when at least one of name, phone or plate is non-empty. Each
            // empty field is hidden, and adding the header changes the position mapping in
            // onItemClick.
            if (!StringUtils.isEmpty(driverName) || !StringUtils.isEmpty(driverMobileTel) || !StringUtils.isEmpty(carNumber)) {
                listView.addHeaderView(headerView);
                driverInfoLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(driverName)) {
                    driverNameView.setVisibility(View.GONE);
                } else {
                    driverNameView.setText("班车司机：" + driverName);
                }
                if (StringUtils.isEmpty(driverMobileTel)) {
                    driverTelView.setVisibility(View.GONE);
                } else {
                    driverTelView.setText("联系电话：" + driverMobileTel);
                }
                if (StringUtils.isEmpty(carNumber)) {
                    carNumberView.setVisibility(View.GONE);
                } else {
                    carNumberView.setText("车牌号：" + carNumber);
                }
            }
        }
    }

    /**
     * 通知listview是否处于顶部
     */
    public void postListTopState() {
        if (listView == null) {
            return;
        }
        // Posts event 50008 with a list of "yes" or "not" followed by the plan name when a plan is
        // present.
        int headCount = listView.getHeaderViewsCount();
        ArrayList<String> list = new ArrayList<>();
        // With no header the list is always reported as at the top. With a header, "yes" is sent
        // only while the first visible position is 0.
        if (headCount == 0) {
            list.add("yes");
            if (planBean != null) {
                list.add(planBean.getName());
            }
            RxBus.getDefault().post(RxBean.instance(50008, list));
        } else {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                //滑动到listview顶部
                list.add("yes");
                if (planBean != null) {
                    list.add(planBean.getName());
                }
                RxBus.getDefault().post(RxBean.instance(50008, list));
            } else {
                list.add("not");
                if (planBean != null) {
                    list.add(planBean.getName());
                }
                RxBus.getDefault().post(RxBean.instance(50008, list));
            }
        }

    }

    /**
     * 获取用户的位置
     *
     * @return myLatLng
     */
    public LatLng getMyLatLng() {
        // Null until the first device location fix arrives.
        return myLatLng;
    }

    /**
     * 打开预约详情-按钮事件
     *
     * @param stationbean
     */
    private void openAppointDetail(ShuttleBusBean.PlanBean.Stationbean stationbean) {
        //判断是否登录
        if (UserInfoHelper.isLoggedIn()) {
            // The host is assumed to be a DrivePlanActivity. When its schoolInfo is null, the tap
            // does nothing.
            SchoolInfo schoolInfo = ((DrivePlanActivity) getActivity()).schoolInfo;
            if (schoolInfo == null) {
                return;
            }
            Intent intent = new Intent(mContext, ShuttleBusAppointDetailActivity.class);
            intent.putExtra("shuttleBusBean", shuttleBusBean);
            intent.putExtra("stationbean", stationbean);
            intent.putExtra("planBean", planBean);
            intent.putExtra("school_info", schoolInfo);
            startAnimActivity(intent);
        } else {
            // Login is started from the activity with request code 43, so the activity receives
            // the result, not this fragment; bottom_in is used as the enter animation.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 43);
            getActivity().overridePendingTransition(R.anim.bottom_in, 0);
        }
    }

    /**
     * 班车的位置，尚无时取第一个站点的位置
     */
    public LatLng getStartLatLng() {
        // Returns the last bus position, or the first station's coordinates when no position has
        // arrived yet, or null when there are no stations either.
        if (busLatLng == null) {
            if (planBean != null && planBean.getStation() != null && planBean.getStation().size() > 0) {
                return new LatLng(planBean.getStation().get(0).getLat(), planBean.getStation().get(0).getLon());
            }
            return busLatLng;
        } else {
            return busLatLng;
        }
    }
}

/*
 * Shows a map centred on a location passed in the intent, with a marker and a pop-up holding the
 * address and phone, and lets the user save a screenshot of the map or pan back to that spot.
 * onCreate runs initViews, initStatusBar, setListeners and initData in that order. initViews reads
 * the extras and prepares the map, and initData places the marker and pop-up. The marker point is
 * kept in currentLatLng, which the locate button uses later. A screenshot click builds a one-task
 * queue. The queued task asks the map for a snapshot, then writes it as a PNG and tells the media
 * scanner about the file.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.task.Task;
import com.garmetro.ybjk.base.task.TaskHolder;
import com.garmetro.ybjk.base.task.queue.TaskQueue;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.io.File;

public class MapActivity extends BaseActivity {

    private MapView mapView;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView titleView;

    private String titleText = "";
    private String addressText = "";
    private String phoneText = "";
    /**
     * Longitude and latitude stay 0.0 unless both extras are present and non-empty, so without
     * them the marker and centre fall on point (0, 0).
     */
    private double longitudeValue = 0.0d;
    private double latitudeValue = 0.0d;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Intent extra keys that callers use to pass the title, address, phone and coordinates; the
     * coordinates are read as strings, not doubles.
     */
    public static String TITLE = "title";
    public static String ADDRESS = "address";
    public static String PHONE = "phone";
    public static String LONGITUDE = "longitude";
    public static String LATITUDE = "latitude";
    private InfoWindow infoWindow;
    private View tipView;
    private LinearLayout locateLayout;
    private LatLng currentLatLng;//当前地址经纬度
    private TaskQueue requestHelper;
    private TaskHolder pendingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialized before super.onCreate and setContentView, because the layout
        // inflated there contains the MapView, which needs the SDK ready.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mapView = findViewById(R.id.mv_mapView);
        leftImage = findViewById(R.id.iv_left_1);
        rightImage = findViewById(R.id.iv_right_2);
        titleView = findViewById(R.id.tv_title);
        titleText = getIntent().getStringExtra(TITLE);
        addressText = getIntent().getStringExtra(ADDRESS);
        phoneText = getIntent().getStringExtra(PHONE);
        locateLayout = findViewById(R.id.ly_map_mylocate);

        String longitudeStr = getIntent().getStringExtra(LONGITUDE);
        String latitudeStr = getIntent().getStringExtra(LATITUDE);
        // Both coordinates must be non-null and non-empty, or neither is parsed; if one is
        // missing, both keep 0.0.
        if (longitudeStr != null && !"".equals(longitudeStr) && latitudeStr != null && !"".equals(latitudeStr)) {
            // Double.parseDouble throws NumberFormatException for non-numeric text, so a bad extra
            // ends initViews with an exception.
            longitudeValue = Double.parseDouble(longitudeStr);
            latitudeValue = Double.parseDouble(latitudeStr);
        }
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(false);//设置是否打开定位数据图层
        //设置默认地图放大状态
        MapStatus mMapStatus = new MapStatus.Builder().zoom(17).build();
        // Only the zoom level 17 is applied here; the centre is set later in initData by an
        // animated update, which keeps this zoom.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //去除比例尺
                mapView.showScaleControl(false);
                //去除缩放控件
                mapView.showZoomControls(false);
                // After the map loads, the child at index 1 is hidden if it is an ImageView or
                // ZoomControls; any other view type at that index is left as it is.
                View zoom = mapView.getChildAt(1);
                if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)) {
                    zoom.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    protected void initData() {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.ic_camera);
        titleView.setText(titleText);
        //设置地图中心坐标
        final LatLng latLng = new LatLng(latitudeValue, longitudeValue);
        // The same point is kept for the locate button, so after initData currentLatLng is never
        // null.
        currentLatLng = latLng;
        //设置图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_school_map_locate);
        //OverlayOption  上的标志
        OverlayOptions option = new MarkerOptions().icon(bitmap).position(latLng);
        baiduMap.addOverlay(option);//在地图上显示图标
        //设置地图的中心
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        //设置动画效果 渐变
        baiduMap.animateMapStatus(statusUpdate);
        //infowindow 默认显示的窗口
        tipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_tip, null);
        // The pop-up is inflated without a parent, and its two text fields get the address and
        // phone extras, which may be null.
        TextView addressTipView = tipView.findViewById(R.id.tv_addressTipView);
        addressTipView.setText(addressText);
        TextView phoneTipView = tipView.findViewById(R.id.tv_phoneTipView);
        phoneTipView.setText(phoneText);

        // The negative y offset of 30dp, converted to pixels for this screen, shifts the pop-up
        // upward so it sits above the marker icon instead of over it.
        infoWindow = new InfoWindow(tipView, latLng, -ScreenUtils.dip2px(mContext, 30));//y轴偏移量
        baiduMap.showInfoWindow(infoWindow);//显示窗体
    }

    @Override
    protected void onResume() {
        // mapView is checked for null because onDestroy clears it; the map is resumed before the
        // base class and paused before it too.
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the task queue and the map view, then drops the view and map references;
        // mapView.onDestroy runs before super.onDestroy.
        if (leftImage != null) {
            leftImage.setBackgroundResource(0);
            leftImage = null;
        }
        infoWindow = null;
        if (pendingTask != null) {
            pendingTask = null;
        }
        if (requestHelper != null) {
            requestHelper.cancel(true);
            requestHelper = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        tipView = null;
        if (baiduMap != null) {
            baiduMap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:

                // Each press creates a new TaskQueue and TaskHolder and overwrites the fields, so
                // onDestroy cancels only the most recent queue.
                CustomToast.getInstance(getApplicationContext()).showToast("正在截取屏幕图片...");
                requestHelper = TaskQueue.create();
                pendingTask = new TaskHolder();
                pendingTask.setTask(new Task() {
                    @Override
                    public void execute() {
                        // snapshot is asynchronous: the bitmap arrives in onSnapshotReady, and
                        // only then is the file written, scanned and the success toast shown.
                        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                String dir = AppDirUtils.getAppDir(MapActivity.this);
                                // The file name is the current time in milliseconds plus ".png",
                                // so repeated snapshots get distinct names unless two happen in
                                // the same millisecond.
                                String fileName = System.currentTimeMillis() + ".png";
                                FileHelper.writeBitmapToSD(dir + "/" + fileName, bitmap, true);

                                // 最后通知图库更新
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(dir + "/" + fileName));
                                intent.setData(uri);
                                // The scan broadcast for the new file's URI lets the gallery list
                                // the picture without waiting for a full media rescan.
                                MapActivity.this.sendBroadcast(intent);

                                CustomToast.getInstance(MapActivity.this).showToast("保存完成,\n您可以随时在相册中查看！");
                            }
                        });
                    }
                });
                requestHelper.submit(pendingTask);
                break;

            case R.id.ly_map_mylocate:
                // This pans back, with animation, to the point set in initData, keeping the
                // current zoom.
                if (currentLatLng != null) {
                    //设置地图的中心
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    //设置动画效果
                    baiduMap.animateMapStatus(statusUpdate);
                }
                break;
        }
    }

    @Override
    protected void setListeners() {
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        // Only status bar type 3 makes the root content view fit system windows, so its content is
        // laid out below the status bar; other types leave the layout unchanged.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 监听手机上的虚拟导航按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same animated finish as the title bar's left icon and consumes the event;
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                animFinish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

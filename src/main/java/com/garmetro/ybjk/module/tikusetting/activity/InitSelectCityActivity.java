/*
 * Two-level region picker: a province list with a grid of hot regions as its header, and a city
 * list shown with a slide-in animation. Picking one of four listed municipalities, any city, or a
 * qualifying hot region sets result code 12 with the region's names, code and URL extras and
 * closes the screen. Picking any other province loads its layer-2 rows by its PY value into the
 * city list. A fast rightward swipe on that list hides it again. Velocity comes from a
 * VelocityTracker obtained lazily per gesture and recycled on ACTION_UP.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.tikusetting.adapter.CityAdapter;
import com.garmetro.ybjk.widget.selectcity.HotCityAdapter;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class InitSelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener {

    private View headerView;
    private ListView provinceList;
    private ListView cityList;
    private ImageView backButton;
    private TextView titleText;
    private List<PCA> provinces;
    private List<PCA> cities;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Raw screen coordinates of the gesture start and latest move, compared in onTouch to detect
     * the dismiss swipe.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private VelocityTracker velocityTracker;

    private List<PCA> hotCities;
    private RecyclerView hotCityView;
    private HotCityAdapter hotCityAdapter;

    /**
     * Called after each result is set; visibility changes here without animation, unlike the swipe
     * dismiss.
     */
    private void hideCityList() {
        if (cityList.getVisibility() == View.VISIBLE) {
            cityList.setVisibility(View.GONE);
        }
    }

    private void initHotCities() {
        hotCities = ExamDatabase.getInstance().getHotPcas();
        if (hotCities != null) {
            hotCityView = (RecyclerView) headerView.findViewById(R.id.rv_hot_city);
            // Three columns with vertical scrolling disabled, since the grid sits inside the
            // province list header and the outer list does the scrolling.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            hotCityView.setLayoutManager(gridLayoutManager);
            hotCityAdapter = new HotCityAdapter(mContext, hotCities, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each hot-region item carries its PCA row as the view tag; a click converts
                    // its numeric code to a string and routes it through selectCode.
                    PCA pca = (PCA) v.getTag();
                    if (pca != null) {
                        String code = String.valueOf(pca.getPCA());
                        selectCode(code);
                    }
                }
            });
            hotCityView.setAdapter(hotCityAdapter);
            hotCityView.setFocusable(false);
            hotCityView.setFocusableInTouchMode(false);
        }
    }

    private int getAbsXVelocity() {
        // Units of 1000 give pixels per second; the sign is dropped so only speed is compared, and
        // direction is checked separately through distanceX.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Looks up the row for code; an unknown code does nothing. A layer-1 row counts as a final
     * choice only for the four listed codes, and other layer-1 rows open their city list as a
     * province tap would. A row of any other layer is returned at once.
     */
    public void selectCode(String code) {
        PCA pca = ExamDatabase.getInstance().getPcaByCode(code);
        if (pca != null) {
            if (pca.getLayer().intValue() == 1) {
                if ("11".equals(code) || "31".equals(code) || "12".equals(code) || "50".equals(code)) {
                    Intent intent = new Intent();
                    intent.putExtra(InitSelectSchoolActivity.nameKey, pca.getNames());
                    intent.putExtra(InitSelectSchoolActivity.diquNameKey, pca.getDiquName());
                    intent.putExtra(InitSelectSchoolActivity.pcaKey, Integer.toString(pca.getPCA().intValue()));
                    intent.putExtra(InitSelectSchoolActivity.urlKey, pca.getURL());
                    setResult(12, intent);
                    animFinish();
                    hideCityList();
                } else {
                    cities = ExamDatabase.getInstance().findPcaByUrl(pca.getPY(), 2);
                    cityAdapter = new CityAdapter(this, cities);
                    cityList.setAdapter(cityAdapter);
                    if (cityList.getVisibility() == View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
                        cityList.setVisibility(View.VISIBLE);
                        cityList.startAnimation(animation);
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra(InitSelectSchoolActivity.nameKey, pca.getNames());
                intent.putExtra(InitSelectSchoolActivity.diquNameKey, pca.getDiquName());
                intent.putExtra(InitSelectSchoolActivity.pcaKey, Integer.toString(pca.getPCA().intValue()));
                intent.putExtra(InitSelectSchoolActivity.urlKey, pca.getURL());
                setResult(12, intent);
                animFinish();
                hideCityList();
            }
        }
    }

    @Override
    protected void initData() {
        titleText.setText(getString(R.string.city_title_select_city));
        initHotCities();
        // Top-level rows are fetched with an empty URL and layer 1; their order matches list
        // positions shifted by the header.
        provinces = ExamDatabase.getInstance().findPcaByUrl("", 1);
        provinceAdapter = new CityAdapter(getApplicationContext(), provinces);
        provinceList.setAdapter(provinceAdapter);
    }

    @Override
    protected void initViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_city_head_new, null);
        provinceList = (ListView) findViewById(R.id.lv_provinceListView);
        // The header is added before initData sets the adapter, which older ListView versions
        // require.
        provinceList.addHeaderView(headerView);
        cityList = (ListView) findViewById(R.id.lv_cityListView);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_select_city);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        switch (arg0.getId()) {
            case R.id.lv_provinceListView:
                // position 0 is the hot city header
                if (position == 0)
                    return;
                // Item positions include the header, so position 3 maps to provinces.get(2).
                PCA pca = provinces.get(position - 1);
                String diquName = pca.getDiquName();
                // These four names are returned directly with no city step; every other province
                // opens its layer-2 list.
                if ("北京".equals(diquName) || "上海".equals(diquName) || "天津".equals(diquName) || "重庆".equals(diquName)) {
                    Intent intent = new Intent();
                    intent.putExtra(InitSelectSchoolActivity.nameKey, pca.getNames());
                    intent.putExtra(InitSelectSchoolActivity.diquNameKey, pca.getDiquName());
                    intent.putExtra(InitSelectSchoolActivity.pcaKey, Integer.toString(pca.getPCA().intValue()));
                    intent.putExtra(InitSelectSchoolActivity.urlKey, pca.getURL());
                    setResult(12, intent);
                    animFinish();
                    hideCityList();
                } else {
                    String py = pca.getPY();
                    cities = ExamDatabase.getInstance().findPcaByUrl(py, 2);
                    cityAdapter = new CityAdapter(this, cities);
                    cityList.setAdapter(cityAdapter);
                    // The slide-in runs only when the list was hidden, so tapping another province
                    // while it is open just swaps the adapter.
                    if (cityList.getVisibility() == View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
                        cityList.setVisibility(View.VISIBLE);
                        cityList.startAnimation(animation);
                    }
                }
                break;
            case R.id.lv_cityListView:
                // The city list has no header, so position indexes cities directly.
                PCA pcaCity = cities.get(position);
                Intent intent = new Intent();
                intent.putExtra(InitSelectSchoolActivity.nameKey, pcaCity.getNames());
                intent.putExtra(InitSelectSchoolActivity.diquNameKey, pcaCity.getDiquName());
                intent.putExtra(InitSelectSchoolActivity.pcaKey, Integer.toString(pcaCity.getPCA().intValue()));
                intent.putExtra(InitSelectSchoolActivity.urlKey, pcaCity.getURL());
                setResult(12, intent);
                animFinish();
                hideCityList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is fed to the tracker first, so the velocity read on ACTION_MOVE includes
        // the current point.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                int distanceX = (int) (moveX - downX);
                int distanceY = moveY > downY ? (int) (moveY - downY) : (int) (downY - moveY);
                // Thresholds are in pixels and pixels per second: a move 250 px right at 400 px/s
                // with 30 px of vertical drift hides the list, while the same move drifting 60 px
                // vertically does not.
                int absXVelocity = getAbsXVelocity();
                // a fast rightward swipe hides the city list
                if (distanceX > 200 && absXVelocity > 200 && distanceY < 50) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                    cityList.setVisibility(View.GONE);
                    cityList.startAnimation(animation);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recycled at gesture end; the next touch event obtains a fresh tracker through
                // trackVelocity.
                releaseVelocityTracker();
                break;
        }
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work under the swipe detection.
        return false;
    }

    @Override
    protected void setListeners() {
        provinceList.setOnItemClickListener(this);
        // Only the city list gets the swipe listener; the province list scrolls and clicks
        // normally.
        cityList.setOnTouchListener(this);
        cityList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}

/*
 * Shows a city picker for choosing a region code (PCA) from a letter-indexed city list, hot
 * cities, a search box, a located city and an optional district grid. Startup requests
 * permissions, then wires views, listeners and data. A background load fills and sorts the city
 * list, and the letter index is drawn once layout has measured its column. Choices arrive from
 * list taps, RxBus events or the location callback and go through selectCity, which may cache the
 * code, post a change event and close with the chosen PCA as the result. Every path through finish
 * also pushes the cached PCA to the server for a logged-in user when saving is enabled.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.bean.PCAInfo;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.tikusetting.adapter.CityIndexAdapter;
import com.garmetro.ybjk.module.tikusetting.adapter.DistrictAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.selectcity.HotCityAdapter;
import com.garmetro.ybjk.widget.selectcity.SearchCityAdapter;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SelectCityActivity extends BaseActivity implements BDLocationListener {
    /**
     * Intent extra holding the starting PCA code as a string. When it is absent, initData falls
     * back to the stored "user_pca" value.
     */
    public static String EXTRA_PCA = "pca";
    /**
     * String extra: "n" (any case) turns off local caching and change events. Any other value, or
     * none, leaves them on.
     */
    public static String EXTRA_SAVE = "save";
    /**
     * String extra: "n" (any case) keeps the screen open after a choice instead of returning a
     * result at once.
     */
    public static String EXTRA_CLOSE = "close";
    /**
     * String extra: only "y" (any case) enables the district button and the automatic district
     * step after a city is chosen.
     */
    public static String EXTRA_SHOW_DISTRICT = "showDistrict";
    /**
     * Result extra under which the chosen PCA object is returned with RESULT_OK.
     */
    public static String EXTRA_PCA_DATA = "pca_data";
    /**
     * Boolean extra. When true, the close icon is hidden and the "next" icon on the right is
     * shown. Both icons run the same confirm path in onClick.
     */
    public static String EXTRA_NEXT_MODE = "next_mode";

    private View headerView;
    /**
     * Full index alphabet of 27 entries. Its length also divides the index column's height, so
     * each entry gets an equal share of it.
     */
    private String[] indexLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index labels actually drawn, in drawing order ("#" first, then each letter that has cities).
     * A touch row number is used directly as a position in this array.
     */
    private String[] indexKeys = new String[0];
    private List<PCA> allCities;  //存放汉字VO
    /**
     * Flat list for the main ListView: each letter that has cities gets a placeholder PCA whose
     * name is that letter, followed by the cities filed under that letter.
     */
    private List<PCA> indexedCities;  //存放索引VO
    private List<PCA> hotCities;//热门城市
    /**
     * Maps each letter that has cities to the last position in allCities holding that letter. The
     * shown code only uses whether a key is present.
     */
    private HashMap<String, Integer> letterIndexMap;//缓存字母索引
    private boolean saveEnabled = true;
    private boolean closeEnabled = true;
    private boolean showDistrict = false;
    private boolean nextMode;
    private ListView cityListView;
    private RecyclerView hotCityRecycler;
    private HotCityAdapter hotCityAdapter;
    private CityIndexAdapter cityAdapter;
    private LinearLayout indexLayout;
    /**
     * Pixel height of one index label, set on the first global layout of indexLayout.
     */
    private int indexItemHeight;
    /**
     * pcaCode is the code being worked on and changes with each choice. cityName is the label
     * text, and locatedCity is the located city name with its suffix stripped.
     */
    private String pcaCode, cityName, locatedCity = "";
    /**
     * cityPca is the city-level choice whose children fill the district grid. areaPca is the
     * district picked through the 10040 event.
     */
    private PCA cityPca, areaPca;
    private TextView currentCityView, locateView;
    private ImageView selectAreaButton, cancelSearchButton, rightButton;
    private EditText searchEdit;
    private ListView searchListView;
    private RecyclerView areaRecycler;
    private LocationClient locationClient = null;
    private PCA selectedPca;
    private List<PCA> districtList;
    private List<PCA> searchResults;
    private DistrictAdapter districtAdapter;
    private SearchCityAdapter searchAdapter;
    private Handler handler = new Handler();
    /**
     * Set by the first usable location fix. Once true, onReceiveLocation ignores later fixes, and
     * tapping the locate row selects that city instead of locating again.
     */
    private boolean locateSuccess = false;
    /**
     * Code the screen opened with. postPcaChange compares against it so that a change event is
     * posted only when the code really differs.
     */
    private String savedPcaCode;
    private String searchKeyword;

    @Override
    public void animFinish() {
        // The exit animation must be set after finish; this one slides the screen out downward
        // with no enter animation.
        finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including animFinish, so any way of leaving the screen pushes
        // the stored PCA when a user is logged in.
        syncPcaToServer();
    }

    @Override
    protected void initData() {
        // Relies on initViews having bound mTitleTv, mLeftIv and rightButton, which
        // requestPermissionsThenInit ensures by calling initViews first.
        mTitleTv.setText(getString(R.string.city_title_select_city));
        mLeftIv.setImageResource(R.drawable.navbar_icon_close_m_4a);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_text_next);
        rightButton.setImageDrawable(drawable);
        rightButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right icon gets a fixed 10dp end margin and fills the title bar height, so it lines
        // up however wide its drawable is.
        params.setMargins(0,0, ScreenUtils.dip2px(this, 10),0);
        rightButton.setLayoutParams(params);

        Intent intent = getIntent();
        pcaCode = intent.getStringExtra(EXTRA_PCA);
        String saveString = intent.getStringExtra(EXTRA_SAVE);
        nextMode = intent.getBooleanExtra(EXTRA_NEXT_MODE, false);
        if (nextMode) {
            mLeftIv.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            mLeftIv.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }
        // Only an explicit "n" turns saving off; a missing extra (null) keeps the default of true.
        if ("n".equalsIgnoreCase(saveString)) {
            saveEnabled = false;
        } else {
            saveEnabled = true;
        }
        String closeString = intent.getStringExtra(EXTRA_CLOSE);
        if ("n".equalsIgnoreCase(closeString)) {
            closeEnabled = false;
        } else {
            closeEnabled = true;
        }
        String isShowDistrict= intent.getStringExtra(EXTRA_SHOW_DISTRICT);
        if ("y".equalsIgnoreCase(isShowDistrict)) {
            showDistrict = true;
        } else {
            showDistrict = false;
        }
        indexedCities = new ArrayList<>();
        districtList = new ArrayList<>();
        searchResults = new ArrayList<>();
        // When no code was passed in, the last stored choice is used so the label can show it at
        // once.
        if (StringUtils.isEmpty(pcaCode)) {
            //取缓存中之前选择的PCA
            pcaCode = ExamDatabase.getInstance().getAppKvValue("user_pca", (Date) null);
        }
        if (!StringUtils.isEmpty(pcaCode)) {
            savedPcaCode = pcaCode;
            selectedPca = ExamDatabase.getInstance().getPcaByCode(pcaCode);
            // AppUtils splits the code into its city and area parts. Each part is looked up
            // separately, so the label can read city name followed by area name.
            AreaBean areaBean = AppUtils.getAreaBean(StringUtils.toStr(pcaCode));
            if (areaBean != null) {
                if (!StringUtils.isEmpty(areaBean.getCityCode())) {
                    cityPca = ExamDatabase.getInstance().getPcaByCode(areaBean.getCityCode());
                }
                if (!StringUtils.isEmpty(areaBean.getAreaCode())) {
                    areaPca = ExamDatabase.getInstance().getPcaByCode(areaBean.getAreaCode());
                }
                cityName = areaBean.getCityName();
            }
            // The label is rebuilt from the city and area records found. If both are missing, the
            // record for the full code supplies the name.
            cityName = "";
            if (cityPca != null) {
                cityName = cityPca.getDiquName();
            }
            if (areaPca != null) {
                cityName += areaPca.getDiquName();
            }
            if (!StringUtils.isEmpty(cityName)) {
                currentCityView.setText("所选城市：" + cityName);
            } else if (selectedPca != null) {
                cityName = selectedPca.getDiquName();
                if (!StringUtils.isEmpty(cityName)) {
                    currentCityView.setText("所选城市：" + cityName);
                }
            }
        }
        // The district button appears only when a name is known and districts were asked for. With
        // no name, it keeps its layout default.
        if (!StringUtils.isEmpty(cityName)) {
            if (showDistrict) {
                selectAreaButton.setVisibility(View.VISIBLE);
            } else {
                selectAreaButton.setVisibility(View.GONE);
            }
        }
        // savedPcaCode can still be empty here when no extra was passed and nothing was stored
        // earlier. The repeated read covers that case.
        if (StringUtils.isEmpty(savedPcaCode)) {
            //取缓存中之前选择的PCA
            savedPcaCode = ExamDatabase.getInstance().getAppKvValue("user_pca", (Date) null);
        }
        // Listens for bus events sent by the adapters: 10040 carries a chosen district PCA, and
        // 10041 carries a city to pass to selectCity.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    case 10040:
                        if (rxBean.getValue() == null) break;
                        PCA pca = (PCA) rxBean.getValue();
                        if (pca != null) {
                            areaPca = pca;
                            // The district code replaces the cached code. If closing is enabled,
                            // it is also returned as the result at once.
                            if (saveEnabled) {
                                //保存PCA到本地
                                CacheUtils.put("user_pca", pca.getPCA());
                            }
                            if (closeEnabled) {
                                if (saveEnabled) {
                                    postPcaChange(pca.getPCA());
                                }
                                Intent intent = new Intent();
                                intent.putExtra(SelectCityActivity.EXTRA_PCA_DATA, pca);
                                setResult(RESULT_OK, intent);
                                animFinish();
                            } else {
                                // When the screen stays open, the label becomes city name plus
                                // district name and the grid folds up. Clearing the search also
                                // hides the search list through the text watcher.
                                selectedPca = pca;
                                cityName = "";
                                if (cityPca != null) {
                                    cityName = cityPca.getDiquName();
                                }
                                if (areaPca != null) {
                                    cityName += areaPca.getDiquName();
                                }
                                if (!StringUtils.isEmpty(cityName)) {
                                    currentCityView.setText("所选城市：" + cityName);
                                } else if (selectedPca != null) {
                                    cityName = selectedPca.getDiquName();
                                    if (!StringUtils.isEmpty(cityName)) {
                                        currentCityView.setText("所选城市：" + cityName);
                                    }
                                }
                                areaRecycler.setVisibility(View.GONE);
                                selectAreaButton.setImageResource(R.drawable.ic_show_area_1);
                                searchEdit.setText("");
                                cityListView.setSelection(0);
                                if (districtAdapter != null) {
                                    // Marks the chosen code in the grid, so reopening the grid
                                    // shows the current district highlighted.
                                    districtAdapter.selectByCode(pca.getPCA());
                                }
                            }
                        }
                        break;
                    case 10041:
                        // Unlike the 10040 case, a null value returns from the whole handler; the
                        // effect is the same, since nothing follows the switch.
                        if (rxBean.getValue() == null) return;
                        pca = (PCA) rxBean.getValue();
                        selectCity(pca);
                        break;
                }
            }
        });
        // The district adapter wraps districtList itself, so the clear-and-addAll in onClick must
        // be followed by notifyDataSetChanged.
        districtAdapter = new DistrictAdapter(districtList);
        areaRecycler.setAdapter(districtAdapter);

        searchAdapter = new SearchCityAdapter(mContext, searchResults);
        searchListView.setAdapter(searchAdapter);
        initHotCities();
        // The city adapter wraps indexedCities, which is still empty here. refreshIndexedList
        // fills it in place after the background load.
        cityAdapter = new CityIndexAdapter(mContext, indexedCities, -1);
        cityListView.setAdapter(cityAdapter);

        initLocationClient();
        // Location starts about one second later through the handler (see startLocating), so the
        // header shows "locating" first.
        startLocating();
        // Loading and sorting every city-level record happens inside the observable, so the index
        // is built only from the complete sorted list.
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                allCities = ExamDatabase.getInstance().getCityPcas();
                Collections.sort(allCities, new CityPinYinComparator());
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }), new Action1<String>() {
            @Override
            public void call(String s) {
                // Passing false puts "#" first in indexKeys, matching the "#" label that
                // addIndexLetters always draws when given false.
                buildLetterIndex(false);
                refreshIndexedList();
                indexLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself at once, so label heights are computed and
                        // labels added only on the first layout pass. Later layouts would
                        // otherwise add duplicate labels.
                        indexLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Example: a measured column of 810 px gives 810 / 27 + 3 = 33 px per
                        // label. A touch at y = 100 then maps to row 100 / 33 = 3.
                        indexItemHeight = indexLayout.getMeasuredHeight() / indexLetters.length + 3;
                        addIndexLetters(false);
                    }
                });
            }
        });
    }

    @Override
    protected void initStatusBar() {
        int iStatusType = StatusBarUtils.getStatusBarMode(this);
        // Only status-bar mode 3 makes the first content child fit system windows, so the content
        // is padded below the status bar.
        if (iStatusType == 3) {
            ViewGroup contentFrameLayout = (ViewGroup)getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        rightButton = (ImageView) findViewById(R.id.iv_right_2);
        currentCityView = (TextView) findViewById(R.id.tv_current_city);
        selectAreaButton = (ImageView) findViewById(R.id.iv_select_area);
        searchEdit = (EditText) findViewById(R.id.et_edtSearch);
        cancelSearchButton = (ImageView) findViewById(R.id.iv_btnCancelSearch);
        searchListView = (ListView) findViewById(R.id.lv_search_city);
        cityListView = (ListView) findViewById(R.id.listView);
        // Inflated with no parent and added as the list header. The locate row, hot cities and
        // district grid therefore scroll with the list and take list position 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_select_city_header, null);
        indexLayout = (LinearLayout) findViewById(R.id.ly_layout);
        cityListView.addHeaderView(headerView);
        locateView = (TextView) headerView.findViewById(R.id.tv_locate);
        areaRecycler = (RecyclerView) headerView.findViewById(R.id.rv_area);
        // Three columns. Vertical scrolling is turned off so the grid lays out at full height
        // inside the scrolling list.
        GridLayoutManager rciLayoutManager= new GridLayoutManager(mContext, 3){       // 后面的3是指每行放几列，这里是3列
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        areaRecycler.setLayoutManager(rciLayoutManager);
    }

    @Override
    public void onBackPressed() {
        // Back is blocked with a toast until a city with a name is chosen. After that it returns
        // the choice like the confirm icons.
        if (selectedPca == null || StringUtils.isEmpty(selectedPca.getDiquName())) {
            CustomToast.getInstance(mContext).showToast("请选择城市");
            return;
        }
        if (saveEnabled) {
            postPcaChange(selectedPca.getPCA());
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PCA_DATA, selectedPca);
        setResult(RESULT_OK, intent);
        animFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the left close icon and the right next icon fall through to the same
            // confirm-and-return path.
            case R.id.iv_left_1:
            // no break;
            case R.id.iv_right_2:
                if (selectedPca == null || StringUtils.isEmpty(selectedPca.getDiquName())) {
                    CustomToast.getInstance(mContext).showToast("请选择城市");
                    return;
                }
                if (saveEnabled) {
                    postPcaChange(selectedPca.getPCA());
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PCA_DATA, selectedPca);
                setResult(RESULT_OK, intent);
                animFinish();
                break;
            case R.id.iv_btnCancelSearch:
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides the keyboard first. Clearing the text then makes the watcher hide the
                // search list and empty the results.
                inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchEdit.setText("");
                break;
            case R.id.tv_current_city:
                // Tapping the label selects its own name again by name lookup, which in turn
                // reloads districts when showDistrict is on. With no name, the located city is
                // used.
                if (!StringUtils.isEmpty(cityName)) {
                    selectCity(ExamDatabase.getInstance().getPcaByDistrict(cityName));
                } else if(!StringUtils.isEmpty(locatedCity)){
                    selectCity(ExamDatabase.getInstance().getPcaByDistrict(locatedCity));
                }
                break;
            case R.id.tv_locate:
                // After a fix, the row acts as a shortcut to that city. Otherwise the client is
                // stopped and a fresh delayed start begins.
                if (locateSuccess) {
                    selectCity(ExamDatabase.getInstance().getPcaByDistrict(locatedCity));
                } else {
                    locationClient.stop();
                    startLocating();
                }
                break;
            case R.id.iv_select_area:
                // Acts as a toggle: an open grid is hidden and the list scrolls back to its top.
                if (areaRecycler.getVisibility() == View.VISIBLE) {
                    areaRecycler.setVisibility(View.GONE);
                    selectAreaButton.setImageResource(R.drawable.ic_show_area_1);
                    cityListView.setSelection(0);
                } else {
                    if (cityPca != null) {
                        // The code is taken as text so it can be tested by prefix. A null code
                        // would become "null" rather than an empty string.
                        String code = cityPca.getPCA() + "";
                        boolean specialCity = false;
                        if (StringUtils.isEmpty(code)) {
                            return;
                        }
                        // Codes with one of these six prefixes reuse the loaded grid at layer 2.
                        // All other codes reuse it at layer 3. Any other layer reloads children
                        // one layer down.
                        if (code.startsWith("11") || code.startsWith("12")
                                || code.startsWith("31") || code.startsWith("50") || code.startsWith("81") || code.startsWith("82")) {
                            specialCity = true;
                        }
                        if (specialCity) {
                            if (cityPca.getLayer() == 2) {
                                if (districtList.size() != 0) {
                                    areaRecycler.setVisibility(View.VISIBLE);
                                    selectAreaButton.setImageResource(R.drawable.ic_show_area_2);
                                }
                                // At the matching layer, break leaves the switch, so the reload
                                // below is skipped. The grid opens only if it already holds items.
                                break;
                            }
                        } else {
                            if (cityPca.getLayer() == 3) {
                                if (districtList.size() != 0) {
                                    areaRecycler.setVisibility(View.VISIBLE);
                                    selectAreaButton.setImageResource(R.drawable.ic_show_area_2);
                                }
                                break;
                            }
                        }
                        cityListView.setSelection(0);
                        districtList.clear();
                        // Children of the current city are loaded at the next layer down. Example:
                        // a layer-2 city loads its layer-3 records. The grid opens only if at
                        // least one child exists.
                        districtList.addAll(ExamDatabase.getInstance().getPcaList(cityPca.getPCA() + "", cityPca.getLayer() + 1));
                        if (districtList.size() > 0) {
                            // Clearing the selection keeps a highlight from the previous city's
                            // district list off the new list.
                            districtAdapter.setSelectedPosition(-1);
                            districtAdapter.notifyDataSetChanged();
                            areaRecycler.setVisibility(View.VISIBLE);
                            selectAreaButton.setImageResource(R.drawable.ic_show_area_2);

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Views and data are set up only in the permission callback. Until it runs, none of the
        // view fields are bound.
        requestPermissionsThenInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed locationClient.start posted by startLocating, so the client does not
        // start after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Re-enables the locate row on every callback, because startLocating disabled it while
        // locating.
        locateView.setClickable(true);
        // After the first usable fix, later callbacks only save nothing and return, so the header
        // and choice stay fixed.
        if (bdLocation == null || locateSuccess) {
            return;
        }
        AppUtils.saveLocation(bdLocation);

        if (bdLocation.getCity() != null && !"".equals(bdLocation.getCity())) {
            locatedCity = bdLocation.getCity();
            // The city name has its region suffix stripped before the lookup, so it can match the
            // stored short names.
            locatedCity = AppUtils.stripRegionSuffix(locatedCity);
            PCA pca = ExamDatabase.getInstance().getPcaByDistrict(locatedCity);
            if (pca != null && pca.getDiquName() != null) {
                locateSuccess = true;
                // A located city fills the code and label only if nothing was chosen or passed in.
                // The header row always shows the located name.
                if (StringUtils.isEmpty(pcaCode)) {
                    pcaCode = pca.getPCA() + "";
                }
                if (StringUtils.isEmpty(cityName)) {
                    selectedPca = pca;
                    cityName = selectedPca.getDiquName();
                    currentCityView.setText("所选城市：" + cityName);
                    // Caches the code, name and URL together, the same three keys selectCity
                    // writes and syncPcaToServer reads back.
                    if (saveEnabled && !StringUtils.isEmpty(pcaCode)) {
                        //保存PCA到本地
                        CacheUtils.put("user_pca", pcaCode);
                        CacheUtils.put("user_pcaName", pca.getNames());
                        CacheUtils.put("user_pcaUrl", pca.getURL());
                    }
                    if (showDistrict) {
                        selectAreaButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAreaButton.setVisibility(View.GONE);
                    }
                }
                locateView.setText(StringUtils.toStr(locatedCity));
                locateView.setTextColor(getResources().getColor(R.color.text_color_666666));
            } else {
                locateSuccess = false;
                locateView.setText("定位失败，点击重试");
                locateView.setTextColor(getResources().getColor(R.color.text_color_FF5005));
            }
        } else {
            // With no city in the fix, the lookup uses the previous locatedCity value, which is ""
            // before any fix has named a city.
            PCA pca = ExamDatabase.getInstance().getPcaByDistrict(locatedCity);
            if (pca != null && pca.getDiquName() != null) {
                locateSuccess = true;
                if (StringUtils.isEmpty(pcaCode)) {
                    pcaCode = pca.getPCA() + "";
                }
                if (StringUtils.isEmpty(cityName)) {
                    selectedPca = pca;
                    currentCityView.setText("所选城市：" + locatedCity);
                    if (saveEnabled && !StringUtils.isEmpty(pcaCode)) {
                        //保存PCA到本地
                        CacheUtils.put("user_pca", pcaCode);
                        CacheUtils.put("user_pcaName", pca.getNames());
                        CacheUtils.put("user_pcaUrl", pca.getURL());
                    }
                    if (showDistrict) {
                        selectAreaButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAreaButton.setVisibility(View.GONE);
                    }
                    // Set last here, after the label already shows locatedCity, so cityName takes
                    // the stored record's own name.
                    cityName = selectedPca.getDiquName();
                }
            } else{
                locateSuccess = false;
                locateView.setText("定位失败，点击重试");
                locateView.setTextColor(getResources().getColor(R.color.text_color_FF5005));
            }
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelSearchButton.setOnClickListener(this);
        currentCityView.setOnClickListener(this);
        locateView.setOnClickListener(this);
        selectAreaButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text runs a database search and shows the overlay list. Empty text
                // hides it and clears the results.
                if(!"".equals(searchEdit.getText().toString())){
                    cancelSearchButton.setVisibility(View.VISIBLE);
                    searchKeyword = searchEdit.getText().toString();
                    searchListView.setVisibility(View.VISIBLE);
                    // The field is replaced by the new result list. The item click listener reads
                    // the same field, so a tapped position indexes the list the adapter was last
                    // given.
                    searchResults = ExamDatabase.getInstance().searchPca(searchKeyword);
                    if (searchResults == null) {
                        searchResults = new ArrayList<>();
                    }
                    searchAdapter.updateSelectCity(searchResults,0);
                }else{
                    cancelSearchButton.setVisibility(View.GONE);
                    searchKeyword = searchEdit.getText().toString();
                    searchListView.setVisibility(View.GONE);
                    if (searchResults == null) {
                        searchResults = new ArrayList<>();
                    } else {
                        searchResults.clear();
                    }
                    searchAdapter.updateSelectCity(searchResults,0);
                }
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap arriving after the results were replaced by a shorter list.
                if (searchResults == null || position >= searchResults.size()) {
                    return;
                }
                searchAdapter.updateSelectCity(searchResults,0);
                selectCity(searchResults.get(position));
            }
        });
    }

    private void requestPermissionsThenInit() {
        // The callback ignores the granted flag, so setup runs whether or not the location and
        // storage permissions were granted.
        PermissionUtils.requestPermissions(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                initViews();
                setListeners();
                initData();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void initLocationClient() {
        // Uses the application context so the client is not tied to this activity. onDestroy stops
        // it and removes the listener.
        locationClient = new LocationClient(mContext.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setProdName("ybjk_APP");
        option.setCoorType("bd09ll");
        // 设置返回位置的坐标系类型的参数
        option.setAddrType("all");
        // 设置返回地址信息
        option.disableCache(true);
        // 禁止使用缓存定位
        option.setIsNeedAddress(true);
        // 设置是否需要地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // 设置定位模式为低功耗模式
        locationClient.registerLocationListener(this);
        // The listener is registered before the options are set. Nothing starts until
        // startLocating's delayed start runs.
        locationClient.setLocOption(option);
    }

    /**
     * Rebuilds the flat list by letter order. Example: sorted cities [A1, A2, B1] give ["A", A1,
     * A2, "B", B1]. The cost is 27 passes over all cities.
     */
    private void refreshIndexedList() {
        indexedCities.clear();
        int size = 0;
        if (allCities != null) {
            size = allCities.size();
        }
        int length = indexLetters.length;
        for (int x = 0; x < length; x++) {
            // A letter placeholder is added only for letters in letterIndexMap, which
            // buildLetterIndex must have filled first.
            if (letterIndexMap.get(indexLetters[x]) != null) {
                PCA pca = new PCA();
                pca.setDiquName(indexLetters[x]);
                indexedCities.add(pca);
            }
            for (int y = 0; y < size; y++) {
                if (allCities.get(y).getABC().equals(indexLetters[x])) {
                    indexedCities.add(allCities.get(y));
                }
            }
        }
        if (cityAdapter != null) {
            // Clears any highlighted row, since positions in the rebuilt list no longer match the
            // old ones.
            cityAdapter.setSelectedPosition(-1);
        }
    }

    private void startLocating() {
        // The row cannot be clicked until a location callback arrives, which stops repeated
        // retries from stacking delayed starts.
        locateView.setClickable(false);
        locateView.setText("正在定位...");
        locateView.setTextColor(getResources().getColor(R.color.text_color_666666));
        // Starts the client after 1000 ms. The posted Runnable is cancelled in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationClient.start();
            }
        }, 1000);
    }

    /**
     * 同步更新用户PCA到服务器上
     */
    private void syncPcaToServer() {
        // User info is reloaded before the login check, so a login made elsewhere is seen.
        UserInfoHelper.loadUserInfo();
        if (UserInfoHelper.isLogin()
                && saveEnabled) {
            // Values not yet stored are sent as empty strings rather than skipped.
            AppKv pcaName = ExamDatabase.getInstance().getAppKv("user_pcaName", (Date) null);
            AppKv pcaUrl = ExamDatabase.getInstance().getAppKv("user_pcaUrl", (Date) null);
            AppKv pca = ExamDatabase.getInstance().getAppKv("user_pca", (Date) null);
            String pcaNameStr = "";
            String pcaUrlStr = "";
            String pcaStr = "";
            if (pcaName != null) {
                pcaNameStr = pcaName.getAppVal();
            }
            if (pcaUrl != null) {
                pcaUrlStr = pcaUrl.getAppVal();
            }
            if (pca != null) {
                pcaStr = pca.getAppVal();
            }
            uploadUserInfo(UserInfoHelper.getJxCode(), UserInfoHelper.getJxName(), pcaStr, pcaUrlStr, pcaNameStr);
            PCAInfo info = new PCAInfo();
            info.setPca(pcaStr);
            info.setPcaName(pcaNameStr);
            info.setPcaUrl(pcaUrlStr);
            info.setJxCode(UserInfoHelper.getJxCode());
            info.setJxName(UserInfoHelper.getJxName());
            // Stores a per-user pending sync record after the request is issued. A success
            // response deletes this key, so the entry remains only if no success arrives.
            CacheUtils.put("ybsyn_task_pca_" + UserInfoHelper.getUserId(), info);
        }
    }

    private void initHotCities() {
        hotCities = ExamDatabase.getInstance().getHotPcas();
        // With no hot cities the grid is never bound, and hotCityRecycler and hotCityAdapter stay
        // null.
        if (hotCities != null) {
            hotCityRecycler = (RecyclerView) headerView.findViewById(R.id.rv_hot_city);
            GridLayoutManager rciLayoutManager= new GridLayoutManager(mContext, 3){       // 后面的3是指每行放几列，这里是3列
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            hotCityRecycler.setLayoutManager(rciLayoutManager);
            hotCityAdapter = new HotCityAdapter(mContext, hotCities, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each hot-city view carries its PCA as its tag. A view without a tag is
                    // ignored.
                    PCA pca = (PCA) v.getTag();
                    if (pca != null) {
                        selectCity(pca);
                    }
                }
            });
            hotCityRecycler.setAdapter(hotCityAdapter);
            // Not focusable, so the grid inside the list header does not take focus or make the
            // list jump to it.
            hotCityRecycler.setFocusable(false);
            hotCityRecycler.setFocusableInTouchMode(false);
        }
    }

    public void addIndexLetters(boolean isAllPca) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, indexItemHeight);
        for (int i = 0; i < indexLetters.length; i++) {
            final TextView tv;
            // Skips letters that have no cities, except "#" at index 0 when isAllPca is false. The
            // drawn labels therefore follow indexKeys one-to-one.
            if ((letterIndexMap.get(indexLetters[i]) == null)) {
                if (i != 0 || isAllPca) {
                    continue;
                }
            }
            tv = new TextView(this);
            tv.setLayoutParams(rp);
            tv.setText(indexLetters[i]);
            tv.setTextSize(12);
            tv.setPadding(10, 0, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
            indexLayout.addView(tv);
            indexLayout.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // The row number comes from the touch height. Example: y = 70 with 33 px
                    // labels gives row 2, meaning the third entry of indexKeys.
                    int c = (int) (event.getY() / (indexItemHeight));
                    if (c > -1 && c < indexKeys.length) {
                        String key = indexKeys[c];
                        if (letterIndexMap.containsKey(key)) {
                            for (int j = 0; j < indexedCities.size(); j++) {
                                // Matches placeholder rows whose name contains the key. The list
                                // header takes position 0, so adapter row j is list row j + 1.
                                if (indexedCities.get(j).getDiquName().contains(key)) {
                                    if ((j + 1) < indexedCities.size()) {
                                        cityListView.setSelection(j + 1); // 选择到首字母出现的位置
                                    } else {
                                        cityListView.setSelection(j);
                                    }
                                }
                            }
                        } else {
                            // "#" is only in letterIndexMap when some city is filed under it.
                            // Otherwise touching it scrolls back to the header.
                            if (key.equals("#")) {
                                cityListView.setSelection(0); // 滚动到顶部
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    private void postPcaChange(int newPca) {
        // Example: saved "320100" and new 320100 compare as equal text, so no event is posted.
        // Event 10008 is sent only for a different code.
        if (!("" + newPca).equals(savedPcaCode)) {
            RxBus.getDefault().post(RxBean.instance(10008, "" + newPca));
        }
    }

    /**
     * 当选择城市后的处理
     */
    private void selectCity(PCA pca) {
        // A null PCA, a null code or a code of 0 is ignored, so no selection, caching or result
        // happens.
        if (pca == null || pca.getPCA() == null || pca.getPCA() == 0) {
            return;
        }
        // The chosen PCA becomes both the current choice and the city whose children fill the
        // district grid.
        cityPca = pca;
        selectedPca = pca;
        pcaCode = pca.getPCA() + "";
        cityName = pca.getDiquName();
        if (saveEnabled) {
            //保存PCA到本地
            CacheUtils.put("user_pca", pcaCode);
            CacheUtils.put("user_pcaName", pca.getNames());
            CacheUtils.put("user_pcaUrl", pca.getURL());
        }
        // Closing right away only happens when no district step is needed. With showDistrict on,
        // the screen stays open so a district can be picked.
        if (closeEnabled && !showDistrict) {
            if (saveEnabled) {
                postPcaChange(selectedPca.getPCA());
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PCA_DATA, selectedPca);
            setResult(RESULT_OK, intent);
            animFinish();
        } else {
            currentCityView.setText("所选城市：" + cityName);
            if (showDistrict) {
                selectAreaButton.setVisibility(View.VISIBLE);
            } else {
                selectAreaButton.setVisibility(View.GONE);
            }
            // The open grid is folded first. performClick on the district button then finds it
            // hidden and loads the new city's children.
            if (areaRecycler.getVisibility() == View.VISIBLE) {
                areaRecycler.setVisibility(View.GONE);
                selectAreaButton.setImageResource(R.drawable.ic_show_area_1);
            }
            if (showDistrict) {
                selectAreaButton.performClick();
            }
            // Clearing the search text makes the watcher hide the search overlay and reveal the
            // list.
            searchEdit.setText("");
        }
    }

    /**
     * 初始化字母索引位置
     */
    private void buildLetterIndex(boolean isAllPca) {
        letterIndexMap = new HashMap<String, Integer>();
        List<String> keys = new ArrayList<String>();
        if (!isAllPca) {
            // "#" goes first only in the default mode, so it always has the top label even when no
            // city is filed under it.
            keys.add("#");
        }
        for (int x = 0; x < indexLetters.length && allCities != null; x++) {
            for (int y = 0; y < allCities.size(); y++) {
                if (allCities.get(y).getABC().equals(indexLetters[x])) {
                    letterIndexMap.put(indexLetters[x], y);
                    // Each letter is added once, in alphabet order, even when many cities share
                    // it.
                    if (keys.indexOf(indexLetters[x]) < 0) {
                        keys.add(indexLetters[x]);
                    }
                }
            }
        }
        // Example: cities filed under only A and C give indexKeys ["#", "A", "C"].
        indexKeys = keys.toArray(new String[keys.size()]);
    }

    /**
     * 上传用户的驾校与PCA信息，成功后更新本地用户信息
     */
    private void uploadUserInfo(final String jxCode, final String jxName, final String pca, final String pcaUrl, final String pcaName) {
        // The response is handled in the callbacks below, so this method returns as soon as the
        // request is passed to SchoolApi.
        SchoolApi.getSchoolInfoList(UserInfoHelper.getUserId(), jxCode, jxName, pca, pcaUrl, pcaName, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject json) {
                String result = json.get("result").getAsString();
                if ("success".equals(result)) {
                    // On success the returned data replaces the stored user info before the
                    // pending sync key is deleted.
                    UserInfo userInfo = DeviceUtils.parseJson(json.get("data").toString(), UserInfo.class);
                    UserInfoHelper.setUserInfo(userInfo);
                    //同步完成后删除缓存中同步任务
                    ExamDatabase.getInstance().deleteAppKv("ybsyn_task_pca_" + UserInfoHelper.getUserId());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the pending sync record written by syncPcaToServer
                // stays in place.
                RLog.e(e);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}

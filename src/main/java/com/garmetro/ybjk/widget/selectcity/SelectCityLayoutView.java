/*
 * A city picker view that combines a current-city label, an expandable province list with a
 * hot-city grid as its header, and a search box with a result list. Provinces come from
 * ExamDatabase when the view is built, while each province's city list starts empty and is filled
 * on the first click of that province. Every selection path (hot city, one of the four direct
 * provinces, a child city or a search hit) stores the chosen PCA in mPcaInfo, passes its code to
 * the adapters as the highlighted id, updates the label, reports it through PcaCallBack and
 * switches to selected mode. At start-up the stored selection is read by key and reported after a
 * 200 ms delay, so a callback set right after construction still receives it.
 */
package com.garmetro.ybjk.widget.selectcity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.widget.dockingexpandable.DockingExpandableListView;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingHeaderUpdateListener;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityLayoutView extends RelativeLayout implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Starts at 0 and is set to 1 by setCitySelected and by initData when a stored city is found.
     */
    private int mCurStatusMode; // 定义当前状态：城市选择与初始状态

    private Context mContext;
    private View view;

    //顶部
    private TextView tvCurrentCity;
    private TextView tvSelectManual;
    private ImageView ivChangeCity;
    private DockingExpandableListView epLvProvince;
    private RelativeLayout rlTopProvince;
    private TextView tvTopProvinceName;


    //热门城市列表
    private View hotCityHeader;
    private TableLayout tableHotCity;
    private TextView txtviewCityBj;
    private TextView txtviewCitySh;
    private TextView txtviewCityCq;
    private TextView txtviewCityGz;
    private TextView txtviewCitySz;
    private TextView txtviewCityNj;
    private TextView txtviewCityHz;
    private TextView txtviewCityWh;
    private TextView txtviewCityCd;
    private TextView txtviewCityXa;
    private TextView txtviewCityCs;
    private TextView txtviewCityHf;

    private EditText edtSearch;       //搜索编辑框
    private ImageView btnCancelSearch; //搜索取消按钮
    private ListView lvSearchCity;    //搜索城市列表
    private LinearLayout lySelectCityListView;  //搜索页面

    private ProvinceCityAdapter mProvinceCityAdapter; //省市控件的adapter
    private SearchCityAdapter mSearchAdapter;        //搜索adapter
    private String searchKey;                       //搜索的关键字
    /**
     * Name of the last chosen city, shown after the label prefix in tvCurrentCity.
     */
    private String defaultCity = "";                //默认选中的城市

    /**
     * Only the two-argument constructor fills this, from styled attribute index 0, with a fallback
     * colour resource.
     */
    private int manualColor;

    /**
     * Both indices are checked against cityInfoList before reading. Returning false leaves the
     * click unconsumed, so the list still handles it in its usual way.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (groupPosition < 0 || cityInfoList == null || groupPosition >= cityInfoList.size()) return false;
        if (childPosition < 0 || cityInfoList.get(groupPosition) == null || childPosition >= cityInfoList.get(groupPosition).size()) {
            return false;
        }
        PCA pca = cityInfoList.get(groupPosition).get(childPosition);
        if (pca != null) {
            mPcaInfo = pca;
            // The new code becomes the adapter's highlighted id. The group is expanded again after
            // the refresh so the chosen city stays visible.
            mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(pca.getPCA()));
            parent.expandGroup(groupPosition);
            defaultCity = pca.getDiquName();
            tvCurrentCity.setText("所选城市：" + defaultCity);
            tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
            tvSelectManual.setVisibility(GONE);
        } else {
            // A null entry refreshes with 0 as the highlighted id, but the callback below is still
            // called, with null.
            mProvinceCityAdapter.updateCityList(cityInfoList, 0);//刷新数据

        }
        pcaCallBack.onGetPca(pca);
        setCitySelected();  // 选中城市后，变为选城市状态
        return false;
    }

    @Override
    public void onClick(View viewType) {
        // Dispatches every click registered in setListener. The twelve hot-city cells share one
        // branch.
        switch (viewType.getId()) {
            case R.id.iv_btnCancelSearch:
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The cast requires the context to be an Activity, and something in the window
                // must hold focus to supply the token.
                inputManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing the text also fires afterTextChanged with empty text, which hides the
                // result list. The lines below do the same reset directly.
                edtSearch.setText("");
                lySelectCityListView.setVisibility(View.GONE);
                if (mSeachCityList == null) {
                    mSeachCityList = new ArrayList<>();
                } else {
                    mSeachCityList.clear();
                }
                // 0 is passed as the highlighted id, as on every reset path of the search list.
                mSearchAdapter.updateSelectCity(mSeachCityList, 0);

                break;
            case R.id.iv_city_change://更换城市按钮
                setChangeBtnMode();
                break;
            case R.id.rl_top_province://点击一级省份，收起
                // The pinned province bar is hidden first, even when no group is recorded. With
                // curExpandPosition at -1 the range check returns before collapsing.
                rlTopProvince.setVisibility(GONE);
                if (curExpandPosition < 0 || curExpandPosition >= provinceInfoList.size()) {
                    return;
                }
                epLvProvince.collapseGroup(curExpandPosition);
                curExpandPosition = -1; //当前展开的id设置为-1（未展开）
                break;
            case R.id.tv_city1:
            case R.id.tv_city2:
            case R.id.tv_city3:
            case R.id.tv_city4:
            case R.id.tv_city5:
            case R.id.tv_city6:
            case R.id.tv_city7:
            case R.id.tv_city8:
            case R.id.tv_city9:
            case R.id.tv_city10:
            case R.id.tv_city11:
            case R.id.tv_city12:
                // Each cell is resolved by its displayed text, not by its id.
                hotCityClick(viewType);
                break;
        }
    }

    /**
     * Besides hiding the manual hint, this only forwards to the external listener, so the button
     * does nothing more when none is set.
     */
    private void setChangeBtnMode() {
        tvSelectManual.setVisibility(GONE);
        if (mChangeCityListener != null) {
            mChangeCityListener.onClick(this);
        }
    }

    /**
     * 设置城市已经是被选中状态
     */
    private void setCitySelected() {
        // Shared tail of every selection path: marks selected mode, shows the change button and
        // clears the search text, which also closes the search list.
        mCurStatusMode = 1;
        ivChangeCity.setVisibility(View.VISIBLE);
        edtSearch.setText("");
    }

    /**
     * Index of the province group this view last expanded, or -1 for none. onGroupClick and the
     * top-bar click write it; hotCityClick and the search click read it to re-expand after
     * refreshing.
     */
    private int curExpandPosition = -1; //设置默认值为-1，也没有展开

    /**
     * Always returns true, so the list never toggles groups by itself and all expansion is driven
     * here.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition < 0 || provinceInfoList == null || groupPosition >= provinceInfoList.size()) {
            return true;
        }
        PCA pca = provinceInfoList.get(groupPosition);
        if (null == pca) {
            return true;
        }
        String provinceName = pca.getDiquName();

        // These four provinces are chosen directly as a whole, without opening a city level.
        if ("北京".equals(provinceName) || "上海".equals(provinceName) || "天津".equals(provinceName) || "重庆".equals(provinceName)) {
            mPcaInfo = pca;
            mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(pca.getPCA()));//刷新数据
            pcaCallBack.onGetPca(pca);
            defaultCity = pca.getDiquName();
            tvCurrentCity.setText("所选城市：" + defaultCity);
            tvSelectManual.setVisibility(GONE);
            tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
            setCitySelected();
            return true;
        }
        // The cities are already loaded, so the click only toggles the group open or closed.
        if (null != cityInfoList.get(groupPosition) && cityInfoList.get(groupPosition).size() > 0) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
                curExpandPosition = -1; //当前展开的id设置为-1（未展开）
            } else {
                curExpandPosition = groupPosition;
                tvTopProvinceName.setText(provinceInfoList.get(groupPosition).getDiquName());
                int groupCount = mProvinceCityAdapter.getGroupCount();
                // All other groups are collapsed so that at most one is open, which is the one
                // curExpandPosition names.
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        parent.collapseGroup(i);
                    }
                }
                parent.expandGroup(groupPosition, false);//展开状态
                // The hot-city header takes flat position 0, and the groups above are collapsed,
                // so group N sits at N + 1. For example, group 3 scrolls to position 4.
                parent.smoothScrollToPosition(groupPosition + 1);//滚动到指定位置，使得点击的条目可以最大化显示出来
            }
        } else {
            // First click on this province: its cities are loaded now, not at start-up.
            curExpandPosition = groupPosition;
            tvTopProvinceName.setText(provinceInfoList.get(groupPosition).getDiquName());
            // Level-2 entries are fetched by the province's PY value and replace the empty
            // placeholder. Later clicks then take the toggle branch, unless the query returned
            // nothing.
            List<PCA> cities = ExamDatabase.getInstance().findPcaByUrl(pca.getPY(), 2);
            cityInfoList.set(groupPosition, cities); //设置市级别数据

            //刷新数据
            int mSelectedID = 0;
            // The refresh keeps the current selection highlighted. With no selection, 0 is used.
            if (mPcaInfo != null) {
                mSelectedID = Utils.integer2Int(mPcaInfo.getPCA());
            }
            mProvinceCityAdapter.updateCityList(cityInfoList, mSelectedID);

            int groupCount = mProvinceCityAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    parent.collapseGroup(i);
                }
            }
            parent.expandGroup(groupPosition, false);
            parent.smoothScrollToPosition(groupPosition + 1);
        }
        return true;
    }

    /**
     * Receives clicks on the change-city button through setChangeBtnMode.
     */
    public View.OnClickListener mChangeCityListener;

    public void setChangeCityListener(OnClickListener mChangeCityListener) {
        this.mChangeCityListener = mChangeCityListener;
    }

    public SelectCityLayoutView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SelectCityLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Index 0 is the manual colour and index 1 the key-value key. The other constructors leave
        // pcaKvKey null, so initData falls back to "user_pca".
        TypedArray ta = context.obtainStyledAttributes(attrs, com.garmetro.ybjk.R.styleable.SelectCityLayoutView);
        manualColor = ta.getColor(0, ContextCompat.getColor(mContext, R.color.text_color_FF5005));
        pcaKvKey = ta.getString(1);
        ta.recycle();
        init();
    }

    public SelectCityLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Called on every selection and once from the delayed start-up post. Several selection paths
     * call it without a null check.
     */
    PcaCallBack pcaCallBack = null;

    /**
     * The value passed in can be null when nothing is stored or a null child is picked.
     */
    public interface PcaCallBack {
        void onGetPca(PCA pcaInfo);
    }

    public void setOnCallBack(PcaCallBack pcaCallBack) {
        this.pcaCallBack = pcaCallBack;
    }

    /**
     * Parsed from the raw hot_city JSON. It is used only to turn a tapped cell's text into a code.
     */
    private List<PCA> listHotCity;   // 热门城市list
    /**
     * Parallel to provinceInfoList: entry i holds the cities of province i, and stays an empty
     * list until that province is first clicked.
     */
    private List<List<PCA>> cityInfoList;

    /**
     * 获取热门城市数据
     */
    private void getHotCity() {
        // Each JSON object may lack any field; present ones are copied, with PCA and Layer parsed
        // from strings. A failure inside the loop keeps the entries parsed so far, and a failure
        // parsing the array leaves the list empty.
        listHotCity = new ArrayList<>();
        String hotCityStr = FileHelper.readRawByName(mContext.getApplicationContext(), R.raw.hot_city, "utf-8");
        try {
            JSONArray page = new JSONArray(hotCityStr);
            try {
                for (int i = 0; i < page.length(); i++) {
                    //获取对象保存到List集合中
                    JSONObject object = page.getJSONObject(i);
                    PCA pca = new PCA();
                    if (object.has("DiquName"))
                        pca.setDiquName(object.getString("DiquName"));
                    if (object.has("PCA"))
                        pca.setPCA(Integer.parseInt(object.getString("PCA")));
                    if (object.has("Layer"))
                        pca.setLayer(Integer.valueOf(object.getString("Layer")));
                    if (object.has("PY"))
                        pca.setPY(object.getString("PY"));
                    listHotCity.add(pca);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PCA> provinceInfoList; //省份列表list
    private List<PCA> mSeachCityList; //搜索城市数据
    /**
     * Used only for the delayed start-up callback.
     */
    private Handler handler;
    /**
     * The current selection, shared by all click handlers, the adapters' highlighting and the
     * getters.
     */
    private PCA mPcaInfo;
    /**
     * Key under which the selected code is stored in the database's key-value table.
     */
    private String pcaKvKey; //传进来的key的值

    /**
     * The order matters: views are looked up before setListener attaches listeners to them, the
     * header is added before initData sets the adapter, and initData runs last because it writes
     * into these views.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.layout_select_city, this, true);

        tvCurrentCity = (TextView) view.findViewById(R.id.tv_current_city);
        tvSelectManual = (TextView) view.findViewById(R.id.tv_select_manual);
        ivChangeCity = (ImageView) view.findViewById(R.id.iv_city_change);
        epLvProvince = (DockingExpandableListView) view.findViewById(R.id.eplv_province);
        rlTopProvince = (RelativeLayout) view.findViewById(R.id.rl_top_province);
        tvTopProvinceName = (TextView) view.findViewById(R.id.tv_top_province_name);


        hotCityHeader = inflater.inflate(R.layout.activity_city_head, null);
        epLvProvince.addHeaderView(hotCityHeader);

        tableHotCity = (TableLayout) findViewById(R.id.tl_tableHotCity);
        txtviewCityBj = (TextView) findViewById(R.id.tv_city1);
        txtviewCitySh = (TextView) findViewById(R.id.tv_city2);
        txtviewCityCq = (TextView) findViewById(R.id.tv_city3);
        txtviewCityGz = (TextView) findViewById(R.id.tv_city4);
        txtviewCitySz = (TextView) findViewById(R.id.tv_city5);
        txtviewCityNj = (TextView) findViewById(R.id.tv_city6);
        txtviewCityHz = (TextView) findViewById(R.id.tv_city7);
        txtviewCityWh = (TextView) findViewById(R.id.tv_city8);
        txtviewCityCd = (TextView) findViewById(R.id.tv_city9);
        txtviewCityXa = (TextView) findViewById(R.id.tv_city10);
        txtviewCityCs = (TextView) findViewById(R.id.tv_city11);
        txtviewCityHf = (TextView) findViewById(R.id.tv_city12);


        edtSearch = (EditText) findViewById(R.id.et_edtSearch);
        btnCancelSearch = (ImageView) findViewById(R.id.iv_btnCancelSearch);
        lvSearchCity = (ListView) findViewById(R.id.lv_search_city); //搜索城市列表
        lySelectCityListView = (LinearLayout) findViewById(R.id.ly_search_city_listview);

        setListener();

        // A province row layout is pinned at the top as a docking header. onUpdate rewrites its
        // name and arrow for whichever group is currently under it.
        View itemView = inflater.inflate(R.layout.city_item_list, epLvProvince, false);
        epLvProvince.setDockingHeader(itemView, new IDockingHeaderUpdateListener() {
            @Override
            public void onUpdate(View dockingHeader, int groupPosition, boolean isExpand) {
                TextView tvCityName = (TextView) dockingHeader.findViewById(R.id.tv_cityName);
                ImageView imageView = (ImageView) dockingHeader.findViewById(R.id.iv_next);

                // Group positions outside the province list leave the previous name in place.
                if (groupPosition >= 0 && groupPosition < provinceInfoList.size()) {
                    tvCityName.setText(provinceInfoList.get(groupPosition).getDiquName());
                }
                if (isExpand) {
                    imageView.setImageResource(R.drawable.ic_pull_province);
                } else {
                    imageView.setImageResource(R.drawable.ic_next_province);

                }
            }
        });

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Falls back to the default key when no key attribute was given.
        if (StringUtils.isEmpty(pcaKvKey)) {
            pcaKvKey = "user_pca";
        }
        // The stored code is looked up. A matching PCA puts the view into selected mode; otherwise
        // the label is left empty.
        String pcaCode = ExamDatabase.getInstance().getKvValue(pcaKvKey, (Date) null);
        if (!StringUtils.isEmpty(pcaCode)) {
            mPcaInfo = ExamDatabase.getInstance().getPcaByCode(pcaCode);
            if (mPcaInfo != null) {
                mCurStatusMode = 1;
                defaultCity = StringUtils.toStr(mPcaInfo.getDiquName());
                tvCurrentCity.setText("所选城市：" + defaultCity);
                tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                tvSelectManual.setVisibility(GONE);
            } else {
                tvCurrentCity.setText("");
                tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                tvSelectManual.setVisibility(GONE);
            }
        } else {
            tvCurrentCity.setText("");
            tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
            tvSelectManual.setVisibility(GONE);
        }
        getHotCity();
        handler = new Handler();

        // The delay lets a callback registered after construction still receive the stored
        // selection, or null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pcaCallBack != null) {
                    pcaCallBack.onGetPca(mPcaInfo);
                }
            }
        }, 200);
        epLvProvince.setGroupIndicator(null);

        // A null result from the database is treated as an empty list so the loops and adapter can
        // rely on it.
        provinceInfoList = ExamDatabase.getInstance().getProvinces();
        if (provinceInfoList == null) {
            provinceInfoList = new ArrayList<>();
        }

        //设置一级省份下的所有数据
        cityInfoList = new ArrayList<>();

        // One empty placeholder per province keeps the indices of cityInfoList and
        // provinceInfoList aligned.
        for (PCA pcaInfo : provinceInfoList) {
            List<PCA> city = new ArrayList<>();
            cityInfoList.add(city);  //设置市级别数据
        }

        //刷新数据
        if (mPcaInfo == null) {
            // The adapter receives the stored code as its highlighted id, or 0 when nothing is
            // stored.
            mProvinceCityAdapter = new ProvinceCityAdapter(mContext, provinceInfoList, cityInfoList, 0, epLvProvince);
        } else {
            mProvinceCityAdapter = new ProvinceCityAdapter(mContext, provinceInfoList, cityInfoList, Utils.integer2Int(mPcaInfo.getPCA()), epLvProvince);
        }
        epLvProvince.setAdapter(mProvinceCityAdapter);

        mSeachCityList = new ArrayList<>();//搜索城市
        mSearchAdapter = new SearchCityAdapter(mContext, mSeachCityList);
        lvSearchCity.setAdapter(mSearchAdapter);
    }


    /**
     * 热门城市被点击
     */
    public void hotCityClick(View viewType) {
        // The tapped cell's text is matched against hot-city names, and the last matching entry
        // supplies the code. That code is then looked up in the database, so the selected PCA is
        // the database record.
        String cityName = ((TextView) viewType).getText().toString();
        String code = "";
        for (int i = 0; i < listHotCity.size(); i++) {
            if (cityName.equals(listHotCity.get(i).getDiquName())) {
                code = Integer.toString(listHotCity.get(i).getPCA());
            }
        }

        PCA pca = ExamDatabase.getInstance().getPcaByCode(code);

        if (pca != null) {
            mPcaInfo = pca;
            // Layer 1 is province level. Other layers are handled as cities in the else branch.
            if (pca.getLayer() == 1) {
                //北京、上海、天津、重庆不展开二级选择界面
                if ("11".equals(code) || "31".equals(code) || "12".equals(code) || "50".equals(code)) {
                    mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(pca.getPCA()));
                    pcaCallBack.onGetPca(pca);
                    defaultCity = pca.getDiquName();
                    tvCurrentCity.setText("所选城市：" + defaultCity);
                    tvSelectManual.setVisibility(GONE);
                    tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                    setCitySelected();
                    return;
                } else {
                    // Other province-level hot cities are only highlighted, and the group recorded
                    // in curExpandPosition is expanded again after the refresh.
                    mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(pca.getPCA()));
                    if (curExpandPosition >= 0) {
                        epLvProvince.expandGroup(curExpandPosition);
                    }

                    defaultCity = pca.getDiquName();
                    tvCurrentCity.setText("所选城市：" + defaultCity);
                    tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                    tvSelectManual.setVisibility(GONE);
                }
            } else {
                // City-level entries follow the same steps as other provinces, then fall through
                // to the shared callback and the switch to selected mode.
                mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(pca.getPCA()));
                if (curExpandPosition >= 0) {
                    epLvProvince.expandGroup(curExpandPosition);
                }

                defaultCity = pca.getDiquName();
                tvCurrentCity.setText("所选城市：" + defaultCity);
                tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                tvSelectManual.setVisibility(GONE);
            }
            pcaCallBack.onGetPca(pca);
            setCitySelected();  // 选中城市后，变为选城市状态
        }
    }


    /**
     * 设置监听
     */
    private void setListener() {
        //各个控件回调监听
        ivChangeCity.setOnClickListener(this);
        rlTopProvince.setOnClickListener(this);
        epLvProvince.setOnGroupClickListener(this);
        epLvProvince.setOnChildClickListener(this);

        txtviewCityBj.setOnClickListener(this);
        txtviewCitySh.setOnClickListener(this);
        txtviewCityCq.setOnClickListener(this);
        txtviewCityGz.setOnClickListener(this);
        txtviewCitySz.setOnClickListener(this);
        txtviewCityNj.setOnClickListener(this);
        txtviewCityHz.setOnClickListener(this);
        txtviewCityWh.setOnClickListener(this);
        txtviewCityCd.setOnClickListener(this);
        txtviewCityXa.setOnClickListener(this);
        txtviewCityCs.setOnClickListener(this);
        txtviewCityHf.setOnClickListener(this);

        btnCancelSearch.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit queries the database again and shows the result list,
                // highlighting the current selection's code.
                if (!"".equals(edtSearch.getText().toString())) {
                    btnCancelSearch.setVisibility(View.VISIBLE);
                    searchKey = edtSearch.getText().toString();
                    lySelectCityListView.setVisibility(View.VISIBLE);
                    mSeachCityList = ExamDatabase.getInstance().searchPca(searchKey);

                    // A null query result becomes an empty list, so the adapter and the item-click
                    // guard always have a list.
                    if (mSeachCityList == null) {
                        mSeachCityList = new ArrayList<>();
                    }

                    int pcaId = 0;
                    if (mPcaInfo != null) {
                        pcaId = Utils.integer2Int(mPcaInfo.getPCA());
                    }
                    mSearchAdapter.updateSelectCity(mSeachCityList, pcaId);

                } else {
                    // Empty text hides the clear button and the result list, and empties the
                    // results in place.
                    btnCancelSearch.setVisibility(View.GONE);
                    searchKey = edtSearch.getText().toString();

                    lySelectCityListView.setVisibility(View.GONE);
                    if (mSeachCityList == null) {
                        mSeachCityList = new ArrayList<>();
                    } else {
                        mSeachCityList.clear();
                    }

                    mSearchAdapter.updateSelectCity(mSeachCityList, 0);
                }
            }
        });
        lvSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click arriving after the list was cleared or replaced by a
                // shorter result.
                if (mSeachCityList == null || position >= mSeachCityList.size()) return;
                mPcaInfo = mSeachCityList.get(position);

                // Both adapters get the chosen code, so the search list and the province list
                // highlight the same entry.
                mSearchAdapter.updateSelectCity(mSeachCityList, Utils.integer2Int(mPcaInfo.getPCA()));

                mProvinceCityAdapter.updateCityList(cityInfoList, Utils.integer2Int(mPcaInfo.getPCA()));
                if (curExpandPosition >= 0) {
                    epLvProvince.expandGroup(curExpandPosition);
                }

                defaultCity = mPcaInfo.getDiquName();
                tvCurrentCity.setText("所选城市：" + defaultCity);
                tvCurrentCity.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4A4A4A));
                tvSelectManual.setVisibility(GONE);
                pcaCallBack.onGetPca(mPcaInfo);
                setCitySelected();  // 选中城市后，变为选城市状态
            }
        });
    }

    /**
     * 控制
     * value := y 显示（选中状态）
     * value := change 更换（选中状态）
     * value := 其他值 不显示
     * value 为空时不做处理
     */

    public void setControl(String value) {
        // Controls the change-city row and its divider line: "y" shows them without the change
        // button, "change" shows them with it, and any other non-empty value hides both, matched
        // without regard to case.
        if (StringUtils.isEmpty(value)) return;
        if ("y".equalsIgnoreCase(value)) {
            findViewById(R.id.rl_change_city).setVisibility(VISIBLE);
            findViewById(R.id.view_line).setVisibility(VISIBLE);
            ivChangeCity.setVisibility(GONE);
        } else if ("change".equalsIgnoreCase(value)) {
            findViewById(R.id.rl_change_city).setVisibility(VISIBLE);
            findViewById(R.id.view_line).setVisibility(VISIBLE);
            ivChangeCity.setVisibility(VISIBLE);
        } else {
            findViewById(R.id.rl_change_city).setVisibility(GONE);
            findViewById(R.id.view_line).setVisibility(GONE);
        }
    }

    /**
     * Reports the current selection again on demand, or null if none. It does nothing when no
     * callback is set.
     */
    public void performOnGetPca() {
        if (pcaCallBack != null) {
            pcaCallBack.onGetPca(mPcaInfo);
        }

    }

    /**
     * Only mPcaInfo and the label text change. The adapters' highlight, the label colour and the
     * selected mode are not updated, and null is ignored.
     */
    public void setCurrentPCA(PCA pcaInfo) {
        if (pcaInfo != null) {
            this.mPcaInfo = pcaInfo;
            tvCurrentCity.setText("所选城市：" + this.mPcaInfo.getDiquName());
        }
    }

    /**
     * Returns the same object the last selection or setCurrentPCA stored, which may be null.
     */
    public PCA getCurrentPCA() {
        return mPcaInfo;
    }
}

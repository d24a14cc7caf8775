/*
 * Shows a bottom-anchored dialog where the user drills down through province, city and district
 * lists, and optionally a driving-school list. Each list is one page of a ViewPager, and the tab
 * labels come from the shared titles list. Each tap handler reloads the next level from
 * ExamDatabase, rebuilds the page list and pager adapter, rewrites titles, and switches the
 * confirm button between grey-disabled and enabled. locateByCode rebuilds the whole path from one
 * area code; it serves preselection and picks from the keyword search. On confirm, the choice can
 * be cached, uploaded for a logged-in user and announced through RxBus before the listener runs
 * and the dialog closes.
 */
package com.garmetro.ybjk.city.select;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.adapter.ViewPagerAdapter;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.bean.PCAInfo;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.JsonParseUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import com.garmetro.ybscrollmenu.widget.magicindicator.MagicIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.ViewPagerHelper;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 选择 省-市-区 弹出框
 */

public class SelectCityDialog extends Dialog implements View.OnClickListener {
    /**
     * Grey and unclickable until the current level is a valid end point; every handler that
     * changes it sets the text colour and setClickable together.
     */
    private TextView confirmButton;
    private ViewPager viewPager;
    /**
     * Tab labels for the navigator. It can hold more entries than the pager has pages, because
     * later levels get placeholder labels before their lists load, so tab clicks check the page
     * count.
     */
    private List<String> titles;
    /**
     * Holds only the province page and feeds the first pager adapter; later adapters are built
     * from fresh lists.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    /**
     * When true, the drill-down ends at the school list and confirm needs a chosen school; only
     * setSchoolMode changes it.
     */
    private boolean schoolMode;
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private ImageView cancelSearchButton;
    private String searchKeyword;
    private ListView searchListView;
    /**
     * Backing list of searchAdapter, cleared and refilled in place so the adapter keeps the same
     * reference.
     */
    private List<DrivingSchool> searchResults;
    private DrivingSchoolAdapter searchAdapter;

    // 菜单文本的 ListView
    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;
    private ListView schoolList;

    private CommonNavigatorAdapter navigatorAdapter;
    // 省，市，区，学校的数据
    private List<PCA> provinces;
    /**
     * Like searchResults, these lists are cleared and refilled in place so the adapters built in
     * initData stay bound to them.
     */
    private List<PCA> cities;
    private List<PCA> areas;
    private List<DrivingSchool> schools;

    // 适配器
    private PcaAdapter provinceAdapter;
    private PcaAdapter cityAdapter;
    private PcaAdapter areaAdapter;
    private DrivingSchoolAdapter schoolAdapter;

    /**
     * 当前区域
     */
    private PCA currentPca;
    /**
     * 保存选择的地域
     */
    private PCA selectedPca;
    /**
     * Set from the school list, the search results or selectSchool. currentPca is the province or
     * city that scopes school lookups and search. selectedPca is the deepest chosen level and may
     * be a district. A province tap sets only currentPca.
     */
    private DrivingSchool selectedSchool;

    /**
     * 是否保存地域到本地
     */
    private boolean saveEnabled;

    /**
     * Used to inflate the pages, read colours and reach the input method service.
     */
    private Context context;

    /**
     * 选中地域的回调
     */
    private OnPcaSelectListener listener;

    /**
     * Takes the window width from BaseVariable.WIDTH and anchors the window at the bottom on a
     * transparent background. bindViews must run before bindListeners and initData, which use
     * those views. initData also builds the navigator adapter that setSchoolMode later notifies.
     */
    public SelectCityDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_city_layout);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.4f);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = BaseVariable.WIDTH;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.DialogWindowAnim);
        }

        bindViews();
        bindListeners();
        initData();
    }

    /**
     * Confirm writes caches and posts events only when saving is on and the current mode's
     * selection exists. The listener then gets whatever selectedPca and selectedSchool hold,
     * either possibly null, and the dialog is dismissed in every case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                if (saveEnabled) {
                    if (schoolMode) {
                        if (selectedSchool != null) {
                            // 1. 保存选择的信息
                            CacheUtils.put("user_jx_jsonInfo", JsonUtils2.toJson(selectedSchool));
                            // 2. 加载驾校信息
                            loadSchoolInfo(selectedSchool.getCode());
                            // The school branch caches only the school JSON. It does not write the
                            // user_pca keys, so saveSelection reads whatever those keys already
                            // hold.
                            AppUtils.postEvent(20009);
                            saveSelection();
                        }
                    } else {
                        if (selectedPca != null) {
                            // The area's code, names and URL go under the same three keys that
                            // saveSelection looks up in ExamDatabase.
                            CacheUtils.put("user_pca", selectedPca.getPCA());
                            CacheUtils.put("user_pcaName", selectedPca.getNames());
                            CacheUtils.put("user_pcaUrl", selectedPca.getURL());
                            // Posts event 10008 carrying the area code, then event 20009 through
                            // AppUtils; both fire only in this saving branch.
                            RxBus.getDefault().post(RxBean.instance(10008, selectedPca.getPCA()));
                            AppUtils.postEvent(20009);
                            saveSelection();
                        }
                    }
                }

                // 选择地域的回调，将PCA和驾校全部返回
                if (listener != null) {
                    listener.onPcaSelected(selectedPca, selectedSchool);
                }
                dismiss();
            }
            break;
            case R.id.iv_btnCancelSearch: {
                hideKeyboard(searchEdit);
                // Clearing the text fires the TextWatcher, which hides the result list and empties
                // searchResults.
                searchEdit.setText("");
            }
            break;
        }
    }

    /**
     * 滚动到最后一页
     */
    private void scrollToLastPage() {
        // Jumps to the newest page, which every tap handler appends last; an adapter with zero
        // pages is left alone.
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            if (count > 0) {
                viewPager.setCurrentItem(count - 1, true);
            }
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelSearchButton.setOnClickListener(this);

        // Each level's click reads from the same list its adapter displays. Positions match
        // because those lists are refilled in place, never replaced.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PCA pca = provinces.get(position);
                onProvinceSelected(pca);
                scrollToLastPage();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PCA pca = cities.get(position);
                onCitySelected(pca);
                scrollToLastPage();
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PCA pca = areas.get(position);
                onAreaSelected(pca);
                scrollToLastPage();
            }
        });
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrivingSchool school = schools.get(position);
                selectedSchool = school;
                // Replaces the last tab label, which labels the school page, with the school's
                // name; the page layout itself stays the same.
                titles.remove(titles.size() - 1);
                titles.add(school.getWd());
                navigatorAdapter.notifyDataSetChanged();
                schoolAdapter.setSelectedCode(school.getCode());
                schoolAdapter.notifyDataSetChanged();
                // 确定按钮可用
                confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
                confirmButton.setClickable(true);
            }
        });

        // Only afterTextChanged does any work. It reruns on every edit, including the programmatic
        // clears from the cancel button, tab clicks and search picks.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the result list and empties it, so the school list can be
                // reached again.
                String content = searchEdit.getText().toString();
                if (!"".equals(content)) {
                    cancelSearchButton.setVisibility(View.VISIBLE);
                    searchKeyword = searchEdit.getText().toString();
                    // 显示驾校搜索列表
                    searchListView.setVisibility(View.VISIBLE);

                    // Scopes the search by currentPca's code as a string, or by an empty tag when
                    // no province or city is chosen yet; the results replace searchResults in
                    // place.
                    String tag = "";
                    if (currentPca != null) {
                        tag = tag + currentPca.getPCA();
                    }

                    List<DrivingSchool> temp = ExamDatabase.getInstance().searchDrivingSchools(tag, searchKeyword);
                    searchResults.clear();
                    searchResults.addAll(temp);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    cancelSearchButton.setVisibility(View.GONE);
                    searchKeyword = "";
                    // 隐藏驾校搜索列表
                    searchListView.setVisibility(View.GONE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });

        // The school is read before setText(""), because clearing the text empties searchResults
        // through the watcher. locateByCode then rebuilds the pages around the school's area code.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(searchEdit);
                DrivingSchool school = searchResults.get(position);
                selectedSchool = school;
                searchEdit.setText("");
                locateByCode(school.getPCA() + "");
            }
        });
    }

    /**
     * 保存选择的地域
     */
    private void saveSelection() {
        // Runs only with saving on and a user logged in after refreshLoginState. A missing key row
        // becomes an empty string. With no school picked here, the school comes from
        // UserInfoHelper.
        if (!saveEnabled) {
            return;
        }

        UserInfoHelper.refreshLoginState();
        if (UserInfoHelper.isLoggedIn()) {
            String pcaName = "";
            AppKv appKv = ExamDatabase.getInstance().getAppKv("user_pcaName", null);
            if (appKv != null) {
                pcaName = appKv.getAppVal();
            }

            String pcaUrl = "";
            appKv = ExamDatabase.getInstance().getAppKv("user_pcaUrl", null);
            if (appKv != null) {
                pcaUrl = appKv.getAppVal();
            }
            String pca = "";
            appKv = ExamDatabase.getInstance().getAppKv("user_pca", null);
            if (appKv != null) {
                pca = appKv.getAppVal();
            }

            String jxCode;
            String jxName;
            if (selectedSchool != null) {
                jxCode = selectedSchool.getCode();
                jxName = selectedSchool.getWd();
            } else {
                jxCode = UserInfoHelper.getJxCode();
                jxName = UserInfoHelper.getJxName();
            }
            // The upload runs asynchronously. The same values are also cached under a per-user
            // key, for example ybsyn_task_pca_42 for user id 42, and the upload's success handler
            // deletes that key from ExamDatabase.
            savePcaToServer(jxCode, jxName, pca, pcaUrl, pcaName);

            String cacheKey = "ybsyn_task_pca_" + UserInfoHelper.getUserId();
            PCAInfo pcaInfo = new PCAInfo();
            pcaInfo.setPca(pca);
            pcaInfo.setPcaName(pcaName);
            pcaInfo.setPcaUrl(pcaUrl);
            pcaInfo.setJxCode(jxCode);
            pcaInfo.setJxName(jxName);
            CacheUtils.put(cacheKey, pcaInfo);
        }
    }

    private void bindViews() {
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        searchListView = (ListView) findViewById(R.id.lv_search_city);
        searchLayout = (RelativeLayout) findViewById(R.id.ly_search_city);
        searchEdit = (EditText) findViewById(R.id.et_edtSearch);
        cancelSearchButton = (ImageView) findViewById(R.id.iv_btnCancelSearch);

        // The four level lists are inflated from the same layout without a parent and become
        // ViewPager pages, so findViewById cannot reach them.
        provinceList = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_select_pca, null);
        cityList = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_select_pca, null);
        areaList = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_select_pca, null);
        schoolList = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_select_pca, null);
    }

    /**
     * 城市选中
     *
     * @param pca
     */
    private void onCitySelected(PCA pca) {
        // Keeps only the province label and appends the city name. If the city has districts, the
        // pages end at the district list and confirm is off. With no districts in school mode, the
        // city's schools become the third page. Otherwise the city is final and confirm is
        // enabled. Example, school mode with districts: titles become province, city, 区县, 驾校,
        // while the pages are province, city, district.
        int pcaCode = pca.getPCA();

        String provinceTitle = titles.get(0);
        titles.clear();
        titles.add(provinceTitle);
        titles.add(pca.getDiquName());

        currentPca = pca;
        selectedPca = pca;
        // Children are found by the parent's code plus the next layer number; for example, a layer
        // 2 city asks for layer 3 entries.
        List<PCA> temp = ExamDatabase.getInstance().getPcaList(pcaCode + "", pca.getLayer() + 1);
        List<View> viewList = new ArrayList<>();
        if (temp.size() > 0) {
            viewList.add(provinceList);
            viewList.add(cityList);
            viewList.add(areaList);
            areas.clear();
            areas.addAll(temp);
            areaAdapter.setSelectedPca(0);
            areaAdapter.notifyDataSetChanged();
            titles.add("区县");
            if (schoolMode) {
                titles.add("驾校");
            }
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            confirmButton.setClickable(false);
        } else if (schoolMode) {
            titles.add("驾校");
            if (currentPca != null) {
                List<DrivingSchool> temp2 = ExamDatabase.getInstance().getDrivingSchoolsByPca(currentPca.getPCA() + "");
                schools.clear();
                schools.addAll(temp2);
                schoolAdapter.setSelectedCode("");
                schoolAdapter.notifyDataSetChanged();
            }
            viewList.add(provinceList);
            viewList.add(cityList);
            viewList.add(schoolList);
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            confirmButton.setClickable(false);
        } else {
            viewList.add(provinceList);
            viewList.add(cityList);
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            confirmButton.setClickable(true);
        }
        // A new adapter is set instead of updating the old one, so the pager shows exactly the
        // pages in viewList.
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        navigatorAdapter.notifyDataSetChanged();
        cityAdapter.setSelectedPca(pcaCode);
        cityAdapter.notifyDataSetChanged();


    }

    /**
     * A code of "N" skips the request and posts a no-school update. Otherwise, a success response
     * caches the school info under jx_detail_info_vip plus the code when it has a config, then
     * posts a plain update. A non-success result posts nothing.
     */
    private void loadSchoolInfo(final String code) {
        if ("N".equals(code)) {
            RxUpdateSchoolInfo rxBean = new RxUpdateSchoolInfo();
            rxBean.setNoSchool(true);
            RxBus.getDefault().post(rxBean);
            return;
        }
        SchoolApi.getSchoolInfo(code, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult schoolInfoResult) {
                if ("success".equals(schoolInfoResult.getResult())) {
                    SchoolInfo schoolInfo = schoolInfoResult.getData();
                    if (schoolInfo.getJxConfig() != null) {
                        CacheUtils.put("jx_detail_info_vip" + code, schoolInfo);
                    }
                    RxUpdateSchoolInfo rxBean = new RxUpdateSchoolInfo();
                    RxBus.getDefault().post(rxBean);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a request failure, the cached copy for the same code is used if there is one.
                // Without it, a no-school update is posted, so subscribers get an event after
                // every error.
                SchoolInfo schoolInfo = CacheUtils.get("jx_detail_info_vip" + code
                        , null, SchoolInfo.class);
                if (schoolInfo != null) {
                    if (schoolInfo.getJxConfig() != null) {
                        CacheUtils.put("jx_detail_info_vip" + code, schoolInfo);
                    }
                    RxUpdateSchoolInfo rxBean = new RxUpdateSchoolInfo();
                    RxBus.getDefault().post(rxBean);
                } else {
                    RxUpdateSchoolInfo rxBean = new RxUpdateSchoolInfo();
                    rxBean.setNoSchool(true);
                    RxBus.getDefault().post(rxBean);
                }
            }
        });
    }

    /**
     * 区域选中
     *
     * @param pca
     */
    private void onAreaSelected(PCA pca) {
        // In school mode this drops the trailing 驾校 label, then drops the district label, then
        // appends the district name and, in school mode, 驾校 again. Example: province, city, 区县, 驾校
        // becomes province, city, district name, 驾校.
        selectedPca = pca;
        int pcaCode = pca.getPCA();
        if (schoolMode) {
            titles.remove(titles.size() - 1);
        }
        titles.remove(titles.size() - 1);
        titles.add(pca.getDiquName());
        if (schoolMode) {
            titles.add("驾校");

            if (currentPca != null) {
                // Schools are listed for currentPca, which is the city or municipality province,
                // not the district. An earlier school stays highlighted if one is set.
                List<DrivingSchool> temp2 = ExamDatabase.getInstance().getDrivingSchoolsByPca(currentPca.getPCA() + "");
                schools.clear();
                schools.addAll(temp2);
                if (selectedSchool != null) {
                    schoolAdapter.setSelectedCode(selectedSchool.getCode());
                } else {
                    schoolAdapter.setSelectedCode("");
                }
                schoolAdapter.notifyDataSetChanged();
            }

            // When currentPca is a province (layer 1), this is the municipality layout of
            // province, district and school; otherwise it gets the full province, city, district
            // and school layout.
            List<View> viewList = new ArrayList<>();
            if (currentPca != null && currentPca.getLayer() == 1) {
                viewList.add(provinceList);
                viewList.add(areaList);
                viewList.add(schoolList);
            } else {
                viewList.add(provinceList);
                viewList.add(cityList);
                viewList.add(areaList);
                viewList.add(schoolList);
            }
            pagerAdapter = new ViewPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            confirmButton.setClickable(false);
        } else {
            // Without school mode, a district is a final choice, so confirm is enabled.
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            confirmButton.setClickable(true);
        }

        navigatorAdapter.notifyDataSetChanged();
        areaAdapter.setSelectedPca(pcaCode);
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * 根据地域编码定位
     *
     * @param code
     */
    private void locateByCode(String code) {

        // AppUtils.parseAreaCode splits the code into province, city and district parts; a null
        // result leaves the dialog unchanged. Titles and currentPca are reset. Each level is added
        // only when its part is non-empty. A part that is non-empty but missing from the database
        // still adds its page, with a placeholder label.
        AreaBean areaBean = AppUtils.parseAreaCode(code);
        if (areaBean == null) {
            return;
        }

        String province = areaBean.getProvinceCode();
        String city = areaBean.getCityCode();
        String area = areaBean.getAreaCode();
        List<View> viewList = new ArrayList<>();

        titles.clear();
        currentPca = null;
        PCA currentArea = null;
        PCA currentCity;
        if (!StringUtils.isEmpty(province)) {
            PCA provinceBean = ExamDatabase.getInstance().getPca(province);
            if (provinceBean != null) {
                currentPca = provinceBean;
                selectedPca = provinceBean;
                viewList.add(provinceList);
                titles.add(provinceBean.getDiquName());
                int parentId = provinceBean.getPCA();
                provinceAdapter.setSelectedPca(parentId);
                provinceAdapter.notifyDataSetChanged();

                List<PCA> temp = ExamDatabase.getInstance().getPcaList(parentId + "", provinceBean.getLayer() + 1);
                // 直辖市需要显示区县列表
                boolean municipalities = parentId == 11 || parentId == 12 || parentId == 31
                        || parentId == 50 || parentId == 81 || parentId == 82;
                // Municipality provinces skip the city level. The province's children fill the
                // district list directly, and currentPca stays the province.
                if (municipalities) {
                    if (!StringUtils.isEmpty(area)) {
                        viewList.add(areaList);
                        areas.clear();
                        areas.addAll(temp);

                        PCA areaBean2 = ExamDatabase.getInstance().getPca(area);
                        if (areaBean2 != null) {
                            selectedPca = areaBean2;
                            titles.add(areaBean2.getDiquName());
                            areaAdapter.setSelectedPca(areaBean2.getPCA());
                        } else {
                            titles.add("区县");
                        }
                        areaAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For other provinces, the province's children fill the city list, and a found
                    // city becomes both currentPca and selectedPca.
                    if (!StringUtils.isEmpty(city)) {
                        viewList.add(cityList);
                        cities.clear();
                        cities.addAll(temp);
                        currentCity = ExamDatabase.getInstance().getPca(city);
                        if (currentCity != null) {
                            currentPca = currentCity;
                            selectedPca = currentCity;
                            titles.add(currentCity.getDiquName());
                            cityAdapter.setSelectedPca(currentCity.getPCA());
                        } else {
                            titles.add("城市");
                        }
                        cityAdapter.notifyDataSetChanged();
                    } else {
                        currentCity = null;
                    }

                    if (!StringUtils.isEmpty(area)) {
                        currentArea = ExamDatabase.getInstance().getPca(area);
                    }

                    // 城市和区县都找到时，显示区县列表
                    if (currentCity != null && currentArea != null) {
                        // Districts are reloaded as the found city's children. If the city has
                        // none, the district part of the code is ignored and the city remains
                        // selectedPca.
                        List<PCA> areas2 = ExamDatabase.getInstance().getPcaList(currentCity.getPCA() + ""
                                , currentCity.getLayer() + 1);
                        if (areas2.size() > 0) {
                            viewList.add(areaList);
                            areas.clear();
                            areas.addAll(areas2);
                            // 赋值
                            selectedPca = currentArea;
                            areaAdapter.setSelectedPca(currentArea.getPCA());
                            // 标题
                            titles.add(currentArea.getDiquName());

                            areaAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        // In school mode, the school page is added only when some province or city was found.
        // Schools are listed for currentPca, and confirm is enabled only if selectedSchool is
        // already set, for example by a search pick.
        if (schoolMode) {
            if (currentPca != null) {
                if (selectedSchool != null) {
                    titles.add(selectedSchool.getWd());
                } else {
                    titles.add("驾校");
                }

                viewList.add(schoolList);
                List<DrivingSchool> temp2 = ExamDatabase.getInstance().getDrivingSchoolsByPca(currentPca.getPCA() + "");
                schools.clear();
                schools.addAll(temp2);
                if (selectedSchool != null) {
                    schoolAdapter.setSelectedCode(selectedSchool.getCode());
                } else {
                    schoolAdapter.setSelectedCode("");
                }
                schoolAdapter.notifyDataSetChanged();
            }

            if (selectedSchool == null) {
                confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_999999));
                confirmButton.setClickable(false);
            } else {
                confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
                confirmButton.setClickable(true);
            }
        } else {
            confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            confirmButton.setClickable(true);
        }

        // The page list is rebuilt from scratch, and the final scroll shows the deepest level that
        // was found.
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        navigatorAdapter.notifyDataSetChanged();
        scrollToLastPage();
    }

    /**
     * 省份选中
     *
     * @param pca
     */
    private void onProvinceSelected(PCA pca) {
        // Resets titles to the province name plus placeholders for the later levels, but builds
        // only two pages: the province and its child list. Tab clicks past index 1 are ignored
        // until deeper levels load. selectedPca is left unchanged.
        int code = pca.getPCA();

        titles.clear();
        titles.add(pca.getDiquName());

        currentPca = pca;
        List<PCA> temp = ExamDatabase.getInstance().getPcaList(code + "", pca.getLayer() + 1);
        List<View> viewList = new ArrayList<>();
        viewList.add(provinceList);
        // 直辖市需要显示区县列表
        boolean municipalities = code == 11 || code == 12 || code == 31
                || code == 50 || code == 81 || code == 82;
        // Codes 11, 12, 31, 50, 81 and 82 are treated as municipalities; their second page is the
        // district list, with no city level.
        if (municipalities) {
            areas.clear();
            areas.addAll(temp);
            titles.add("区县");
            if (schoolMode) {
                titles.add("驾校");
            }

            viewList.add(areaList);
            areaAdapter.setSelectedPca(0);
            areaAdapter.notifyDataSetChanged();
        } else {
            cities.clear();
            cities.addAll(temp);
            titles.add("城市");
            titles.add("区县");
            if (schoolMode) {
                titles.add("驾校");
            }

            viewList.add(cityList);
            cityAdapter.setSelectedPca(0);
            cityAdapter.notifyDataSetChanged();
        }
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        navigatorAdapter.notifyDataSetChanged();
        // Confirm stays off, since no branch here makes a province alone a final choice.
        confirmButton.setTextColor(context.getResources().getColor(R.color.text_color_999999));
        confirmButton.setClickable(false);

        provinceAdapter.setSelectedPca(code);
        provinceAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Starts with three labels and a single province page. The navigator is built last because
        // its adapter reads titles and pagerAdapter.
        titles = new ArrayList<>();
        pageViews = new ArrayList<>();

        titles.add("省份");
        titles.add("城市");
        titles.add("区县");

        // Provinces are loaded once from layer 1. The other lists start empty and are filled by
        // the tap handlers and locateByCode.
        provinces = ExamDatabase.getInstance().getPcaListByLayer(1);
        cities = new ArrayList<>();
        areas = new ArrayList<>();
        schools = new ArrayList<>();

        provinceAdapter = new PcaAdapter(context, provinces);
        cityAdapter = new PcaAdapter(context, cities);
        areaAdapter = new PcaAdapter(context, areas);
        schoolAdapter = new DrivingSchoolAdapter(context, schools);

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);
        schoolList.setAdapter(schoolAdapter);

        searchResults = new ArrayList<>();
        searchAdapter = new DrivingSchoolAdapter(context, searchResults);
        searchListView.setAdapter(searchAdapter);

        pageViews.add(provinceList);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
    }

    public void setSaveFlag(String saveFlag) {
        // Only "y" in either case enables saving; null or any other string disables it.
        if ("y".equalsIgnoreCase(saveFlag)) {
            setSaveEnabled(true);
        } else {
            setSaveEnabled(false);
        }
    }

    /**
     * 初始化导航
     */
    private void initIndicator() {
        // ViewPagerHelper.bind keeps tab highlighting in step with swipes. getCount rereads titles
        // on each notifyDataSetChanged, so rewriting titles is enough to relabel the tabs.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Long labels such as school names are capped at six ems.
                colorTransitionPagerTitleView.setMaxEms(6);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4A4A4A"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tab tap closes the search. The index check skips placeholder tabs
                        // that have no page yet, for example the fourth label when only three
                        // pages exist.
                        hideKeyboard(searchEdit);
                        searchEdit.setText("");
                        if (index < pagerAdapter.getCount()) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(Color.parseColor("#20C9A7"));
                indicator.setLineHeight(4);
                indicator.setXOffset(12);
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 设置是否显示驾校选择
     *
     * @param necessary true，显示，false，隐藏
     */
    public void setSchoolMode(boolean necessary) {
        // Turning it on shows the search bar and resets titles to four labels. Turning it off only
        // hides the bar and leaves titles as they are.
        this.schoolMode = necessary;
        if (schoolMode) {
            searchLayout.setVisibility(View.VISIBLE);
            titles.clear();
            titles.add("省份");
            titles.add("城市");
            titles.add("区县");
            titles.add("驾校");
            navigatorAdapter.notifyDataSetChanged();
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    public void selectSchool(String jxCode) {
        // An empty code keeps any previously selected school. The pages are located only when a
        // school is set, using that school's area code.
        if (!StringUtils.isEmpty(jxCode)) {
            selectedSchool = ExamDatabase.getInstance().getDrivingSchool(jxCode);
        }
        if (selectedSchool != null) {
            locateByCode(selectedSchool.getPCA() + "");
        }
    }

    public void selectByCode(String pcaCode) {
        // Preselects an area path and leaves selectedSchool unchanged.
        locateByCode(pcaCode);
    }

    /**
     * 设置是否保存选择的地域
     *
     * @param save true，需要保存选择的地域，false，不需要保存选择的地域
     */
    public void setSaveEnabled(boolean save) {
        this.saveEnabled = save;
    }

    public void setListener(OnPcaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    private void hideKeyboard(View view) {
        // A view that is not attached to a window has no token, so only its focus is cleared.
        // HIDE_NOT_ALWAYS does not close a keyboard that was forced open.
        IBinder binder = view.getWindowToken();
        if (binder != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        view.clearFocus();
    }

    /**
     * 上传至服务器
     */
    private void savePcaToServer(String jxCode, String jxName, String pca, String pcaUrl
            , String pcaName) {
        // Sends the user id, school and area values through SchoolApi.getSchoolInfoList. On a
        // success result, the data object is parsed into UserInfo and stored, and the per-user
        // ybsyn_task_pca_ entry is deleted; errors are only logged.
        SchoolApi.getSchoolInfoList(UserInfoHelper.getUserId(), jxCode, jxName, pca, pcaUrl, pcaName
                , new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        String result = jsonObject.get("result").getAsString();
                        if ("success".equals(result)) {
                            String data = jsonObject.get("data").toString();
                            // 更新用户信息
                            UserInfo userInfo = JsonParseUtils.fromJson(data
                                    , UserInfo.class);
                            UserInfoHelper.setUserInfo(userInfo);

                            // 清除数据库中的数据
                            String cacheKey = "ybsyn_task_pca_" + UserInfoHelper.getUserId();
                            ExamDatabase.getInstance().deleteAppKv(cacheKey);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }
                });
    }

    /**
     * 选择 PCA 的回调
     */
    public interface OnPcaSelectListener {
        /**
         * Called on every confirm; either argument may be null. The school is null unless one was
         * picked in the dialog or preset through selectSchool.
         */
        void onPcaSelected(PCA pca, DrivingSchool school);
    }
}

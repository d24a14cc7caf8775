/*
 * Shows a bottom-anchored picker with three wheels (province, city and district) filled from
 * ExamDatabase PCA records, and reports the chosen names and code through OnCityComfirmListener.
 * The constructor splits an optional starting code into a code prefix for each level.
 * initProvinceCityDatas turns those prefixes into wheel indices and display names, and a delayed
 * task then moves the wheels to the preselected position. After that, onChanged cascades
 * scrolling: updateCities reloads the cities and then calls updateAreas, which reloads the
 * districts. The code fields and current names are shared state that the confirm handler reads to
 * build its result.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.widget.customwheelview.OnWheelChangedListener;
import com.garmetro.ybjk.widget.customwheelview.OnWheelScrollListener;
import com.garmetro.ybjk.widget.customwheelview.WheelView;
import com.garmetro.ybjk.widget.customwheelview.adapters.ArrayWheelAdapter;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * Listens to its own three wheels and to the cancel button; the confirm button is only wired once
 * setOnClickListener is called.
 */
public class CityPickDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * Display names shown by each wheel, one array per level, each built by index from the
     * matching PCA list.
     */
    private String[] mProvinceDatas;
    private String[] mCitisDatas;
    private String[] mDistrictDatas;


    /**
     * Names reported on confirm; they start from the first entry of each list and are replaced by
     * the preselected or scrolled-to entry.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName = "";
    /**
     * Positions of the preselected codes within their lists; each stays 0 when no entry matches,
     * and when codes repeat the last match wins.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    /**
     * False until the delayed setup task runs; until then updateCities and updateAreas restore
     * cityIndex and districtIndex instead of resetting to item 0.
     */
    private boolean isCityInit;
    private boolean isDisInit;


    /**
     * Codes of the current selection at each level; an empty string means the level is not chosen,
     * and confirm reports the most specific non-empty one.
     */
    private String provincePca;
    private String cityPca;
    private String districtPca;

    private TextView btnComfirm, btnCancel;
    /**
     * PCA records behind the wheels, kept so a wheel position can be turned back into its code.
     */
    private List<PCA> mProvinceList;
    private List<PCA> mCityList;
    private List<PCA> mDistrictList;

    public CityPickDialog(Context context, String code) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_city_pick_dialog);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        window.setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        isCityInit = false;
        isDisInit = false;
        btnComfirm = (TextView) findViewById(R.id.tvOk);
        btnCancel = (TextView) findViewById(R.id.tvCancel);
        btnCancel.setOnClickListener(this);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        // Codes starting with the listed prefixes are split at lengths 2, 6 and 9; all others at
        // 2, 4 and 6. For example "440105" gives "44", "4401" and "440105", while "4401" gives
        // "44", "4401" and an empty district.
        if (StringUtils.isEmpty(code)) {
            provincePca = "";
            cityPca = "";
            districtPca = "";
        } else if (code.startsWith("11") || code.startsWith("12") || code.startsWith("31") || code.startsWith("50") || code.startsWith("71") || code.startsWith("81") || code.startsWith("82")) {
            if (code.length() < 2) {
                provincePca = "";
                cityPca = "";
                districtPca = "";
            } else if (code.length() >= 9) {
                provincePca = code.substring(0, 2);
                cityPca = code.substring(0, 6);
                districtPca = code.substring(0, 9);
            } else if (code.length() >= 6) {
                provincePca = code.substring(0, 2);
                cityPca = code.substring(0, 6);
                districtPca = "";
            } else if (code.length() >= 2) {
                provincePca = code.substring(0, 2);
                cityPca = "";
                districtPca = "";
            }
        } else if (code.length() < 2) {
            provincePca = "";
            cityPca = "";
            districtPca = "";
        } else if (code.length() >= 6) {
            provincePca = code.substring(0, 2);
            cityPca = code.substring(0, 4);
            districtPca = code.substring(0, 6);
        } else if (code.length() >= 4) {
            provincePca = code.substring(0, 2);
            cityPca = code.substring(0, 4);
            districtPca = "";
        } else if (code.length() >= 2) {
            provincePca = code.substring(0, 2);
            cityPca = "";
            districtPca = "";
        }
        // If no province records exist, mProvinceDatas stays null and the dialog is left without
        // wheel adapters.
        initProvinceCityDatas();
        if (mProvinceDatas == null) {
            return;
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mCitisDatas));
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mDistrictDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Runs after 200 ms to select the stored province index; only when provincePca is "11"
        // does it also reload the cities here and select cityIndex. Either way it then switches
        // both init flags, so later changes reset to the first item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProvinceDatas != null && mProvinceDatas.length > provinceIndex) {
                    mViewProvince.setCurrentItem(provinceIndex);
                    if ("11".equals(provincePca)) {
                        updateCities(provinceIndex);
                        if (mCitisDatas != null && mCitisDatas.length > cityIndex) {
                            mViewCity.setCurrentItem(cityIndex);
                        }
                    }
                    isCityInit = true;
                    isDisInit = true;
                }
            }
        }, 200);
    }

    /**
     * Loads level-1 records, resolves the preselected codes to indices and names, and fills the
     * initial wheel arrays. The city and district arrays come from the first province and its
     * first city, while mCityList and mDistrictList come from the preselected province and city.
     */
    private void initProvinceCityDatas() {
        mProvinceList = ExamDatabase.getInstance().findPcaByUrl("", 1);
        // An empty result returns early, leaving every wheel array null.
        if (mProvinceList == null || mProvinceList.isEmpty()) return;
        mCurrentProviceName = mProvinceList.get(0).getDiquName();
        if (!StringUtils.isEmpty(provincePca)) {
            PCA pCa = ExamDatabase.getInstance().getPcaByCode(provincePca);
            if (pCa != null) {
                mCurrentProviceName = pCa.getDiquName();
            }
        }
        mProvinceDatas = new String[mProvinceList.size()];
        for (int i = 0; i < mProvinceList.size(); i++) {
            mProvinceDatas[i] = mProvinceList.get(i).getDiquName();
            if (!StringUtils.isEmpty(provincePca) && provincePca.equals(StringUtils.toStr(mProvinceList.get(i).getPCA())))
                provinceIndex = i;
        }
        // Level 2 and level 3 records are looked up by the parent's code.
        List<PCA> cates = ExamDatabase.getInstance().findPcaByCode(StringUtils.toStr(mProvinceList.get(0).getPCA()), 2);
        mCitisDatas = new String[cates.size()];
        for (int i = 0; i < cates.size(); i++) {
            mCitisDatas[i] = cates.get(i).getDiquName();
        }
        List<PCA> chilren = ExamDatabase.getInstance().findPcaByCode(StringUtils.toStr(cates.get(0).getPCA()), 3);
        mDistrictDatas = new String[chilren.size()];
        for (int i = 0; i < chilren.size(); i++) {
            mDistrictDatas[i] = chilren.get(i).getDiquName();
        }
        mCityList = ExamDatabase.getInstance().findPcaByCode(StringUtils.toStr(mProvinceList.get(provinceIndex).getPCA()), 2);
        // With no cities, cityIndex, districtIndex and the city and district names keep their
        // defaults.
        if (mCityList == null || mCityList.isEmpty()) return;
        for (int i = 0; i < mCityList.size(); i++) {
            if (!StringUtils.isEmpty(cityPca) && cityPca.equals(StringUtils.toStr(mCityList.get(i).getPCA())))
                cityIndex = i;
        }
        mCurrentCityName = mCityList.get(0).getDiquName();
        if (!StringUtils.isEmpty(cityPca)) {
            PCA pCa = ExamDatabase.getInstance().getPcaByCode(cityPca);
            if (pCa != null) {
                mCurrentCityName = pCa.getDiquName();
            }
        }
        mDistrictList = ExamDatabase.getInstance().findPcaByCode(StringUtils.toStr(mCityList.get(cityIndex).getPCA()), 3);
        for (int i = 0; i < mDistrictList.size(); i++) {
            if (!StringUtils.isEmpty(districtPca) && districtPca.equals(StringUtils.toStr(mDistrictList.get(i).getPCA())))
                districtIndex = i;
        }
        if (mDistrictList != null && mDistrictList.size() > 0) {
            mCurrentDistrictName = mDistrictList.get(0).getDiquName();
            if (!StringUtils.isEmpty(districtPca)) {
                PCA pCa = ExamDatabase.getInstance().getPcaByCode(districtPca);
                if (pCa != null) {
                    mCurrentDistrictName = pCa.getDiquName();
                }
            }
        }
    }

    /**
     * Rebuilds the district wheel for the given city and sets cityPca. Once the wheels are
     * initialised, districtPca is cleared here as well.
     */
    private void updateAreas(int cityPosition) {
        // No cities under the province: the district wheel gets a single blank entry and both
        // names are cleared, so confirm reports only the province.
        if (mCityList.isEmpty()) {
            mCurrentCityName = "";
            mCurrentDistrictName = "";
            mDistrictDatas = new String[]{""};
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mDistrictDatas));
            return;
        }
        PCA pCity = mCityList.get(cityPosition);
        if (pCity == null) {
            cityPca = "";
            districtPca = "";
            return;
        } else {
            cityPca = StringUtils.toStr(pCity.getPCA());
        }
        String dis_pca = StringUtils.toStr(pCity.getPCA());
        if (StringUtils.isEmpty(dis_pca)) return;
        mCurrentCityName = mCitisDatas[cityPosition];
        mDistrictList = ExamDatabase.getInstance().findPcaByCode(dis_pca, 3);
        mDistrictDatas = new String[mDistrictList.size()];
        for (int i = 0; i < mDistrictList.size(); i++) {
            mDistrictDatas[i] = mDistrictList.get(i).getDiquName();
        }
        if (mDistrictDatas == null) {
            mDistrictDatas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mDistrictDatas));
        // Before initialisation the stored districtIndex is restored; afterwards the first
        // district becomes the current name and the district code is cleared until the user
        // scrolls that wheel.
        if (!isDisInit) {
            mViewDistrict.setCurrentItem(districtIndex);
        } else {
            if (mDistrictDatas != null && mDistrictDatas.length > 0) {
                mCurrentDistrictName = mDistrictDatas[0];
            } else {
                mCurrentDistrictName = "";
            }
            districtPca = "";
            mViewDistrict.setCurrentItem(0);
        }
    }

    /**
     * Makes the province at pCurrent current: stores its code, clears the city and district codes,
     * reloads the city wheel and cascades to updateAreas.
     */
    private void updateCities(int pCurrent) {
        PCA pPorvince = mProvinceList.get(pCurrent);
        if (pPorvince == null) {
            provincePca = "";
            cityPca = "";
            districtPca = "";
            return;
        } else {
            provincePca = StringUtils.toStr(pPorvince.getPCA());
            cityPca = "";
            districtPca = "";
        }
        String city_pca = StringUtils.toStr(pPorvince.getPCA());
        if (StringUtils.isEmpty(city_pca)) return;
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCityList = ExamDatabase.getInstance().findPcaByCode(city_pca, 2);
        mCitisDatas = new String[mCityList.size()];
        for (int i = 0; i < mCityList.size(); i++) {
            mCitisDatas[i] = mCityList.get(i).getDiquName();
        }
        // A single blank entry keeps the wheel from being empty; mCityList stays empty, so
        // updateAreas then takes its empty branch and clears the names.
        if (mCitisDatas.length == 0) {
            mCitisDatas = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mCitisDatas));
        if (!isCityInit) {
            mViewCity.setCurrentItem(cityIndex);
        } else {
            mViewCity.setCurrentItem(0);
        }
        // Uses the wheel's current item rather than cityIndex so the districts follow whichever
        // city the wheel ended on.
        updateAreas(mViewCity.getCurrentItem());
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities(mViewProvince.getCurrentItem());
        } else if (wheel == mViewCity) {
            updateAreas(mViewCity.getCurrentItem());
        } else if (wheel == mViewDistrict) {
            // The name is taken from newValue, while the code comes from the wheel's current item.
            mCurrentDistrictName = mDistrictDatas[newValue];
            int currentItem = mViewDistrict.getCurrentItem();
            PCA pDistrict = mDistrictList.get(currentItem);
            if (pDistrict == null) {
                districtPca = "";
                return;
            } else {
                districtPca = StringUtils.toStr(pDistrict.getPCA());
            }
        }
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
        }
    };

    @Override
    public void onClick(View view) {
        // Only cancel is handled here and it just dismisses; the confirm button gets its own
        // listener.
        if (view.getId() == R.id.tvCancel) {
            dismiss();
        }
    }

    /**
     * Confirm does not dismiss the dialog; the caller decides whether to close it.
     */
    public void setOnClickListener(final OnCityComfirmListener comfirmListener) {
        btnComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joins the non-empty names with dots and skips empty levels, so province "A",
                // city "" and district "C" give "A.C".
                String orgName = "";
                if (!StringUtils.isEmpty(mCurrentProviceName))
                    orgName = mCurrentProviceName;
                if (!StringUtils.isEmpty(mCurrentCityName))
                    if (StringUtils.isEmpty(orgName))
                        orgName = mCurrentCityName;
                    else
                        orgName = orgName + "." + mCurrentCityName;
                if (!StringUtils.isEmpty(mCurrentDistrictName)) {
                    if (StringUtils.isEmpty(orgName)) {
                        orgName = mCurrentDistrictName;
                    } else {
                        orgName = orgName + "." + mCurrentDistrictName;
                    }
                }
                // Reports the most specific non-empty code, e.g. an empty district with cityPca
                // "4401" gives "4401".
                String orgCode = "";
                if (!StringUtils.isEmpty(districtPca))
                    orgCode = districtPca;
                else if (!StringUtils.isEmpty(cityPca))
                    orgCode = cityPca;
                else if (!StringUtils.isEmpty(provincePca))
                    orgCode = provincePca;
                // The result array is [joined names, code].
                comfirmListener.OnComfirm(new String[]{orgName, orgCode});
            }
        });
    }


    public interface OnCityComfirmListener {
        void OnComfirm(String area[]);
    }
}

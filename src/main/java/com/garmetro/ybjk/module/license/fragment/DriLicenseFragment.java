/*
 * Driving-licence screen, built lazily. It first finds its views and sets listeners, then initData
 * runs. initData picks a starting tab from a saved value, an argument or the user's study step. It
 * then reads the chosen car type from the database, writes the global subject and car type, and
 * shows either a five-page subject pager or a single qualification fragment. Only after that does
 * it request tips, lay out the top banner and link the title menu to the pager. requestCurrentTip
 * reads the globals set by refreshCarType, so it must run after it. Tab clicks persist the
 * selected index, and car-type events published on RxBus rerun the refresh.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 考驾照
 */
public class DriLicenseFragment extends LazyFragment {

    private YBScrollMenu scrollMenu;
    private ViewPager viewPager;
    private UnderlinePageIndicator indicator;
    /**
     * Page index 0 to 4. Inside initData the value 10 is a sentinel meaning "no choice yet".
     */
    private int selectedTab = 0;
    private LinearLayout qualificationLayout, driverLicenseLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    private ImageView topBannerView;//顶部视图
    /**
     * Set once initViewPager has run, so repeated car-type events never rebuild the pager.
     */
    private boolean fragmentsInitialized;

    /**
     * Puts lazyLoad in the arguments bundle. initData later reads the same bundle for an optional
     * "kjzItem" tab index.
     */
    public static DriLicenseFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        DriLicenseFragment fragment = new DriLicenseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 顶部BANNER图
     */
    private void setTopBanner() {
        // The method returns quietly, leaving the view's layout visibility alone, if the config is
        // missing, a time fails to parse, the current time is outside the window, the image is
        // empty, or a size is not positive.
        if (AppControlHolder.AppConfig == null || AppControlHolder.AppConfig.getData() == null || AppControlHolder.AppConfig.getData().getKjzTopBanner_v2() == null) {
            return;
        }
        final AppControlBeanNew.DataBean.KjzTopBannerV2Bean banner = AppControlHolder.AppConfig.getData().getKjzTopBanner_v2();//顶部BANNER图片信息
        Date bTime = TimeUtils.stringToDateObject(banner.getBtime(), "yyyy-MM-dd HH:mm:ss");//顶部BANNER
        Date eTime = TimeUtils.stringToDateObject(banner.getEtime(), "yyyy-MM-dd HH:mm:ss");//顶部BANNER
        if (bTime == null || eTime == null || !TimeUtils.betweenDate(new Date(), bTime, eTime)) {
            return;
        }
        if (StringUtils.isEmpty(banner.getImg())) {
            return;
        }
        int h = banner.getH();//顶部BANNER图片高
        int w = banner.getW();//顶部BANNER图片宽
        // Without this guard, w = 0 would make the ratio infinite and h = 0 would give a
        // zero-height view.
        if (h <= 0 || w <= 0) return;
        topBannerView.setVisibility(View.VISIBLE);
        // The image keeps its aspect ratio at full screen width. For example, w = 750, h = 200 and
        // WIDTH = 1080 give a ratio of 0.2667 and a height of 288.
        double heightRatio = h / ((double) w);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBannerView.getLayoutParams();
        layoutParams.width = BaseVariable.WIDTH;
        layoutParams.height = (int) (BaseVariable.WIDTH * heightRatio);
        topBannerView.setLayoutParams(layoutParams);
        ImageUtils.loadImageFit(mContext, banner.getImg(), topBannerView, 0, 0, R.drawable.ic_banner_default);
        topBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = banner.getUrl();
                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith("ybjk://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            AppUtils.handleScheme(mContext, intent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, LinkWebActivity.class);
                        intent.putExtra("_URL", url);
                        ((BaseActivity) mContext).startAnimActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The saved tab is read first, and the "kjzItem" argument overrides it. Only if the result
        // is still 10 does the study step choose the tab: "10", "20", "30", "40" and "90" map to 0
        // through 4, and anything else maps to 0.
        selectedTab = SharedUtil.getInt(mContext, "driveCardItem", 10);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("kjzItem")) {
            selectedTab = bundle.getInt("kjzItem");
        }
        if (selectedTab == 10) {
            String step = UserInfoHelper.getStudyStepOrEmpty();
            if ("10".equals(step)) {
                selectedTab = 0;
            } else if ("20".equals(step)) {
                selectedTab = 1;
            } else if ("30".equals(step)) {
                selectedTab = 2;
            } else if ("40".equals(step)) {
                selectedTab = 3;
            } else if ("90".equals(step)) {
                selectedTab = 4;
            } else {
                selectedTab = 0;
            }
        }
        // This must come before requestCurrentTip and initScrollMenu, because it sets the globals
        // and builds the pager adapter those rely on.
        refreshCarType();
        subscribeCarTypeChange();
        this.requestCurrentTip();
        setTopBanner();
        initScrollMenu();
    }

    @Override
    protected void initViews() {

        viewPager = (ViewPager) mContentView.findViewById(R.id.license_vp);
        indicator = (UnderlinePageIndicator) mContentView.findViewById(R.id.tv_indicator);
        RadioGroup radioGroup = (RadioGroup) mContentView.findViewById(R.id.license_rg);
        driverLicenseLayout = (LinearLayout) mContentView.findViewById(R.id.ly_driver_license);
        qualificationLayout = (LinearLayout) mContentView.findViewById(R.id.ly_qualification_certificate);
        topBannerView = (ImageView) findViewById(R.id.iv_top_banner);
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Views must be found before setListeners dereferences scrollMenu and before initData
        // fills them.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_license);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onFragmentVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onFragmentVisibilityChangedToUser(isVisibleToUser);
        Fragment fragment = null;
        if (fragments != null && fragments.size() > 0 && viewPager != null) {
            // In qualification mode the pager is never built, so fragments stays null and no child
            // is notified.
            fragment = fragments.get(viewPager.getCurrentItem());
        }
        // Tips load only when this screen becomes visible while the home tab is selected. mContext
        // must be a BaseActivity for the tip calls.
        if (isVisibleToUser && AppUtils.isHomeTabSelected(mContext)) {
            loadCurrentTip();
        }
        if (fragment != null) {
            ((BaseFragment) fragment).onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    @Override
    protected void setListeners() {
        scrollMenu.setOnClickListener(new YBScrollMenu.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view, int index) {
                // Only tabs 0 and 4 rewrite the global subject type, to ONE and FOUR. An index
                // outside 0 to 4 stores the previous tab again.
                switch (index) {
                    case 0:
                        selectedTab = 0;
                        viewPager.setCurrentItem(0);
                        Variable.subjectType = SubjectType.ONE;
                        break;
                    case 1:
                        selectedTab = 1;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        selectedTab = 2;
                        viewPager.setCurrentItem(2);
                        break;
                    case 3:
                        selectedTab = 3;
                        viewPager.setCurrentItem(3);
                        break;
                    case 4:
                        selectedTab = 4;
                        viewPager.setCurrentItem(4);
                        Variable.subjectType = SubjectType.FOUR;
                        break;
                }
                // The stored value is the one initData reads next time under the same key.
                SharedUtil.putInt(mContext, "driveCardItem", selectedTab);
            }
        });
    }

    private void addCoachFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        SubjectOneFragment subjectOneFragment = new SubjectOneFragment();
        Bundle bundle = new Bundle();
        // ONE and FOUR are not qualification subjects, so they fall back to COACH. This happens
        // when an unknown type code left the globals unchanged.
        if (Variable.subjectType == SubjectType.ONE || Variable.subjectType == SubjectType.FOUR) {
            bundle.putInt("subject_type_tag", SubjectType.COACH.index);
        } else {
            bundle.putInt("subject_type_tag", Variable.subjectType.index);
        }
        subjectOneFragment.setArguments(bundle);
        // Each call replaces the container's fragment. commitAllowingStateLoss lets this run even
        // after state has been saved, for example when an RxBus event arrives in the background,
        // at the risk of losing that transaction on restore.
        fragmentTransaction.replace(R.id.fragment_subject_one, subjectOneFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initViewPager() {
        Bundle bundle;
        fragments = new ArrayList<>();
        // Pages 0 and 3 are the same class and differ only by the subject_type_tag of ONE or FOUR.
        Fragment fragment = SubjectOneFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putInt("subject_type_tag", SubjectType.ONE.index);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(SubjectTwoFragment.newInstance(true));
        fragments.add(SubjectThreeFragment.newInstance(true));
        fragment = SubjectOneFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putInt("subject_type_tag", SubjectType.FOUR.index);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(SubjectLicenseFragment.newInstance(true));
        // A limit of 4 keeps all five pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), fragments));
        indicator.setViewPager(viewPager);
        // Clamps the starting tab to the last page, so a stored 7 opens page 4.
        if (selectedTab >= fragments.size()) {
            selectedTab = fragments.size() - 1;
        }
        viewPager.setCurrentItem(selectedTab, false);
        indicator.setFades(false);
    }

    public int getCurrentPageIndex() {
        // Returns 0 before the views exist.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * 请求当前TAB的温馨提示数据
     */
    private void requestCurrentTip() {
        // Certificate types share one tip key. Otherwise the key follows the current page, and
        // nothing is requested while the pager is missing.
        if (CarType.CERTIFICATE == Variable.carType) {
            ((BaseActivity) mContext).requestTipData("kjzzgz");
        } else {
            if (viewPager != null) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        ((BaseActivity) mContext).requestTipData("kjzkm1");
                        break;
                    case 1:
                        ((BaseActivity) mContext).requestTipData("kjzkm2");
                        break;
                    case 2:
                        ((BaseActivity) mContext).requestTipData("kjzkm3");
                        break;
                    case 3:
                        ((BaseActivity) mContext).requestTipData("kjzkm4");
                        break;
                    case 4:
                        ((BaseActivity) mContext).requestTipData("kjznz");
                        break;
                }
            }
        }
    }

    /**
     * 车型改变时刷新
     */
    private void subscribeCarTypeChange() {
        // Only events with a non-empty car type trigger a refresh. The type itself is read again
        // from the database rather than taken from the event.
        Subscription subscription = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class)
                .subscribe(new Action1<RxCarTypeSchoolInfo>() {
                    @Override
                    public void call(RxCarTypeSchoolInfo rxBean) {
                        if (rxBean != null && !StringUtils.isEmpty(rxBean.getCarType())) {
                            refreshCarType();
                            if (mContext != null && mContext instanceof MainActivity) {
                                ((MainActivity) mContext).refreshSubtitle(false);
                            }
                        }
                    }
                });
        // The subscription is added to the base class's mSubscriptionList.
        mSubscriptionList.add(subscription);
    }

    private void refreshCarType() {
        String typeCode = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        // A missing stored choice is treated as "xc".
        if (typeCode == null) {
            typeCode = "xc";
        }

        applyCarTypeCode(typeCode);

        // The four driving codes show the pager, built only once. Every other code shows the
        // qualification layout and replaces its fragment on each refresh.
        if (typeCode.equals("xc") || typeCode.equals("hc") || typeCode.equals("kc") || typeCode.equals("mtc")) {
            driverLicenseLayout.setVisibility(View.VISIBLE);
            qualificationLayout.setVisibility(View.GONE);
            if (!fragmentsInitialized) {
                fragmentsInitialized = true;
                initViewPager();
            }
        } else {
            driverLicenseLayout.setVisibility(View.GONE);
            qualificationLayout.setVisibility(View.VISIBLE);
            addCoachFragment();
        }
    }

    private void initScrollMenu() {
        if (scrollMenu == null) {
            return;
        }
        // The five titles line up with the five pager pages, and setViewPager ties the menu to the
        // pager.
        titles = new ArrayList<>();
        titles.add("科一");
        titles.add("科二");
        titles.add("科三");
        titles.add("科四");
        titles.add("拿证");
        scrollMenu.setTitle(titles);
        scrollMenu.setAdjustMode(true);
        scrollMenu.setCurrentItem(selectedTab);
        scrollMenu.setViewPager(viewPager);

    }

    /**
     * 加载当前TAB的温馨提示
     */
    public void loadCurrentTip() {
        // Uses the same key mapping as requestCurrentTip, but calls loadTipData.
        if (CarType.CERTIFICATE == Variable.carType) {
            ((BaseActivity) mContext).loadTipData("kjzzgz");
        } else {
            if (viewPager != null) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        ((BaseActivity) mContext).loadTipData("kjzkm1");
                        break;
                    case 1:
                        ((BaseActivity) mContext).loadTipData("kjzkm2");
                        break;
                    case 2:
                        ((BaseActivity) mContext).loadTipData("kjzkm3");
                        break;
                    case 3:
                        ((BaseActivity) mContext).loadTipData("kjzkm4");
                        break;
                    case 4:
                        ((BaseActivity) mContext).loadTipData("kjznz");
                        break;
                }
            }
        }
    }

    private void applyCarTypeCode(String typeCode) {
        // Each driving type resets the subject to ONE. An unrecognised code leaves both globals as
        // they were.
        if ("xc".equals(typeCode)) {
            Variable.subjectType = SubjectType.ONE;
            Variable.carType = CarType.CAR;

        } else if ("hc".equals(typeCode)) {
            Variable.subjectType = SubjectType.ONE;
            Variable.carType = CarType.TRUCK;

        } else if ("kc".equals(typeCode)) {
            Variable.subjectType = SubjectType.ONE;
            Variable.carType = CarType.BUS;

        } else if ("mtc".equals(typeCode)) {
            Variable.subjectType = SubjectType.ONE;
            Variable.carType = CarType.MOTOR;

        } else if ("jly".equals(typeCode)) {
            Variable.subjectType = SubjectType.COACH;
            Variable.carType = CarType.CERTIFICATE;

        } else if ("ky".equals(typeCode)) {
            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;

        } else if ("hy".equals(typeCode)) {
            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;

        } else if ("wxp".equals(typeCode)) {
            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            Variable.carType = CarType.CERTIFICATE;

        } else if ("czc".equals(typeCode)) {
            Variable.subjectType = SubjectType.TAXI;
            Variable.carType = CarType.CERTIFICATE;

        } else if ("wyc".equals(typeCode)) {
            Variable.subjectType = SubjectType.CAR_HAILING;
            Variable.carType = CarType.CERTIFICATE;
        }
    }

    /**
     * Clicks are handled by the listeners in setListeners and setTopBanner; this override does
     * nothing.
     */
    @Override
    public void onClick(View view) {}

}

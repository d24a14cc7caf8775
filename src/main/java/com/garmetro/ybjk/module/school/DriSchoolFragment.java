/*
 * Shows three driving-school lists in a ViewPager, sorted by rank descending, by dp descending and
 * by price ascending, and adds an optional top banner taken from remote config. onCreateView
 * inflates the layout and then calls initViews, setListeners and initData in that order, because
 * the later two dereference the views that initViews looks up. A page swipe checks the matching
 * radio button and a radio check moves the pager, so each control follows the other. Visibility
 * changes are passed on to whichever child list is current, and tip data for "jxmain" is requested
 * in initData and loaded again when this fragment becomes visible while AppUtils reports tab index
 * 0.
 */
package com.garmetro.ybjk.module.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriSchoolFragment extends BaseFragment {
    private static final String TAG = "DriSchoolFragment";
    private ViewPager mViewPager;

    private List<Fragment> mFragments;
    private UnderlinePageIndicator mIndicator;
    private RadioGroup rgSchool;
    private RadioButton rbRank, rbDp, rbPrice;
    private ImageView ivTopBanner;

    /**
     * The banner is shown only when all of these hold: the config, its data and the banner bean
     * are present; btime and etime both parse with the "yyyy-MM-dd HH:mm:ss" pattern;
     * TimeUtils.betweenDate puts the current time between them; the image string is non-empty; and
     * both h and w are positive. In every other case the view's visibility is left as the layout
     * set it.
     */
    private void setTopBanner() {
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null && AppControlHolder.AppConfig.getData().getZjxTopBanner_v2() != null) {
            final AppControlBeanNew.DataBean.ZjxTopBannerV2Bean bean = AppControlHolder.AppConfig.getData().getZjxTopBanner_v2();

            Date startTime = TimeUtils.stringToDateObject(bean.getBtime(), "yyyy-MM-dd HH:mm:ss");
            Date endTime = TimeUtils.stringToDateObject(bean.getEtime(), "yyyy-MM-dd HH:mm:ss");
            if (startTime != null && endTime != null && TimeUtils.betweenDate(new Date(), startTime, endTime) && !StringUtils.isEmpty(bean.getImg())) {
                int h = bean.getH();
                int w = bean.getW();
                if (h > 0 && w > 0) {
                    ivTopBanner.setVisibility(View.VISIBLE);
                    // The height/width ratio scales the banner to the full screen width. For
                    // example, h=200 and w=750 give a ratio of 0.2667, so with BaseVariable.WIDTH
                    // at 1080 the height is (int)(1080*0.2667)=288.
                    double ratio = h / (double) w;
                    // This cast requires the banner's parent in fragment_dri_school to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivTopBanner.getLayoutParams();
                    layoutParams.width = BaseVariable.WIDTH;
                    layoutParams.height = (int) (BaseVariable.WIDTH * ratio);
                    ivTopBanner.setLayoutParams(layoutParams);
                    ImageUtils.loadImageFit(mContext, bean.getImg(), ivTopBanner, 0, 0, R.drawable.ic_banner_default);
                    ivTopBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = bean.getUrl();
                            if (!StringUtils.isEmpty(url)) {
                                if (url.startsWith("ybjk://")) {
                                    try {
                                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                        AppUtils.handleScheme(mContext, intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other non-empty URL opens in LinkWebActivity under the
                                    // "_URL" extra. This requires the host context to be a
                                    // BaseActivity.
                                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                                    intent.putExtra("_URL", url);
                                    ((BaseActivity) mContext).startAnimActivity(intent);
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * The order in which the three pages are added matters: index 0 is rank, 1 is dp and 2 is
     * price. Both listener classes below map radio ids to these same indices.
     */
    @Override
    protected void initData() {
        mFragments = new ArrayList<>();

        Fragment rankFragment = SchoolFragment.newInstance(true);
        Bundle rankBundle = new Bundle();
        rankBundle.putString(SchoolFragment.SORT_FIELD, "rank");
        rankBundle.putString(SchoolFragment.SORT_BY, "desc");
        rankFragment.setArguments(rankBundle);
        mFragments.add(rankFragment);

        Fragment dpFragment = SchoolFragment.newInstance(true);
        Bundle dpBundle = new Bundle();
        dpBundle.putString(SchoolFragment.SORT_FIELD, "dp");
        dpBundle.putString(SchoolFragment.SORT_BY, "desc");
        dpFragment.setArguments(dpBundle);
        mFragments.add(dpFragment);

        Fragment priceFragment = SchoolFragment.newInstance(true);
        Bundle priceBundle = new Bundle();
        priceBundle.putString(SchoolFragment.SORT_FIELD, "price");
        priceBundle.putString(SchoolFragment.SORT_BY, "asc");
        priceFragment.setArguments(priceBundle);
        mFragments.add(priceFragment);

        // A limit of 3 covers the two non-current pages, so all three lists stay attached while
        // the user switches between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), mFragments));
        // The indicator is bound only after the adapter has been set on the pager, because binding
        // to a pager without an adapter fails in this indicator library.
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0, false);
        mIndicator.setFades(false);

        ((BaseActivity) mContext).requestTipData("jxmain");
        // This runs last, after initViews has found ivTopBanner, so the banner view is available.
        setTopBanner();
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_school);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        rgSchool = (RadioGroup) findViewById(R.id.rg_school);
        ivTopBanner = (ImageView) findViewById(R.id.iv_top_banner);
    }

    /**
     * The layout is inflated here directly, and the three init steps then run against mContentView
     * in the order that the views require.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_dri_school, container, false);

        initViews();
        setListeners();
        initData();

        return mContentView;
    }

    /**
     * The child at the pager's current index is cast to BaseFragment, so every page must extend
     * it. If the list or the pager is not ready yet, f stays null and only the tip data may load.
     */
    @Override
    public void onFragmentVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onFragmentVisibilityChangedToUser(isVisibleToUser);

        List<Fragment> list = mFragments;
        Fragment f = null;
        if (list != null && list.size() > 0 && mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            f = list.get(index);
        }

        // The child is told it is visible only when this fragment is visible and the current tab
        // index is 0. In every other case it is told it is hidden. The second argument passed to
        // the child is always true.
        if (isVisibleToUser) {
            if (AppUtils.getCurrentTabIndex(mContext) == 0) {
                ((BaseActivity) mContext).loadTipData("jxmain");
                if (f != null) {
                    ((BaseFragment) f).onVisibilityChangedToUser(true, true);
                }
            } else {
                if (f != null) {
                    ((BaseFragment) f).onVisibilityChangedToUser(false, true);
                }
            }
        } else {
            if (f != null) {
                ((BaseFragment) f).onVisibilityChangedToUser(false, true);
            }
        }
    }

    @Override
    protected void setListeners() {
        // The page listener is registered on the indicator rather than on the pager. Once
        // setViewPager has run, the indicator listens to the pager itself and relays page events
        // to this listener.
        mIndicator.setOnPageChangeListener(new LicenseOnPageChangeListener());
        rgSchool.setOnCheckedChangeListener(new RadioGroupOnCheckedChangeListener());
    }

    @Override
    public void onClick(View v) {

    }

    public class LicenseOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Checking a radio button here fires onCheckedChanged, which calls setCurrentItem with the
         * page that is already selected. RadioGroup.check also ignores an id that is already
         * checked, so the two listeners do not loop.
         */
        @Override
        public void onPageSelected(int index) {
            RLog.d("onPageSelected index:" + index);
            switch (index) {
                case 0:
                    rgSchool.check(R.id.rb_rank);
                    break;
                case 1:
                    rgSchool.check(R.id.rb_dp);
                    break;
                case 2:
                    rgSchool.check(R.id.rb_price);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public class RadioGroupOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id is ignored. The indices used here must stay aligned with the order in
            // which initData adds the pages.
            switch (checkedId) {
                case R.id.rb_rank:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rb_dp:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rb_price:
                    mViewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Shows two pages, a fans list and a followed list, in a ViewPager kept in step with a TabLayout,
 * and offers a share dialog whose text depends on the visible page. onCreate calls initViews,
 * initStatusBar, setListeners and initData in that order. initViews must run first because it
 * binds the views and reads the intent extras (mode, fan count, attention count) that the later
 * steps use. Tab taps move the pager through the listener set in setListeners, and swipes move the
 * tabs through the listener added in initData. The share dialog reads the pager's current item, so
 * its text always matches the page on screen.
 */
package com.garmetro.ybjk.module.drivingring.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.drivingring.fragment.MyAttentionFragment;
import com.garmetro.ybjk.module.drivingring.fragment.MyFansFragment;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansAttentionActivity extends BaseActivity {
    private List<Fragment> fragments;
    private List<String> titles;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Dialog moreDialog;
    /**
     * Set from the "mode" extra. "fans" opens page 0; any other value, including null when there
     * are no extras, opens page 1.
     */
    private String mode;
    /**
     * Kept as strings from the extras and null when absent. fillShareParams treats null, empty and
     * "0" the same, as no count.
     */
    private String fansCount;
    private String attentionCount;

    private ImageView backButton;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_attention);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        rightButton = (ImageView) findViewById(R.id.rightButton1);

        // When the intent carries no extras, mode and both counts stay null, so the followed page
        // opens and the share text falls back to the nickname wording.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            mode = bundle.getString("mode");
            fansCount = bundle.getString("fans_count");
            attentionCount = bundle.getString("attention_count");
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Only selection is handled. A tapped tab scrolls the pager to the page with the same
        // index, with animation.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        titles.add("我的粉丝");
        titles.add("我关注的");

        rightButton.setVisibility(View.VISIBLE);

        fragments = new ArrayList<>();
        MyFansFragment fansFragment = new MyFansFragment();
        fragments.add(fansFragment);
        MyAttentionFragment attentionFragment = new MyAttentionFragment();
        fragments.add(attentionFragment);

        // The limit equals the fragment count (2), so both fragments stay alive and neither is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));

        // The page is chosen without animation, before the tabs exist. The tab for this page is
        // selected after the tabs are populated.
        if ("fans".equals(mode)) {
            viewPager.setCurrentItem(0, false);
        }  else {
            viewPager.setCurrentItem(1, false);
        }

        //设置tab模式
        if(titles.size() > 4){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//设置Tab，使其填充整个屏幕宽度
        // This listener passes page swipes to the TabLayout, so the selected tab follows the
        // pager.
        TabLayout.TabLayoutOnPageChangeListener tabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabPageChangeListener);//设置 ViewPager 的滑动事件监听器

        //把Tab标签和ViewPage关联起来
        tabLayout.setTabsFromPagerAdapter(new TabPagerAdapter());
        // Populating the tabs selects none, so the tab of the page chosen above is selected here.
        tabLayout.getTabAt(viewPager.getCurrentItem()).select();
    }

    @Override
    protected void initStatusBar() {
        int deviceType = StatusBarUtils.getDeviceType(this);
        if (deviceType == 3){
            ViewGroup rootView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View bodyLayout = rootView.getChildAt(0);
            if (bodyLayout != null) {
                bodyLayout.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.rightButton1:
                showMoreDialog();
                break;
        }
    }

    /**
     * 显示更多弹出框
     */
    private void showMoreDialog() {
        // Any open dialog is closed first so only one shows. A new dialog is then built because
        // the share text depends on the page showing now.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        fillShareParams(paramsMap);
        moreDialog = new MoreDialog(this, paramsMap, null);
        moreDialog.show();
    }

    /**
     * Fills in the share title, text, link and the current user's photo. On page 0 with fansCount
     * "12", the text names 12 fans; with null, empty or "0" it uses the nickname wording instead.
     * On page 1 the title varies in the same way with attentionCount, and the text is fixed.
     */
    private void fillShareParams(Map<String, String> paramsMap) {
        String title = "快来粉我！让我们一起快乐学车~";
        String content = "";

        int position = viewPager.getCurrentItem();
        if (position == 0) {
            //我的粉丝
            if (!StringUtils.isEmpty(fansCount) && !"0".equals(fansCount)) {
                content = "已经有" + fansCount + "人在畅行学车社区中关注我了~快来加入我的粉丝团吧";
            } else {
                content = "我是" + UserInfoHelper.getNickNameOrEmpty() + "，这是我的驾考主页~快来畅行关注我吧~";
            }
        } else {
            //我关注的
            if (!StringUtils.isEmpty(attentionCount) && !"0".equals(attentionCount)) {
                title = "我已经在畅行学车社区里认识了" + attentionCount + "名童鞋了，你也来寻找有爱的小伙伴吧~";
            } else {
                title = "我是" + UserInfoHelper.getNickNameOrEmpty() + "，这是我的驾考主页~";
            }
            content = "学车社区大牛多，有了问题大家帮，你也来寻找有爱的小伙伴吧~";
        }

        paramsMap.put("share_title", title);
        paramsMap.put("share_text", content);
        paramsMap.put("share_url", "https://share.example/d");
        paramsMap.put("share_image_url", UserInfoHelper.getPhotoOrEmpty());
    }

    /**
     * 顶部选项卡的适配器
     */
    private class TabPagerAdapter extends PagerAdapter {

        /**
         * TabLayout.setTabsFromPagerAdapter reads only the count and the titles from this adapter.
         * Both come from titles, so tab indexes match the fragment pages.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a plain centred TextView holding its title. It is added to the
            // container and returned as the page key.
            TextView tab = new TextView(FansAttentionActivity.this);
            tab.setText(titles.get(position));
            tab.setGravity(Gravity.CENTER);
            container.addView(tab, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            return tab;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because instantiateItem returns the view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

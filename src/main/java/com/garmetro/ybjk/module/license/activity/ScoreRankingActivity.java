/*
 * Shows score rankings in a ViewPager with a nationwide page, plus a second local page that exists
 * only when the stored "user_pca" value is non-empty, kept in step with a RadioGroup. onCreate
 * calls initViews, setListeners and initData in that order, because initData and setListeners use
 * the views that initViews looks up. currentIndex is shared state: the radio listener sets it, and
 * the share button reads it to pick which fragment opens its share dialog. Each UserInfo event
 * posted on RxBus refreshes the pages, and the subscription is kept in the base class's
 * mSubscriptionList.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.module.license.fragment.ScoreRankingFragment;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 分数排名界面
 */
public class ScoreRankingActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private RadioButton localRadioButton;
    private ScoreRankingFragment nationWideFragment;
    private ScoreRankingFragment localFragment;
    /**
     * Page index, where 0 is nationwide and 1 is local. Only the radio listener changes it, and
     * the share click reads it.
     */
    private int currentIndex = 0;
    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        nationWideFragment = ScoreRankingFragment.newInstance(true);
        bundle.putString("area", "nation_wide");
        nationWideFragment.setArguments(bundle);
        fragments.add(nationWideFragment);
        // An empty or missing user_pca value means no area was chosen. The pager then holds only
        // the nationwide page, and rb_local keeps the visibility the layout gives it.
        boolean isSelectArea = !StringUtils.isEmpty(ExamDatabase.getInstance().getKvValue("user_pca", (Date) null));
        if(isSelectArea){
            Bundle locationalBundle = new Bundle();
            localRadioButton.setVisibility(View.VISIBLE);
            localFragment = ScoreRankingFragment.newInstance(true);
            locationalBundle.putString("area", "local");
            localFragment.setArguments(locationalBundle);
            fragments.add(localFragment);
        }
        // A limit of 2 keeps the views of both pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(),fragments));
        // Jumps without animation to currentIndex, which is still 0 at this point.
        viewPager.setCurrentItem(currentIndex,false);
        // Any UserInfo posted on the bus reloads the ranking pages; the event's contents are not
        // read.
        Subscription rxSubscription = RxBus.getDefault().toObserverable(UserInfo.class)
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo user) {
                        refreshFragments();
                    }
                });
        mSubscriptionList.add(rxSubscription);
    }
    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_back);
        mRightIv = (ImageView) findViewById(R.id.iv_more);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        localRadioButton = (RadioButton) findViewById(R.id.rb_local);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 closes this screen. Other results get
        // just the base handling.
        if(requestCode == 1 && resultCode == 1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                animFinish();
                break;
            case R.id.iv_more:
                // Index 1 can only be reached through rb_local, which is made visible only in the
                // branch that creates localFragment.
                if(0==currentIndex){
                    nationWideFragment.showShareDialog();
                }else{
                    localFragment.showShareDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_ranking);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar(this,R.color.baseThemeColor,false,0f);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new ScoreRankingRadioListener());
        viewPager.addOnPageChangeListener(new ScoreRankingOnPageChangeListener());
    }

    /**
     * Called from the RxBus subscriber to ask each existing fragment to reload its ranking.
     */
    private void refreshFragments(){
        nationWideFragment.refresh();
        // 本地页仅在已选地区时存在
        if (localFragment != null) {
            localFragment.refresh();
        }
    }
    /**
     * Turns a radio selection into a page index and moves the pager with animation. A checked id
     * other than the two tabs leaves currentIndex unchanged but still re-selects that page.
     */
    public class ScoreRankingRadioListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.rb_local:
                    currentIndex = 1;
                    break;
                case R.id.rb_nation_wide:
                    currentIndex = 0;
                    break;
            }
            viewPager.setCurrentItem(currentIndex);
        }
    }

    public class ScoreRankingOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        /**
         * Mirrors a swipe onto the RadioGroup. Checking a different button fires
         * ScoreRankingRadioListener, which updates currentIndex and selects the page that is
         * already current.
         */
        @Override
        public void onPageSelected(int index) {
            RLog.d("onPageSelected index:" + index);
            switch (index){
                case 0://全国
                    radioGroup.check(R.id.rb_nation_wide);
                    break;
                case 1://本地
                    radioGroup.check(R.id.rb_local);
                    break;
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

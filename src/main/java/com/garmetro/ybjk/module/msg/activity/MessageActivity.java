/*
 * Message centre with two swipeable pages, push messages and friend messages, and a radio button
 * for each. The tabs and the pager are kept in step both ways: a tab click selects its page in
 * onClick, and a page change checks the matching tab through the page listener. onCreate builds
 * the views before the status bar, listeners and data, because each later step uses the views
 * found in initViews.
 */
package com.garmetro.ybjk.module.msg.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.msg.fragment.FriendMsgFragment;
import com.garmetro.ybjk.module.msg.fragment.PushMsgFragment;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

public class MessageActivity extends BaseActivity {

    private RadioButton pushTab;
    private RadioButton friendTab;
    private ViewPager mViewPager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.msg_tab_push:
                // Tab indexes must match the order of the pages array in initData: 0 is the push
                // page, 1 the friend page.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.msg_tab_friend:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        // Runs after setContentView, because initStatusBar reads the first child of the content
        // view, which only exists once the layout is inflated.
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports mode 3 is the layout root told to fit system windows,
        // so it gets padding for the system bars. Any other mode leaves the layout as inflated.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup parent = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View childView = parent.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("消息中心");

        mViewPager = (ViewPager) findViewById(R.id.msg_vp);
        pushTab = (RadioButton) findViewById(R.id.msg_tab_push);
        friendTab = (RadioButton) findViewById(R.id.msg_tab_friend);

    }


    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        pushTab.setOnClickListener(this);
        friendTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 推送消息、考友互动两页，与底部两个标签对应
        final Fragment[] pages = {new PushMsgFragment(), new FriendMsgFragment()};
        // getItem hands back the same two prebuilt instances. FragmentPagerAdapter keeps fragments
        // it has already added and calls getItem only for a position that has none yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? pushTab : friendTab).setChecked(true);
            }
        });
        // The listener fires on later page changes only, so the starting page 0 needs its tab
        // checked here.
        pushTab.setChecked(true);
    }

}

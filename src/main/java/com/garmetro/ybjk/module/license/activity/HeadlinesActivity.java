/*
 * Hosts a tabbed headline reader with a share button. initViews builds eight HeadlinesFragment
 * pages, each tagged with a channel code, puts them in a ViewPager and binds a YBScrollMenu of tab
 * titles to it. initData shows the share icon and sets the page title. Tapping the share icon
 * builds a fresh MoreDialog from fillShareContent, which picks the title, text and URL by
 * currentTab. onCreate calls initViews before setListeners and initData because both use the
 * title-bar views it assigns.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.fragment.HeadlinesFragment;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.FlowView;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾考头条
 */
public class HeadlinesActivity extends BaseActivity {
    private ViewPager viewPager;
    private YBScrollMenu scrollMenu;
    /**
     * Only read in this class: it picks the tab the scroll menu opens on and which share content
     * set fillShareContent uses.
     */
    private int currentTab = 0;
    private boolean useFullTopicList = false;
    private MoreDialog shareDialog;

    /**
     * Fills the three keys MoreDialog receives. Tabs 0 to 2 each have their own title, text and
     * URL; any other tab value leaves all three as empty strings.
     */
    private void fillShareContent(Map<String, String> map) {
        // Current four-digit year from TimeUtils; only the tab 1 title uses it, as a prefix.
        String year = TimeUtils.dataObjectToString(new Date(), "yyyy");
        String shareTitle = "", shareText = "", shareUrl = "";

        switch (currentTab) {
            case 0:
                shareTitle = "全国98%一把过学员的满分技巧，不信你会错过！";
                shareText = "学车考驾照，不来点真本事怎么能行~";
                shareUrl = "https://m.exam-app.example/news_kaoshijiqiao";
                break;
            case 1:
                shareTitle = year + "最新驾考法规汇总，安行学车总不会让您失望>>";
                shareText = "学车不懂法，怎能成为称职合格老司机？";
                shareUrl = "https://m.exam-app.example/news_fagui";
                break;
            case 2:
                shareTitle = "不就学个车，戏竟然这么多？！";
                shareText = "学车也要劳逸结合，看个学车爆笑段子放松一下吧~";
                shareUrl = "https://m.exam-app.example/news_xcxh";
                break;
        }

        map.put("share_text", shareText);
        map.put("share_url", shareUrl);
        map.put("share_title", shareTitle);
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    protected void initData() {
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);
        mTitleTv.setText("驾考头条");
    }


    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        findViewById(R.id.line_bottom).setVisibility(View.GONE);
        // Set to true just before the check, so the eight-title branch is taken and its titles
        // line up one to one with the eight fragments built below.
        useFullTopicList = true;

        List<String> titles = new ArrayList<>();

        if (useFullTopicList) {
            titles.add("技巧");
            titles.add("科一");
            titles.add("科二");
            titles.add("科三");
            titles.add("科四");
            titles.add("新手");
            titles.add("法规");
            titles.add("段子");
        } else {
            titles.add("技巧");
            titles.add("法规");
            titles.add("香车");
            titles.add("美女");
            titles.add("段子");
        }

        // Fragments in tab order; each gets its channel code before being added, and position i
        // here appears under title i of the titles list.
        List list = new ArrayList<>();
        HeadlinesFragment jqFragment = new HeadlinesFragment();
        jqFragment.channel = "jq";
        list.add(jqFragment);
        HeadlinesFragment km1Fragment = new HeadlinesFragment();
        km1Fragment.channel = "km1";
        list.add(km1Fragment);
        HeadlinesFragment km2Fragment = new HeadlinesFragment();
        km2Fragment.channel = "km2";
        list.add(km2Fragment);
        HeadlinesFragment km3Fragment = new HeadlinesFragment();
        km3Fragment.channel = "km3";
        list.add(km3Fragment);
        HeadlinesFragment km4Fragment = new HeadlinesFragment();
        km4Fragment.channel = "km4";
        list.add(km4Fragment);
        HeadlinesFragment nzFragment = new HeadlinesFragment();
        nzFragment.channel = "nz";
        list.add(nzFragment);
        HeadlinesFragment fgFragment = new HeadlinesFragment();
        fgFragment.channel = "fg";
        list.add(fgFragment);
        HeadlinesFragment dzFragment = new HeadlinesFragment();
        dzFragment.channel = "dz";
        list.add(dzFragment);

        // Keeps one page on each side of the current one alive. The scroll menu is given its
        // titles before it is attached to the pager, then moves to currentTab.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), list));
        scrollMenu.setTitle(titles);
        scrollMenu.setViewPager(viewPager);

        scrollMenu.setCurrentItem(currentTab);
    }

    @Override
    public void onClick(View v) {
        // Clicks coming from any FlowView are ignored before the id dispatch.
        if (v instanceof FlowView) return;

        int id = v.getId();
        switch (id) {
            case R.id.iv_left_1:
                animFinish();
                break;

            case R.id.iv_right_2:
                // Dismisses a share dialog still on screen before the reference is replaced, so
                // the old one is not left showing under the new one.
                if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();

                HashMap<String, String> map = new HashMap<>();
                fillShareContent(map);
                shareDialog = new MoreDialog(mContext, map, null);
                shareDialog.show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }
}

/*
 * Shows video albums in a ViewPager of VideoAlbumFragment pages. There is either one page for the
 * album config taken from the intent, or five subject pages driven by a YBScrollMenu. initBaseData
 * builds albumConfig from the sort, free and title extras, and initViews calls setupPages, which
 * reads albumConfig, so the config must exist before the views are set up. onResume refreshes VIP
 * info and may send a single-login message, and an RxBus listener answers key 50050 by alerting or
 * closing the page. Sharing uses the first album of the page currently shown.
 */
package com.garmetro.ybjk.module.license.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.feature.vip.login.SingleLoginSender;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.module.license.bean.VideoAlbumConfig;
import com.garmetro.ybjk.module.license.fragment.VideoAlbumFragment;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class VideoAlbumNewActivity extends BaseActivity {
    private YBScrollMenu scrollMenu;
    private ViewPager viewPager;
    private VideoAlbumConfig albumConfig;
    /**
     * Entries are indexed by pager position; showShareDialog casts the entry at getCurrentItem, so
     * the list order must match the adapter's pages.
     */
    private List<Fragment> fragments = new ArrayList();
    private MoreDialog shareDialog;
    private AlertBuilder tipAlert;
    private CustomDialog tipDialog;
    private View bottomLine;

    private void setupPages() {
        // In single-fragment mode the menu is hidden and the one page uses the full config,
        // including its title.
        if (this.albumConfig.isSingleFragment()) {
            this.scrollMenu.setVisibility(View.GONE);
            this.fragments.add(VideoAlbumFragment.newInstance(true, this.albumConfig));
            this.viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), this.fragments));
            return;
        }
        // Each subject page gets its own config, made from the km1 to km4 or nz value with the
        // shared free flag and an empty title.
        this.fragments.add(VideoAlbumFragment.newInstance(true, new VideoAlbumConfig(this.albumConfig.km1, this.albumConfig.free, "")));
        this.fragments.add(VideoAlbumFragment.newInstance(true, new VideoAlbumConfig(this.albumConfig.km2, this.albumConfig.free, "")));
        this.fragments.add(VideoAlbumFragment.newInstance(true, new VideoAlbumConfig(this.albumConfig.km3, this.albumConfig.free, "")));
        this.fragments.add(VideoAlbumFragment.newInstance(true, new VideoAlbumConfig(this.albumConfig.km4, this.albumConfig.free, "")));
        this.fragments.add(VideoAlbumFragment.newInstance(true, new VideoAlbumConfig(this.albumConfig.nz, this.albumConfig.free, "")));
        // A limit of 4 with five pages keeps the current page plus the other four alive, so every
        // fragment stays in memory while the user swipes.
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), this.fragments));
        setupScrollMenu();
    }

    private void setupScrollMenu() {
        // The titles follow the same order as the five fragments added in setupPages; changing one
        // order without the other would mislabel the pages.
        List<String> menuList = new ArrayList();
        menuList.add("科一");
        menuList.add("科二");
        menuList.add("科三");
        menuList.add("科四");
        menuList.add("拿证");
        this.scrollMenu.setTitle(menuList);
        this.scrollMenu.setViewPager(this.viewPager);
        this.scrollMenu.setAdjustMode(true);
        this.scrollMenu.setCurrentItem(this.albumConfig.currentItem);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        String sort = "";
        String title = "";
        String free = "";
        // Without extras all three values stay empty strings. With extras, any absent key gives
        // null from getString.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sort = bundle.getString("sort");
            free = bundle.getString("free");
            title = bundle.getString("title");
        }
        this.albumConfig = new VideoAlbumConfig(sort, free, title);
    }

    @Override
    protected void initData() {
        this.mRightIv.setVisibility(View.VISIBLE);
        setTitle(this.albumConfig.title);
    }

    @Override
    protected void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.tab_vp);
        this.mTitleTv = (TextView) findViewById(R.id.tv_title);
        this.mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        this.mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        this.scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        this.bottomLine = findViewById(R.id.line_bottom);
        this.bottomLine.setVisibility(View.GONE);
        setupPages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                return;
            case R.id.iv_right_2:
                showShareDialog();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album_new);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.refreshVipInfo(false);
        // Runs on every resume, so a return to the page checks the VIP state again.
        sendVipLoginMsg();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        this.mRightIv.setOnClickListener(this);
        // Only RxBus events with key 50050 are handled, and only while VIP is enabled.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                if (bean != null) {
                    int key = bean.getKey();
                    String message;
                    AlertBuilder.AlertConfig alertConfig;
                    // VIP account logged in elsewhere
                    if (key == 50050) {
                        if (AppUtils.isVipEnabled()) {
                            // If the page is resumed or was the last active activity, an alert is
                            // used; otherwise the page finishes at once with no alert.
                            if (mIsResume || mIsLastActiveActivity) {
                                message = (String) bean.getValue();
                                RLog.d("ExpertCourseActivity receive a vip login msg is [" + message + "]");
                                // The alert is built only once, so later events reuse the message
                                // of the first one. The isAdded check keeps it from being shown
                                // while it is already attached.
                                if (tipAlert == null) {
                                    alertConfig = new AlertBuilder.AlertConfig();
                                    alertConfig.setListener(new AlertBuilder.AlertCallback() {
                                        @Override
                                        public void onShow(AlertView alertView) {
                                            // Showing the alert dismisses it and closes the page
                                            // with animFinish.
                                            alertView.dismiss();
                                            animFinish();
                                        }

                                        @Override
                                        public void onDismiss(AlertView alertView) {
                                        }
                                    });
                                    alertConfig.setCancelable(true);
                                    tipAlert = alertConfig.buildWithTexts(mContext, "温馨提示", message, "我知道了");
                                }
                                if (!tipAlert.getAlertView().isAdded()) {
                                    tipAlert.show();
                                    return;
                                }
                                return;
                            }
                            finish();
                        }
                    }
                }
            }
        });
    }

    private void showShareDialog() {
        Map<String, String> params = new HashMap();
        params.put("share_text", "近万名学员拿证后经验总结，看完让你考试一把过！示例学车助你逢考必过！");
        params.put("share_url", "https://m.exam-site.example/down/");
        params.put("share_title", "逢考必过专辑大全");
        // A null firstAlbum means the share has no image. The cast holds because setupPages adds
        // only VideoAlbumFragment pages.
        VideoAlbumBean bean = ((VideoAlbumFragment) this.fragments.get(this.viewPager.getCurrentItem())).firstAlbum;
        if (bean != null) {
            params.put("share_image_url", bean.getVideoCover());
        }
        this.shareDialog = new MoreDialog(this.mContext, params, null);
        this.shareDialog.show();
    }

    private void sendVipLoginMsg() {
        // VIP info is read from the cache under a key made from the user's sqh; nothing is fetched
        // here.
        VipVerifyBean verifyBean = (VipVerifyBean) CacheUtils.getCachedObject("yb_vip_info_" + UserInfoHelper.getSqh(), null, VipVerifyBean.class);
        // A message is sent only when VIP is enabled, the cached data lists at least one video
        // album entry, and tipDialog is not showing.
        if (AppUtils.isVipEnabled() && verifyBean != null && verifyBean.getData() != null && verifyBean.getData().getVideoAblum() != null && verifyBean.getData().getVideoAblum().size() > 0) {
            AlertDialog alertDialog = this.tipDialog;
            if (alertDialog == null || !alertDialog.isShowing()) {
                RLog.d("Current page is vip page and vip user, So need to send single login msg");
                // The message carries the device id plus three string resources for the tip, type
                // and platform.
                SingleLoginSender.send(DeviceUtils.getDeviceId(this), getString(R.string.vip_single_login_tip_str), getString(R.string.vip_single_login_type_str), getString(R.string.vip_single_login_platform_str));
                return;
            }
            RLog.d("Current page has receive vip login msg, not need to send msg");
        } else {
            RLog.d("Current page is not vip page, but not vip user, So do not need to send single login msg");
        }
    }
}

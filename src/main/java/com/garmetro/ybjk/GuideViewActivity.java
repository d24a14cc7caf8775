/*
 * A first-run guide screen. A full-screen ViewPager shows one inflated guide_item page per entry
 * in guideBackgrounds, and each page gets its background image when the adapter instantiates it.
 * onCreate runs initViews, setListeners and initData in that order, because the listeners need the
 * found views and the adapter needs the page list built by initViews. Clicks on the enter button,
 * share toggle and skip text either open the next screen directly or post a runnable after 290 ms.
 * The share toggle's clickCount decides which path the enter button takes. jumpToMain leaves the
 * guide for either school selection or the main screen.
 */
package com.garmetro.ybjk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.config.AppDbConfig;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.utils.ActivityTracker;
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.garmetro.ybjk.widget.CustomScrollbleViewPager;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends BaseActivity {
    /**
     * Both the page count and the page order come from this array, so adding a drawable here adds
     * a page.
     */
    static int[] guideBackgrounds = new int[]{
            R.drawable.ic_guide_bg1,
            R.drawable.ic_guide_bg2,
            R.drawable.ic_guide_bg3
    };
    CustomScrollbleViewPager viewPager;
    ImageView indexButton;
    LinearLayout indexLayout;
    AlphaAnimation fadeInSlow;
    int pageIndex;
    private List<View> pageViews;
    private GuidePagerAdapter pagerAdapter;
    private AlphaAnimation splashFadeIn;
    private LayoutInflater inflater;
    private View pageView;
    private AlphaAnimation guideFadeIn;
    private ImageView shareView;
    /**
     * Starts at 1, which is odd. Each share click flips the share icon and increments the count.
     * The enter button reads its parity: odd posts GuideEnterRunnable, even opens WBAuthActivity.
     */
    private int clickCount = 1;
    TextView jumpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
        viewPager = (CustomScrollbleViewPager) findViewById(R.id.guideViewPager);
        indexButton = (ImageView) findViewById(R.id.indexButton);
        indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
        shareView = (ImageView) findViewById(R.id.shareView);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        // 一些动画效果初始化
        fadeInSlow = new AlphaAnimation(0.0f, 1.0f);
        fadeInSlow.setDuration(1000);
        splashFadeIn = new AlphaAnimation(0.0f, 1.0f);
        splashFadeIn.setDuration(800);
        guideFadeIn = new AlphaAnimation(0.0f, 1.0f);
        guideFadeIn.setDuration(800);

        // 初始化引导使用图片ViewPager容器
        pageViews = new ArrayList<View>();
        // Pages are inflated with no parent, so each page's root gets its layout params from the
        // ViewPager when it is added.
        for (int i = 0; i < guideBackgrounds.length; i++) {
            inflater = LayoutInflater.from(this);
            pageView = inflater.inflate(R.layout.guide_item, null);
            pageViews.add(pageView);
        }
    }

    @Override
    protected void setListeners() {
        jumpView.setOnClickListener(this);
        indexButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        // add touch listener
        viewPager.setOnTouchListener(new GuideTouchListener(this));
    }

    @Override
    protected void initData() {
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indexButton:
                // Example: with no share click, clickCount is 1, so the enter button posts
                // GuideEnterRunnable after 290 ms. After one share click it is 2, and
                // WBAuthActivity opens at once with a bottom-in animation.
                if (clickCount % 2 != 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new GuideEnterRunnable(this), 290);
                } else {
                    startActivity(new Intent(this, WBAuthActivity.class));
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                }
                break;
            case R.id.shareView:
                // An odd count shows the selected share icon, so the first click selects it and
                // the second clears it.
                if (clickCount % 2 != 0) {
                    shareView.setImageResource(R.drawable.ic_share_yes);
                } else {
                    shareView.setImageResource(R.drawable.ic_share_no);
                }
                clickCount++;
                break;
            case R.id.tv_jump:
                Handler handler = new Handler();
                handler.postDelayed(new GuideSkipRunnable(this), 290);
                break;
        }
    }

    final void jumpToMain() {
        // Writes the tracker's answer into the shared AppDbConfig flag on every call, whether true
        // or false, and then branches on that same value.
        if (AppDbConfig.needInitSelect = ActivityTracker.needInitSelect()) {
            Intent intent = new Intent(this, InitSelectSchoolActivity.class);
            intent.putExtra(InitSelectSchoolActivity.closeFlagKey, "n");
            startAnimActivity(intent); //进入初始驾校选择界面
        } else {
            startAnimActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
        // overridePendingTransition applies to the transition just started, so it has to come
        // after startAnimActivity and finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onDestroy() {
        // The adapter holds this same list, so clearing it also makes getCount report 0 for any
        // late adapter call.
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        super.onDestroy();
    }

    private class GuidePagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        /**
         * Removes the page view itself, since instantiateItem uses the view as the page's key
         * object.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Pages are inflated ahead of time and reused by position. Setting the background here
            // pairs guideBackgrounds[position] with the same index in pageViews, and both have the
            // same length.
            View pageItemView = pageViews.get(position);
            View view = pageItemView.findViewById(R.id.img_guide);
            view.setBackgroundResource(guideBackgrounds[position]);
            ((ViewPager) container).addView(pageItemView, 0);
            return pageItemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because each page's key object is its own view.
            return (view == object);
        }

        @Override
        public int getIconResId(int i) {
            // Every page uses the same indicator dot drawable.
            return R.drawable.giude_dot;
        }
    }
}

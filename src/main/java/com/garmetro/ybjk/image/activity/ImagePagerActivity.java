package com.garmetro.ybjk.image.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.image.fragment.ImageDetailFragment;
import com.garmetro.ybjkxc.R;

/**
 * 图片全屏浏览：image_urls 为图片地址，image_index 为先显示的一张，左右滑动切换
 */
public class ImagePagerActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView indicatorText, totalIndicatorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager1);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
        totalIndicatorText = (TextView) findViewById(R.id.tv_total_indicator);
    }

    @Override
    protected void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorText.setText("" + (position + 1));
            }
        });
    }

    @Override
    protected void initData() {
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.length;
            }

            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(urls[position]);
            }
        });
        indicatorText.setText("" + 1);
        totalIndicatorText.setText("/" + (urls == null ? 0 : urls.length));
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
    }
}

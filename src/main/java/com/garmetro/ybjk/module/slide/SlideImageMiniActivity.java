package com.garmetro.ybjk.module.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页里的图片全屏浏览（只有图片和页码）：image_urls 为图片地址，image_index 为先显示的一张；
 * 点图片关闭，长按可保存当前图片
 */
public class SlideImageMiniActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indicatorText, totalIndicatorText;
    private String[] imageUrls;
    private ListDialog saveDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image_mini);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        imageUrls = getIntent().getStringArrayExtra("image_urls");
        if (imageUrls == null || imageUrls.length == 0) {
            RLog.e("images is null or images length = 0");
            finish();
            return;
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public Fragment getItem(int position) {
                return SlideImageMiniFragment.newInstance(imageUrls[position]);
            }
        });
        indicatorText.setText("" + 1);
        totalIndicatorText.setText("/" + imageUrls.length);
        viewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * 长按图片：弹出“保存图片”，保存当前页的图片
     */
    public void onImageLongClick() {
        if (saveDialog == null) {
            List<String> items = new ArrayList<>();
            items.add("保存图片");
            saveDialog = new ListDialog(mContext, items);
            saveDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageUtils.saveImage(mContext, imageUrls[viewPager.getCurrentItem()]);
                    saveDialog.dismiss();
                }
            });
        }
        saveDialog.show();
    }
}

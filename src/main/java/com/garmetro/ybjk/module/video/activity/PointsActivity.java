/*
 * Pages through an illustrated study topic whose texts and images are assets in a folder named by
 * the "info_name" extra. initData reads infoName/infoName.txt, takes each line as one page and
 * hands them to ViewPagerAdapter; the page listener keeps the counter text and currentImage in
 * step with the visible page. The download and share buttons act on currentImage and the "title"
 * extra. Image names follow one rule everywhere: infoName + 1-based page number, with ".png" for
 * the last page and ".jpg" for the others.
 */
package com.garmetro.ybjk.module.video.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识考点
 *
 */

public class PointsActivity extends BaseActivity {

    //当前的title值；
    private String title;
    //当前考点对应的文件夹名称；
    private String infoName;
    private ViewPager viewPager;
    private TextView pageTv;
    private ImageView shareIv;
    private ImageView downloadIv;
    /**
     * Asset path of the image on the visible page, used by the download button.
     */
    private String currentImage;
    /**
     * One entry per line of the topic text file; its size is the page count.
     */
    private List<String> lines;

    private Dialog shareDialog;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title");
            infoName = bundle.getString("info_name");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText(title);
        //读取assets里的txt
        String mString = FileHelper.getTextFromAsset(PointsActivity.this,infoName+"/"+infoName+".txt");
        // Every newline-separated piece, including an empty one from a trailing newline, becomes a
        // page.
        String[] temps = mString.split("\n");
        lines = new ArrayList<>();
        for (int i = 0; i < temps.length; i++) {
            lines.add(temps[i]);
        }
        pageTv.setText("1"+"/"+lines.size());
        // First page's image: ".png" only when it is also the last page; e.g. infoName "abc" with
        // three lines gives "abc/abc1.jpg".
        currentImage = infoName+"/"+infoName+1+(lines.size() == 1 ? ".png" : ".jpg");
        viewPager.setAdapter(new ViewPagerAdapter());
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_back);
        shareIv = (ImageView) findViewById(R.id.iv_share);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageTv = (TextView) findViewById(R.id.tv_page);
        downloadIv = (ImageView) findViewById(R.id.iv_download_pic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                animFinish();
                break;
            case R.id.iv_download_pic:
                // The image is saved from its asset URI, not from the ImageView.
                String uri = "file:///android_asset/"+currentImage;
                ImageUtils.saveImage(mContext,uri);
                break;
            case R.id.iv_share:
                // An open share dialog is dismissed before a new one is built, so at most one is
                // shown.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                HashMap<String , String> shareParams = new HashMap<>();
                fillShareParams(shareParams);
                shareDialog = new MoreDialog(this, shareParams,null);
                shareDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_points);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        downloadIv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Counter and current image follow the selected page; e.g. position 2 of 3 in
                // "abc" gives "3/3" and "abc/abc3.png".
                pageTv.setText((position+1)+"/"+lines.size());
                String imgUrl;
                if(position == lines.size()-1){
                    imgUrl = ".png";
                }else{
                    imgUrl = ".jpg";
                }
                currentImage = infoName+"/"+infoName+(position+1)+imgUrl;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 填充分享信息
     */
    private void fillShareParams(Map<String, String> shareParams) {
        shareParams.put("share_text", "短短几张图片就讲清楚了" + title  + "，真是太神奇了~你也快来下载示例学车体验一下吧~");
        shareParams.put("share_image_url",  "");
        shareParams.put("share_url", "https://share.example/d");
        shareParams.put("share_title", "示例学车");
    }

    /**
     * Builds each page from a line of lines and the matching asset image; pages are added to and
     * removed from the container as the ViewPager asks.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(PointsActivity.this).inflate(R.layout.item_points,null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_view);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            String originTitle = lines.get(position);
            // Each line must start with its 1-based number and a dot, which is cut off; e.g.
            // position 9 removes "10." (3 chars) from "10.Lane change". A line shorter than that
            // prefix throws.
            tv.setText(originTitle.substring((position+1+".").length(),originTitle.length()));
            String imgUrl;
            if(position == lines.size()-1){
                imgUrl = ".png";
            }else{
                imgUrl = ".jpg";
            }
            // Same naming rule as currentImage, so the displayed and downloaded images match.
            String infoUrl = infoName+"/"+infoName+(position+1)+imgUrl;
            GlideImageUtils.loadAssetImage(mContext,infoUrl,iv);
            // The inflated page is both added to the container and returned as the key, which
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}

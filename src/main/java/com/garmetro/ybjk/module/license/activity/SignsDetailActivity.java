/*
 * Shows the details of one sign category, read from an asset text file in which each line is a row
 * and '|' separates fields: field 1 is a name, field 2 an image name, and field 3 a text or HTML
 * body. initBaseData takes the category tag and the starting row from the intent extras. onCreate
 * then finds the views, adjusts the status bar, wires the listeners and calls initData, which
 * fills contentRows. The police-gesture category shows the HTML of one row in a WebView; every
 * other category pages through all rows in a ViewPager with an indicator and an n/total title. The
 * share button turns the row on screen into share parameters for a MoreDialog.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.adapter.SignsDetailAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.YbIndicator;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标志标识详情
 */
public class SignsDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout container;
    private YbIndicator indicator;
    private WebView webView;
    /**
     * Holds one entry per line of the asset file, each entry being the list of that line's '|'
     * fields. It is filled once in initData and then read by the adapter, the page titles and the
     * share code.
     */
    private List<List<String>> contentRows = new ArrayList<>();
    private String tagName;
    /**
     * The row to open first, taken from the "item" extra and defaulting to 0. For the gesture
     * category it is also the only row shown and shared.
     */
    private int itemIndex;
    private MoreDialog moreDialog;

    /**
     * Builds a new MoreDialog from freshly computed share parameters on every click, so a swipe
     * made between clicks is reflected.
     */
    public void showShareDialog(){
        HashMap<String, String> params = new HashMap<>();
        buildShareParams(params);
        moreDialog = new MoreDialog(mContext, params, null);
        moreDialog.show();
    }
    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, tagName stays null and itemIndex stays 0.
        if (bundle != null) {
            tagName = bundle.getString("tag");
            itemIndex = bundle.getInt("item", 0);
        }
    }
    @Override
    protected void initData() {
        mRightIv.setVisibility(View.VISIBLE);
        //加载标志内容
        String text = FileHelper.getTextFromAsset(mContext, "signs/txt/" + tagName + ".txt");
        // The pipe is escaped because split takes a regex. For example, the line
        // "a|Stop|stop_img|text" becomes [a, Stop, stop_img, text].
        List<String> rowList = Arrays.asList(text.split("\n"));
        for (String row : rowList) {
            contentRows.add(Arrays.asList(row.split("\\|")));
        }
        // Here a gesture row needs at least four fields, since field 1 supplies the title and
        // field 3 the HTML body.
        if ("signs_jjss".equals(tagName)) {//交警手势特殊处理
            setTitle(contentRows.get(itemIndex).get(1));
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The asset base URL lets relative paths inside the HTML resolve against
            // signs/signs_jjss/ in the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", contentRows.get(itemIndex).get(3), "text/html; charset=UTF-8", null, null);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            SignsDetailAdapter signsAdapter = new SignsDetailAdapter(mContext, contentRows, tagName);
            viewPager.setAdapter(signsAdapter);
            // With every row kept offscreen, all pages are created up front and none is rebuilt
            // while swiping.
            viewPager.setOffscreenPageLimit(contentRows.size());
            // 20dp, converted to pixels, separates neighbouring pages.
            viewPager.setPageMargin((int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 20));
            indicator.setViewPager(viewPager, contentRows.size(), BaseVariable.WIDTH);
            viewPager.setCurrentItem(itemIndex);
            // The title counts from 1: with itemIndex 2 and 10 rows it reads 3/10. onPageSelected
            // keeps it current afterwards.
            setTitle((itemIndex+1)+"/"+contentRows.size());
        }
    }
    @Override
    protected void initStatusBar() {
        // As in SignsActivity, mode 3 makes the first child of the content frame fit system
        // windows; a null child is skipped.
        if(StatusBarUtils.getStatusBarMode(this) == 3){    //4.4半透明状态栏
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (null != parentView) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }
    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        viewPager = (ViewPager) findViewById(R.id.vp_signs_detail);
        container = (LinearLayout) findViewById(R.id.ly_vp_container);
        indicator = (YbIndicator) findViewById(R.id.indicator);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_detail);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        // Touches that land on the container outside the pager are forwarded to it, so swipes
        // there still move the pages.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                setTitle((position+1)+"/"+contentRows.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills all four share keys. Any value no branch sets stays an empty string.
     */
    private void buildShareParams(Map<String,String> shareParams){
        String shareTitle = "";
        String shareImgUrl = "";
        String shareText = "";
        String shareUrl = "";
        if("signs_jjss".equals(tagName)){
            // 交警手势
            List<String> shareRow = contentRows.get(itemIndex);
            if(shareRow.size()>2){
                shareTitle = TimeUtils.dataObjectToString(new Date(), "yyyy")+"交警手势--"+shareRow.get(1)+"高清大图送给你";
                shareImgUrl = AppUtils.getImagePath(mContext,shareRow.get(2),"signs/"+tagName+ File.separator+shareRow.get(2)+".webp");
            }
            // The URL suffix is itemIndex plus 11: row 0 appends 11 and row 3 appends 14.
            shareUrl = "https://www.signs.example/jtbz_14"+(itemIndex+11);
            shareText = "超详细高清图解，1分钟全部记牢！";
        }else{
            // Other categories share the page currently on screen, not the one first opened.
            int index = viewPager.getCurrentItem();
            List<String> shareRow = contentRows.get(index);
            // Traffic-sign and marking tags whose row has at least three fields take this branch.
            // A jtbz row with fewer fields falls through to the size>3 test, which then fails, so
            // every value stays empty.
            if(tagName.startsWith("signs_jtbz") && shareRow.size()>2){
                // 交通标志，标线特殊处理
                String signName = shareRow.get(1);
                // Names ending in 线 are titled as diagrams. Other names get 标志 appended, and the
                // replace collapses the doubled word when the name already ends in 标志: 警告标志 yields
                // …最新警告标志，… rather than 警告标志标志.
                if(signName.endsWith("线")){
                    shareTitle = "这是"+TimeUtils.dataObjectToString(new Date(), "yyyy")+"最新"+signName+"示意图，分享给你一起来学习";
                }else{
                    shareTitle = ("这是"+TimeUtils.dataObjectToString(new Date(), "yyyy")+"最新"+signName+"标志，分享给你一起来学习").replace("标志标志","标志");
                }
                // Field 3 is optional here; when it is absent, a fixed promotional text is used
                // instead.
                if(shareRow.size()>3){
                    shareText = shareRow.get(3);
                }else{
                    shareText = "全网独家最新，终于不用四处瞎找了，给示例应用点个赞！";
                }
                shareImgUrl = AppUtils.getImagePath(mContext,shareRow.get(2),"signs/signs_jtbz/"+tagName+ File.separator+shareRow.get(2)+".webp");
                // Each tag has its own URL prefix followed by the page index plus 11: page 0 gives
                // suffix 11 and page 9 gives 20. A jtbz tag not listed keeps an empty URL.
                if("signs_jtbz_jlbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1111"+index;
                }else if("signs_jtbz_jgbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1112"+index;
                }else if("signs_jtbz_zsbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1113"+index;
                }else if("signs_jtbz_zlbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1114"+index;
                }else if("signs_jtbz_lyqbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1115"+index;
                }else if("signs_jtbz_sgbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1116"+index;
                }else if("signs_jtbz_fzbz".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1117"+index;
                }else if("signs_jtbz_jzbx".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1118"+index;
                }else if("signs_jtbz_jgbx".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1119"+index;
                }else if("signs_jtbz_zsbx".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1120"+index;
                }else if("signs_jtbz_sgbx".equals(tagName)){
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_1121"+index;
                }
            }else if(shareRow.size()>3){
                // 非交通标志、标线
                if("signs_ybp".equals(tagName)){
                    // signs_ybp and signs_gnj share one title pattern and differ only in URL
                    // prefix. Like the traffic-sign branch, each adds 11 to the page index.
                    shareTitle = "这是"+TimeUtils.dataObjectToString(new Date(), "yyyy")+"最新"+shareRow.get(1)+"图标，分享给你一起来学~";
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_12"+index;
                }else if("signs_gnj".equals(tagName)){
                    shareTitle = "这是"+TimeUtils.dataObjectToString(new Date(), "yyyy")+"最新"+shareRow.get(1)+"图标，分享给你一起来学~";
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_13"+index;
                }else if("signs_jtsg".equals(tagName)){
                    shareTitle = "这是"+TimeUtils.dataObjectToString(new Date(), "yyyy")+"最新"+shareRow.get(1)+"事故认定图解，太实用了，分享给你一起看！";
                    index += 11;
                    shareUrl = "https://www.signs.example/jtbz_15"+index;
                }
                // Image and text are set for any tag that reaches this branch, even a tag with no
                // matching title or URL.
                shareImgUrl = AppUtils.getImagePath(mContext,shareRow.get(2),"signs/"+tagName+ File.separator+shareRow.get(2)+".webp");
                shareText = shareRow.get(3);
            }
        }
        shareParams.put("share_title", shareTitle);
        shareParams.put("share_text", shareText);
        shareParams.put("share_url", shareUrl);
        shareParams.put("share_image_url", shareImgUrl);
    }
}

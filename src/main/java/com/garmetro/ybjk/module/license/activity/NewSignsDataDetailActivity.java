/*
 * Shows details of a traffic sign, either as one HTML page or as a swipeable pager of signs, and
 * records which signs the user has viewed. initData reads the sign, category and sign list from
 * intent extras, with a different extras layout when launched from a scheme link. It then loads
 * every line of the asset signs/json/new.txt into signContents and signIds. If the requested sign
 * id appears there, its HTML is shown in the WebView; otherwise a ViewPager with an indicator
 * pages through signDataList. Viewed ids are stored as a comma-separated string in SharedUtil
 * under sortCode, and onDestroy posts RxBus key 50012.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.adapter.NewSignDataDetailAdapter;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.YbIndicator;
import com.garmetro.ybjk.widget.ZoomOutPageTransformer;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交通标志详情页
 */
public class NewSignsDataDetailActivity extends BaseActivity {

    private MoreDialog moreDialog;
    private String signId;
    private String signName;
    private String title;
    private String shareImage;     //分享图片URL
    private String shareIntro;     //分享描述
    private String sortCode;
    /**
     * Comma-separated ids of signs already viewed in the sortCode category, as read back from
     * SharedUtil; an empty string when nothing is stored.
     */
    private String learnedSignIds = "";
    private YbIndicator indicator;
    private LinearLayout viewPagerContainer;
    private ViewPager viewPager;
    private WebView webView;
    private TextView relativeTestView;
    private List<String> signIds = new ArrayList<>();
    private List<SignSkillsBean.SortSonBean.SignDataBean> signDataList = new ArrayList<>();
    /**
     * One entry per asset line, holding that line's fields split on '|': field 0 is the sign id
     * and field 1 the HTML body.
     */
    private List<List<String>> signContents = new ArrayList<>();
    private NewSignDataDetailAdapter adapter;
    private boolean fromScheme;

    /**
     * Position of the requested sign; used as the starting pager page and as the row of
     * signContents whose HTML the web branch shows.
     */
    private int signItemIndex;

    public void showShareDialog() {
        HashMap<String, String> map = new HashMap<>();
        fillShareContent(map);
        moreDialog = new MoreDialog(mContext, map, null);
        moreDialog.show();
    }

    @Override
    protected void initData() {
        mRightIv.setVisibility(View.VISIBLE);
        // Scheme launches take sort_code, sign_id and title as plain extras and never read
        // share_img or share_intro, so shareImage and shareIntro stay null on that path.
        fromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (fromScheme) {
            sortCode = getIntent().getStringExtra("sort_code");
            signId = getIntent().getStringExtra("sign_id");
            title = getIntent().getStringExtra("title");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                signDataList = (List<SignSkillsBean.SortSonBean.SignDataBean>) extras.getSerializable("sign_list");
                signName = extras.getString("sign_name");
                signItemIndex = extras.getInt("sign_item");
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                sortCode = extras.getString("sort_code");
                signId = extras.getString("sign_id");
                signName = extras.getString("sign_name");
                signItemIndex = extras.getInt("sign_item");
                title = extras.getString("title");
                shareImage = extras.getString("share_img");
                shareIntro = extras.getString("share_intro");
                extras.getString("exam_base_code");
                signDataList = (List<SignSkillsBean.SortSonBean.SignDataBean>) extras.getSerializable("sign_list");
            }
        }
        // Read only after sortCode is set, because the stored record is keyed by it.
        learnedSignIds = SharedUtil.getString(mContext, sortCode, "");

        //获取新版所有标志
        String contents = FileHelper.getTextFromAsset(mContext, "signs/json/new.txt");
        // signIds receives field 0 of each line in the same loop that fills signContents, so
        // signIds.get(i) and signContents.get(i) always describe the same asset line.
        String[] split = contents.split("\n");
        List<String> lines = Arrays.asList(split);
        for (int i = 0; i < lines.size(); i++) {
            List<String> signList = Arrays.asList(lines.get(i).split("\\|"));
            signContents.add(signList);
            signIds.add(signContents.get(i).get(0));
        }

        // If signId equals field 0 of some asset line, the screen becomes an HTML view titled
        // signName; otherwise the pager branch runs and the title is position-based.
        if (signIds.contains(signId)) {
            setTitle(signName);

            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Base URL for the HTML, so relative paths in it resolve under
            // assets/signs/signs_jjss/.
            String url = "file:///android_asset/signs/signs_jjss/";

            webView.loadDataWithBaseURL(url, signContents.get(signItemIndex).get(1), "text/html; charset=UTF-8", null, null);
            relativeTestView.setVisibility(View.GONE);

            //标志学习记录
            if (!learnedSignIds.contains(signId)) {
                // Appends the id with a comma separator, with no leading comma when nothing was
                // stored, and writes the string back under sortCode.
                if (learnedSignIds.equals(""))
                    learnedSignIds = signId;
                else
                    learnedSignIds = learnedSignIds + "," + signId;
                SharedUtil.putString(mContext, sortCode, learnedSignIds);
            }
        } else { //交通标志
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            relativeTestView.setVisibility(View.GONE);

            adapter = new NewSignDataDetailAdapter(mContext, signDataList);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer(this));
            // A page margin of 0 dip, converted to pixels.
            viewPager.setPageMargin((int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 0.0F));
            indicator.setViewPager(viewPager, signDataList.size(), BaseVariable.WIDTH);
            viewPager.setCurrentItem(signItemIndex);

            // The title shows a 1-based position: starting at index 2 of 10 signs, it reads
            // "3/10".
            setTitle((signItemIndex + 1) + "/" + signDataList.size());
            markSignLearned(signDataList.get(signItemIndex));
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        viewPager = (ViewPager) findViewById(R.id.vp_signs_detail);
        viewPagerContainer = (LinearLayout) findViewById(R.id.ly_vp_container);
        indicator = (YbIndicator) findViewById(R.id.indicator);
        webView = (WebView) findViewById(R.id.web_view);
        relativeTestView = (TextView) findViewById(R.id.tv_relative_test);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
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
        setContentView(R.layout.activity_signs_detail_new);
        initViews();
        // setListeners runs before initData, so the page-change listener is already attached when
        // initData sets the starting page.
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts key 50012 with no payload once this screen is destroyed.
        RxBus.getDefault().post(RxBean.instance(50012, null));
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        relativeTestView.setOnClickListener(this);

        // Touches anywhere in the container are forwarded to the ViewPager, so swipes beside the
        // visible page still move it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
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
                // Each selected page updates the "n/total" title and records the sign now shown as
                // learned.
                setTitle((position + 1) + "/" + signDataList.size());
                markSignLearned(signDataList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //标志学习记录
    private void markSignLearned(SignSkillsBean.SortSonBean.SignDataBean bean) {
        // Rereads the stored string first, so ids written under the same sortCode since initData
        // are kept. Whole ids are compared after splitting on commas: with "12,34" stored, id 3 is
        // new and the string becomes "12,34,3".
        learnedSignIds = SharedUtil.getString(mContext, sortCode, "");
        if (!Arrays.asList(learnedSignIds.split(",")).contains(String.valueOf(bean.getSignId()))) {
            if (learnedSignIds.equals(""))
                learnedSignIds = String.valueOf(bean.getSignId());
            else
                learnedSignIds = learnedSignIds + "," + bean.getSignId();
            SharedUtil.putString(mContext, sortCode, learnedSignIds);
        }
    }

    /**
     * The title embeds the current year and this.title, the text and image come from the
     * share_intro and share_img extras, and the share link is fixed.
     */
    private void fillShareContent(Map<String, String> map) {
        String year = TimeUtils.dataObjectToString(new Date(), "yyyy");
        String title = "这是" + year + "最新" + this.title + "图标，分享给你一起来学~";
        String shareImgUrl = this.shareImage;
        String shareText = this.shareIntro;

        map.put("share_title", title);
        map.put("share_text", shareText);
        map.put("share_url", "https://www.sign-app.example/jtbz");
        map.put("share_image_url", shareImgUrl);
    }
}

/*
 * Shows one traffic sign in detail. Signs whose id appears in the bundled new.txt asset are shown
 * as an HTML page in a WebView, with an optional related-questions button; all others are shown in
 * a swipeable pager over the passed-in list. initData reads the extras, loads the asset rows into
 * signRows and signIds, then picks the mode by checking whether signId is among those ids. Viewed
 * ids are kept as one comma-joined string in SharedUtil under the sortCode key, and both initData
 * and recordViewedSign append to it. onDestroy posts RxBus key 50012, which NewSignsSkillsActivity
 * listens for to redraw its list.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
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
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.adapter.NewSignDetailAdapter;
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
 * 最新交通标志展示页面
 */

public class NewSignsDetailActivity extends BaseActivity {
    private NewSignDetailAdapter adapter;
    private boolean isFromScheme;
    private String sortCode;
    private String title;
    /**
     * Index used for the asset row in web mode, for the start page in pager mode, and for the sign
     * named in the share text.
     */
    private int signItem;
    private String signId;
    private String shareImg;
    private String signName;
    private String examBaseCode;
    private String shareIntro;
    private MoreDialog shareDialog;
    private TextView relativeTestView;
    private LinearLayout viewPagerContainer;
    private YbIndicator indicator;
    private WebView webView;

    private ViewPager viewPager;

    private List<SignSkillsBean.SignDataBean> signList = new ArrayList<>();
    /**
     * First column of each new.txt row; position i here matches position i in signRows.
     */
    private List<String> signIds = new ArrayList<>();
    /**
     * Comma-joined viewed ids, e.g. "12,15"; an empty string means nothing has been viewed yet.
     */
    private String viewedSignIdsValue = "";
    private List<List<String>> signRows = new ArrayList<>();
    private List<String> relativeTestIds = new ArrayList<>();


    /**
     * 展示分享弹窗
     */
    public void showShareDialog() {
        HashMap<String, String> shareParams = new HashMap<>();
        fillShareParams(shareParams);
        shareDialog = new MoreDialog(mContext, shareParams, null);
        shareDialog.show();
    }



    @Override
    protected void initData() {

        mRightIv.setVisibility(View.VISIBLE);
        // When true, sort_code, sign_id and title come straight from the intent and only the rest
        // from the bundle; shareImg and shareIntro are then left null.
        isFromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (isFromScheme) {
            sortCode = getIntent().getStringExtra("sort_code");
            signId = getIntent().getStringExtra("sign_id");
            title = getIntent().getStringExtra("title");
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                signName = bundle.getString("sign_name");
                signItem = bundle.getInt("sign_item");
                examBaseCode = bundle.getString("exam_base_code");
                signList = (List<SignSkillsBean.SignDataBean>) bundle.getSerializable("sign_list");
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sortCode = bundle.getString("sort_code");
                signId = bundle.getString("sign_id");
                signName = bundle.getString("sign_name");
                signItem = bundle.getInt("sign_item");
                signList = (List<SignSkillsBean.SignDataBean>) bundle.getSerializable("sign_list");
                title = bundle.getString("title");
                shareImg = bundle.getString("share_img");
                shareIntro = bundle.getString("share_intro");
                examBaseCode = bundle.getString("exam_base_code");
            }
        }

        // Loads the viewed history for this category, with "" when nothing is stored.
        viewedSignIdsValue =  SharedUtil.getString(mContext, sortCode, "");
        String signsTxt = FileHelper.getTextFromAsset(mContext, "signs/json/new.txt");
        // Each line is one row; String.split drops trailing empty strings, so a final newline adds
        // no empty row.
        List<String> items = Arrays.asList(signsTxt.split("\n"));
        for (int i = 0; i < items.size(); i++) {
            // The pipe is escaped because split takes a regex; column 0 is the id and column 1 is
            // the HTML body loaded in web mode.
            List<String> item = Arrays.asList(items.get(i).split("\\|"));
            signRows.add(item);
            signIds.add(signRows.get(i).get(0));
        }
        //处理最新交通标志和其它正常交通标志的不同
        if (signIds.contains(signId)) {
            setTitle(signName);
            //隐藏viewpager
            viewPager.setVisibility(View.GONE);
            //隐藏指示器
            indicator.setVisibility(View.GONE);
            //显示webview
            webView.setVisibility(View.VISIBLE);
            FileHelper.getTextFromAsset(mContext, "signs/json/new.txt");
            // The row is chosen by signItem, so the caller's index must match the line order of
            // new.txt. The asset base URL lets relative resource paths in the HTML resolve under
            // assets/signs/signs_jjss/.
            webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", signRows.get(signItem).get(1), "text/html; charset=UTF-8", null,null);
            // 加载相关考试数据
            if (!examBaseCode.equals("")) {
                relativeTestView.setVisibility(View.VISIBLE);
                if(examBaseCode.endsWith(",")){

                    // Drops one trailing comma, e.g. "101,102," becomes "101,102", before the list
                    // is filtered.
                    examBaseCode=examBaseCode.substring(0,examBaseCode.length() - 1);

                }
                // examBaseCode is overwritten with ExamDao's result for the current subject and
                // car type; onClick later passes that value on as base_id.
                examBaseCode = ExamDao.getInstance().filterExistingIds(Variable.subjectType.name, Variable.carType.name, examBaseCode);
                relativeTestIds = StringUtils.str2List(examBaseCode, ",");
                // The button shows only when ids remain; with three ids it reads "相关试题(3题)".
                if (relativeTestIds == null || relativeTestIds.size() <= 0) {
                    relativeTestView.setVisibility(View.GONE);
                } else {
                    relativeTestView.setVisibility(View.VISIBLE);
                    relativeTestView.setText("相关试题(" + relativeTestIds.size() + "题)");
                }

            }
            // The stored string is split on "," so only whole ids count as already viewed.
            if (!Arrays.asList(viewedSignIdsValue.split(",")).contains(signId)) {
                // The first id is stored alone so there is no leading comma: "" becomes "7", then
                // "7" becomes "7,9".
                if (viewedSignIdsValue.equals("")) {
                    viewedSignIdsValue = signId;
                } else {
                    viewedSignIdsValue = viewedSignIdsValue + "," + signId;
                }
                //保存浏览记录
                SharedUtil.putString(mContext, sortCode, viewedSignIdsValue);

            }
        }
        //处理其它普通交通标志
        else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            //隐藏底部相关试题按钮
            relativeTestView.setVisibility(View.GONE);

            adapter = new NewSignDetailAdapter(mContext, signList);
            // Text display is on only for the "smcs" sort code, compared without regard to case.
            adapter.setShowText("smcs".equalsIgnoreCase(sortCode));
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one attached.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer(this));
            // The 16dp gap between pages is converted to pixels for this screen.
            viewPager.setPageMargin(((int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 16)));
            indicator.setViewPager(viewPager, signList.size(), BaseVariable.WIDTH);
            // The page listener is already registered in setListeners, so moving to a non-zero
            // item can also trigger onPageSelected; the duplicate check in recordViewedSign keeps
            // the id from being stored twice.
            viewPager.setCurrentItem(signItem);
            // Title is position over total, e.g. signItem 2 of 10 shows "3/10".
            setTitle((signItem + 1) + "/" + signList.size());
            //添加浏览记录
            SignSkillsBean.SignDataBean signDataBean = signList.get(signItem);
            // Records the first shown sign explicitly, because no page-change callback reports the
            // starting page when signItem is 0.
            recordViewedSign(signDataBean);

        }
    }

    @Override
    protected void initViews() {
        //返回键
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        //标题
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        // The share icon is made visible in initData, not here.
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        //viewpager配置
        viewPager = (ViewPager) findViewById(R.id.vp_signs_detail);
        //viewpager容器
        viewPagerContainer = (LinearLayout) findViewById(R.id.ly_vp_container);
        //指示器
        indicator = (YbIndicator) findViewById(R.id.indicator);
        //webview
        webView = (WebView) findViewById(R.id.web_view);
        //相关试题按钮
        relativeTestView = (TextView) findViewById(R.id.tv_relative_test);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showShareDialog();
                break;
            case R.id.tv_relative_test:
                Intent intent = new Intent(mContext, ExamActivity.class);
                Bundle bundle = new Bundle();
                // Opens the exam screen restricted to the filtered examBaseCode ids, titled with
                // the sign name and set to skip the result page.
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_STXQ);
                bundle.putSerializable("driver_type", Variable.carType);
                bundle.putSerializable("tiku_id", Variable.subjectType);
                bundle.putString("base_id", examBaseCode);
                bundle.putBoolean("is_base_id", true);
                bundle.putString("exam_title", signName);
                bundle.putBoolean("skip_exercise_result", true);
                intent.putExtras(bundle);
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_detail_new);
        initViews();
        setListeners();
        initData();
    }



    @Override
    protected void onDestroy() {
        // Tells list screens listening on key 50012 to redraw with the updated viewed state.
        super.onDestroy();
        // 通知列表页刷新浏览状态
        RxBus.getDefault().post(RxBean.instance(50012, null));
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        relativeTestView.setOnClickListener(this);
        // Touches anywhere on the container are passed to the pager, so swipes that start outside
        // the pager's own bounds still turn pages.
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
                // Keeps the "n/total" title in step with the page on every swipe.
                setTitle((position + 1) + "/" + signList.size());
                SignSkillsBean.SignDataBean signDataBean = signList.get(position);
                recordViewedSign(signDataBean);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 记录浏览过的标志
     */
    private void recordViewedSign(SignSkillsBean.SignDataBean signDataBean) {
        // Reloads the stored string before checking, so the append works on the latest saved value
        // and not a stale field.
        viewedSignIdsValue = SharedUtil.getString(mContext, sortCode, "");
        // Splitting on commas matches whole ids only, so id "1" is not taken as viewed because
        // "12" is stored.
        if (!Arrays.asList(viewedSignIdsValue.split(",")).contains(String.valueOf(signDataBean.getSignId()))) {
            if (viewedSignIdsValue.equals("")) {
                viewedSignIdsValue = String.valueOf(signDataBean.getSignId());
            } else {
                viewedSignIdsValue = viewedSignIdsValue + "," + signDataBean.getSignId();
            }

            SharedUtil.putString(mContext, sortCode, viewedSignIdsValue);
        }
    }

    /**
     * 加载分享对话框内容
     */
    private void fillShareParams(Map<String, String> shareParams) {
        String title1;//分享标题
        String callbackUrl;
        String content;
        String logourl;
        // Web-mode signs get the hand-signal style text and pager signs get the share_intro text;
        // both links read signList at signItem, so the list must hold at least signItem+1 entries.
        // Paging does not change signItem, so the shared sign is the one the screen was opened
        // with.
        if (signIds.contains(signId)) {
            title1 = TimeUtils.dataObjectToString(new Date(), "yyyy") + "交警手势--" + signList.get(signItem).getSignName() + "高清大图送给你";
            content = "超详细高清图解，1分钟全部记牢！";
            logourl = shareImg;
            callbackUrl = "https://www.signguide.example/jtbz_" + signList.get(signItem).getSignId();
        } else {
            title1 = "这是" + TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新" + title + "标志，分享给你一起来学习";
            content = shareIntro;
            logourl = shareImg;
            callbackUrl = "https://www.signguide.example/jtbz_" + signList.get(signItem).getSignId();
        }
        shareParams.put("share_title", title1);
        shareParams.put("share_text", content);
        shareParams.put("share_url", callbackUrl);
        shareParams.put("share_image_url", logourl);
    }

}

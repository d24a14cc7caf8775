/*
 * Shows a rotating image ad inside a FrameLayout. After inflation it reads the exam ad config and
 * uses getAdType to decide whether a self-made ad should appear. It then sizes the container from
 * the config's scale and keeps only the entries that have an image and a time window that includes
 * now. showSELFAd shows the next entry using a counter kept in the image view's tag; when the
 * configured time is positive, it schedules itself again through a Handler that holds the view
 * only weakly. release stops that loop.
 */
package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.http.bean.AppConfigBean;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CustomAnalyseAd extends FrameLayout {
    private static final int UPDATE_SELF_AD = 1;
    private RelativeLayout rlAnalysisAd;
    private ImageView ivAd;
    private Context mContext;
    private ExamAdBean mExamAdBean;
    private ExamAdBean.AnalyseAdBean mAnalyseAd;
    private ADType mAdType;
    private Handler mHandler;
    /**
     * Ads whose time window includes now; rebuilt by loadSELFAD and cycled through by showSELFAd.
     */
    private List<ExamAdBean.AnalyseAdBean.RbAdsBean> mSelfAdList = new ArrayList<>();

    public CustomAnalyseAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.layout_analyse_ad, this);
        mContext = context;
        mHandler = new MyHandler(CustomAnalyseAd.this);
    }

    /**
     * Static and holding only a WeakReference, so pending delayed messages do not keep the view
     * alive; if the view has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomAnalyseAd> mCustomAnalyseAd;

        public MyHandler(CustomAnalyseAd CustomAnalyseAd) {
            mCustomAnalyseAd = new WeakReference<CustomAnalyseAd>(CustomAnalyseAd);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomAnalyseAd CustomAnalyseAd = mCustomAnalyseAd.get();
            if (CustomAnalyseAd == null) {
                return;
            }

            switch (msg.what) {
                case UPDATE_SELF_AD:
                    CustomAnalyseAd.showSELFAd();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run before initAd, which uses the views it looks up.
        initView();
        initAd();
    }

    private void initView() {
        rlAnalysisAd = (RelativeLayout) findViewById(R.id.rl_analysis_ad);
        ivAd = (ImageView) findViewById(R.id.iv_ad);
    }

    private void initAd() {
        mExamAdBean = AppUtils.getExamAd(false);
        if (mExamAdBean != null) {
            mAnalyseAd = mExamAdBean.getAnalyseAd();
        }
        // mAdType must be set before initAdSize, which returns early for NONE and so never reads
        // mAnalyseAd when it is null.
        mAdType = getAdType();
        initAdSize();
        if (mAdType == ADType.SELF) {
            loadSELFAD();
        } else {
            rlAnalysisAd.setVisibility(View.GONE);
            ivAd.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化广告大小
     */
    private void initAdSize() {
        if (mAdType == ADType.NONE) {
            return;
        }
        // Height is scale times the screen width plus a fixed dimension. For example, scale 0.5
        // with WIDTH 1080 gives 540 px plus baseId_height.
        float scale = StringUtils.string2float(mAnalyseAd.getScale());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BaseVariable.WIDTH,
                (int) (scale * BaseVariable.WIDTH + getResources().getDimension(R.dimen.baseId_height)));
        rlAnalysisAd.setLayoutParams(layoutParams);
    }

    /**
     * 显示自制广告
     */
    private void loadSELFAD() {
        List<ExamAdBean.AnalyseAdBean.RbAdsBean> rbAdsList = mAnalyseAd.getRbAds();
        // Cleared first so that calling this again does not duplicate entries.
        mSelfAdList.clear();
        if (rbAdsList != null && rbAdsList.size() > 0) {
            for (ExamAdBean.AnalyseAdBean.RbAdsBean rbAdsBean : rbAdsList) {
                String endTime = rbAdsBean.getEdt();
                String beginTime = rbAdsBean.getBdt();
                String img = rbAdsBean.getImg();
                // Now is formatted in the same pattern as the ad times so the strings can be
                // compared.
                String nowDate = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                // An ad is kept only when it has an image and both times, and compareDateString
                // returns 1 both for now against begin and for end against now.
                if (!StringUtils.isEmpty(img) && !StringUtils.isEmpty(beginTime) && !StringUtils.isEmpty(endTime)
                        && TimeUtils.compareDateString(nowDate, "yyyy-MM-dd HH:mm:ss", beginTime, "yyyy-MM-dd HH:mm:ss") == 1
                        && TimeUtils.compareDateString(endTime, "yyyy-MM-dd HH:mm:ss", nowDate, "yyyy-MM-dd HH:mm:ss") == 1) {
                    mSelfAdList.add(rbAdsBean);
                }
            }
        }

        if (mSelfAdList.size() > 0) {
            rlAnalysisAd.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.VISIBLE);
            // The tag starts at -1 so the first showSELFAd call increments it to 0 and shows the
            // first ad.
            ivAd.setTag(-1);
            showSELFAd();
        } else {
            rlAnalysisAd.setVisibility(View.GONE);
            ivAd.setVisibility(View.GONE);
        }
    }

    /**
     * 展示自制广告
     */
    private void showSELFAd() {
        // The tag keeps growing while the index wraps around. With three ads, tags 0, 1, 2, 3 show
        // ads 0, 1, 2, 0.
        int index = (int) ivAd.getTag() + 1;
        ivAd.setTag(index);
        index = index % mSelfAdList.size();
        final ExamAdBean.AnalyseAdBean.RbAdsBean rbAdsBean = mSelfAdList.get(index);
        // The time is in seconds between rotations; a value of 0 or less shows one ad and
        // schedules no further rotation.
        int time = StringUtils.toInt(mAnalyseAd.getTime());
        if (rbAdsBean != null) {
            ImageUtils.loadImage(mContext, rbAdsBean.getImg(), ivAd);
            // Surl is requested each time the ad is shown; Curl is requested on each click, before
            // the ad's url is passed to showMessage.
            AppUtils.requestUrl(rbAdsBean.getSurl());
            ivAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.requestUrl(rbAdsBean.getCurl());
                    AppUtils.showMessage(mContext, rbAdsBean.getUrl());
                }
            });
        }
        if (time > 0) {
            // Each call queues the next one, which is how the rotation continues until release
            // removes the pending message.
            mHandler.sendEmptyMessageDelayed(UPDATE_SELF_AD, time * 1000);
        }
    }

    /**
     * 计算广告类型
     */
    private ADType getAdType() {
        // Each check returns NONE at the first failing condition, in this order: missing config,
        // the Xccv flag, no network, VIP.
        if (mExamAdBean == null || mAnalyseAd == null) {
            return ADType.NONE;
        }
        if (AppUtils.isXccvEnabled()) {
            return ADType.NONE;
        }
        if (!AppToolUtils.isNetworkAvailable()) {
            return ADType.NONE;
        }
        if (AppUtils.isVipEnabled()) {
            return ADType.NONE;
        }
        AppConfigBean appConfigBean = AppControlHolder.appConfig;
        // The viewAd flag can only block ads when the config and its data both exist; in that case
        // anything other than Y, in either case, gives NONE.
        if (appConfigBean != null) {
            AppConfigBean.DataBean dataBean = appConfigBean.getData();
            if (dataBean != null) {
                String viewAd = dataBean.getViewAd();
                if (!StringUtils.equalsForNoLowerUpper("Y", viewAd)) {
                    return ADType.NONE;
                }
            }
        }

        String source = mAnalyseAd.getSource();
        if (!StringUtils.isEmpty(source)) {
            String[] strs = source.split("\\|");
            // source is a list of entries separated by |; one entry is picked at random, so "rb|x"
            // yields SELF about half the time.
            String str = strs[new Random().nextInt(strs.length)];
            return "rb".equalsIgnoreCase(str) ? ADType.SELF : ADType.NONE;
        }
        return ADType.NONE;
    }

    /**
     * Removes all pending rotation messages, so showSELFAd no longer runs through the handler
     * after this.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}

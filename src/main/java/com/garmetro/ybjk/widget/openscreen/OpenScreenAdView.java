/*
 * Splash-ad view that inflates its own layout, picks the ad source with getAdType and loads it
 * through loadAd. loadAd builds the countdown on the skip label and posts a fallback runnable that
 * ends the splash after openScreenTime plus 3 seconds. It then requests either the CSJ_AD splash
 * into the ad container or the base class's doNoAd request. When the CSJ ad loads, the skip button
 * appears, the countdown starts and the fallback runnable is swapped for one firing after
 * openScreenTime seconds; on error the reload callback runs. onDestory cancels both the runnable
 * and the countdown.
 */
package com.garmetro.ybjk.widget.openscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.ADsType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;
import java.util.List;

public class OpenScreenAdView extends BaseOpenScreenView {
    /**
     * Separate from the base class's mContext: init and loadOpenScreenAd(Activity) set this one,
     * while doNoAd in the base reads the base field.
     */
    private Context mContext = null;
    private RelativeLayout mRlAdRoot;//广告控件根view
    private LinearLayout mllAdJump;//跳过按钮
    private TextView mTvAdTag;//广告标签
    private TextView mTvAdJump;
    private TextView mTvGdtJump;
    private ImageView mIvBg;

    private boolean isAdErrorCountEd = false;//广告错误是否被统计了


    public OpenScreenAdView(Context context) {
        super(context);
        init(context);
    }

    public OpenScreenAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenScreenAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts from AppUtils.getAdType's choice. Either AppUtils check can force NONE, which sends
     * loadAd to the fallback request.
     */
    private ADType getAdType() {
        ADType adType = AppUtils.getAdType(ADsType.OPENSCREEN);
        // 安智渠道不展示穿山甲开屏
        if (AppUtils.isAnzhiChannel() && adType == ADType.CSJ_AD) {
            adType = ADType.NONE;
        }
        // 审核中的渠道版本不展示广告
        if (AppUtils.isXccvControlled()) {
            adType = ADType.NONE;
        }
        return adType;
    }

    private void init(Context context) {
        mContext = context;
        initView();
        initListener();
    }

    private void initListener() {
        mllAdJump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
                // call finish twice. An accepted tap cancels the pending runnable and finishes the
                // splash right away.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();

                    removeHandler();

                    if (mTimerFinishCallBack != null) {
                        mTimerFinishCallBack.finish();
                    }
                }
            }
        });
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_openscreen_ad, this);
        mRlAdRoot = findViewById(R.id.rl_root_ad);
        mllAdJump = findViewById(R.id.ll_ad_jump);
        mTvAdTag = findViewById(R.id.tv_ad_tag);
        mTvAdJump = findViewById(R.id.tv_ad_jump);
        mTvGdtJump = findViewById(R.id.tv_gdt_jump);
        mIvBg = findViewById(R.id.iv_bg);
    }


    private void loadAd(ADType tadType) {
        mAdType = tadType;
        // A display time of 0 becomes 3; with the default 5, the countdown runs 5000 ms in 1000 ms
        // ticks.
        openScreenTime = openScreenTime == 0 ? 3 : openScreenTime;
        // The countdown is created only once, so later loads keep the first duration.
        if (mTimer == null) {
            mTimer = new TimeCount(openScreenTime * 1000, 1000, mTvAdJump);
        }
        setAdHeight();
        // Clears any previous ad before a new one is placed in the container.
        mRlAdRoot.removeAllViews();
        // Posted only when no task is pending. With the default 5 seconds it fires after 8000 ms,
        // ending the splash even if the ad request never answers.
        if (mRunnableAd == null) {
            mRunnableAd = new Runnable() {
                @Override
                public void run() {
                    if (mTimerFinishCallBack != null) {
                        mTimerFinishCallBack.finish();
                    }
                    mRunnableAd = null;
                }
            };
            ThreadUtils.postDelayed(mRunnableAd, (openScreenTime + 3) * 1000);
        }
        // Every other type, including NONE, goes to the fallback request.
        if (tadType == ADType.CSJ_AD)//穿山甲广告
        {
            loadCSJAd();
        } else {
            doNoAd();//无广告，则走接口
        }
    }


    private void loadCSJAd() {
        // Logs the request statistic before the ad call is made, so request counts include calls
        // that later fail.
        sendStatistics(AdStatisticsUtils.Option.request);
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("appId", "YOUR_CSJ_APP_ID");
        params.put("posId", "YOUR_CSJ_POS_ID");
        // The splash is drawn into mRlAdRoot, handed over under the vgAd key.
        params.put("vgAd", mRlAdRoot);
        params.put("title", "示例应用");
        BaseAdUtils.doLoadSplashAd(mContext, params, new BaseAdCallBack() {
            @Override
            public void onError() {
                sendStatistics(AdStatisticsUtils.Option.error);
                if (mAdReLoadCallBack != null) {
                    // With the base class's default callback, this cancels the pending runnable
                    // and finishes the splash at once.
                    mAdReLoadCallBack.onReLoadAd();
                }
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdLoaded() {
                sendStatistics(AdStatisticsUtils.Option.success);
                sendStatistics(AdStatisticsUtils.Option.show);

                // Skip and the countdown appear only now, once there is an ad to skip.
                mllAdJump.setVisibility(View.VISIBLE);
                if (mTimer != null) {
                    mTimer.start();
                }
                // Replaces the longer fallback runnable with one firing after openScreenTime
                // seconds, 5000 ms by default.
                removeHandler();
                startHandler();
            }

            @Override
            public void onAdLoaded(BaseNativeAd nativeAd) {

            }

            @Override
            public void onAdLoaded(List<BaseNativeAd> nativeAds) {

            }

            @Override
            public void onClick() {
                sendStatistics(AdStatisticsUtils.Option.click);
            }
        }, 5);
    }

    private void setAdHeight() {
        // The cast requires the ad container to sit in a RelativeLayout; its bottom margin is set
        // to 110dip converted to pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlAdRoot.getLayoutParams();
        int marginButton = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 110);
        layoutParams.setMargins(0, 0, 0, marginButton);
        mRlAdRoot.setLayoutParams(layoutParams);
    }

    /**
     * 请求开屏广告
     */
    @Override
    public void loadOpenScreenAd() {
        mAdType = getAdType();
        loadAd(mAdType);
    }

    @Override
    public void onDestory() {
        // Cancel the pending runnable and the countdown so neither runs after the view is destroyed.
        removeHandler();
        // mTimer is still null if loadAd never ran, hence the check.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void loadOpenScreenAd(Activity ctx) {
        // Only this class's mContext changes; the base field used by doNoAd keeps the
        // constructor's context.
        mContext = ctx;
        mAdType = getAdType();
        loadAd(mAdType);
    }

}

/*
 * Wraps the openadsdk ad SDK behind the basead callback interfaces and loads banner, splash, feed,
 * template and rewarded video ads. Each loader reads its settings from a LinkedHashMap under fixed
 * keys such as appId, posId, title and vgAd. It gets the shared TTAdManager through getInstance,
 * builds an AdSlot and starts a load. SDK listener events are turned into BaseAdCallBack or
 * BaseVideoAdCallBack calls, and loaded views go into the caller's ViewGroup. SDK setup is static,
 * process-wide state done once, so the first init or load call fixes the appId and appName for the
 * rest of the process.
 */
package com.garmetro.csjad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.basead.BaseVideoAdCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AdUtils {
    /**
     * Guards the one-time SDK setup; it is set only after doInit returns, so if doInit throws it
     * stays false and the next call tries again.
     */
    private static boolean mInit = false;
    /**
     * Overwritten with the first entry of each non-empty feed result in doLoadNativeAd, even when
     * that entry is null.
     */
    private static TTFeedAd mAd;

    // 申请必要权限
    public static void doAdReady(Context context) {
        // Goes straight to the SDK manager and bypasses getInstance, so mInit is left unchanged.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
    }
    //穿山甲初始化

    private static void doInit(Context context, String appId, String appName) {
        // The appId and appName given here become the SDK's global configuration for every later
        // request.
        TTAdSdk.init(context, new TTAdConfig
                .Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .directDownloadNetworkType(4, 3, 5) // WIFI、3G、4G 下直接下载
                .build());
    }
    // 首次调用时初始化，并返回广告管理器
    private static TTAdManager getInstance(Context context, String appId, String appName) {
        // Double-checked locking: the outer test skips the lock once setup is done, and the inner
        // test stops a thread that waited on the lock from running doInit again. Arguments of
        // later calls are ignored; a second call with a different appId still returns the manager
        // configured with the first one.
        if (!mInit) {
            synchronized (AdUtils.class) {
                if (!mInit) {
                    doInit(context, appId, appName);
                    mInit = true;
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Sets up the SDK before any load is requested; once mInit is set, repeated calls do nothing
     * beyond fetching the manager.
     */
    public static void init(Context context, String appId, String appName) {
        getInstance(context, appId, appName);
    }

    // 横幅广告
    public static void doLoadBannerAd(Context context,
                                      LinkedHashMap<String, Object> map,
                                      final BaseAdCallBack adCallBack) {
        // The casts are unchecked, so appId, posId and title must be Strings and vgAd must be a
        // ViewGroup, or a ClassCastException is thrown before any request is made.
        String appId = (String) map.get("appId");
        String posId = (String) map.get("posId");
        String appName = (String) map.get("title");
        // The time entry must hold an Integer; if the key is missing, unboxing the null throws a
        // NullPointerException.
        final int time = (int) map.get("time");
        final ViewGroup vgAd = (ViewGroup) map.get("vgAd");
        TTAdNative ttAdNative = getInstance(context, appId, appName).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .build();
        ttAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A null ad or a null banner view is reported through onError, and nothing is
                // added to vgAd.
                if (ttBannerAd == null) {
                    adCallBack.onError();
                    return;
                }
                View bannerView = ttBannerAd.getBannerView();
                if (bannerView == null) {
                    adCallBack.onError();
                    return;
                }
                // 轮播间隔限定在 30~120 秒，超出范围取 30 秒
                ttBannerAd.setSlideIntervalTime(time >= 30 && time <= 120 ? time * 1000 : 30000);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Existing children of vgAd are not removed first, so each successful load appends
                // another banner view.
                vgAd.addView(bannerView, params);
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        adCallBack.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Success is reported when the banner is displayed rather than when it
                        // loads, so the no-argument onAdLoaded marks the moment the ad becomes
                        // visible.
                        adCallBack.onAdLoaded();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // The SDK's error code and message are dropped; callers only learn that the load
                // failed.
                adCallBack.onError();
            }
        });
    }

    // 开屏广告
    public static void doLoadSplashAd(Context context,
                                      LinkedHashMap<String, Object> map,
                                      final BaseAdCallBack adCallBack) {
        String appId = (String) map.get("appId");
        String posId = (String) map.get("posId");
        String appName = (String) map.get("title");
        final ViewGroup vgAd = (ViewGroup) map.get("vgAd");
        TTAdNative ttAdNative = getInstance(context, appId, appName).createAdNative(context);
        // 创建参数载体，并且设置广告的参数
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setImageAcceptedSize(1080, 1920).build();
        // 真正开始请求广告
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                adCallBack.onError();
            }

            @Override
            public void onTimeout() {
                // A timeout is reported exactly like a load error, so callers cannot tell the two
                // apart.
                adCallBack.onError();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    adCallBack.onError();
                    return;
                }
                View splashView = ttSplashAd.getSplashView();
                // The splash view is appended to vgAd without clearing it; the countdown and
                // interaction settings are applied after it is attached.
                vgAd.addView(splashView);
                ttSplashAd.setNotAllowSdkCountdown();
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        adCallBack.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        adCallBack.onAdLoaded();
                    }

                    // Skip and time-over events are not forwarded, and onAdDismissed is never
                    // called anywhere in this class, so callers get no closing signal for a
                    // splash.
                    @Override
                    public void onAdSkip() {

                    }

                    @Override
                    public void onAdTimeOver() {

                    }
                });
            }
        }, 4000);
    }

    // 信息流广告 ViewGroup 是一个布局
    public static void doLoadNativeAd(Context context,
                                      LinkedHashMap<String, Object> map,
                                      final BaseAdCallBack adCallBack) {
        String appId = (String) map.get("appId");
        String posId = (String) map.get("posId");
        String appName = (String) map.get("title");
        final ViewGroup viewGroup = (ViewGroup) map.get("vgAd");
        // 创建参数载体，并且设置广告的参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        // 真正开始请求广告
        TTAdNative ttAdNative = getInstance(context, appId, appName).createAdNative(context);
        // The request runs after getInstance, so an earlier init with another appId still
        // determines which app the feed ad is requested for.
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                adCallBack.onError();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is used, matching setAdCount(1); a null or empty list is
                // reported through onError.
                if (list != null && list.size() > 0) {
                    TTFeedAd ttFeedAd = list.get(0);
                    mAd = ttFeedAd;
                    if (ttFeedAd != null) {
                        List<View> clickViews = new ArrayList<>();
                        // The whole layout is registered as the clickable area, and the creative
                        // view list is passed empty.
                        clickViews.add(viewGroup);
                        List<View> creativeViews = new ArrayList<>();
                        ttFeedAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                                adCallBack.onClick();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            }

                            @Override
                            public void onAdShow(TTNativeAd ttNativeAd) {
                                // Feed ads therefore produce two success callbacks: the
                                // BaseNativeAd variant right after loading, and this no-argument
                                // one once the ad is shown.
                                adCallBack.onAdLoaded();
                            }
                        });
                    }
                    // Fields are filled only for image modes 4 and 3; any other mode still
                    // delivers a BaseNativeAd with nothing set.
                    BaseNativeAd baseNativeAd = new BaseNativeAd();
                    // 4: 组图模式
                    if (ttFeedAd.getImageMode() == 4) {
                        TTImage ttImage = ttFeedAd.getIcon();
                        if (ttImage != null && ttImage.isValid()) {
                            baseNativeAd.setPhotoUrl(ttImage.getImageUrl());
                        }
                        baseNativeAd.setTitle(ttFeedAd.getTitle());
                        baseNativeAd.setDescription(ttFeedAd.getDescription());
                        // Only the first three images are examined and invalid ones are skipped,
                        // so the list holds zero to three URLs; with fewer than three images, no
                        // list is set at all.
                        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3) {
                            List<String> list1 = new ArrayList<>();
                            TTImage image1 = ttFeedAd.getImageList().get(0);
                            TTImage image2 = ttFeedAd.getImageList().get(1);
                            TTImage image3 = ttFeedAd.getImageList().get(2);
                            if (image1 != null && image1.isValid()) {
                                list1.add(image1.getImageUrl());
                            }
                            if (image2 != null && image2.isValid()) {
                                list1.add(image2.getImageUrl());
                            }
                            if (image3 != null && image3.isValid()) {
                                list1.add(image3.getImageUrl());
                            }
                            baseNativeAd.setImageUrlList(list1);
                        }
                    // 3: 大图模式
                    } else if (ttFeedAd.getImageMode() == 3) {
                        TTImage ttImage = ttFeedAd.getIcon();
                        if (ttImage != null && ttImage.isValid()) {
                            baseNativeAd.setPhotoUrl(ttImage.getImageUrl());
                        }
                        baseNativeAd.setTitle(ttFeedAd.getTitle());
                        baseNativeAd.setDescription(ttFeedAd.getDescription());
                        // Large-image mode exposes a single URL taken from the first image, and
                        // only when that image is valid.
                        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                            TTImage image = ttFeedAd.getImageList().get(0);
                            if (image != null && image.isValid()) {
                                baseNativeAd.setImageUrl(image.getImageUrl());
                            }
                        }
                    }
                    // This is delivered right after interaction registration, before the ad has
                    // been shown.
                    adCallBack.onAdLoaded(baseNativeAd);
                } else {
                    adCallBack.onError();
                }
            }
        });
    }

    // 模板广告 ViewGroup 是一个布局,
    public static void doLoadNativeExpressAd(Context context,
                                             LinkedHashMap<String, Object> map,
                                             final BaseAdCallBack adCallBack) {
        String appId = (String) map.get("appId");
        String posId = (String) map.get("posId");
        String appName = (String) map.get("title");
        // Width and height must be present as Integers; they set the accepted express view size,
        // while the 600x90 image size is fixed.
        int width = (int) map.get("width");
        int height = (int) map.get("height");
        final int time = (int) map.get("time");
        final ViewGroup vgAd = (ViewGroup) map.get("vgAd");
        // 请求广告
        TTAdNative ttAdNative = getInstance(context, appId, appName).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(600, 90)
                .build();
        // 广告参数传入
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                adCallBack.onError();
                // On failure, any earlier content of vgAd is cleared after the error is reported,
                // so an old ad does not stay on screen.
                if (vgAd != null) {
                    vgAd.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null) {
                    adCallBack.onError();
                    return;
                }
                // An empty list ends the request with no callback of any kind.
                if (list.size() > 0) {
                    TTNativeExpressAd ad = list.get(0);
                    // Uses the same clamping as the banner: time 45 gives 45000 ms, anything
                    // outside 30 to 120 gives 30000 ms.
                    ad.setSlideIntervalTime(time >= 30 && time <= 120 ? time * 1000 : 30000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            adCallBack.onClick();
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            adCallBack.onAdLoaded();
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            // A render failure is reported as success with an empty BaseNativeAd,
                            // not through onError, so callers must tell the variants apart.
                            adCallBack.onAdLoaded(new BaseNativeAd());
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // Success is signalled with an empty list; vgAd is then made visible
                            // and its old children are replaced by the rendered view. With a null
                            // vgAd, nothing is reported.
                            if (vgAd != null) {
                                adCallBack.onAdLoaded(new ArrayList<BaseNativeAd>());
                                vgAd.setVisibility(View.VISIBLE);
                                vgAd.removeAllViews();
                                vgAd.addView(view);
                            }
                        }
                    });
                    // Render results arrive only through the listener set above, which is why it
                    // has to be attached before this call.
                    ad.render();
                }
            }
        });

    }

    public static void doNativeAdAfter(View view) {
    }

    // 激励视频广告
    public static void doLoadVideoAd(Context context,
                                     LinkedHashMap<String, Object> map,
                                     final BaseVideoAdCallBack adCallBack) {
        String appId = (String) map.get("appId");
        String posId = (String) map.get("posId");
        String appName = (String) map.get("title");
        // The userId and the orientation are passed with the slot; activity must be an Activity,
        // because the video is shown on it once loading completes.
        String userId = (String) map.get("userId");
        final Activity activity = (Activity) map.get("activity");
        // 创建参数载体，并且设置广告的参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setOrientation(1) // 期望视频的播放方向：竖屏
                .build();
        // 真正请求视频广告
        TTAdNative ttAdNative = getInstance(context, appId, appName).createAdNative(context);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error maps to onVideoError, the same callback used for a playback error,
                // so callers cannot tell a failed load from a failed playback.
                adCallBack.onVideoError();
            }

            @Override
            public void onRewardVideoCached() { // 视频广告素材已经缓存好了

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) { // 视频广告加载完成的回调
                // The listener is attached and showRewardVideoAd is called as soon as the ad
                // loads, without waiting for onRewardVideoCached.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        adCallBack.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        adCallBack.onAdVideoClick();
                    }

                    @Override
                    public void onAdClose() {
                        adCallBack.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        adCallBack.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        adCallBack.onVideoError();
                    }

                    // Reward verification and skip events are not forwarded to
                    // BaseVideoAdCallBack, so callers only see show, click, close, completion and
                    // error.
                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // 在获取到广告后展示
                ttRewardVideoAd.showRewardVideoAd(activity); // activity代表播放视频广告的Activity
            }
        });
    }
}

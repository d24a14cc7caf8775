/*
 * Hosts one web page in a WebView and connects it to native features such as sharing, collecting,
 * location, file upload, image slides, city and school pickers, payment results and following a
 * coach. Launch extras are read in initBaseData; onCreate then builds views, wires listeners and
 * loads the page in initData, in that order, because initData uses the views. The activity
 * registers itself as the JavaScript object "success", so page scripts call its
 * @JavascriptInterface methods. After each page finishes, pageClient clears the per-page share and
 * back state and injects scripts that read meta tags back into those same methods. Native events
 * arrive as RxBus keys in initRxBus, location fixes reload the page in onReceiveLocation, and
 * upload requests run through photoDialog, choosePhoto and onActivityResult, which answer
 * whichever WebView file callback is pending.
 */
package com.garmetro.ybjk.web;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SlideBean;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.bean.VipProductInfoBean;
import com.garmetro.ybjk.city.select.SelectCityDialog;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.feature.vip.login.SingleLoginSender;
import com.garmetro.ybjk.event.CoachAddEvent;
import com.garmetro.ybjk.event.CoachUnfollowEvent;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.slide.SlideImageActivity;
import com.garmetro.ybjk.module.slide.SlideImageMiniActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ScrollWebView;
import com.garmetro.ybjk.widget.TrumpCoachDialog;
import com.garmetro.ybjk.widget.ptr.LinkeWebHeadView;
import com.garmetro.ybjkxc.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class LinkWebActivity extends BaseActivity implements BDLocationListener {
    /**
     * Created on first use in choosePhoto under external storage; camera shots are written here,
     * and compressImage writes its smaller copy into the same folder.
     */
    private File photoDir;//照相的图片的文件夹名称
    /**
     * Set by choosePhoto just before the camera is launched and read back in onActivityResult and
     * handleFileChooserResult; it is a FileProvider content Uri on Android N and later and a plain
     * file Uri before that.
     */
    private Uri photoUri;//照片的路径
    /**
     * Filled by the openFileChooser overloads; it is answered once and then set to null, with a
     * Uri from onActivityResult or with null when photoDialog is dismissed.
     */
    private ValueCallback<Uri> uploadCallback;//接收web网页传递的uri对象，5.0或以下使用
    /**
     * Filled by onShowFileChooser; handleFileChooserResult or the photoDialog dismiss listener
     * answers it once and then sets it to null.
     */
    private ValueCallback<Uri[]> filePathCallback;//接收web网页传递的uri对象，5.0或以上使用
    /**
     * PHOTO_CAMERA and PHOTO_LOCAL_PHOTO pick the branch inside choosePhoto, while the two
     * REQUEST_CODE values are matched in onActivityResult; they must differ from
     * REQUEST_SELECT_CITY and REQUEST_SELECT_DS.
     */
    private final static int PHOTO_CAMERA = 1;//点击拍照
    private final static int PHOTO_LOCAL_PHOTO = 0;//点击相册
    private final static int REQUEST_CODE_PHOTO = 3;//拍照回调码
    private final static int REQUEST_CODE_LOCAL_PHOTO = 4;//选取相册回调码
    /**
     * Created empty in initViews; photoChooseView becomes its content each time a chooser opens,
     * and its dismiss listener answers any upload callback still pending with null.
     */
    private Dialog photoDialog;//照相的图片的弹窗

    /**
     * Inflated once in initViews and reused as the content of every chooser dialog; its three text
     * views reach onClick, which calls choosePhoto or dismisses the dialog.
     */
    private LinearLayout photoChooseView;
    private TextView cameraText;
    private TextView localPhotoText;
    private TextView cancelText;

    /**
     * The starting address, from the _URL extra or, failing that, the Intent data. onPageFinished
     * compares the current URL with it to decide whether backButton is shown.
     */
    private String url;
    private ImageView backButton;
    /**
     * Takes part only when operation is 1: onPageFinished, the collect menu and initCollectButton
     * switch its background between the collected and uncollected drawables.
     */
    private TextView collectButton;
    /**
     * Receives the full-screen view from onShowCustomView and is visible only while customView is
     * non-null.
     */
    private FrameLayout videoContainer;
    /**
     * Built on the first 50050 event and reused afterwards; sendSingleLoginMsg skips sending while
     * this dialog is on screen.
     */
    private CustomDialog vipLoginDialog;

    /**
     * Pull-to-refresh wrapper, given a header and handler only for remote URLs; the JavaScript
     * start and stop refresh calls enable or disable it, and onProgressChanged ends each refresh
     * animation.
     */
    private PtrFrameLayout refreshLayout;
    private ScrollWebView webView;

    private ProgressBar progressBar;
    private TextView bottomLeftText;
    private TextView bottomRightText;

    /**
     * shareIcons and shareNames are parallel lists rebuilt together by buildShareMenu. Index i in
     * one matches index i in the other, and the menu listener picks its action by comparing the
     * name text, so the names also act as action keys.
     */
    private List<Integer> shareIcons = new ArrayList<>();
    private List<String> shareNames = new ArrayList<>();

    private LinearLayout bottomLayout;
    /**
     * Created in onCreateWindow for pages that open a new window. Its client hands every
     * navigation to loadUrlOrIntent, so it never shows content itself; onDestroy clears and
     * destroys it.
     */
    WebView popupWebView;//互动窗体之类的新页面承载windows
    /**
     * Non-null exactly while a full-screen view is attached to videoContainer; isCustomViewShowing
     * and onBackPressed read it to decide whether back should only leave full screen.
     */
    private View customView;//全屏播放视频之类的view
    private LayoutInflater inflater = null;
    /**
     * Stored with customView so onHideCustomView can tell the WebView that full screen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private RelativeLayout headerLayout;
    private RelativeLayout webContainer;
    private LinearLayout noWlanLayout;
    /**
     * From the _TITLE extra. The value "origin", in any case, makes setWebTitle show
     * document.title; any other non-empty value overrides the meta title on every page.
     */
    private String title;
    /**
     * Fallback for getPageTitle while the WebView is null or showing the bundled error page.
     */
    private String defaultTitle;
    /**
     * Last URL that finished loading, never the bundled error page. getPageUrl returns it while
     * the error page is shown, so retry, refresh and share act on the failed page and not on
     * error.html.
     */
    private String lastLoadedUrl;
    /**
     * Filled from the page's right-item JSON and cleared on every page finish; while non-empty, a
     * tap on the right icon passes it to loadUrlOrIntent instead of opening the share menu.
     */
    private String rightItemAction;
    private boolean isLocalUrl = false;//是否加载本地web
    /**
     * Set by onReceivedError and cleared before each deliberate reload. onPageFinished brings the
     * web container back only while it is false, so the error page's own finish does not hide the
     * no-network layout.
     */
    private boolean hasError;//网页是否加载失败
    /**
     * Overlay whose gradient alpha setBackgroundAlpha changes as the page scrolls in full-screen
     * mode; applyStatusBarStyle decides whether it is visible.
     */
    private RelativeLayout transformLayout;//透明度处理的view
    private boolean showTitle = true;
    private boolean showShare = true;
    /**
     * From the extra_is_vip_key extra; it enables vipKm, the single-login message and the 50050
     * and 50012 handlers.
     */
    private boolean isVipPage;//是否为vip页面
    private boolean hideHeader = false;//是否隐藏整个Header
    private Dialog moreDialog;

    /**
     * Created and configured in initData but started only by the 20006 event; onDestroy
     * unregisters and stops it, so initData must have run before the activity is destroyed.
     */
    private LocationClient locationClient = null;
    /**
     * Set by the UserInfo subscription before it reloads, so onProgressChanged clears cache and
     * history once that load reaches 100. onBackPressed resets it so that going back does not wipe
     * the history it is using.
     */
    private boolean needClearCache = false;
    private ListDialog saveImageDialog;
    private boolean pageLoading;
    /**
     * The last three characters of the launch URL on VIP pages; the 50012 handler puts it into the
     * rebuilt VIP page address.
     */
    private String vipKm;
    /**
     * VIP expiry seen when the page opened or at the last 50012 event; a different value on the
     * next event forces a reload.
     */
    private String vipExpire = null;
    private TextView transformTitle;
    /**
     * The value "close" finishes the activity, an http value is loaded instead of going back, and
     * empty means normal history. onPageFinished resets it, so a page must set it again after
     * every load.
     */
    private String backAction = "";//返回的行为是执行指定的动作
    /**
     * Only one instance is shown at a time: the right-icon handler dismisses an open one before
     * building the next.
     */
    private MoreDialog shareMoreDialog;//分享、刷新、收藏等通用弹窗

    /**
     * Set from the yb_vtitle meta inside setWebTitle or by the getWebVtitle calls.
     */
    private String webVTitle;
    private String backTitle;
    /**
     * "0" or "1" from the yb_status_style meta; onResume and onPageFinished apply it again, and
     * any other value has no effect.
     */
    private String statusStyle = "";
    /**
     * Trimmed value of the model extra. "fade" or "d", in any case, turn on fullScreen; "d" also
     * hides the toolbar, turns off the scroll fade and skips the white status bar in onResume.
     */
    private String modelStyle = "";

    /**
     * shareType and shareTypeUrl are passed to MoreDialog as share_type and SHARE_TYPE_URL; unlike
     * the other share fields, onPageFinished does not reset them.
     */
    private String shareType;//分享的类型
    private String shareTypeUrl;//分享的地址

    /**
     * The four share fields are filled per page by meta tags or page calls and reset to empty in
     * onPageFinished. The share menu writes its fallbacks back into them, so a fallback lasts
     * until the next page finishes.
     */
    private String shareTitle = "";
    private String shareIntro = "";
    private String shareImage = "";
    private String shareUrl = "";


    /**
     * Used as the share text when shareIntro is empty.
     */
    private String description = "";
    /**
     * JavaScript text that the 20011 event runs in the page.
     */
    private String shareCallback = "";
    /**
     * The value "vip_tag" swaps the right icon for a question mark, and a tap on it then loads the
     * VIP doubt page.
     */
    private String urlTag;
    /**
     * Painted onto the toolbar whenever onBackPressed goes back in history.
     */
    private String themeColor = "#20C9A7";

    /**
     * True by default and false when operation is 2. It decides whether most loads send
     * requestHeaders; loadUrlOrIntent and the 50012 handler send them either way.
     */
    private boolean useHeaders;//是否使用头部来加载指定url
    private String wxInstalled;//是否安装微信,值为"1"和"0"
    /**
     * Replaced in initData and in the UserInfo subscription. setRequestHeaders adds or removes the
     * app-info header for one target URL, so it should run for each URL right before that URL is
     * loaded.
     */
    private HashMap<String, String> requestHeaders;//自定义请求头
    private IWXAPI wxApi;//微信分享接口

    /**
     * initialCollectState holds each URL's collected flag as found when the page finished, and
     * collectState holds its flag after user toggles. onDestroy compares the two maps to decide
     * whether collections changed.
     */
    private Map<String, Boolean> initialCollectState = new HashMap<>();
    private Map<String, Boolean> collectState = new HashMap<>();
    /**
     * Saved under is_colllection_clicked; until it is true, the first successful collect shows the
     * illustrated tip instead of only a toast.
     */
    private boolean collectTipShown = false;
    /**
     * A colour string such as #000000. A bgColor extra without a leading # gets one added;
     * setBackgroundAlpha and applyStatusBarStyle use black when the string cannot be parsed.
     */
    private String barColor = "#000000";
    /**
     * Turned on by the fade and d model styles in initBaseData and turned off again by
     * applyStatusBarStyle for a white bar when the status-bar style is 0.
     */
    private boolean fullScreen = false;
    /**
     * isFollowed, coachKm and coach come from the isFollow, km and coach extras (km defaults to
     * 1); the coach card's bottom buttons and toggleFollow depend on them.
     */
    private boolean isFollowed;
    private int coachKm;
    /**
     * Read from the OPERATION extra, so it is 0 when the extra is missing.
     */
    private int operation;//0-默认 1-收藏 2-模态
    private CoachBean.Coach coach;
    /**
     * True when the URL came from the Intent data; such launches skip the share icon set-up in
     * initData.
     */
    private boolean fromUri;
    private AlertBuilder reValidateAlert;
    private AlertBuilder followAlert;
    /**
     * Set when a 20004 hide event hides the bottom bar; the next back press posts 20004 visible
     * once and clears it.
     */
    private boolean bottomHidden;

    /**
     * Payment completion from the page. The message is lower-cased and VIP info is refreshed; a
     * message containing openvideo is stored per user, and one also containing _close opens the
     * video scheme before finishing. For example "OpenVideo_Close" stores "openvideo_close", opens
     * the video list and finishes the activity.
     */
    @JavascriptInterface
    public void paySuccess(String str) {
        String message = StringUtils.toLowerCase(str);
        AppUtils.refreshVipInfo(false);//实时更新VIP信息
        if (message.contains("openvideo")) {
            SharedUtil.putString(mContext, "open_video_type_" + UserInfoHelper.getSqh(), message);
        }
        if (message.contains("_close")) {
            if (message.contains("openvideo")) {
                AppUtils.showMessage(mContext, "ybjk://ybvideo/?sort=");
            }
            finish();
        }
    }

    /**
     * Receives document.title from the script injected by onPageFinished on the bridge thread, so
     * the header work goes to runOnUiThread. With title "origin" the page title is shown directly.
     * Otherwise the yb_vtitle meta is read asynchronously, and a non-empty title extra, applied
     * last, beats the meta value.
     */
    @JavascriptInterface
    public void setWebTitle(final String webTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("origin".equalsIgnoreCase(title)) {
                    if (!StringUtils.isEmpty(webTitle)) {
                        mTitleTv.setText(webTitle);
                        transformTitle.setText(webTitle);
                    }
                } else {
                    // Cleared first, so a page without the meta does not keep the previous page's
                    // value.
                    webVTitle = "";
                    evaluateMetaContent("yb_vtitle", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String metaContent) {
                            // evaluateJavascript returns its result JSON-encoded, so a string
                            // arrives wrapped in quotes: the text "Exam", with its quotes, becomes
                            // Exam. A null result arrives as the four letters null and is turned
                            // into empty below.
                            if (!TextUtils.isEmpty(metaContent) && metaContent.startsWith("\"") && metaContent.endsWith("\"") && metaContent.length() >= 2) {
                                metaContent = metaContent.substring(1, metaContent.length() - 1);
                            }
                            if ("null".equals(metaContent)) {
                                metaContent = "";
                            }
                            webVTitle = metaContent;
                            if (!StringUtils.isEmpty(webVTitle)) {
                                mTitleTv.setText(webVTitle);
                                transformTitle.setText(webVTitle);
                            }
                            if (!StringUtils.isEmpty(title)) {
                                mTitleTv.setText(title);
                                transformTitle.setText(title);
                            }
                            // The bundled error page's title is error.html; blanking it keeps that
                            // file name out of both title views.
                            if ("error.html".equals(mTitleTv.getText().toString())) {
                                mTitleTv.setText("");
                                transformTitle.setText("");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the WebView title unless the WebView is null or the title is error.html; in those
     * cases it returns defaultTitle.
     */
    private String getPageTitle() {
        String pageTitle = defaultTitle;
        if (webView != null && !("error.html".equals(webView.getTitle()))) {
            pageTitle = webView.getTitle();
        }
        return pageTitle;
    }

    /**
     * Returns the WebView URL unless the WebView is null or showing the bundled error page; in
     * those cases it returns lastLoadedUrl, the page that failed.
     */
    private String getPageUrl() {
        String pageUrl = lastLoadedUrl;
        if (webView != null && !("file:///android_asset/web/error.html".equals(webView.getUrl()))) {
            pageUrl = webView.getUrl();
        }
        return pageUrl;
    }

    /**
     * Called by the yb_status_style meta script and directly by onPageFinished with the stored
     * value. Empty input keeps the previous style. "0" calls StatusBarUtils.getStatusBarStyle, and
     * "1" passes the current style to setStatusBarStyle, on the UI thread.
     */
    @JavascriptInterface
    public void getStatusStyle(final String status) {
        RLog.d("WebView get status bar style is [" + status + "]");
        if (!StringUtils.isEmpty(status)) {
            statusStyle = status;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (statusStyle.equals("0")) {
                        StatusBarUtils.getStatusBarStyle(((BaseActivity) mContext));
                    } else if (statusStyle.equals("1")) {
                        StatusBarUtils.setStatusBarStyle(((BaseActivity) mContext), StatusBarUtils.getStatusBarStyle(((BaseActivity) mContext)));
                    }
                }
            });
        }
    }

    /**
     * Stores the value as given, including empty or null.
     */
    @JavascriptInterface
    public void getWebVtitle(String vTitle) {
        this.webVTitle = vTitle;
    }

    /**
     * Empty input is ignored, so the value stays as onPageFinished left it and the share menu
     * later substitutes the page title or URL.
     */
    @JavascriptInterface
    public void getShareTitle(String shareTitle) {
        if (!StringUtils.isEmpty(shareTitle)) {
            this.shareTitle = shareTitle;
        }
    }

    @JavascriptInterface
    public void getShareIntro(String shareContent) {
        if (!StringUtils.isEmpty(shareContent)) {
            this.shareIntro = shareContent;
        }
    }

    /**
     * Stores whatever arrives, even empty; the share menu falls back to the image in the app's
     * shared folder.
     */
    @JavascriptInterface
    public void getShareImg(String shareImg) {
        this.shareImage = shareImg;
    }

    /**
     * Stores whatever arrives; the share menu falls back to getPageUrl when it is empty.
     */
    @JavascriptInterface
    public void getShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Used only as the share text when shareIntro is empty.
     */
    @JavascriptInterface
    public void getDescription(String description) {
        this.description = description;
    }

    /**
     * Kept as JavaScript source that the 20011 event runs with loadUrl.
     */
    @JavascriptInterface
    public void getShareCallback(String shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Parses JSON of the form {"icon":…,"action":…}. The action is stored even when there is no
     * icon. An icon starting with http is loaded remotely into the right icon; any other value is
     * looked up as a drawable resource name, and a failed lookup is only logged.
     */
    @JavascriptInterface
    public void getRightItem(String json) {
        JsonObject control = JsonUtils2.fromJson2(json, JsonObject.class);
        final String icon = JsonUtils2.optJsonString(control, "icon");
        rightItemAction = JsonUtils2.optJsonString(control, "action");
        if (!StringUtils.isEmpty(icon)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (icon.startsWith("http")) {
                        ImageUtils.loadImage(mContext, icon, mRightIv);
                    } else {
                        try {
                            int imgId = Utils.getImageResourceId(mContext, icon);
                            mRightIv.setImageResource(imgId);
                        } catch (Exception e) {
                            RLog.e(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridge calls arrive off the main thread, so the layout change goes to runOnUiThread;
     * stopRullRefresh mirrors this.
     */
    @JavascriptInterface
    public void startRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(true);
            }
        });
    }

    @JavascriptInterface
    public void stopRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(false);
            }
        });
    }

    /**
     * Null is ignored but an empty string is stored, because only the null check guards the
     * assignment.
     */
    @JavascriptInterface
    public void getShareType(final String shareType) {
        if (shareType == null) {
            return;
        }
        this.shareType = shareType;
    }

    /**
     * Empty input is ignored; anything else is URL-decoded, so "a%3Db%26c" is stored as "a=b&c".
     */
    @JavascriptInterface
    public void getShareTypeUrl(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            return;
        }
        this.shareTypeUrl = URLDecoder.decode(shareUrl);
    }

    /**
     * "YES" in any case requests landscape; every other value, null included, requests portrait.
     */
    @JavascriptInterface
    public void isLandscape(String status) {
        if (StringUtils.equalsForNoLowerUpper("YES", status)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Null is ignored; anything else, empty included, replaces the back behaviour that
     * onBackPressed and the left icon read.
     */
    @JavascriptInterface
    public void getBackAction(final String backAction) {
        if (backAction == null) {
            return;
        }
        this.backAction = backAction;
    }

    /**
     * Accepts images in three shapes: a JSON array of objects with img and intro when a { is
     * present, a |-separated list, or one URL. For "a.jpg|b.jpg" with currentImage "b.jpg" the
     * viewer opens at index 1; with duplicate matches the last one wins. intros stays null unless
     * JSON was given.
     */
    @JavascriptInterface
    public void YBSlide(String title, String images, String currentImage, String canShare) {
        if (StringUtils.isEmpty(images)) {
            return;
        }
        String[] urls = null;
        String[] intros = null;
        if (images.contains("{")) {
            List<?> list = DeviceUtils.parseJsonList(images, new TypeToken<ArrayList<SlideBean>>() {
            });
            urls = new String[list.size()];
            intros = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                urls[i] = ((SlideBean) list.get(i)).getImg();
                intros[i] = ((SlideBean) list.get(i)).getIntro();
            }
        } else if (images.contains("|")) {
            urls = images.split("\\|");
        } else {
            urls = new String[1];
            urls[0] = images;
        }
        int index = 0;
        if (!StringUtils.isEmpty(currentImage)) {
            for (int i = 0; i < urls.length; i++) {
                if (TextUtils.equals(urls[i], currentImage)) {
                    index = i;
                }
            }
        }
        Intent intent = new Intent(mContext, SlideImageActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_intros", intros);
        intent.putExtra("image_index", index);
        intent.putExtra("image_title", title);
        intent.putExtra("image_share", canShare);
        if (lastLoadedUrl.startsWith("http")) {
            intent.putExtra("share_url", lastLoadedUrl);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Same flow as YBSlide, but JSON is a plain string array, detected by a { or a leading [, and
     * the viewer receives only the URLs and the index.
     */
    @JavascriptInterface
    public void YBSlideMini(String title, String images, String currentImage, String canShare) {
        if (StringUtils.isEmpty(images)) {
            return;
        }
        String[] urls = null;
        if (images.contains("{") || images.trim().startsWith("[")) {
            List<?> list = DeviceUtils.parseJsonList(images, new TypeToken<ArrayList<String>>() {
            });
            urls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                urls[i] = (String) list.get(i);
            }
        } else if (images.contains("|")) {
            urls = images.split("\\|");
        } else {
            urls = new String[1];
            urls[0] = images;
        }
        int index = 0;
        if (!StringUtils.isEmpty(currentImage)) {
            for (int i = 0; i < urls.length; i++) {
                if (TextUtils.equals(urls[i], currentImage)) {
                    index = i;
                }
            }
        }
        Intent intent = new Intent(mContext, SlideImageMiniActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * "Y" turns sharing on and posts 20006; the handler for that key starts location when the
     * cached fix is missing or more than 15 minutes (900000 ms) old. Any other value only turns
     * sharing off.
     */
    @JavascriptInterface
    public void OnGetContentData(String isShowStr) {
        if ("Y".equals(isShowStr)) {
            Variable.shareEnabled = true;
            RxBus.getDefault().post(RxBean.instance(20006, ""));
        } else {
            Variable.shareEnabled = false;
        }
    }

    /**
     * Logout touches app-wide state, so it runs on the UI thread rather than the bridge thread.
     */
    @JavascriptInterface
    public void logoff() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is decoded first, so "a%20b.png" becomes "a b.png"; saving is skipped while the
     * activity is finishing and otherwise runs on the UI thread.
     */
    @JavascriptInterface
    public void YBSaveImg(String imgUrl) {
        final String url = URLDecoder.decode(imgUrl);
        if (isFinishing()) {
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.saveImage(mContext, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-item list dialog; only position 0, the save entry, saves the decoded URL, again
     * skipped while finishing.
     */
    @JavascriptInterface
    public void YBSaveImgConfirm(String imgUrl) {
        final String url = URLDecoder.decode(imgUrl);
        List<String> names = new ArrayList<>();
        names.add("保存图片");
        saveImageDialog = new ListDialog(mContext, names);
        saveImageDialog = new ListDialog(mContext, names);
        saveImageDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoDialog.dismiss();
                if (position == 0) {
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtils.saveImage(mContext, url);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        saveImageDialog.show();
    }


    /**
     * Parses an intent-style URI. It returns quietly when the URI has no data or neither scheme
     * nor host, and only the host "tip", in any case, fills skin and data, with data URL-decoded.
     * Other hosts reach showTip with empty skin and data; malformed URIs are only printed.
     */
    @JavascriptInterface
    public void ybalert(String str) {
        try {
            Intent mIntent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            if (mIntent.getData() == null) {
                return;
            }
            String scheme = mIntent.getScheme();
            String host = mIntent.getData().getHost();
            if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)) {
                return;
            }
            if (!StringUtils.isEmpty(scheme)) {
                scheme = scheme.toLowerCase();
            }
            if (!StringUtils.isEmpty(host)) {
                host = host.toLowerCase();
            }
            String type = "";
            String skin = "";
            String data = "";
            if ("tip".equals(host)) {
                type = mIntent.getData().getQueryParameter("type");
                skin = mIntent.getData().getQueryParameter("skin");
                data = mIntent.getData().getQueryParameter("data");
                data = URLDecoder.decode(data);
            }
            if (isFinishing()) {
                return;
            }
            final String tipSkin = skin;
            final String tipData = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTip(mContext, tipSkin, tipData);
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts key 20005; initRxBus opens the message as an ACTION_VIEW URI. yb_doSuccess posts the
     * same event.
     */
    @JavascriptInterface
    public void doSuccess(final String message) {
        RxBus.getDefault().post(RxBean.instance(20005, message));
    }

    /**
     * doshow and dohide post key 20004 with visible or hide, which initRxBus turns into
     * bottomLayout visibility.
     */
    @JavascriptInterface
    public void doshow() {
        RxBus.getDefault().post(RxBean.instance(20004, "visible"));
    }

    @JavascriptInterface
    public void dohide() {
        RxBus.getDefault().post(RxBean.instance(20004, "hide"));
    }

    /**
     * Returns the clipboard text to the page synchronously as the call's return value.
     */
    @JavascriptInterface
    public String YBClipboardGet() {
        return AppToolUtils.getFromClipboard(mContext);
    }

    @JavascriptInterface
    public void YBClipboardPut(String content) {
        AppToolUtils.copyToClipboard(mContext, content);
    }

    /**
     * Stores the page's callback name in the field shared with ybChooseJx and opens the city
     * picker without saving ("n"). onActivityResult later calls that function with the chosen PCA
     * as JSON; an empty callback aborts before anything opens.
     */
    @JavascriptInterface
    public void ybChooseCity1(String callback, String pca) {
        if (StringUtils.isEmpty(callback)) {
            return;
        }
        cityCallbackName = callback;
        Intent intent = new Intent(mContext, SelectCityActivity.class);
        intent.putExtra(SelectCityActivity.EXTRA_SAVE, "n");
        intent.putExtra(SelectCityActivity.EXTRA_PCA, pca);
        startActivityForResult(intent, REQUEST_SELECT_CITY);
        overridePendingTransition(R.anim.bottom_in, 0);
    }

    /**
     * Dialog version of the city picker. The callback name is captured in the listener rather than
     * stored in cityCallbackName, so it cannot be overwritten by another picker; school mode is
     * off and a null selection calls nothing.
     */
    @JavascriptInterface
    public void ybChooseCity2(final String callback, String pca) {
        if (StringUtils.isEmpty(callback)) {
            return;
        }
        SelectCityDialog dialog = new SelectCityDialog(mContext);
        dialog.setSchoolMode(false);
        dialog.selectByCode(pca);
        dialog.setListener(new SelectCityDialog.OnPcaSelectListener() {
            @Override
            public void onPcaSelected(PCA pcaBean, DrivingSchool dsBean) {
                if (pcaBean != null) {
                    String pcaJson = JsonUtils2.toJson2(pcaBean);
                    callJsFunction(callback, pcaJson);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the school picker with the pca and type values; the result comes back through
     * onActivityResult under REQUEST_SELECT_DS with result code 10.
     */
    @JavascriptInterface
    public void ybChooseJx(String callback, String pca, String type) {
        if (StringUtils.isEmpty(callback)) {
            return;
        }
        cityCallbackName = callback;
        Intent intent = new Intent(mContext, InitSelectSchoolActivity.class);
        intent.putExtra(InitSelectSchoolActivity.pcaExtraKey, pca);
        intent.putExtra(InitSelectSchoolActivity.controlKey, type);
        startActivityForResult(intent, REQUEST_SELECT_DS);
        overridePendingTransition(R.anim.bottom_in, 0);
    }

    /**
     * Builds javascript:function(params). Function onCity with params {"p":1} runs
     * onCity({"p":1}); params is inserted as raw script text, so it must already be valid
     * JavaScript such as JSON. The null check covers a WebView destroyed before the posted task
     * runs.
     */
    private void callJsFunction(final String function, final String params) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + function + "(" + params + ");");
                }
            }
        });
    }

    /**
     * Shared by ybChooseCity1 and ybChooseJx, so the most recent picker request decides which page
     * function receives the result.
     */
    private String cityCallbackName;
    private final static int REQUEST_SELECT_CITY = 21000;
    private final static int REQUEST_SELECT_DS = 21001;

    /**
     * The steps run in a fixed order. An open full-screen view is closed first, then a hidden
     * bottom bar is restored, then a page-set backAction wins: "close" finishes, an http value is
     * loaded, and any other non-empty value just consumes the press. Only with no backAction does
     * WebView history decide between going back and finishing.
     */
    @Override
    public void onBackPressed() {
        if (isCustomViewShowing()) {
            hideCustomView();
            return;
        }
        if (bottomHidden){
            RxBus.getDefault().post(RxBean.instance(20004, "visible"));
            bottomHidden = false;
        }
        if (!StringUtils.isEmpty(backAction)) {
            if (backAction.equals("close")) {
                animFinish();
            } else if (backAction.startsWith("http")) {
                webView.loadUrl(backAction);
            }
            return;
        }
        // needClearCache is cleared first so a pending post-login cache wipe does not erase the
        // history being navigated.
        if (webView.canGoBack()) {
            needClearCache = false;
            webView.goBack();
            backButton.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(backTitle)) {
                mTitleTv.setText(backTitle);
            }
            if (!StringUtils.isEmpty(themeColor)) {
                barColor = themeColor.toString();
                ((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(Color.parseColor(barColor));
            }
        } else {
            animFinish();
        }
    }

    /**
     * One click handler serves the header icons, the photo dialog buttons, the coach card's bottom
     * buttons and the no-network layout, switched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left icon follows backAction like onBackPressed. An http value is loaded only
            // after history, cache and form data are cleared, with fresh headers when useHeaders
            // is set. Without a backAction, history index 0 finishes the activity.
            case R.id.iv_left_1:
                if (backAction != null && "close".equals(backAction)) {
                    animFinish();
                } else if (backAction != null && (backAction.startsWith("http") || backAction.startsWith("https"))) {
                    hasError = false;
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearFormData();
                    if (useHeaders) {
                        setRequestHeaders(backAction);
                        webView.loadUrl(backAction, requestHeaders);
                    } else {
                        webView.loadUrl(backAction);
                    }
                } else {
                    if (webView.copyBackForwardList().getCurrentIndex() == 0) {
                        animFinish();
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        webView.goBack();
                    }
                }
                break;
            case R.id.iv_left_2:
            case R.id.iv_transform_left:
                animFinish();
                break;
            // Order of preference: the page-defined right-item action, then the VIP doubt page for
            // vip_tag, otherwise the share menu.
            case R.id.iv_right_2:
            case R.id.iv_transform_right:
                if (!StringUtils.isEmpty(rightItemAction)) {
                    loadUrlOrIntent(rightItemAction);
                    return;
                }
                if (TextUtils.equals(urlTag, "vip_tag")) {
                    hasError = false;
                    if (useHeaders) {
                        setRequestHeaders("https://hd.exam.example/vipcode/doubt.php?u=y");
                        webView.loadUrl("https://hd.exam.example/vipcode/doubt.php?u=y", requestHeaders);
                    } else {
                        webView.loadUrl("https://hd.exam.example/vipcode/doubt.php?u=y");
                    }
                } else {
                    // Fallback chain for share data. With no share meta and an empty WebView
                    // title, shareTitle becomes shareUrl, which itself became getPageUrl. The
                    // fallbacks are written into the fields, so they persist until onPageFinished
                    // clears them.
                    Map<String, String> otherShares = new HashMap<>();
                    if (StringUtils.isEmpty(shareIntro)) {
                        shareIntro = description;
                    }
                    otherShares.put("share_text", StringUtils.toStr(shareIntro));
                    if (StringUtils.isEmpty(shareUrl)) {
                        shareUrl = getPageUrl();
                    }
                    otherShares.put("share_url", StringUtils.toStr(shareUrl));
                    if (StringUtils.isEmpty(shareImage)) {
                        shareImage = AppDirUtils.getSharedDir(mContext) + Variable.shareImageName;
                    }
                    otherShares.put("share_image_url", StringUtils.toStr(shareImage));
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = getPageTitle();
                    }
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = shareUrl;
                    }
                    otherShares.put("share_title", StringUtils.toStr(shareTitle));
                    otherShares.put("share_type", shareType);
                    otherShares.put("SHARE_TYPE_URL", shareTypeUrl);
                    if (shareMoreDialog != null && shareMoreDialog.isShowing()) {
                        shareMoreDialog.dismiss();
                    }
                    // One menu item per shareNames entry. The listener captures the index and
                    // compares the entry's name, so the wording in buildShareMenu decides which
                    // branch runs.
                    List<Map<String, Object>> currentMoreItem = new ArrayList<>();
                    int switchButtonNum = shareIcons.size();
                    for (int i = 0; i < switchButtonNum; i++) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("buttonName", shareNames.get(i));
                        item.put("buttonDrawable", shareIcons.get(i));
                        final int finalI1 = i;
                        item.put("onClickListener", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (shareMoreDialog != null) {
                                    shareMoreDialog.dismiss();
                                }
                                String pageUrl = getPageUrl();
                                Variable.shareText = pageUrl;
                                if (StringUtils.isEmpty(shareTitle)) {
                                    shareTitle = getPageTitle();
                                }
                                if (StringUtils.isEmpty(shareTitle)) {
                                    shareTitle = pageUrl;
                                }
                                // Unix time in seconds, cast to int. The add call passes it before
                                // a 0 and the delete call passes 0 before it.
                                long timeStamp = new Date().getTime() / 1000;
                                // Collecting requires login. The page URL is parked in
                                // Variable.shareText, which the UserInfo subscription in initData
                                // reloads once a user info event arrives.
                                if ("收藏".equals(shareNames.get(finalI1))) {
                                    if (!UserInfoHelper.isLoggedIn()) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        Variable.shareText = pageUrl;
                                        startAnimActivity(intent);
                                        overridePendingTransition(R.anim.bottom_in, 0);
                                        return;
                                    }
                                    CacheUtils.syncCollection("arc", shareTitle, pageUrl, shareImage, "", 1, "add", (int) timeStamp, 0);
                                    collectButton.setBackgroundResource(R.drawable.ic_collected);
                                    collectState.put(pageUrl, true);
                                    // Only the first collect shows the tip, read as UTF-8 from a
                                    // raw resource, and stores the flag that initCollectButton
                                    // reads later; after that a short toast is used.
                                    if (!collectTipShown) {
                                        collectTipShown = true;
                                        String tip = FileHelper.readRawByName(mContext, R.raw.collection_success_tip, "utf-8");
                                        showTip(mContext, "default", tip, R.drawable.ic_collection_success_tip);
                                        SharedUtil.putBoolean(BaseApplication.getApplication(), "is_colllection_clicked", true);
                                    } else {
                                        CustomToast.getInstance(getApplicationContext()).showToast("已收藏");
                                    }
                                } else if ("取消收藏".equals(shareNames.get(finalI1))) {
                                    if (!UserInfoHelper.isLoggedIn()) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        Variable.shareText = pageUrl;
                                        startAnimActivity(intent);
                                        overridePendingTransition(R.anim.bottom_in, 0);
                                        return;
                                    }
                                    CacheUtils.syncCollection("arc", shareTitle, pageUrl, shareImage, "", 2, "del", 0, (int) timeStamp);
                                    collectButton.setBackgroundResource(R.drawable.ic_collect);
                                    collectState.put(pageUrl, false);
                                    CustomToast.getInstance(getApplicationContext()).showToast("已取消收藏");
                                } else if ("复制链接".equals(shareNames.get(finalI1))) {
                                    if (!StringUtils.isEmpty(pageUrl)) {
                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText(null, pageUrl);
                                        cm.setPrimaryClip(mClipData);
                                        CustomToast.getInstance(mContext).showSuccessToast(AppUtils.getPresetText("Sidebar_Success_Copy"));
                                    }
                                } else if ("刷新".equals(shareNames.get(finalI1))) {
                                    // Refresh goes through RxBus key 30001, whose handler clears
                                    // history, cache and form data before reloading the current
                                    // page.
                                    RxBus.getDefault().post(RxBean.instance(30001, null));
                                } else if ("浏览器中打开".equals(shareNames.get(finalI1))) {
                                    // Only http and https URLs are handed to an external viewer;
                                    // file and error pages are not.
                                    if (!StringUtils.isEmpty(pageUrl) && (pageUrl.startsWith("http://") || pageUrl.startsWith("https://"))) {
                                        Intent intentDefault = new Intent();
                                        intentDefault.setAction("android.intent.action.VIEW");
                                        Uri url = Uri.parse(pageUrl);
                                        intentDefault.setData(url);
                                        mContext.startActivity(intentDefault);
                                    }
                                }
                                // Rebuilt after every action so the collect entry reads collect or
                                // uncollect to match the new state the next time the menu opens.
                                buildShareMenu();
                            }
                        });
                        currentMoreItem.add(item);
                    }
                    shareMoreDialog = new MoreDialog(mContext, otherShares, currentMoreItem);
                    shareMoreDialog.show();
                }
                break;
            case R.id.tv_camera:
                //拍照
                choosePhoto(PHOTO_CAMERA);
                break;
            case R.id.tv_chooseLocalPhoto:
                //选择本地照片
                choosePhoto(PHOTO_LOCAL_PHOTO);
                break;
            case R.id.tv_photoCancel:
                //取消
                photoDialog.dismiss();
                break;
            // Follow or unfollow the coach whose card this page shows; see toggleFollow.
            case R.id.tv_bottom_left:
                toggleFollow();
                break;
            // Shares the coach card built by fillShareParams; an already open dialog is closed
            // first so only one is on screen.
            case R.id.tv_bottom_right:
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                HashMap<String, String> otherShares = new HashMap<>();
                fillShareParams(otherShares);
                moreDialog = new MoreDialog(mContext, otherShares, null);
                moreDialog.show();
                break;
            // Retry from the no-network screen reloads lastLoadedUrl, the failed page, after
            // clearing state; it reuses the current headers without recomputing them.
            case R.id.ly_no_wlan:
                hasError = false;
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                if (useHeaders) {
                    webView.loadUrl(lastLoadedUrl, requestHeaders);
                } else {
                    webView.loadUrl(lastLoadedUrl);
                }
                break;
        }
    }

    /**
     * Answers only the Lollipop-style callback. Clip data gives one Uri per item, but a data
     * string, when present, replaces them with a single Uri. With no Intent data, as after the
     * camera writes to photoUri, photoUri is used; cancel and failure send null, and the callback
     * is cleared after answering.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOCAL_PHOTO && requestCode != REQUEST_CODE_PHOTO) {
            return;
        }
        if (filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When both clip data and a data string are present, the single data string wins.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            } else {
                // A content Uri from FileProvider is passed on without a check; a file Uri is
                // passed only when the camera actually created the file.
                if (!"file".equals(photoUri.getScheme()) || new File(photoUri.getPath()).exists()) {
                    results = new Uri[]{photoUri};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Goes through chromeClient so the same clean-up runs as when the WebView itself ends full
     * screen.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Routes results by request code. Gallery and camera results answer the pending WebView
     * callback, with the old-style callback getting a compressed copy. City results call the
     * stored page function with PCA JSON, and school results read the saved school from cache.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri dataUri;
        int currentVersion = Build.VERSION.SDK_INT;
        photoDialog.dismiss();
        // The new-style callback is answered through handleFileChooserResult; only the old-style
        // callback takes the compress path below.
        if (requestCode == REQUEST_CODE_LOCAL_PHOTO && resultCode == RESULT_OK) {
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            dataUri = data == null ? null : data.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else {
                if (uploadCallback != null && dataUri != null) {
                    // The picked image is resolved to a file path, downscaled by compressImage
                    // into vipphoto.png beside it, and exposed as a FileProvider Uri on Android N
                    // and later.
                    String path = AppDirUtils.getPathFromIntent(data, this);
                    File file = new File(path);
                    Uri photoUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", compressImage(file));
                    } else {
                        photoUri = Uri.fromFile(compressImage(file));
                    }
                    uploadCallback.onReceiveValue(photoUri);
                    uploadCallback = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
                return;
            }
            // On Lollipop and later with no old-style callback waiting there is nothing to answer.
            boolean result = currentVersion >= android.os.Build.VERSION_CODES.LOLLIPOP;
            if (uploadCallback == null && result) {
                return;
            }
            // photoUri on this line is still the field set by choosePhoto; the local variable
            // declared next shadows it only from then on.
            File file = new File(photoUri.getPath());
            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", compressImage(file));
            } else {
                photoUri = Uri.fromFile(compressImage(file));
            }
            if (photoUri != null) {
                uploadCallback.onReceiveValue(photoUri);
                uploadCallback = null;
            }
        } else if (requestCode == REQUEST_SELECT_CITY && resultCode == RESULT_OK) {
            PCA pcaData = (PCA) data.getSerializableExtra(SelectCityActivity.EXTRA_PCA_DATA);
            if (!StringUtils.isEmpty(cityCallbackName) && pcaData != null) {
                callJsFunction(cityCallbackName, JsonUtils2.toJson2(pcaData));
            }
        } else if (requestCode == REQUEST_SELECT_DS && resultCode == 10) {
            if (!StringUtils.isEmpty(cityCallbackName)) {
                DrivingSchool dsData = CacheUtils.getObject("user_jx_jsonInfo", null, DrivingSchool.class);
                if (dsData != null) {
                    callJsFunction(cityCallbackName, JsonUtils2.toJson2(dsData));
                }

            }
        }
    }

    /**
     * Landscape hides the whole header so video and landscape pages use the full height; portrait
     * shows it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RLog.d("=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        int nowOrientation = newConfig.orientation;
        if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            RLog.d("   现在是横屏1");
            headerLayout.setVisibility(View.GONE);//设置标题志栏不可见
            Boolean.valueOf(false);
        } else if (nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
            RLog.d("   现在是竖屏1");
            headerLayout.setVisibility(View.VISIBLE);//设置标题志栏可见
            Boolean.valueOf(true);
        }
    }

    /**
     * fullScreen on KitKat and older adds the window fullscreen flag before the layout is set.
     * initViews, setListeners and initData must then run in that order, because listeners and the
     * first load use the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_link_web2);
        initViews();
        setListeners();
        initData();
    }

    /**
     * In collect mode, any URL whose final flag differs from its flag at load posts 20007 and
     * uploads collections; collecting and then uncollecting the same page ends equal and sends
     * nothing. Both WebViews are destroyed and set to null so late callbacks such as
     * callJsFunction see null.
     */
    @Override
    protected void onDestroy() {
        if (operation == 1) {
            boolean flag = false;
            for (Map.Entry<String, Boolean> entry : collectState.entrySet()) {
                if (entry.getValue() != initialCollectState.get(entry.getKey())) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                RxBus.getDefault().post(RxBean.instance(20007, ""));
                AppUtils.uploadCollections();
            }
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (popupWebView != null) {
            popupWebView.clearCache(true);
            popupWebView.clearHistory();
            popupWebView.destroy();
            popupWebView = null;
        }
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * Forwarded so the WebView pauses with the activity; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Saves the fix and, when a city name remains after stripping its region suffix, stores the
     * PCA record the database finds for it. WeChat installation is checked again, then the current
     * page is reloaded with refreshed headers.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        AppUtils.saveLocation(location);
        String city = AppUtils.stripRegionSuffix(location.getCity());
        if (!TextUtils.isEmpty(city)) {
            AppUtils.savePca(ExamDatabase.getInstance().getPcaByDistrict(city));
        }
        wxInstalled = "0";
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
        }
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            wxInstalled = "1";
        }
        // The headers are recomputed for the page about to be reloaded before the WX flag is
        // overwritten.
        setRequestHeaders(getPageUrl());
        requestHeaders.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
        hasError = false;
        if (useHeaders) {
            webView.loadUrl(getPageUrl(), requestHeaders);
        } else {
            webView.loadUrl(getPageUrl());
        }
    }

    /**
     * The status bar is reset and the page's style is applied again before super.onResume. Unless
     * the model is "d" the bar turns white, then the WebView resumes and a VIP single-login
     * message may be sent.
     */
    @Override
    protected void onResume() {
        setmIsSetStaStatusBar(false);
        StatusBarUtils.resetStatusBar(this);
        if (statusStyle.equals("0")) {
            StatusBarUtils.getStatusBarStyle(((BaseActivity) mContext));
        } else if (statusStyle.equals("1")) {
            StatusBarUtils.setStatusBarStyle(((BaseActivity) mContext), StatusBarUtils.getStatusBarStyle(((BaseActivity) mContext)));
        }
        super.onResume();
        if (!"d".equalsIgnoreCase(modelStyle)) {
            initStatusBar(this, R.color.white, true, 0.0F);
        }
        webView.onResume();
        sendSingleLoginMsg();
    }

    /**
     * Reads the launch extras into fields. The URL comes from _URL, or from the Intent data when
     * that extra is absent, and marks local pages. Coach card data is read when a coach extra is
     * present.
     */
    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("_URL");
            title = bundle.getString("_TITLE");
            operation = bundle.getInt("OPERATION");
            urlTag = bundle.getString("url_tag", "");
            isVipPage = bundle.getBoolean("extra_is_vip_key", false);
            hideHeader = bundle.getBoolean("hide_header", false);
            if (isVipPage) {
                // A URL ending in "x/ab" gives "/ab".
                vipKm = url.substring(url.length() - 3);
            }
            if (AppUtils.isVipEnabled()) {
                VipProductInfoBean vipProductInfo = AppUtils.getVipProductInfo("vip");
                if (vipProductInfo != null) {
                    vipExpire = vipProductInfo.getExpire();
                }
            }
            String model = bundle.getString("model", "");
            String bgColor = bundle.getString("bgColor");
            if (!StringUtils.isEmpty(bgColor)) {
                // "FF0000" becomes "#FF0000"; "#FF0000" is kept as is.
                barColor = bgColor.startsWith("#") ? bgColor : "#" + bgColor;
            }
            if (!StringUtils.isEmpty(model)) {
                modelStyle = model.trim();
                if (modelStyle.equalsIgnoreCase("fade") || "d".equalsIgnoreCase(modelStyle)) {
                    fullScreen = true;
                }
            }
        }
        // The Intent data is used only when there is no _URL extra at all and no URL was found.
        if (!getIntent().hasExtra("_URL") && StringUtils.isEmpty(url)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                url = uri.toString();
                fromUri = true;
            }
        }
        if (StringUtils.isEmpty(url) || url.startsWith("file://")) {
            isLocalUrl = true;
        }
        if (getIntent().hasExtra("coach")) {
            coach = (CoachBean.Coach) getIntent().getSerializableExtra("coach");
            isFollowed = getIntent().getBooleanExtra("isFollow", false);
            coachKm = getIntent().getIntExtra("km", 1);
        }
    }

    /**
     * Applies the title and share options, builds the identity headers and makes the first load.
     * It also prepares, without starting, the location client, subscribes to RxBus and user-info
     * events, and applies the status bar style; it needs initViews to have run.
     */
    @Override
    protected void initData() {
        showTitle = getIntent().getBooleanExtra("is_show_title", true);
        showShare = getIntent().getBooleanExtra("is_show_share", true);
        if (showTitle) {
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }
        useHeaders = true;
        // The share icon is configured only for remote pages opened with _URL, not for local or
        // Intent-data launches.
        if ((!isLocalUrl) && (!fromUri)) {
            mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);
            if (showShare) {
                mRightIv.setVisibility(View.VISIBLE);
            } else {
                mRightIv.setVisibility(View.GONE);
            }
        }
        if (isFollowed) {
            bottomLeftText.setText("取消关注");
        } else {
            bottomLeftText.setText("关注教练");
        }
        bottomRightText.setText("分享教练名片");
        if (TextUtils.equals(urlTag, "vip_tag")) {
            mRightIv.setImageResource(R.drawable.ic_question_mark);
        }
        // Operation 2 uses dark icons and loads pages without custom headers.
        if (operation == 2) {
            mLeftIv.setImageResource(R.drawable.ic_back_light_black);
            mRightIv.setImageResource(R.drawable.ic_more_light_black);
            backButton.setImageResource(R.drawable.ic_cancel_light_black);
            useHeaders = false;
        }
        wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
        // Null identity values become empty strings before they go into the header map.
        String sqh = UserInfoHelper.getSqh();
        sqh = sqh != null ? UserInfoHelper.getSqh() : "";
        String sqhKey = UserInfoHelper.getSqhKey();
        sqhKey = sqhKey != null ? UserInfoHelper.getSqhKey() : "";
        wxInstalled = "0";
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            wxInstalled = "1";
        }
        // Headers are built in order: the page's app-info header, then identity and WX flags;
        // removeAppInfoHeaders then sees the complete map for this URL.
        requestHeaders = new HashMap<>();
        setRequestHeaders(url);
        requestHeaders.put("Garmetro-Appinfo-SQH", sqh);
        requestHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);
        requestHeaders.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
        AppUtils.removeAppInfoHeaders(requestHeaders, url);
        // Both clients are set before the first load so its progress, finish and error callbacks
        // reach this activity.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        if (useHeaders) {
            webView.loadUrl(url, requestHeaders);
        } else {
            webView.loadUrl(url);
        }
        buildShareMenu();
        // Configured for GPS, bd09ll coordinates, full address and high accuracy. The client is
        // started only by the 20006 event after the page turns sharing on.
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setProdName("ybjk_APP");
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        initRxBus();
        // Reloads after a user info event. The page to reload is Variable.shareText when set, else
        // the _URL extra; the locals are crossed, so shareUrl holds Variable.shareText and
        // shareText, shown as the title, holds Variable.shareUrl. Headers are rebuilt with the
        // current identity, and both globals are cleared afterwards.
        Subscription subscription = RxBus.getDefault().toObserverable(UserInfo.class).subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo info) {
                String shareUrl = Variable.shareText;
                String shareText = Variable.shareUrl;
                String oldLink = getIntent().getStringExtra("_URL");
                // Requests the one-time cache wipe in onProgressChanged unless Variable.vip was
                // set, in which case that flag is consumed and no wipe happens.
                needClearCache = true;
                if (Variable.vip) {
                    Variable.vip = false;
                    needClearCache = false;
                }
                String urlReload = StringUtils.isEmpty(shareUrl) ? oldLink : shareUrl;
                String sqh = UserInfoHelper.getSqh();
                sqh = sqh != null ? UserInfoHelper.getSqh() : "";
                String sqhKey = UserInfoHelper.getSqhKey();
                sqhKey = sqhKey != null ? UserInfoHelper.getSqhKey() : "";
                wxInstalled = "0";
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
                }
                if (wxApi != null && wxApi.isWXAppInstalled()) {
                    wxInstalled = "1";
                }
                requestHeaders = new HashMap<>();
                setRequestHeaders(urlReload);
                requestHeaders.put("Garmetro-Appinfo-SQH", sqh);
                requestHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);
                requestHeaders.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
                AppUtils.removeAppInfoHeaders(requestHeaders, urlReload);
                hasError = false;
                if (useHeaders) {
                    webView.loadUrl(urlReload, requestHeaders);
                } else {
                    webView.loadUrl(urlReload);
                }
                if (!StringUtils.isEmpty(shareText)) {
                    mTitleTv.setText(shareText);
                    transformTitle.setText(shareText);
                }
                // Cleared so a later user info event falls back to the original URL instead of
                // reusing this target.
                Variable.shareText = null;
                Variable.shareUrl = null;
            }
        });
        // Kept in the base class's subscription list together with the other subscriptions.
        mSubscriptionList.add(subscription);
        applyStatusBarStyle();
    }

    /**
     * Status-bar style 3 makes the first content child fit system windows so it is laid out below
     * the status bar.
     */
    @Override
    protected void initStatusBar() {
        int statusBarMode = StatusBarUtils.getStatusBarStyle(this);
        if (statusBarMode == 3) {
            ViewGroup content = ((ViewGroup) getWindow().findViewById(android.R.id.content));
            View contentChild = content.getChildAt(0);
            if (contentChild != null) {
                contentChild.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Looks up the views, including base-class fields such as mTitleTv, mLeftIv and mRightIv,
     * inflates the photo chooser and creates an empty photoDialog. It then sets up the WebView and
     * the collect button, and adds pull-to-refresh for remote pages.
     */
    @Override
    protected void initViews() {
        RLog.d("initViews");
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        transformTitle = (TextView) findViewById(R.id.tv_transform_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        webView = (ScrollWebView) findViewById(R.id.link_web_wv);
        bottomLayout = (LinearLayout) findViewById(R.id.ly_bottom);
        bottomLeftText = (TextView) findViewById(R.id.tv_bottom_left);
        bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backButton = (ImageView) findViewById(R.id.iv_left_2);
        collectButton = (TextView) findViewById(R.id.tv_right_1);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        photoChooseView = (LinearLayout) inflater.inflate(R.layout.layout_choose_photo_dialog, null);
        cameraText = (TextView) photoChooseView.findViewById(R.id.tv_camera);//拍照
        localPhotoText = (TextView) photoChooseView.findViewById(R.id.tv_chooseLocalPhoto);//选择本地照片
        cancelText = (TextView) photoChooseView.findViewById(R.id.tv_photoCancel);//取消
        photoDialog = new Dialog(this);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_view);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        webContainer = (RelativeLayout) findViewById(R.id.rl_show_webView);
        noWlanLayout = (LinearLayout) findViewById(R.id.ly_no_wlan);
        transformLayout = (RelativeLayout) findViewById(R.id.transform_layout);
        // initCollectButton reads operation, so initBaseData must already have filled it.
        initWebSettings();
        initCollectButton();
        // Users with the base permission get LinkeWebHeadView, which shows the URL being
        // refreshed; others get the classic header with 40 px vertical padding.
        if (!isLocalUrl) {
            final LinkeWebHeadView headView = new LinkeWebHeadView(mContext);
            if (AppUtils.hasPermission("base")) {
                refreshLayout.setHeaderView(headView);
                refreshLayout.addPtrUIHandler(headView);
            } else {
                PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
                header.setPadding(0, 40, 0, 40);
                refreshLayout.setHeaderView(header);
                refreshLayout.addPtrUIHandler(header);
            }
            refreshLayout.setDurationToCloseHeader(1500);
            refreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the WebView is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                // Reloads getPageUrl, so a failed page is retried rather than the error page; the
                // header's refresh ends when onProgressChanged calls refreshComplete.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    hasError = false;
                    if (AppUtils.hasPermission("base")) {
                        if (StringUtils.isEmpty(lastLoadedUrl)) {
                            headView.setHeadText(url);
                        } else {
                            headView.setHeadText(lastLoadedUrl);
                        }
                    }
                    try {
                        if (useHeaders) {
                            webView.loadUrl(getPageUrl(), requestHeaders);
                        } else {
                            webView.loadUrl(getPageUrl());
                        }
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            });
            // Horizontal drags inside the page are not taken as pull gestures.
            refreshLayout.disableWhenHorizontalMove(true);
        }
    }

    /**
     * Sets up the WebView: JavaScript with this activity exposed as window.success, storage, zoom,
     * mixed content, downloads, multiple windows and an extended user agent.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        // A fixed 100 percent text zoom stops the system font size from rescaling page text.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true); // 支持js
        // Registers every @JavascriptInterface method as window.success.name, the object that
        // invokeMetaCallback and the injected setWebTitle script call.
        webView.addJavascriptInterface(this, "success");
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);  // 保存表单数据
        // Needed for onCreateWindow to be called for pages that open new windows.
        settings.setSupportMultipleWindows(true); //支持多窗口
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setAppCacheEnabled(true);//开启 application Cache功能
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);//获取地理位置使用
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置缩放按钮
        settings.setDisplayZoomControls(false); // 是否显示原生缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);   //允许混合模式
        }
        webView.setLongClickable(true); // 支持长点击事件
        webView.setScrollbarFadingEnabled(true); //滚动条漸隱
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        webView.setDownloadListener(new WebDownloadListener());
        // The app's identifier, package name, version name and version code are appended to the
        // user agent.
        String mUserAgent = " com.garmetro.app/1.0 (Garmetro) RBBrowser/1.0.1 " + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String defaultUserAgent = settings.getUserAgentString();
        // The prefix and app suffix are added only when the default string does not already start
        // with the prefix; the full-screen marker is appended whenever fullScreen is on.
        if (!defaultUserAgent.startsWith("MozillaMobile/10.17")) {
            defaultUserAgent = "MozillaMobile/10.17" + " " + defaultUserAgent + " " + mUserAgent;
        }
        if (fullScreen) {
            defaultUserAgent += "/RBBrowserFullScreen";
        }
        settings.setUserAgentString(defaultUserAgent); // 设置UA
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().clear();
        }
        // Binds the Baidu statistics SDK to this WebView so its page script can report.
        StatService.bindJSInterface(this, webView);
    }

    /**
     * Every button goes to onClick. The photo dialog's dismiss listener answers pending upload
     * callbacks, and WebView scrolling drives the header overlay's alpha.
     */
    @Override
    protected void setListeners() {
        findViewById(R.id.iv_transform_left).setOnClickListener(this);
        findViewById(R.id.iv_transform_right).setOnClickListener(this);
        bottomLeftText.setOnClickListener(this);
        bottomRightText.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        localPhotoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        noWlanLayout.setOnClickListener(this);
        // Any dismissal, whether by cancel, back or after a result, answers a still-pending
        // callback with null, so a cancelled chooser still sends the page an answer.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The fade applies only in full-screen modes other than "d".
                if (fullScreen && !"d".equalsIgnoreCase(modelStyle)) {
                    int value;
                    // Up to 5 px stays transparent and beyond 800 px it is opaque; in between it
                    // is linear, so t = 400 gives (400 / 800) * 255 = 127.
                    if (t <= 5) {
                        value = 0;
                    } else if (t <= 800) {
                        value = (int) (((float) t / 800) * 255);
                    } else {
                        value = 255;
                    }
                    setBackgroundAlpha(value);
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * The yb_-prefixed methods repeat the unprefixed bridge calls under a second name; the page
     * can call either form and get the same action.
     */
    @JavascriptInterface
    public void yb_doSuccess(final String message) {
        RxBus.getDefault().post(RxBean.instance(20005, message));
    }

    @JavascriptInterface
    public void yb_doshow() {
        RxBus.getDefault().post(RxBean.instance(20004, "visible"));
    }

    @JavascriptInterface
    public void yb_dohide() {
        RxBus.getDefault().post(RxBean.instance(20004, "hide"));
    }

    @JavascriptInterface
    public void yb_getWebVtitle(String vTitle) {
        this.webVTitle = vTitle;
    }

    @JavascriptInterface
    public void yb_isLandscape(String status) {
        if (StringUtils.equalsForNoLowerUpper("YES", status)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens the share menu by clicking the right icon on the UI thread, so it runs the same code
     * as a tap.
     */
    @JavascriptInterface
    public void yb_share() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRightIv.performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getBackAction, "close" also runs onBackPressed at once, which finishes through the
     * stored backAction.
     */
    @JavascriptInterface
    public void yb_getBackAction(final String backAction) {
        if (backAction == null) {
            return;
        }
        this.backAction = backAction;
        if (backAction.equals("close")) {
            onBackPressed();
        }
    }

    /**
     * Runs the full onBackPressed sequence on the UI thread.
     */
    @JavascriptInterface
    public void yb_handleBackAction() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            RLog.e("handle back action throw an error is [" + e.getMessage() + "]");
        }
    }

    /**
     * "close", in any case, finishes directly, bypassing backAction and history; any other value
     * runs onBackPressed on the UI thread.
     */
    @JavascriptInterface
    public void yb_handleBackAction(String back) {
        if ("close".equalsIgnoreCase(back)) {
            animFinish();
        } else {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            } catch (Exception e) {
                RLog.e("handle back action throw an error is [" + e.getMessage() + "]");
            }
        }
    }

    @JavascriptInterface
    public void yb_getDescription(String description) {
        this.description = description;
    }

    @JavascriptInterface
    public void yb_getShareCallback(String shareCallback) {
        this.shareCallback = shareCallback;
    }

    @JavascriptInterface
    public void yb_getRightItem(String json) {
        getRightItem(json);
    }

    @JavascriptInterface
    public void yb_getShareImg(String shareImg) {
        this.shareImage = shareImg;
    }

    @JavascriptInterface
    public void yb_getShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    @JavascriptInterface
    public void yb_getShareIntro(String shareContent) {
        if (!StringUtils.isEmpty(shareContent)) {
            this.shareIntro = shareContent;
        }
    }

    @JavascriptInterface
    public void yb_getShareTitle(String shareTitle) {
        if (!StringUtils.isEmpty(shareTitle)) {
            this.shareTitle = shareTitle;
        }
    }

    @JavascriptInterface
    public void yb_getShareType(final String shareType) {
        if (shareType == null) {
            return;
        }
        this.shareType = shareType;
    }

    @JavascriptInterface
    public void yb_getShareTypeUrl(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            return;
        }
        this.shareTypeUrl = URLDecoder.decode(shareUrl);
    }


    @JavascriptInterface
    public void yb_startRullRefresh() {
        startRullRefresh();
    }

    @JavascriptInterface
    public void yb_stopRullRefresh() {
        stopRullRefresh();
    }

    @JavascriptInterface
    public void yb_OnGetContentData(String isShowStr) {
        if ("Y".equals(isShowStr)) {
            Variable.shareEnabled = true;
            RxBus.getDefault().post(RxBean.instance(20006, ""));
        } else {
            Variable.shareEnabled = false;
        }
    }

    /**
     * Handles app-wide RxBus keys: location start, scheme URIs, bottom bar visibility, opening
     * links, payment results, reload, share callbacks, VIP login conflicts and VIP status changes.
     */
    private void initRxBus() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                RLog.d("Rx key = " + bean.getKey() + " value = " + bean.getValue());
                switch (bean.getKey()) {
                    // A fix cached 20 minutes ago is older than 900000 ms (15 minutes) and
                    // triggers a new one; a 10-minute-old fix does not.
                    case 20006: {
                        LocationInfo locationInfo = CacheUtils.getObject("location_info", null, LocationInfo.class);
                        if (Variable.shareEnabled && (locationInfo == null || System.currentTimeMillis() - locationInfo.getTime() > 900000L)) {
                            locationClient.start();//开始获取经纬度
                            locationClient.registerLocationListener(LinkWebActivity.this);
                        }
                        break;
                    }
                    case 30003: {
                        String uriString = (String) bean.getValue();
                        Intent intent;
                        try {
                            intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
                            if (intent.getData() != null) {
                                AppUtils.handleScheme(LinkWebActivity.this, intent);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Hide sets bottomHidden so the next back press restores the bar; visible
                    // leaves the flag as it is.
                    case 20004:
                        if ("hide".equals((String) bean.getValue())) {
                            bottomLayout.setVisibility(View.GONE);
                            bottomHidden = true;
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 20005: {
                        Uri uri = Uri.parse((String) bean.getValue());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startAnimActivity(intent);
                        break;
                    }
                    // String result "9000" shows the message for Variable.lastImageUrl, "6001"
                    // calls paymentCancel() in the page, and any other value except "5000" shows
                    // Variable.lastTitle.
                    case 10034: {
                        String result = (String) bean.getValue();
                        if (TextUtils.equals(result, "9000")) {
                            if (!StringUtils.isEmpty(Variable.lastImageUrl)) {
                                AppUtils.showMessage(mContext, Variable.lastImageUrl);
                            }
                        } else if (TextUtils.equals(result, "6001")) {
                            webView.loadUrl("javascript:paymentCancel()");
                        } else if (!StringUtils.isEmpty(Variable.lastTitle) && !TextUtils.equals(result, "5000")) {
                            AppUtils.showMessage(mContext, Variable.lastTitle);
                        }
                        break;
                    }
                    // Full reload that clears history, cache and form data; headers are recomputed
                    // only when useHeaders is set.
                    case 30001:
                        hasError = false;
                        webView.clearHistory();
                        webView.clearCache(true);
                        webView.clearFormData();
                        if (useHeaders) {
                            setRequestHeaders(getPageUrl());
                            webView.loadUrl(getPageUrl(), requestHeaders);
                        } else {
                            webView.loadUrl(getPageUrl());
                        }
                        break;
                    case 20011:
                        if (!StringUtils.isEmpty(shareCallback)) {
                            webView.loadUrl("javascript:" + shareCallback);
                        }
                        break;
                    // Only on VIP pages with VIP on. A foreground or last-active instance shows a
                    // dialog that cannot be cancelled or closed with back, whose button opens
                    // MainActivity; any other instance just finishes.
                    case 50050:
                        if (isVipPage && AppUtils.isVipEnabled()) {
                            if (mIsResume || mIsLastActiveActivity) {
                                String message = (String) bean.getValue();
                                RLog.d("LinkWebActivity receive a vip login msg is [" + message + "]");
                                if (vipLoginDialog == null) {
                                    vipLoginDialog = new CustomDialog(LinkWebActivity.this, new View.OnClickListener[]{new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(LinkWebActivity.this, MainActivity.class);
                                            startAnimActivity(intent);
                                        }
                                    }}, new String[]{getString(R.string.i_know)}, getString(R.string.warm_prompt), message);
                                    vipLoginDialog.setIgnoreBackKey(true);
                                    vipLoginDialog.setCanceledOnTouchOutside(false);
                                }
                                if (!vipLoginDialog.isShowing()) {
                                    vipLoginDialog.show();
                                }
                            } else {
                                finish();
                            }
                        }
                        break;
                    // Reloads the VIP page when the URL's isVIP flag disagrees with the current
                    // state or the expiry changed. With VIP on and a URL holding &isVIP=N but not
                    // &isVIP=Y, it loads the page with isVIP=Y and the stored km. vipKm must be
                    // set, which happens only on VIP launches.
                    case 50012: {
                        boolean expireChanged = false;
                        String isVip;
                        if (AppUtils.isVipEnabled()) {
                            VipProductInfoBean vipProductInfo = AppUtils.getVipProductInfo("vip");
                            if (vipProductInfo != null) {
                                expireChanged = !StringUtils.equalsForNoLowerUpper(vipExpire, vipProductInfo.getExpire());
                                vipExpire = vipProductInfo.getExpire();
                            }
                            isVip = "Y";
                        } else {
                            isVip = "N";
                        }
                        if (!StringUtils.isEmpty(isVip) && !StringUtils.isEmpty(vipKm)
                                && (!webView.getUrl().contains("&isVIP=Y") && isVip.equals("Y")
                                || !webView.getUrl().contains("&isVIP=N") && isVip.equals("N") || expireChanged)) {
                            String vipUrl = "https://hd.exam.example/vipclass2/?_ait=adv&isVIP=" + isVip + "&km=" + vipKm;
                            webView.loadUrl(vipUrl, requestHeaders);
                        }
                        break;
                    }
                    // Integer result 0 shows the lastImageUrl message, -2 calls paymentCancel() in
                    // the page, other negatives show lastTitle, and positives do nothing.
                    case 30007: {
                        int result = (Integer) bean.getValue();
                        if (result == 0) {
                            if (!StringUtils.isEmpty(Variable.lastImageUrl)) {
                                AppUtils.showMessage(mContext, Variable.lastImageUrl);
                            }
                        } else if (result == -2) {
                            webView.loadUrl("javascript:paymentCancel()");
                        } else if (result < 0 && !StringUtils.isEmpty(Variable.lastTitle)) {
                            AppUtils.showMessage(mContext, Variable.lastTitle);
                        }
                        break;
                    }
                    // VIP info is refreshed first. Result 0 shows the lastTitle message, -1 calls
                    // paymentCancel(), and every other value shows lastImageUrl.
                    case 10044:
                    case 10045: {
                        AppUtils.refreshVipInfo(false);
                        int resultValue = (Integer) bean.getValue();
                        if (resultValue == 0) {
                            if (!StringUtils.isEmpty(Variable.lastTitle)) {
                                AppUtils.showMessage(mContext, Variable.lastTitle);
                            }
                        } else if (resultValue == -1) {
                            webView.loadUrl("javascript:paymentCancel()");
                        } else {
                            if (!StringUtils.isEmpty(Variable.lastImageUrl)) {
                                AppUtils.showMessage(mContext, Variable.lastImageUrl);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the menu lists. In collect mode the first entry is collect or uncollect, decided by
     * a collection lookup keyed by the lower-case MD5 of page URL, package name and numeric sqh,
     * the same key onPageFinished uses. Names and icons are appended in matching order: four
     * entries in collect mode, three otherwise.
     */
    private void buildShareMenu() {
        shareNames.clear();
        shareIcons.clear();
        if (operation == 1 && webView != null) {
            String pageUrl = getPageUrl();
            pageUrl = SecretUtils.MD5(pageUrl + BaseVariable.PACKAGE_NAME + StringUtils.toInt(UserInfoHelper.getSqh())).toLowerCase();
            if (ExamDatabase.getInstance().getCollectionByTag(pageUrl) != null) {
                shareIcons.add(R.drawable.share_o_collect_s);
                shareNames.add("取消收藏");
            } else {
                shareIcons.add(R.drawable.share_o_collect_n);
                shareNames.add("收藏");
            }
        }
        shareNames.add("复制链接");
        shareNames.add("刷新");
        shareNames.add("浏览器中打开");
        shareIcons.add(R.drawable.share_o_copy);
        shareIcons.add(R.drawable.share_o_refresh);
        shareIcons.add(R.drawable.share_o_ie_a);
    }

    /**
     * Wires the collect button only when operation is 1. The button toggles the current page
     * between collected and not collected, sending login first when needed, and shows the one-time
     * tip on the first collect.
     */
    private void initCollectButton() {
        if (operation == 1) {
            collectTipShown = SharedUtil.getBoolean(BaseApplication.getApplication(), "is_colllection_clicked", false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.RIGHT;
            collectButton.setLayoutParams(layoutParams);
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserInfoHelper.isLoggedIn()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        Variable.shareText = getPageUrl();
                        startAnimActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, 0);
                        return;
                    }

                    // Rebuilt first so the share menu's collect entry matches the state written
                    // below.
                    buildShareMenu();
                    String pageUrl = getPageUrl();
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = getPageTitle();
                    }
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = pageUrl;
                    }
                    long timeStamp = new Date().getTime() / 1000;
                    // Relies on onPageFinished having stored an entry for the URL that getPageUrl
                    // returns.
                    if (collectState.get(pageUrl)) {
                        CacheUtils.syncCollection("arc", shareTitle, pageUrl, shareImage, "", 2, "del", 0, (int) timeStamp);
                        collectButton.setBackgroundResource(R.drawable.ic_collect);
                        collectState.put(pageUrl, false);
                        CustomToast.getInstance(getApplicationContext()).showToast("已取消收藏");
                    } else {
                        CacheUtils.syncCollection("arc", shareTitle, pageUrl, shareImage, "", 1, "add", (int) timeStamp, 0);
                        collectButton.setBackgroundResource(R.drawable.ic_collected);
                        collectState.put(pageUrl, true);
                        CustomToast.getInstance(getApplicationContext()).showToast("已收藏");
                        if (!collectTipShown) {
                            collectTipShown = true;
                            String tip = FileHelper.readRawByName(mContext, R.raw.collection_success_tip, "utf-8");
                            showTip(mContext, "default", tip, R.drawable.ic_collection_success_tip);
                            SharedUtil.putBoolean(BaseApplication.getApplication(), "is_colllection_clicked", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Paints a top-to-bottom gradient from opaque barColor to the same RGB at the given alpha:
     * alpha 0 fades to clear, and alpha 255 is solid throughout.
     */
    private void setBackgroundAlpha(int alpha) {
        int startColor;
        try {
            startColor = Color.parseColor(barColor);
        } catch (Exception e) {
            startColor = Color.parseColor("#000000");
        }
        int endColor = Color.argb(alpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
        int[] colors = {startColor, endColor};
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        transformLayout.setBackgroundDrawable(mDrawable);
    }

    /**
     * Reads the _ait query value: empty or missing becomes "nothing", which removes the app-info
     * header. nothing, easy, base and adv are kept; any other value is stored in Variable.paramMap
     * under the URL and sent as "free". An opaque URI throws here and is logged, counting as no
     * value.
     */
    private void setRequestHeaders(String linkUrl) {
        if (!StringUtils.isEmpty(linkUrl)) {
            Uri uri = Uri.parse(linkUrl);
            String ait = null;
            try {
                ait = uri.getQueryParameter("_ait");
            } catch (Exception e) {
                RLog.e(e);
            }
            if (StringUtils.isEmpty(ait)) {
                ait = "nothing";
            } else if (!ait.equals("nothing") && !ait.equals("easy")
                    && !ait.equals("base") && !ait.equals("adv")) {
                Variable.paramMap.put(linkUrl, ait);
                ait = "free";
            }
            if (!"nothing".equals(ait)) {
                requestHeaders.put("Garmetro-Appinfo", AppUtils.encodeAppInfo(ait, linkUrl));
            } else {
                requestHeaders.remove("Garmetro-Appinfo");
            }
        }
        // Runs even for an empty URL, so the header map is always passed through
        // removeAppInfoHeaders.
        AppUtils.removeAppInfoHeaders(requestHeaders, linkUrl);
    }

    /**
     * Opens the page with only _URL, so default title, operation 0 and no header hiding apply.
     */
    public static void startLinkWebActivity(Context context, String url) {
        Intent intent = new Intent(context, LinkWebActivity.class);
        intent.putExtra("_URL", url);
        context.startActivity(intent);
    }

    public static void startLinkWebActivityWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, LinkWebActivity.class);
        intent.putExtra("_URL", url);
        intent.putExtra("_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Shows load progress, ends pull-to-refresh, asks about page location access, handles
     * full-screen video, opens popup windows and shows the photo chooser for uploads.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called on every progress tick, so the pull-to-refresh header closes as soon as
            // loading reports progress.
            refreshLayout.refreshComplete();
            RLog.d("onProgressChanged " + newProgress);
            // Above 90 the bar hides after a 300 ms delay; below that an invisible bar is shown
            // again.
            if (newProgress > 90) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            } else if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
            // One-time wipe requested by the UserInfo subscription, done only after that reload
            // completes.
            if (newProgress == 100 && needClearCache) {
                if (webView != null) {
                    webView.clearCache(true);
                    webView.clearHistory();
                }
                needClearCache = false;
            }
        }

        // A dialog that cannot be cancelled decides access, and the third argument false means the
        // WebView does not remember the answer for the origin.
        @Override//定位权限
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(mContext)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // Forces landscape and hides the WebView. A second request while a view is already shown
        // is refused at once through its callback.
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            LinkWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//视屏设置为横屏
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            videoContainer.setVisibility(View.VISIBLE);
        }

        // Reverses onShowCustomView: portrait, detach and hide the view, tell the WebView through
        // the stored callback, then show the page again.
        @Override
        public void onHideCustomView() {
            if (customView == null) {//不是全屏播放状态
                return;
            }
            LinkWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//视屏设置为竖屏
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        // Returns a bare WebView through the WebViewTransport message. Its client hands the first
        // navigation to loadUrlOrIntent, so links meant for a new window load in the main WebView
        // or an external app.
        @Override
        public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            popupWebView = new WebView(view.getContext());
            popupWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loadUrlOrIntent(url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // Keeps the callback and shows the chooser at the bottom with a transparent background;
        // returning true means the activity will answer the callback.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //webView 版本 5.0或以上使用
            LinkWebActivity.this.filePathCallback = filePathCallback;
            Window dialogWindow = photoDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setAttributes(lp);
            photoDialog.show();
            photoDialog.setContentView(photoChooseView);
            return true;
        }

        // The older chooser entry points; all three overloads lead to the one-argument version
        // below.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            //因为低版本API不支持 uri[]，所以需要判断else里面使用uri
            //低于5.0使用
            openFileChooser(valueCallback);
        }


        public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadCallback = valueCallback;
            Window dialogWindow = photoDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setAttributes(lp);
            photoDialog.show();
            photoDialog.setContentView(photoChooseView);
        }

    };

    /**
     * Hands every download URL to ACTION_VIEW and ignores the user agent, content type and length.
     */
    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s, String s1, String s2, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Handles page start, page finish, load errors and link clicks for the main WebView.
     */
    WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            RLog.d("onPageStarted " + url);
            // The bottom follow and share bar appears only for URLs starting with the coach card
            // prefix.
            if (url.startsWith("https://hd.exam.example/coachmp/sqh_")) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bundled error page is never recorded, so lastLoadedUrl keeps pointing at the
            // page that failed.
            if (!"file:///android_asset/web/error.html".equals(url)) {
                lastLoadedUrl = url;
            }
            // Per-page state is cleared before the meta scripts below refill it, so values from
            // the previous page never carry over.
            backAction = "";
            shareTitle = "";
            shareIntro = "";
            shareImage = "";
            shareUrl = "";
            description = "";
            shareCallback = "";
            rightItemAction = "";
            // The stored status style is applied again at once; the yb_status_style meta may
            // replace it a moment later.
            getStatusStyle(statusStyle);
            // Each call injects a script that reads one meta tag and passes its content to the
            // matching bridge method. A missing tag makes querySelector return null and the script
            // throw, so the method is not called and the reset value stays.
            invokeMetaCallback("yb_status_style", "getStatusStyle");
            invokeMetaCallback("getpos", "OnGetContentData");
            invokeMetaCallback("yb_share_title", "getShareTitle");
            invokeMetaCallback("yb_share_intro", "getShareIntro");
            invokeMetaCallback("yb_share_img", "getShareImg");
            invokeMetaCallback("yb_share_url", "getShareUrl");
            invokeMetaCallback("description", "getDescription");
            invokeMetaCallback("yb_share_callback", "getShareCallback");
            invokeMetaCallback("yb_rightItem", "getRightItem");

            invokeMetaCallback("yb_share_type", "getShareType");
            invokeMetaCallback("yb_share_dataurl", "getShareTypeUrl");

            invokeMetaCallback("yb_back_action", "getBackAction");
            // Sends document.title into setWebTitle, which picks the header text.
            webView.loadUrl("javascript:window.success.setWebTitle(document.title);");
            mRightIv.setEnabled(true);
            super.onPageFinished(view, url);
            // The web container comes back only after a load that had no error and is not the
            // error page itself.
            if (!hasError && !"file:///android_asset/web/error.html".equals(url)) {
                noWlanLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.INVISIBLE);
            collectButton.setEnabled(true);
            // Records the page's collected state in both maps, keyed by the finished URL, and
            // blanks both titles in collect mode.
            if (operation == 1) {
                String pageUrl = url;
                pageUrl = SecretUtils.MD5(pageUrl + BaseVariable.PACKAGE_NAME + StringUtils.toInt(UserInfoHelper.getSqh())).toLowerCase();
                if (ExamDatabase.getInstance().getCollectionByTag(pageUrl) != null) {
                    collectButton.setBackgroundResource(R.drawable.ic_collected);
                    initialCollectState.put(url, true);
                    collectState.put(url, true);
                } else {
                    collectButton.setBackgroundResource(R.drawable.ic_collect);
                    initialCollectState.put(url, false);
                    collectState.put(url, false);
                }
                mTitleTv.setText("");
                transformTitle.setText("");
            }
            buildShareMenu();
            pageLoading = false;
            // Back button shows only when there is history, the page is not the starting URL and
            // the network is up.
            if (webView.canGoBack() && !(webView.getUrl().equals(LinkWebActivity.this.url)) && AppToolUtils.isNetworkAvailable()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }

        // Loads the bundled error page, swaps in the no-network layout and sets hasError, so the
        // error page's own finish does not bring back the web container.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.loadUrl("file:///android_asset/web/error.html");
            webContainer.setVisibility(View.GONE);
            noWlanLayout.setVisibility(View.VISIBLE);
            hasError = true;
        }

        // Returning true tells the WebView that loadUrlOrIntent handled the URL.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return loadUrlOrIntent(url);
        }
    };

    /**
     * Order: the channel key is replaced, then payment-app schemes are launched, http and https
     * load in the main WebView with headers for that URL, and own-domain, xcScheme and appshare
     * URIs go to the app's scheme handlers. Other intent URIs launch an app, or a market search
     * when no app resolves but the URI names a package; false lets the WebView try the URL itself.
     */
    private boolean loadUrlOrIntent(String url) {
        url = AppUtils.replaceChannelKey(url);
        // Any URL starting with alipay, alipays included, opens the payment app; if launching
        // throws, a dialog offers the download page.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(mContext)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            setRequestHeaders(url);
            // Always sends headers, whatever useHeaders says.
            webView.loadUrl(url, requestHeaders);
            return true;
        } else if (AppUtils.isOwnDomainUrl(url)) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            AppUtils.handleScheme(mContext, intent);
            return true;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        if (url.startsWith(Variable.xcScheme)) {
            AppUtils.handleScheme(LinkWebActivity.this, intent);
            return true;
        }
        if (url.startsWith("appshare://")) {
            AppUtils.handleSchemeIntent(LinkWebActivity.this, intent);
            return true;
        }
        // No app handles it: a package named in the URI opens a market search, otherwise false
        // returns the URL to the WebView.
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            String packag = intent.getPackage();
            if (packag != null) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pname:"
                                + packag));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    // Ignore
                }
                return true;
            }
            return false;
        } else {
            // Component and selector are cleared and the browsable category is added, so the URI
            // can only reach activities that accept browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException ex) {
                // Ignore
            }
            return true;
        }

    }

    /**
     * hideHeader from the launch extras keeps the header hidden whatever visible says.
     */
    private void setTitleBarVisible(boolean visible) {
        if (hideHeader) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Followed: a confirm alert is built once and the unfollow request is sent from its onDismiss.
     * Not followed without a bound mobile number: a bind alert opens ReValidateBindActivity.
     * Otherwise the follow request is sent. On success, either request posts an RxBus event and
     * updates the button label.
     */
    private void toggleFollow() {
        if (isFollowed) {
            if (followAlert == null) {
                AlertBuilder.AlertConfig configs = new AlertBuilder.AlertConfig();
                configs.setListener(new AlertBuilder.AlertCallback() {
                    @Override
                    public void onShow(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onDismiss(AlertView alertView) {
                        //取消关注教练
                        alertView.dismiss();
                        // LinkedHashMap keeps the request fields in insertion order.
                        LinkedHashMap<String, String> data = new LinkedHashMap<>();
                        data.put("act", "rel");
                        data.put("coach", coach.getSQH());
                        data.put("del", "y");
                        data.put("km", StringUtils.toStr(coachKm));
                        data.put("DriveType", Variable.carType.name);
                        data.put("userMobileTelKEY", AppUtils.getSignKey());
                        CoachApi.submitCoachInfo(data, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onNext(JsonObject result) {
                                if ("success".equals(result.get("result").getAsString())) {
                                    RxBus.getDefault().post(new CoachUnfollowEvent(coach.getSQH()));
                                    CustomToast.getInstance(mContext).showSuccessToast("取消关注成功");
                                    isFollowed = false;
                                    bottomLeftText.setText("关注教练");
                                } else {
                                    CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                            }
                        });
                    }
                });
                configs.setCancelable(true);
                followAlert = configs.buildWithFourTexts(mContext, mContext.getString(R.string.warm_prompt),
                        AppUtils.getPresetText("Cancel_followed"), "暂不取消", "取消关注");
            }
            // Shown only when its view is not already added, so repeated taps do not stack alerts.
            if (followAlert != null && followAlert.getAlertView() != null && !followAlert.getAlertView().isAdded()) {
                followAlert.show();
            }
        } else {
            if (StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                if (reValidateAlert == null) {
                    AlertBuilder.AlertConfig configs = new AlertBuilder.AlertConfig();
                    configs.setListener(new AlertBuilder.AlertCallback() {
                        @Override
                        public void onShow(AlertView alertView) {
                            alertView.dismiss();
                        }

                        @Override
                        public void onDismiss(AlertView alertView) {
                            alertView.dismiss();
                            Intent intent = new Intent(mContext, ReValidateBindActivity.class);
                            ((BaseActivity) mContext).startAnimActivity(intent);
                        }
                    });
                    configs.setCancelable(true);
                    reValidateAlert = configs.buildWithFourTexts(mContext, "温馨提示", "关注教练需要绑定手机号", "取消", "去绑定");
                }
                if (reValidateAlert != null && reValidateAlert.getAlertView() != null && !reValidateAlert.getAlertView().isAdded()) {
                    reValidateAlert.show();
                }
            } else {
                //关注教练
                LinkedHashMap<String, String> data = new LinkedHashMap<>();
                data.put("act", "rel");
                data.put("coach", coach.getSQH());
                data.put("add", "y");
                data.put("km", StringUtils.toStr(coachKm));
                data.put("DriveType", Variable.carType.name);
                data.put("userMobileTelKEY", AppUtils.getSignKey());
                CoachApi.updateCoachInfo(data, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject result) {
                        if ("success".equals(result.get("result").getAsString())) {
                            CustomToast.getInstance(mContext).showSuccessToast(AppUtils.getPresetText("Sidebar_Coach_Followed"));
                            RxBus.getDefault().post(new CoachAddEvent(coachKm, coach));
                            isFollowed = true;
                            bottomLeftText.setText("取消关注");
                            // Within a hard-coded date range, the coach dialog is shown once per
                            // coach per user. Shown coaches are stored as a comma-terminated list,
                            // so with "12,34," stored, ",12,34," contains ",34," and coach 34 is
                            // skipped.
                            Date startDate = TimeUtils.stringToDateObject("2017-08-08 00:00:00", "yyyy-MM-dd HH:mm:ss");
                            Date endDate = TimeUtils.stringToDateObject("2017-08-21 23:59:59", "yyyy-MM-dd HH:mm:ss");
                            String showedCoach = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("yb_attention_coach_" + UserInfoHelper.getSqh(), (Date) null));
                            if (!("," + showedCoach).contains("," + coach.getSQH() + ",") && TimeUtils.betweenDate(new Date(), startDate, endDate)) {
                                new TrumpCoachDialog(mContext, coach).show();
                                CacheUtils.putString("yb_attention_coach_" + UserInfoHelper.getSqh(), showedCoach + coach.getSQH() + ",");
                            }
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("关注失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.getInstance(mContext).showFailureText("关注失败，请稍后再试");
                        RLog.d(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Fills MoreDialog's share keys with the coach card text, URL, photo and title; it needs the
     * coach extra.
     */
    private void fillShareParams(Map<String, String> otherShares) {
        otherShares.put("share_text", "这是" + UserInfoHelper.getJxName() + "的" + coach.getRealName() + "教练，这是他的微名片");
        otherShares.put("share_url", "https://hd.exam.example/coachmp/sqh_" + coach.getSQH());
        otherShares.put("share_image_url", coach.getPhoto());
        otherShares.put("share_title", "学车示例");
    }

    /**
     * A white bar with status-bar style 0 turns full screen off. In full screen the toolbar is
     * painted barColor ("d" hides it), "fade" lets content draw under the status bar, and the
     * overlay is padded by the status bar height except on VIP or "d" pages. It ends at alpha 0 so
     * the overlay starts transparent.
     */
    protected void applyStatusBarStyle() {
        View content = findViewById(R.id.ly_web_content);
        if (("#FFFFFF".equalsIgnoreCase(barColor) || "#FFF".equalsIgnoreCase(barColor)) && StatusBarUtils.getStatusBarStyle(this) == 0) {
            fullScreen = false;
        }
        if (fullScreen) {
            //沉浸式布局，修改状态栏颜色
            android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
            int barNewColor;
            try {
                barNewColor = Color.parseColor(barColor);
            } catch (Exception e) {
                barNewColor = Color.parseColor("#000000");
            }
            toolbar.setBackgroundColor(barNewColor);
            if ("d".equalsIgnoreCase(modelStyle)) {
                toolbar.setVisibility(View.GONE);
            }
            if ("fade".equalsIgnoreCase(modelStyle)) {
                content.setFitsSystemWindows(false);
            } else {
                content.setFitsSystemWindows(true);
            }
            if (!isVipPage && !"d".equalsIgnoreCase(modelStyle)) {
                transformLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                transformLayout.setVisibility(View.VISIBLE);
            }
            setTitleBarVisible(false);
        } else {
            content.setFitsSystemWindows(false);
            transformLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        }
        setBackgroundAlpha(0);
    }

    /**
     * Asks for storage permission. The gallery path opens the picker, and the camera path creates
     * <millis>.png in photoDir and passes its Uri to the camera. Errors are only logged, leaving
     * the page callback to be answered when photoDialog is dismissed; a permanent refusal shows a
     * permission tip.
     */
    private void choosePhoto(final int index) {
        PermissionUtils.requestPermissionsForResult(this, new Action1<com.tbruyelle.rxpermissions.Permission>() {
            @Override
            public void call(com.tbruyelle.rxpermissions.Permission permission) {
                if (permission.granted) {
                    try {
                        if (photoDir == null) {
                            photoDir = new File(Environment.getExternalStorageDirectory(),
                                    "/ybjk");//用来保存图片文件的路径
                        }
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }
                        if (index == PHOTO_LOCAL_PHOTO) {
                            PermissionUtils.pickImage(LinkWebActivity.this, LinkWebActivity.REQUEST_CODE_LOCAL_PHOTO);
                        } else {
                            File file = new File(photoDir, System.currentTimeMillis() + ".png");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoUri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", file);
                            } else {
                                photoUri = Uri.fromFile(file);
                            }
                            PermissionUtils.takePhoto(LinkWebActivity.this, photoUri, REQUEST_CODE_PHOTO);
                        }
                    } catch (Exception e) {
                        RLog.d("处理图片出现错误");
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionUtils.showPermissionTip(LinkWebActivity.this, "存储");
                }
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }


    /**
     * Reads the image bounds only, then decodes with a sample size equal to the larger of width
     * and height divided by 90 * density. For 3000 x 4000 px at density 3 that is max(11, 14) =
     * 14, which BitmapFactory rounds down to 8. The bitmap is written as vipphoto.png in the same
     * folder, replacing the earlier one.
     */
    private File compressImage(File tfile) {
        File file = tfile;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        RLog.d("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
        int widthSample = (int) (imageWidth / (90 * dm.density));
        int heightSample = (int) (imageHeight / (90 * dm.density));
        RLog.d("widthSample = " + widthSample + " heightSample = " + heightSample);
        options.inSampleSize = widthSample >= heightSample ? widthSample : heightSample;
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        RLog.d("newBitmap.size = " + newBitmap.getRowBytes() * newBitmap.getHeight());
        file = new File(file.getParentFile(), "vipphoto.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            newBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(out);
        }
        return file;
    }

    /**
     * Sends a single-login message on VIP pages when VIP is on and no login-conflict dialog is
     * showing; it uses the device id and string resources.
     */
    private void sendSingleLoginMsg() {
        if (isVipPage) {
            if (vipLoginDialog == null || !vipLoginDialog.isShowing()) {
                if (AppUtils.isVipEnabled()) {
                    RLog.d("Current page is vip page and vip user, So need to send single login msg");
                    SingleLoginSender.sendSingleLogin(DeviceUtils.getDeviceId(this), getString(R.string.vip_single_login_tip_str), getString(R.string.vip_single_login_type_str), getString(R.string.vip_single_login_platform_str));
                } else {
                    RLog.d("Current page is not vip page, but not vip user, So do not need to send single login msg");
                }
            } else {
                RLog.d("Current page has receive vip login msg, not need to send msg");
            }
        } else {
            RLog.d("Current page is not vip page, So do not need to send single login msg");
        }
    }

    /**
     * Uses evaluateJavascript, so below KitKat it returns at once and never calls back;
     * setWebTitle then leaves the title unchanged on those versions.
     */
    private void evaluateMetaContent(String name, ValueCallback<String> callback) {
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        String js = "document.querySelector('meta[name=\"" + name + "\"]').getAttribute('content')";
        webView.evaluateJavascript(js, callback);
    }

    /**
     * For name yb_share_img and callback getShareImg it runs
     * javascript:window.success.getShareImg(document.querySelector('meta[name="yb_share_img"]').getAttribute('content'));
     */
    private void invokeMetaCallback(String name, String callback) {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:window.success." + callback + "(document.querySelector('meta[name=\"" + name + "\"]').getAttribute('content'));");
    }
}

/*
 * Shows a tabbed web page whose look and tabs come from a remote JSON configuration. onCreate
 * finds the views and builds the WebView with its login and app-info request headers, then
 * attaches listeners, then fetches the config through the network cache. A successful fetch stores
 * groupConfig and navItems; applyTemplate picks a header and a tab layout, and setupTabs builds
 * one tab per nav item and posts a selection of the default tab. Each tab selection loads that
 * tab's URL into the WebView. The WebViewClient keeps hasLoadError and shareUrl current and
 * switches between the web container and the no-network layout. Methods marked
 * @JavascriptInterface let page scripts open image viewers or set the screen orientation.
 */
package com.garmetro.ybjk.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.SlideBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.slide.SlideImageActivity;
import com.garmetro.ybjk.module.slide.SlideImageMiniActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：专属页面
 */
public class FreeGroupActivity extends BaseWebViewActivity {

    /**
     * Tab strip used only by template "A"; freeGroupTabLayout serves every other template, and
     * setupTabs fills exactly one of them.
     */
    private TabLayout topTabLayout;
    private TabLayout freeGroupTabLayout;
    private ProgressBar progressBar;

    private ImageView backButton;
    private ImageView backButtonFreeGroup;
    private TextView titleView;
    private RelativeLayout webViewContainer;
    private LinearLayout noNetworkLayout;
    /**
     * Header shown for template "A"; headerB is shown for all other templates, and applyTemplate
     * always makes one visible and hides the other.
     */
    private RelativeLayout headerA;
    private RelativeLayout headerB;
    private RelativeLayout topTitleLayout;
    private LinearLayout tabContainer;
    private ImageView shareButton;

    private String groupCode;   //默认选中页签的code
    private String shareUrl;    //用于用户分享当前的地址
    private String tabUrl;      //当前tab页签对应的地址
    private String configUrl;   //整个页面的配置信息的地址
    private String cacheTime;   //专属的缓存时间（秒）

    /**
     * Stays null until a config fetch succeeds; the second tab listener and shareContent read its
     * colours and share data.
     */
    private FreeGroupBean groupConfig;
    /**
     * Reset to an empty list at the start of each fetch, then replaced by the config's nav list;
     * tab positions map one to one onto indexes in this list.
     */
    private List<FreeGroupBean.NavItem> navItems;

    private boolean dataLoaded;     //专属页整体配置数据是否加载成功
    private boolean hasLoadError;   //当前页面是否加载出错
    private boolean tabChanged;     //是否发生过tab切换

    //----------------------------保存登录信息----------------------------
    private Map<String, String> requestHeaders;
    private IWXAPI wxApi;
    /**
     * "1" when the IWXAPI client reports the app as installed, otherwise "0"; sent as a request
     * header.
     */
    private String wxInstalledFlag;

    /**
     * Kept so that a dialog that is still showing can be dismissed before a new one opens.
     */
    private Dialog moreDialog;
    /**
     * Default of 4 h = 14,400,000 ms, used when the launch extra holds no integer; a value of
     * "600" seconds becomes 600,000 ms.
     */
    private long cacheMillis = 1000 * 60 * 60 * 4;    //缓存4个小时

    /**
     * Called from page script to open the full-screen gallery. imgs may be a JSON array of objects
     * with img and intro, several URLs joined by "|", or one URL. For "a.jpg|b.jpg" with linkUrl
     * "b.jpg", imageUrls becomes {a.jpg, b.jpg} and the start index is 1. Intros are filled only
     * for the JSON form and stay null otherwise.
     */
    @JavascriptInterface
    public void YBSlide(String title, String imgs, String linkUrl, String share) {
        RLog.d("title:" + title + "\nimgs:" + imgs +
                "\nimg:" + linkUrl + "\nshare：" + share);
        // data:Array<{img:// 图片链接
        // intro:// 图片描述
        // }>
        if (StringUtils.isEmpty(imgs)) return;
        String[] imageUrls = null;
        String[] imageIntros = null;
        int defaultIndex = 0;
        // Any "{" selects JSON parsing, so a plain URL that contains a brace would also be parsed
        // as JSON.
        if (imgs.contains("{")) {
            List<SlideBean> list = DeviceUtils.parseJsonList(imgs, new TypeToken<ArrayList<SlideBean>>() {
            });
            imageUrls = new String[list.size()];
            imageIntros = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                imageUrls[i] = list.get(i).getImg();
                imageIntros[i] = list.get(i).getIntro();
            }
        } else if (imgs.contains("|")) {
            imageUrls = imgs.split("\\|");
        } else {
            imageUrls = new String[]{imgs};
        }

        // Finds the image to open first. When a URL appears twice the last match wins, and when
        // linkUrl matches nothing the index stays 0.
        if (!StringUtils.isEmpty(linkUrl)) {
            int tmpIndex = -1;
            for (int i = 0; i < imageUrls.length; i++) {
                if (TextUtils.equals(imageUrls[i], linkUrl)) {
                    tmpIndex = i;
                }
            }
            if (tmpIndex >= 0) {
                defaultIndex = tmpIndex;
            }
        }
        Intent intent = new Intent(mContext, SlideImageActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_intros", imageIntros);
        intent.putExtra("image_index", defaultIndex);
        intent.putExtra("image_title", title);
        intent.putExtra("image_share", share);
        // The page address is passed only when it starts with "http", so file and custom-scheme
        // URLs are never handed to the viewer for sharing.
        if (shareUrl.startsWith("http")) {
            intent.putExtra("share_url", shareUrl);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void YBSlideMini(String title, String imgs, String linkUrl, String share) {
        RLog.d("imgs:" + imgs + "\nimg:" + linkUrl);
        if (StringUtils.isEmpty(imgs)) return;
        String[] imageUrls = null;
        int defaultIndex = 0;
        // A leading "[" also selects JSON here. For example ["a.jpg","b.jpg"] parses into two
        // entries, while "a.jpg|b.jpg" is split on the pipe.
        if (imgs.contains("{") || imgs.trim().startsWith("[")) {
            List<String> list = DeviceUtils.parseJsonList(imgs, new TypeToken<ArrayList<String>>() {
            });
            imageUrls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                imageUrls[i] = list.get(i);
            }
        } else if (imgs.contains("|")) {
            imageUrls = imgs.split("\\|");
        } else {
            imageUrls = new String[]{imgs};
        }

        if (!StringUtils.isEmpty(linkUrl)) {
            int tmpIndex = -1;
            for (int i = 0; i < imageUrls.length; i++) {
                if (TextUtils.equals(imageUrls[i], linkUrl)) {
                    tmpIndex = i;
                }
            }
            if (tmpIndex >= 0) {
                defaultIndex = tmpIndex;
            }
        }
        Intent intent = new Intent(mContext, SlideImageMiniActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", defaultIndex);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupCode = bundle.getString("freegroup_code");
            configUrl = bundle.getString("freegroup_cfg");
            cacheTime = bundle.getString("freegroup_time");
        }
    }

    @Override
    protected void initData() {
        if (StringUtils.isEmpty(configUrl)) {
            //没有配置地址
            dataLoaded = false;
            webViewContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            fetchGroupData();
        }
    }

    @Override
    protected void initViews() {
        topTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        freeGroupTabLayout = (TabLayout) findViewById(R.id.tab_layout_free_group);
        webView = (WebView) findViewById(R.id.link_web_wv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        backButton = (ImageView) findViewById(R.id.iv_left_1);
        backButtonFreeGroup = (ImageView) findViewById(R.id.iv_left_1_free_group);
        titleView = (TextView) findViewById(R.id.tv_title_free_group);
        webViewContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        noNetworkLayout = (LinearLayout) findViewById(R.id.ly_no_wlan);
        headerA = (RelativeLayout) findViewById(R.id.rl_header_A);
        headerB = (RelativeLayout) findViewById(R.id.rl_header_B);
        topTitleLayout = (RelativeLayout) findViewById(R.id.rl_top_title_free_group);
        tabContainer = (LinearLayout) findViewById(R.id.ly_title_tab_free_group);
        shareButton = (ImageView) findViewById(R.id.iv_right_2_free_group);

        initWebView();
    }

    @JavascriptInterface
    public void isLandscape(String value) {
        if (StringUtils.equalsForNoLowerUpper("YES", value)) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:            //模板A，返回按钮
            case R.id.iv_left_1_free_group: //其他模板，返回按钮
                animFinish();
                break;
            case R.id.iv_right_2_free_group:
                //分享
                showMoreDialog();
                break;
            case R.id.ly_no_wlan:
                // A tap on the no-network layout reloads only the current tab when the config is
                // already loaded; otherwise it repeats the whole config fetch.
                if (dataLoaded) {
                    //配置已加载，重新加载当前页签的地址
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearFormData();
                    hasLoadError = false;
                    //请求服务器资源
                    webView.loadUrl(tabUrl, requestHeaders);
                } else {
                    fetchGroupData();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_group);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        backButtonFreeGroup.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Tab listener for template "A". It resets every tab to light text on a transparent
        // background, gives the chosen tab the underline drawable, and then loads that tab's URL.
        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                //将所有tabItem的字体改为白色
                for (int i = 0; i < navItems.size(); i++) {
                    RelativeLayout rl = (RelativeLayout) topTabLayout.getTabAt(i).getCustomView();
                    TextView tv = (TextView) rl.findViewById(R.id.tv_tab_text);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.seventh_white));
                    rl.setBackgroundResource(R.color.transparent_00000000);
                }
                //设置所选tabItem的下边框
                RelativeLayout rl = (RelativeLayout) tab.getCustomView();
                TextView tv = (TextView) rl.findViewById(R.id.tv_tab_text);
                //创建下边框的图片
                Drawable greenLine = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, R.drawable.ic_tab_line_bg));
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rl.setBackground(greenLine);
                } else {
                    rl.setBackgroundDrawable(greenLine);
                }

                tabChanged = true;
                // The tab URL also becomes shareUrl until onPageFinished replaces it with the
                // address the page actually finished on.
                tabUrl = navItems.get(tabIndex).getUrl();
                shareUrl = tabUrl;
                //清除历史记录
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                hasLoadError = false;
                //加载网络资源
                webView.loadUrl(tabUrl, requestHeaders);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tab listener for all other templates. The text and underline colours come from the
        // config, with fallbacks when the hex values cannot be used.
        freeGroupTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                //恢复所有tabItem的字体颜色
                for (int i = 0; i < navItems.size(); i++) {
                    RelativeLayout rl = (RelativeLayout) freeGroupTabLayout.getTabAt(i).getCustomView();
                    TextView tv = (TextView) rl.findViewById(R.id.tv_tab_text);
                    tv.setTextColor(StringUtils.hexToColor(groupConfig.getNavtextcolor(), "#999999"));
                    rl.setBackgroundResource(R.color.transparent_00000000);
                }
                //设置所选tabItem的下边框
                RelativeLayout rl = (RelativeLayout) tab.getCustomView();
                TextView tv = (TextView) rl.findViewById(R.id.tv_tab_text);
                //创建下边框的图片
                Drawable greenLine = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, R.drawable.ic_tab_line_bg));
                // Template "C" falls back to dark grey for the selected text and tint; every other
                // template falls back to the green.
                if (StringUtils.equalsForNoLowerUpper("C", groupConfig.getTemplate())) {
                    tv.setTextColor(StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#4A4A4A"));
                    // The underline drawable is wrapped first, and the selected text colour is
                    // then applied to it as a tint.
                    DrawableCompat.setTint(greenLine, StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#4A4A4A"));
                } else {
                    tv.setTextColor(StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#20C9A7"));
                    DrawableCompat.setTint(greenLine, StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#20C9A7"));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rl.setBackground(greenLine);
                } else {
                    rl.setBackgroundDrawable(greenLine);
                }

                tabChanged = true;
                tabUrl = navItems.get(tabIndex).getUrl();
                shareUrl = tabUrl;
                //清除历史记录
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                hasLoadError = false;
                //加载网络资源
                webView.loadUrl(tabUrl, requestHeaders);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 获取该专属的配置信息
     */
    private void fetchGroupData() {
        navItems = new ArrayList<>();
        //缓存时间（秒）
        if (!StringUtils.isEmpty(cacheTime) && StringUtils.isInt(cacheTime)) {
            cacheMillis = StringUtils.toInt(cacheTime) * 1000;
        }
        YBNetCacheHandler.fetchData(configUrl, cacheMillis, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                JsonObject resultObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                if (resultObject != null) {
                    if (AppUtils.isSuccessResult(resultObject)) {
                        dataLoaded = true;
                        webViewContainer.setVisibility(View.VISIBLE);
                        noNetworkLayout.setVisibility(View.GONE);
                        // If the "data" object does not parse, groupConfig may be null;
                        // applyTemplate checks for this and falls back to the no-network layout.
                        groupConfig = JsonUtils2.fromJson2(resultObject.get("data").toString(), FreeGroupBean.class);
                        applyTemplate();
                    } else {
                        dataLoaded = false;
                        webViewContainer.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //未获取到数据
                    dataLoaded = false;
                    webViewContainer.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化网页
     */
    private void initWebView() {
        userAgentSuffix = " ybzyzh";
        initTitleBar();
        wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
        String sqh = "";
        if (UserInfoHelper.getSqh() != null) {
            sqh = UserInfoHelper.getSqh();
        }
        String sqhKey = "";
        if (UserInfoHelper.getSqhKey() != null) {
            sqhKey = UserInfoHelper.getSqhKey();
        }
        wxInstalledFlag = "0";
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            wxInstalledFlag = "1";
        }
        //添加headers
        requestHeaders = new HashMap<>();
        requestHeaders.put("Garmetro-Appinfo", AppUtils.getDefaultKey());
        requestHeaders.put("Garmetro-Appinfo-SQH", sqh);
        requestHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);
        //添加是否安装微信的标志
        requestHeaders.put("Garmetro-WX", StringUtils.toStr(wxInstalledFlag));

        webView.setWebViewClient(new WebViewClient() {

            // The local error page, and any page that finishes after an error, never reveal the
            // container or become shareUrl; the progress bar is hidden in every case.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!hasLoadError && !"file:///android_asset/web/error.html".equals(url)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    webViewContainer.setVisibility(View.VISIBLE);
                    shareUrl = url;
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Swaps in the bundled error page and shows the no-network layout. hasLoadError keeps
            // the next onPageFinished from undoing this until a new load clears the flag.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("file:///android_asset/web/error.html");
                webViewContainer.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                hasLoadError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Internal "url" links are parsed as intent URIs. The target address is taken from
                // them and opened in a new LinkWebActivity. When the parsed intent has no data,
                // control reaches the final return true and the link is ignored.
                if (url.startsWith("ybjk://url/")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (null != intent.getData()) {
                            String tmpUrl = AppUtils.getQueryParamV(url, "ybjk://url/", intent);
                            Intent intent1 = new Intent(mContext, LinkWebActivity.class);
                            intent1.putExtra("_URL", tmpUrl);
                            startAnimActivity(intent1);
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent1 = new Intent(mContext, LinkWebActivity.class);
                    intent1.putExtra("_URL", url);
                    startAnimActivity(intent1);
                    return true;
                } else {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (url.startsWith("ybjk://")) {
                            AppUtils.handleScheme(FreeGroupActivity.this, intent);
                            return true;
                        } else if (url.startsWith("appshare://")) {
                            AppUtils.handleSchemeIntent(FreeGroupActivity.this, intent);
                            return true;
                        } else {
                            // The selector and, further down, the explicit component are removed,
                            // so the parsed intent can only be resolved implicitly as a browsable
                            // intent.
                            intent.setSelector(null);
                            // When no activity matches, a store search for the intent's package is
                            // tried. Without a package, false lets the WebView load the URL
                            // itself.
                            if (getPackageManager().resolveActivity(intent, 0) == null) {
                                String packagename = intent.getPackage();
                                if (packagename != null) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        RLog.d("no market app");
                                    }
                                    return true;
                                }
                                return false;
                            } else {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                try {
                                    // A request code of -1 asks for no result. A missing activity
                                    // is ignored, and the link still counts as handled.
                                    startActivityIfNeeded(intent, -1);
                                } catch (ActivityNotFoundException ex) {

                                }
                                return true;
                            }
                        }
                    } catch (URISyntaxException e) {
                        return false;
                    }
                }
                return true;
            }
        });

        //加载进度
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Above 90 the bar is hidden 300 ms later, and each such callback posts its own
                // delayed hide. At 90 or below a hidden bar is shown again; for example, 95 sets
                // progress to 95 and then hides the bar.
                if (newProgress > 90) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                } else {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 显示分享对话框
     */
    private void showMoreDialog() {
        // Fills the share map from the config and opens a new dialog. The map stays empty when
        // there is no config or no share block.
        if (null != moreDialog && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        Map<String, String> map = new HashMap<>();
        shareContent(map);
        moreDialog = new MoreDialog(mContext, map, null);
        moreDialog.show();
    }

    /**
     * Shows the no-network layout when there is no config or no nav items. Otherwise it styles the
     * header for the template and builds the tabs. Template "A" uses headerA, a progress colour
     * taken from bgcolor, and topTabLayout. Every other template uses headerB with the title and
     * share button; "B" and "D" pick their own icons and backgrounds, any other value gets the
     * dark-grey icons, and all of them use freeGroupTabLayout.
     */
    private void applyTemplate() {
        if (groupConfig == null) {
            dataLoaded = false;
            webViewContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        navItems = groupConfig.getNav();
        if (navItems == null || navItems.size() == 0) {
            dataLoaded = false;
            webViewContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            //更改顶部的样式
            ClipDrawable clipDrawable;
            if (StringUtils.equalsForNoLowerUpper("A", groupConfig.getTemplate())) {
                // ClipDrawable with horizontal clipping from the left, so the progress level
                // reveals the solid colour from left to right.
                clipDrawable = new ClipDrawable(new ColorDrawable(StringUtils.hexToColor(groupConfig.getBgcolor(), "#20C9A7")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(clipDrawable);
                headerA.setVisibility(View.VISIBLE);
                headerB.setVisibility(View.GONE);
                headerA.setBackgroundColor(StringUtils.hexToColor(groupConfig.getBgcolor(), "#20C9A7"));
                setupTabs(topTabLayout);
            } else {
                titleView.setText(groupConfig.getTitle());
                titleView.setTextColor(StringUtils.hexToColor(groupConfig.getTitlecolor(), "#FFFFFF"));
                headerA.setVisibility(View.GONE);
                headerB.setVisibility(View.VISIBLE);
                tabContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                shareButton.setVisibility(View.VISIBLE);
                if (StringUtils.equalsForNoLowerUpper("B", groupConfig.getTemplate())) {
                    clipDrawable = new ClipDrawable(new ColorDrawable(StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#20C9A7")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    backButtonFreeGroup.setImageResource(R.drawable.navbar_icon_back_4a);
                    shareButton.setImageResource(R.drawable.navbar_icon_share_4a);
                    topTitleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else if (StringUtils.equalsForNoLowerUpper("D", groupConfig.getTemplate())) {
                    clipDrawable = new ClipDrawable(new ColorDrawable(StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#20C9A7")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    backButtonFreeGroup.setImageResource(R.drawable.navbar_icon_back_ff);
                    shareButton.setImageResource(R.drawable.navbar_icon_share_ff);
                    topTitleLayout.setBackgroundColor(StringUtils.hexToColor(groupConfig.getBgcolor(), "#20C9A7"));
                } else {
                    clipDrawable = new ClipDrawable(new ColorDrawable(StringUtils.hexToColor(groupConfig.getNavtextcolorfoucs(), "#4A4A4A")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    backButtonFreeGroup.setImageResource(R.drawable.ic_back_light_black);
                    shareButton.setImageResource(R.drawable.ic_more_light_black);
                    topTitleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }
                progressBar.setProgressDrawable(clipDrawable);
                setupTabs(freeGroupTabLayout);
            }
        }
    }

    /**
     * Adds one unselected tab per nav item and finds the default tab: the last item whose code
     * equals groupCode, or index 0. For codes [x, y, z] and groupCode "y", tab 1 is selected.
     * Adding with selected set to false keeps the listener quiet while the tabs are built.
     */
    private void setupTabs(TabLayout tabLayout) {
        int defaultIndex = 0;
        for (int i = 0; i < navItems.size(); i++) {
            FreeGroupBean.NavItem navItem = navItems.get(i);
            if (!StringUtils.isEmpty(groupCode) && groupCode.equals(navItem.getCode())) {
                defaultIndex = i;
            }
            final TabLayout.Tab tab = tabLayout.newTab();
            // 给它添加一个自制的view
            RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.tab_item_layout, null);
            TextView tabItem = (TextView) view.findViewById(R.id.tv_tab_text);
            tabItem.setText(navItem.getName());
            if (StringUtils.equalsForNoLowerUpper("A", groupConfig.getTemplate())) {
                tabItem.setTextColor(ContextCompat.getColor(mContext, R.color.seventh_white));
                tabItem.setTextSize(16);
            } else {
                tabItem.setTextColor(StringUtils.hexToColor(groupConfig.getNavtextcolor(), "#999999"));
                tabItem.setTextSize(14);
            }
            //去掉所有tabItem下面的边框
            view.setBackgroundResource(R.color.transparent_00000000);
            tab.setCustomView(view);
            tabLayout.addTab(tab, false);
        }
        // Five or more tabs scroll, while four or fewer share the width equally.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //获取要点击的页签
        final TabLayout.Tab selectTab = tabLayout.getTabAt(defaultIndex);
        // Selection is posted so it runs after the tabs are laid out. select() fires
        // onTabSelected, which highlights the tab and loads its URL.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                selectTab.select();//相当于点击该tab
            }
        });
    }

    /**
     * Copies the config's share block into the dialog map. When the configured share URL is empty,
     * the current shareUrl is used instead: the last page that finished loading, or the selected
     * tab's address.
     */
    private void shareContent(Map<String, String> map) {
        if (groupConfig == null) return;
        FreeGroupBean.Share share = groupConfig.getShare();
        if (share != null) {
            map.put(MoreDialog.SHARE_TITLE, share.getTitle());
            map.put(MoreDialog.SHARE_TEXT, share.getText());
            map.put(MoreDialog.SHARE_IMAGE_URL, share.getImg());
            map.put(MoreDialog.SHARE_URL, StringUtils.isEmpty(share.getUrl()) ? shareUrl : share.getUrl());
        }
    }
}

/*
 * Hosts a points-store web page in a WebView and routes its navigation and JavaScript calls back
 * into the app. Each instance pushes itself onto a shared static stack in onCreate. Marker words
 * in requested URLs can then open a new stacked instance or finish one or more existing ones.
 * Loads carry app-info headers built from the current login values, and these are rebuilt after a
 * login result. The page's JavaScript bridge and the login path both go through the static
 * callback. Each instance claims that callback in setListeners and onResume and releases it in
 * onDestroy if it still owns it.
 */
package com.garmetro.ybjk.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import rx.functions.Action1;

/**
 * 积分
 */
public class DuiBaCreditActivity extends BaseActivity {

    /**
     * Shared by all instances. Whichever instance most recently ran setListeners or onResume owns
     * it, and the bridge methods and handleUrl read it when they run, so they may reach another
     * instance's callback.
     */
    public static CreditCallback callback;
    /**
     * When true, the next onResume of an instance whose url contains homePath at an index above 0
     * reloads the page and clears the flag.
     */
    public static boolean reloadPending = false;

    public static String homePath = "/chome/index";
    /**
     * Built once per process from the first WebView's default agent plus a suffix. Later instances
     * reuse it, so the suffix is not appended twice.
     */
    private static String userAgent;
    /**
     * Live instances in creation order, with index 0 as the earliest. onDestroy and finishActivity
     * remove entries.
     */
    private static Stack<DuiBaCreditActivity> activityStack;
    /**
     * Set on the bottom instance by the dbbackrootrefresh marker so that its next onResume reloads
     * its launch URL.
     */
    protected Boolean needLoadUrl = false;
    private PtrFrameLayout refreshLayout;
    private WebView webView;
    private ImageView closeIv;
    /**
     * Replaced with a new map after a login result, so later loads that use this field send the
     * new values.
     */
    private Map<String, String> extraHeaders;
    private String url;
    private String title;
    /**
     * Request code for child instances opened by dbnewopen. It is also the result code that
     * dbbackrefresh sets.
     */
    private int backRequestCode = 100;
    private ProgressBar progressBar;
    /**
     * When true, the first progress report of 100 clears the cache and history, then resets this
     * flag.
     */
    private boolean clearCacheOnFinish = false;
    //收到登录成功事件后待刷新
    private boolean pendingLoginResult = false;
    /**
     * This instance's own callback. onDestroy compares it by identity so it only clears the static
     * callback that it owns.
     */
    private CreditCallback creditCallback;

    @Override
    protected void initBaseData() {
        // When there are no extras, url and title stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            url = b.getString("_URL");
            title = b.getString("_TITLE");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }

        // Exposed to page scripts as duiba_app. Bridge methods run off the UI thread, so each
        // posts to the WebView before calling the callback. The callback is checked when the call
        // arrives and read again when the posted task runs.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(final String value) {
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCopyCode(webView, value);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String value) {
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocalRefresh(webView, value);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                if (callback != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogin(webView, webView.getUrl());
                        }
                    });
                }
            }
        }, "duiba_app");

        //获取UA
        if (userAgent == null) {
            // The suffix is appended only while the cached agent is still null.
            userAgent = webView.getSettings().getUserAgentString() + " Duiba/1.0.8";
        }
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress report ends a running pull-to-refresh animation.
                refreshLayout.refreshComplete();
                RLog.d("onProgressChanged " + newProgress);
                // Progress above 90 hides the bar after 300 ms, and lower progress shows it again.
                // For example, 95 schedules the hide, then 40 on a new load makes the bar visible.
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
                progressBar.setProgress(newProgress);//设置进度值
                super.onProgressChanged(view, newProgress);
                // Clearing waits until the page has fully loaded.
                if (newProgress == 100 && clearCacheOnFinish) {
                    webView.clearCache(true);
                    webView.clearHistory();
                    clearCacheOnFinish = false;
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // If the page has a title and the intent gave none, or the title view is empty,
                // the page title is shown. Otherwise a remaining intent title is shown once and
                // then cleared. For example, with an intent title "A", the first load shows "A";
                // the next page, titled "B", shows "B".
                if ((StringUtils.isEmpty(DuiBaCreditActivity.this.title) && !StringUtils.isEmpty(title))
                        || StringUtils.isEmpty(mTitleTv.getText().toString())) {
                    mTitleTv.setText(title);
                } else if (!StringUtils.isEmpty(DuiBaCreditActivity.this.title)) {
                    mTitleTv.setText(DuiBaCreditActivity.this.title);
                    DuiBaCreditActivity.this.title = "";
                }
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes through handleUrl. A return of true stops the WebView from
                // loading the URL itself.
                return handleUrl(view, url);
            }
        });

        // Missing login values become empty strings, so no header value is null.
        String sqh = UserInfoHelper.getSqh() != null ? UserInfoHelper.getSqh() : "";
        String sqhKey = UserInfoHelper.getSqhKey() != null ? UserInfoHelper.getSqhKey() : "";

        extraHeaders = new HashMap<>();
        extraHeaders.put("Garmetro-Appinfo", AppUtils.getDefaultKey());
        extraHeaders.put("Garmetro-Appinfo-SQH", sqh);
        extraHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);

        // Initial load of the launch URL from the extras, sent with the app-info headers.
        webView.loadUrl(url, extraHeaders);

        // Bus events: 30001 reloads the current page with headers, and 30003 hands an intent URI
        // to handleScheme. 30018 marks a pending login, so the next return from a child with
        // request code backRequestCode reloads with fresh headers.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 30001:
                        webView.loadUrl(webView.getUrl(), extraHeaders);
                        break;
                    case 30003:
                        // The event value must be a String that holds an intent URI. A parse
                        // failure is only logged.
                        String data = (String) rxBean.getValue();
                        try {
                            Intent intent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME);
                            if (intent.getData() != null) {
                                AppUtils.handleScheme(DuiBaCreditActivity.this, intent);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 30018:
                        pendingLoginResult = true;
                        break;
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Only status bar type 3 makes the first content child fit system windows, so the layout
        // is inset by the system bars.
        int statusBarStyle = StatusBarUtils.getStatusBarType(this);
        if(statusBarStyle == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null ) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        webView = (WebView) findViewById(R.id.link_web_wv);
        closeIv = (ImageView) findViewById(R.id.iv_left_2);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Settings are applied here, before initData loads any page.
        initWebSettings();

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        // The padding values are in pixels.
        header.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the current URL with the current headers. onProgressChanged later ends
                // the refresh animation.
                webView.loadUrl(webView.getUrl(), extraHeaders);
            }

        });

        // Horizontal drags inside the page do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 39 is the one onLogin uses to start LoginActivity, and this branch runs only if the
        // user is now logged in. It rebuilds the headers and loads the login endpoint, with
        // dbredirect set to the stored url so the page can return there. It then posts 30018 for
        // other instances.
        if (requestCode == 39 && UserInfoHelper.isLoggedIn()) {
            String sqh = UserInfoHelper.getSqh() != null ? UserInfoHelper.getSqh() : "";
            String sqhKey = UserInfoHelper.getSqhKey() != null ? UserInfoHelper.getSqhKey() : "";

            extraHeaders = new HashMap<>();
            extraHeaders.put("Garmetro-Appinfo", AppUtils.getDefaultKey());
            extraHeaders.put("Garmetro-Appinfo-SQH", sqh);
            extraHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);

            String loginUrl;
            if (!StringUtils.isEmpty(url)) {
                // Uri.encode escapes the page URL so it can serve as a single query value.
                loginUrl = "https://api.mnks.cn/v1/integral/?act=login&dbredirect=" + Uri.encode(url);
            } else {
                loginUrl = "https://api.mnks.cn/v1/integral/?act=login&dbredirect=";
            }
            webView.loadUrl(loginUrl, extraHeaders);
            //登录成功后通知
            RxBus.getDefault().post(RxBean.instance(30018));
        }else if(requestCode == backRequestCode && pendingLoginResult){
            String sqh = UserInfoHelper.getSqh() != null ? UserInfoHelper.getSqh() : "";
            String sqhKey = UserInfoHelper.getSqhKey() != null ? UserInfoHelper.getSqhKey() : "";

            extraHeaders = new HashMap<>();
            extraHeaders.put("Garmetro-Appinfo", AppUtils.getDefaultKey());
            extraHeaders.put("Garmetro-Appinfo-SQH", sqh);
            extraHeaders.put("Garmetro-Appinfo-SQHKEY", sqhKey);
            webView.loadUrl(webView.getUrl(),extraHeaders);
            pendingLoginResult = false;
            needLoadUrl = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen with a result instead of moving back through the WebView
        // history.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first left icon finishes with result 99. The second one finishes without setting
            // a result.
            case R.id.iv_left_1:
                finishWithResult();
                break;
            case R.id.iv_left_2:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before the status bar, listeners and data steps use them. setListeners
        // installs the callback before initData loads the first page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(this);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Leaves the shared stack first. The static callback is released only if this instance
        // still owns it.
        activityStack.remove(this);
        if (callback == creditCallback) {
            callback = null;
        }
        // Cache and history are cleared before the WebView is destroyed, and the field is then
        // nulled.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the static callback back when this instance returns to the front, since a newer
        // instance may have claimed it.
        callback = creditCallback;
        if (needLoadUrl) {
            // Reloads the launch URL from the intent, not the url field, which onLogin may have
            // changed.
            url = getIntent().getStringExtra("_URL");
            webView.loadUrl(url, extraHeaders);
            needLoadUrl = false;
        } else if (reloadPending && url.indexOf(homePath) > 0) {
            webView.reload();
            reloadPending = false;
        } else {
            // Without a pending reload, the page's onDBNewOpenBack runs if it is defined. KitKat
            // and later use evaluateJavascript; earlier versions use a javascript: URL. The result
            // is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // The field and the static are set together. onLogin opens LoginActivity with request code
        // 39 only when the user is logged out, and stores the url that the login redirect returns
        // to. The copy and refresh hooks do nothing.
        callback = creditCallback = new CreditCallback() {
            @Override
            public void onLogin(WebView view, String url) {
                if (!UserInfoHelper.isLoggedIn()) {
                    DuiBaCreditActivity.this.url = url;
                    DuiBaCreditActivity.this.webView = view;
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 39);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
            }

            @Override
            public void onCopyCode(WebView view, String code) {
            }

            @Override
            public void onLocalRefresh(WebView view, String url) {
            }
        };
    }

    /**
     * Pops size minus one entries from the top and finishes each, leaving the bottom instance.
     * With 3 entries, the top two are finished. With 0 or 1 entries, nothing happens.
     */
    public void finishPreviousActivities() {
        int stackSize = activityStack.size();
        for (int i = 0; i < stackSize - 1; i++) {
            DuiBaCreditActivity activity = activityStack.pop();
            activity.finish();
        }
    }

    /**
     * 初始化webview系统设置
     */
    @SuppressWarnings("deprecation")
    protected void initWebSettings() {
        WebSettings websettings = webView.getSettings();

        // Enable remote debugging via chrome://inspect
        int i = Build.VERSION.SDK_INT; // api version
        if (i >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging is turned on only for debuggable builds on KitKat or later.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        websettings.setJavaScriptEnabled(true);
        websettings.setLoadsImagesAutomatically(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSaveFormData(true);
        websettings.setSavePassword(true);
        // 缩放比例
        websettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 设置允许缩放
        websettings.setSupportZoom(true);
        // 设置内置的缩放控件 若为false 则该WebView不可缩放
        websettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        websettings.setDisplayZoomControls(false);
        // setup cookie manager
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // Lets the page request new windows.
        websettings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        websettings.setAppCacheEnabled(true);
        websettings.setDatabaseEnabled(true);
        websettings.setDomStorageEnabled(true);
    }

    /**
     * Result code 99 with an empty intent, then the animated finish.
     */
    protected void finishWithResult() {
        Intent intent = new Intent();
        setResult(99, intent);
        animFinish();
    }

    protected boolean handleUrl(WebView view, String url) {
        // The channel key is replaced before any comparison, so every check below sees the
        // rewritten URL.
        url = AppUtils.replaceChannelKey(url);
        Uri uri = Uri.parse(url);
        // The same URL as the launch URL is reloaded here with the app-info headers.
        if (this.url.equals(url)) {
            view.loadUrl(url, extraHeaders);
            return true;
        } else if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            return true;
        } else if ("/client/dblogin".equals(uri.getPath())) {
            if (callback != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogin(webView, webView.getUrl());
                    }
                });
            }
        } else if (url.contains("dbnewopen")) {
            Intent intent = new Intent();
            intent.setClass(this, DuiBaCreditActivity.class);
            // The child receives the URL with the marker replaced by "none" and is opened for a
            // result with backRequestCode.
            intent.putExtra("_URL", url.replace("dbnewopen", "none"));
            startAnimActivityForResult(intent, backRequestCode);
            return true;
        } else if (url.contains("dbbackrefresh")) {
            String backUrl = url.replace("dbbackrefresh", "none");
            Intent intent = new Intent();
            intent.putExtra("_URL", backUrl);
            // The rewritten URL goes back to the parent as a result extra before this instance
            // finishes.
            setResult(backRequestCode, intent);
            finishActivity(this);
        } else if (url.contains("dbbackrootrefresh")) {
            String backRootUrl = url.replace("dbbackrootrefresh", "none");
            // If this is the only instance, it finishes. Otherwise the bottom instance is marked
            // to reload and every instance above it is finished.
            if (activityStack.size() == 1) {
                finishActivity(this);
            } else {
                DuiBaCreditActivity bottomActivity = activityStack.get(0);
                bottomActivity.needLoadUrl = true;
                finishPreviousActivities();
            }
        } else if (url.contains("dbbackroot")) {
            String backRootUrl = url.replace("dbbackroot", "none");
            if (activityStack.size() == 1) {
                finishActivity(this);
            } else {
                finishPreviousActivities();
            }
        } else if (url.contains("dbback")) {
            String backUrl = url.replace("dbback", "none");
            finishActivity(this);
        } else if (url.endsWith(".apk") || url.contains(".apk?")) {
            // Download apk
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } else if(url.startsWith(Variable.SCHEME_PREFIX + "url/")) {
            //分发appscheme操作
            try {
                // App-scheme links with a "url/" target pass the extracted URL to getQueryParamV
                // and load the result in place. Headers are chosen by host. Without data, the
                // method falls through to return true.
                Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                if (intent.getData() != null) {
                    //打开App跳转的指定网页
                    String v = AppUtils.getQueryParamV(url, Variable.SCHEME_PREFIX + "url/", intent);
                    view.loadUrl(v, headersFor(v));
                    return true;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Web URLs load in place. The app-info headers go only to the launch URL's host.
            view.loadUrl(url, headersFor(url));
            return true;
        } else {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                return false;
            }
            // The app's own scheme and the share scheme go to AppUtils handlers and never leave
            // the app.
            if (url.startsWith("ybjk://")) {
                //自定义协议
                AppUtils.handleScheme(this, intent);
                return true;
            } else if(url.startsWith("appshare://")){
                //分享App
                AppUtils.handleSchemeIntent(this, intent);
                return true;
            }
            // If no activity can handle the intent and it names a package, a store search for that
            // package opens. Without a package, false lets the WebView handle the URL.
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                // not resolvable
                String packagename = intent.getPackage();
                if (packagename != null) {
                    Intent market = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pname:" + packagename));
                    market.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(market);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                // Adding BROWSABLE and clearing the component and selector limits the match to
                // activities that accept browsable links. A missing handler is ignored.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                try {
                    startActivityIfNeeded(intent, -1);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
        return true;
    }

    private Map<String, String> headersFor(String target) {
        String host = target != null ? Uri.parse(target).getHost() : null;
        String launchUrl = getIntent().getStringExtra("_URL");
        String trusted = launchUrl != null ? Uri.parse(launchUrl).getHost() : null;
        if (host != null && host.equalsIgnoreCase(trusted)) {
            return extraHeaders;
        }
        return new HashMap<>();
    }

    protected void updateTitle(WebView webView, String title) {
        // An overridable hook that onReceivedTitle calls with each page title.
        mTitleTv.setText(title);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal happens before finish, so the stack size reflects the remaining instances
            // right away.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * webview回调
     */
    public interface CreditCallback {

        /**
         * 通知App登录
         */
        public void onLogin(WebView view, String url);

        /**
         * 通知App复制code
         */
        public void onCopyCode(WebView view, String code);

        /**
         * Callback that the bridge and handleUrl use to pass page requests to the app.
         */
        void onLocalRefresh(WebView webView, String url);
    }
}

/*
 * Shows a scrollable row of news channels and loads the selected channel's page into an embedded
 * WebView. The channel list is read as JSON from the local key-value store in initData; if it is
 * missing, unparsable or empty the screen closes, otherwise initMenu builds the titles, picks the
 * start tab and calls loadPage. The WebViewClient shares the url, loadingInPlace and loadFailed
 * fields with loadPage and the retry click: errors swap in an offline panel, links either load in
 * place or open LinkWebActivity, and non-web schemes are turned into intents. onCreate must run
 * initViews before setListeners and initData, since both use the views it looks up.
 */
package com.garmetro.ybjk.module.treasure.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.NewsNavBean;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新闻导航
 */

public class NewsNavActivity extends BaseActivity {
    private LinearLayout noWlanLayout;
    private RelativeLayout webContainer;
    private WebView webView;
    private ImageView leftIv;
    /**
     * Page of the current channel; loadPage sets it and the offline panel's retry reloads it.
     */
    private String url;
    /**
     * Starts as the "cur_position" extra (0 by default) and is replaced in initMenu when a
     * channel's code matches the "extra_code" extra.
     */
    private int curPosition;
    /**
     * Set by every loadPage; while true, intercepted http(s) navigations stay in this WebView, and
     * it is cleared 2 seconds after the first one. If none is intercepted it stays true, so the
     * next link also loads in place.
     */
    private boolean loadingInPlace;
    /**
     * Set by onReceivedError and cleared before each reload, so onPageFinished does not reveal the
     * WebView over the error page.
     */
    private boolean loadFailed;
    private List<NewsNavBean.NavConfigBean> navConfigs;
    private YBScrollMenu scrollMenu;
    private List<String> titles;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            curPosition = bundle.getInt("cur_position", 0);
        }
    }

    @Override
    protected void initData() {
        // The whole channel list comes from this stored JSON; with nothing stored the activity
        // finishes without building a menu.
        String news_nav_jsons = ExamDatabase.getInstance().getKvValue("xbg_news_nav", (Date) null);
        navConfigs = new ArrayList<>();
        if(StringUtils.isEmpty(news_nav_jsons)){
            animFinish();
        }else{
            NewsNavBean newsNavBean = DeviceUtils.parseJson(news_nav_jsons,NewsNavBean.class);
            if(newsNavBean == null || newsNavBean.getNavConfig() == null || newsNavBean.getNavConfig().size() == 0){
                animFinish();
            }else{
                navConfigs = newsNavBean.getNavConfig();
                initMenu();
            }
        }
    }

    @Override
    protected void initViews() {
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        webView = (WebView) findViewById(R.id.link_web_wv);
        leftIv = (ImageView) findViewById(R.id.iv_left_1);
        webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        noWlanLayout = (LinearLayout) findViewById(R.id.ly_no_wlan);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;
            // Retry from the offline panel: clears state the same way loadPage does, then reloads
            // the last url.
            case R.id.ly_no_wlan:
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                loadFailed = false;
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_nav);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar(this, R.color.base_blue,false,0);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        leftIv.setOnClickListener(this);
        noWlanLayout.setOnClickListener(this);
        scrollMenu.setOnClickListener(new YBScrollMenu.OnTitleClickListener() {
            @Override
            public void onTitleClick(View itemView, int position) {
                loadPage(position);
            }
        });
    }

    private void initWebView(){
        WebSettings settings = webView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //显示图片
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //保存表单数据
        settings.setSaveFormData(true);
        //支持DOM
        settings.setDomStorageEnabled(true);
        //支持App应用缓存
        settings.setAppCacheEnabled(true);
        //数据库储存
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        //获取焦点
        settings.setNeedInitialFocus(false);
        webView.setLongClickable(true);
        //滚动条样式设置
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        //禁止访问本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAllowFileAccess(false);
        // Unless the default agent already starts with the "MozillaMobile/10.17" prefix, that
        // prefix goes in front and this app-specific part after it; " ybjxtj" is appended in
        // either case.
        String CUSTOM_USER_AGENT = " com.example.app/1.0 (Example) RBBrowser/1.0.1 "+ BaseVariable.PACKAGE_NAME +"/"
                + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String defaultUA = settings.getUserAgentString();
        if(!defaultUA.startsWith("MozillaMobile/10.17")){
            defaultUA = "MozillaMobile/10.17 " + defaultUA + " " + CUSTOM_USER_AGENT;
        }
        defaultUA = defaultUA + " ybjxtj";
        settings.setUserAgentString(defaultUA);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires for error.html and for the failed load, so both checks
                // keep the offline panel visible after an error.
                if(!loadFailed && !"file:///android_asset/web/error.html".equals(url)){
                    noWlanLayout.setVisibility(View.GONE);
                    webContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the bundled error page and swaps the web container
                // for the tappable offline panel.
                webView.loadUrl("file:///android_asset/web/error.html");
                webContainer.setVisibility(View.GONE);
                noWlanLayout.setVisibility(View.VISIBLE);
                loadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links are always consumed here: in place while loadingInPlace is set,
                // otherwise in a new LinkWebActivity with operation 2.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (loadingInPlace) {
                        webView.loadUrl(url);
                        // Clearing the flag only after a delay lets further navigations within 2
                        // seconds also load in place; after that, taps on links leave this screen.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingInPlace=false;
                            }
                        },2000);
                    }else{
                        Intent intent = new Intent(mContext, LinkWebActivity.class);
                        intent.putExtra("_URL", url);
                        intent.putExtra("OPERATION", 2);
                        startAnimActivity(intent);
                    }
                    return true;
                }
                Intent intent;
                // Any other scheme is read as an intent URI; if it cannot be parsed, returning
                // false leaves the WebView to handle it.
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ex) {
                    return false;
                }
                // Dropping the selector means resolution below uses only the intent's own action,
                // data and package.
                intent.setSelector(null);
                // No app can handle it: if the intent names a package, a market search for that
                // package is opened instead; without a package the WebView gets the URL back.
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    String packagename = intent.getPackage();
                    if (packagename != null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        try {
                            startAnimActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // A resolvable intent is limited to browsable activities and the component is
                    // cleared so the system picks the target; the URL counts as handled whether or
                    // not an activity starts.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    try {
                        if (startActivityIfNeeded(intent, -1)) {
                            return true;
                        }
                    } catch (ActivityNotFoundException ex) {}
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 90) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 300);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initMenu() {
        titles = new ArrayList<>();
        // Each channel title is added in order; when several channels carry the requested code,
        // the last match sets curPosition.
        Bundle bundle = getIntent().getExtras();
        String code = "";
        if (bundle != null) {
            code = bundle.getString("extra_code","");
        }


        for (int i=0;i<navConfigs.size();i++)  {
            NewsNavBean.NavConfigBean bean = navConfigs.get(i);
            titles.add(bean.getName());
            if(code.equals(bean.getCode())){
                curPosition = i;
            }
        }
        scrollMenu.setTitle(titles);
        // More than four titles turn adjust mode off, four or fewer turn it on; e.g. 5 channels
        // give false and 3 give true.
        if (titles.size() > 4) {
            scrollMenu.setAdjustMode(false);
        } else {
            scrollMenu.setAdjustMode(true);
        }
        scrollMenu.setCurrentItem(curPosition);
        loadPage(curPosition);
    }

    private void loadPage(int position) {
        // Marks the coming navigation as a tab load so the client keeps it in this WebView instead
        // of opening a new screen.
        loadingInPlace=true;
        // A position at or beyond the list size leaves url as it was, so the previous page is
        // loaded again.
        if (position < navConfigs.size()) {
            url = navConfigs.get(position).getUrl();
        }
        // History, cache and form data are wiped on every tab switch, so back navigation and
        // cached content do not carry over between channels.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        loadFailed = false;
        webView.loadUrl(url);
    }
}

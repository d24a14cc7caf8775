package com.garmetro.ybjk.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garmetro.ybjk.base.BaseActivity;

/**
 * 网页界面基类：子类找到 webView、设好 userAgentSuffix 后调用 initTitleBar 完成网页设置，
 * 子类的 @JavascriptInterface 方法以 "success" 注册给页面（同 LinkWebActivity）
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected WebView webView;
    /**
     * 追加在默认 UA 之后
     */
    protected String userAgentSuffix = "";

    protected void initTitleBar() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString() + userAgentSuffix);
        webView.addJavascriptInterface(this, "success");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

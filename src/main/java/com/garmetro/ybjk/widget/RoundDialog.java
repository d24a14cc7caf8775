/*
 * Shows a web page in a bottom sheet with rounded top corners. show(url, hideTitle) clears the web
 * cache, loads the URL with user-identity headers built in setAppInfo, shows or hides the title,
 * and opens the dialog. Every navigation passes through handleWebScheme. In-app "url/" links and
 * http(s) links reload inside the view with the same headers, payment-app links open externally,
 * and other in-app or share schemes go to AppUtils. Page scripts can call paySuccess through the
 * "success" bridge. dismiss destroys the web view.
 */
package com.garmetro.ybjk.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.HashMap;

public class RoundDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private ScrollWebView mWebView;
    private ImageView mCancel;
    private TextView title;


    public RoundDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.round_dialog);
        mWebView = (ScrollWebView) findViewById(R.id.webview);

        mCancel = (ImageView) findViewById(R.id.iv_cancel);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.round_root);
        title = (TextView) findViewById(R.id.iv_title);
        // 10 dp in pixels; the radius array holds x/y pairs for top-left, top-right, bottom-right
        // and bottom-left, so only the top two corners are rounded.
        float radius = ScreenUtils.dip2px(mContext, 10.0F);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        gd.setColor(mContext.getResources().getColor(R.color.sheet_bg_day));
        linearLayout.setBackground(gd);

        setWebView();

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }


        });


    }

    /**
     * Returning true stops the web view from loading the URL itself; returning false lets it load
     * normally. The URL is normalized before any prefix check.
     */
    private boolean handleWebScheme(String url) {
        url = AppUtils.normalizeUrl(url);
        // The embedded target is pulled out and reloaded with headers; when the parsed intent has
        // no data, control reaches the final return true and the navigation is dropped.
        if (url.startsWith(Variable.SCHEME_PREFIX + "url/")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (null != intent.getData()) {
                    url = AppUtils.parseSchemeUrl(url, Variable.SCHEME_PREFIX + "url/", intent);
                    setAppInfo(url);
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
                new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                    }
                }).setNegativeButton("取消", null).show();
            }
        } else {
            // Plain web links go through setAppInfo so the identity headers go with each
            // navigation, not only the first load.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                setAppInfo(url);
                return true;
            } else {
                // An unparsable URI returns false and is left to the web view; parsable URIs other
                // than the in-app and share schemes are ignored but still return true.
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e1) {
                    return false;
                }
                if (url.startsWith(Variable.SCHEME_PREFIX)) {
                    AppUtils.startSchemeIntent(mContext, intent);
                } else if (url.startsWith("appshare://")) {
                    AppUtils.handleShareIntent(mContext, intent);
                }
            }
        }
        return true;
    }

    /**
     * A null sqh or key becomes an empty header value; an empty URL loads nothing.
     */
    private void setAppInfo(String url) {
        HashMap<String, String> headerMap = new HashMap<>();
        String sqh = UserInfoHelper.getSqh() != null ? UserInfoHelper.getSqh() : "";
        String sqhKey = UserInfoHelper.getSqhKey() != null ? UserInfoHelper.getSqhKey() : "";
        headerMap.put("Garmetro-Appinfo-SQH", sqh);
        headerMap.put("Garmetro-Appinfo-SQHKEY", sqhKey);
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on non-hierarchical URIs; the error is logged and ait stays
            // null.
            String ait = null;
            try {
                ait = uri.getQueryParameter("_ait");
            } catch (Exception e) {
                RLog.e(e);
            }
            // A missing value means "nothing"; the four known values are kept; any other, e.g.
            // "abc", is saved in Variable.AIT_MAP under this URL and sent as "free".
            if (StringUtils.isEmpty(ait)) {
                ait = "nothing";
            } else if (!ait.equals("nothing")
                    && !ait.equals("easy")
                    && !ait.equals("base")
                    && !ait.equals("adv")) {
                Variable.AIT_MAP.put(url, ait);
                ait = "free";
            }
            // Only the "nothing" case omits the app-info header.
            if (!"nothing".equals(ait)) {
                headerMap.put("Garmetro-Appinfo", AppUtils.getAppInfoHeader(ait, url));
            }
            AppUtils.addAppHeaders(headerMap, url);
            mWebView.loadUrl(url, headerMap);
        }
    }


    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //系统版本如果大于5.0就以兼容模式处理混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);

        String appUa = " com.example.app/1.0 (Example) EXBrowser/1.0.1 " + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;

        String oldUA = webSettings.getUserAgentString();
        // The prefix check means a user agent that already starts with the marker is kept as is,
        // so the tokens are not added twice.
        String newUA = oldUA.startsWith("MozillaMobile/10.17") ? oldUA : ("MozillaMobile/10.17 " + oldUA + " " + appUa);
        webSettings.setUserAgentString(newUA);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(webViewClient);

        // Page scripts reach this dialog under the name "success"; only @JavascriptInterface
        // methods, here paySuccess, can be called.
        mWebView.addJavascriptInterface(this, "success");
    }


    /**
     * Field initializers run before the constructor body, so this client exists when setWebView
     * installs it.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleWebScheme(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void dismiss() {
        // The web view is destroyed on every dismiss, including the cancel icon's.
        if (mWebView != null)
            mWebView.destroy();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    /**
     * Called from page scripts on a thread other than the main thread, so the RxBus post is moved
     * to the main thread. The pay flag is always cleared. The "openvideo" test ignores case, but
     * the "close" test is case-sensitive.
     */
    @JavascriptInterface
    public void paySuccess(String info) {
        AppUtils.setPayFlag(false);
        if (StringUtils.toLowerCase(info).contains("openvideo")) {
            if (StringUtils.toStr(info).contains("close")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(RxBean.instance(50013));
                    }
                });
            }
            // The raw info string is stored per user, whether or not it contains "close".
            SharedUtil.putString(mContext, "open_video_type_" + UserInfoHelper.getSqh(), info);
        }
    }


    /**
     * Does nothing when the web view is null. Calling this on an open dialog reloads the page
     * without showing it a second time.
     */
    public void show(String url,boolean hideTitle) {
        if (mWebView != null) {
            // false keeps the disk cache files; only the in-memory cache is cleared.
            mWebView.clearCache(false);
            setAppInfo(url);
            if (hideTitle){
                title.setVisibility(View.GONE);
            }else {
                title.setVisibility(View.VISIBLE);
            }
            if (!isShowing()){
                show();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

}

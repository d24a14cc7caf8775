/*
 * Builds and shows an announcement dialog in one of two modes chosen by the type passed in. The
 * small mode is a card styled by a skin (title, image, HTML content, up to three buttons), and the
 * big mode shows an image, a GIF, a web URL or an HTML string. Builder.create picks the window
 * animation from the data's "anim" value and calls the private constructor, which must run
 * initView, setListener and initData in that order. Image and GIF sizes are only known after an
 * asynchronous load, so those paths post UPDATE_BIG_TIP_SIZE to a weak-referencing handler, which
 * calls updateBigTipSize. Taps go through onClick to clickEvent, which opens http(s) links in a
 * web activity and hands own-domain scheme URLs to AppUtils.handleScheme.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 公告提示
 */

public class TipDialog extends Dialog implements View.OnClickListener {
    //用于更新大图弹出窗口大小
    public static final int UPDATE_BIG_TIP_SIZE = 1;
    /**
     * Type values passed to the constructor; any value other than TIP_TYPE_SMALL is treated as the
     * big mode by initData.
     */
    public static final int TIP_TYPE_SMALL = 0;
    public static final int TIP_TYPE_BIG = 1;
    /**
     * Kept for inflating views, reading resources and assets, and starting activities from click
     * strings; clickEvent casts it to BaseActivity for http links.
     */
    private Context mContext;
    /**
     * Root view inflated from tip_dialog_layout; every view field is looked up from it.
     */
    private View mDialogView;
    /**
     * tip类型
     */
    private int mTipType;
    /**
     * tip皮肤
     */
    private String mSkin;
    /**
     * tip数据信息
     */
    private JSONObject mData;
    /**
     * Resource id that serves two purposes: the small image shown when the data gives no image
     * URL, and the bitmap whose width sets the card width on tablet layouts. Zero means none.
     */
    private int mImageResId;
    //小弹框
    private RelativeLayout mTipLayout;//弹框根布局
    /**
     * Holds the small card, which is shown only in small mode; initData hides it for the big mode.
     */
    private LinearLayout mSmallTipLayout;//小弹框弹出层
    /**
     * Wraps the content text so long content scrolls; hidden when the skin says "N" for content or
     * the content string is empty.
     */
    private ScrollView mSmallTipSv;//小弹框滚动
    private TextView mTitleTv;//小弹框标题
    /**
     * Small image view; its rounded corners come from the library view, and its size is recomputed
     * once a remote image arrives.
     */
    private SelectableRoundedImageView mSmallPicIv;//小弹框图片
    private TextView mContentTv;//小弹框正文
    private LinearLayout mTipBtnLayput;//小弹框按钮布局
    /**
     * Each button is hidden when its title in the data is empty, and the count of shown buttons
     * picks the card width in updateTipSize.
     */
    private TextView mBtn1, mBtn2, mBtn3;//小弹框按钮
    /**
     * Optional caller-supplied handlers; when one is set, it replaces the configured click string
     * for that button in clickEvent(View).
     */
    private View.OnClickListener mBtn1ClickListener, mBtn2ClickListener, mBtn3ClickListener;//按钮的监听事件
    /**
     * Coloured strip above the title; when visible, it takes the rounded, theme-coloured top
     * corners.
     */
    private View mHeaderView;//header view
    private View mSpaceLine1, mSpaceLine2;
    //大弹框
    private RelativeLayout mBigTipLayout;//大弹框弹出层
    /**
     * Shows a static image or an animated GIF in the big mode, and its layout size is set by
     * updateBigTipSize.
     */
    private GifImageView mBigIv;//大图
    /**
     * Shows the "web" or "html" big tips; every navigation inside it is routed to clickEvent
     * instead of loading.
     */
    private WebView mWebView;//网页显示
    /**
     * Close button for the big tip, chosen by the "closePos" value; it stays null when that value
     * is not "1", "2" or "5".
     */
    private ImageView mBigCloseView;//关闭按钮

    /**
     * Raw "closeOffset" string in design pixels, which updateBigTipSize scales by the width ratio
     * and turns into either an outer padding or a margin.
     */
    private String mBigCloseOffset = null;
    private String mBigCloseIcon = null;
    /**
     * Theme colour as written in the skin, with "#" added when missing; mThemeColor holds the
     * parsed value and 0 means no theme colour was given.
     */
    private String mThemeColorStr = null;
    private int mThemeColor = 0;
    /**
     * 大弹框关闭按钮位置
     */
    private String mBigClosePos = null;

    /**
     * Small tip size in pixels, set by updateTipSize (mWidth also by updateTipSizeForPad); the
     * small image is scaled to mWidth.
     */
    private int mWidth, mHeight;

    /**
     * Big tip kind: "image", "gif", "web" or "html", compared ignoring case; other values show
     * nothing in the big area.
     */
    private String mBigTipType = null;
    /**
     * Click string opened when the big image is tapped; it also receives any URL the big WebView
     * tries to load.
     */
    private String mBigPicClick = null;
    //点击事件
    private String mBtn1Click, mBtn2Click, mBtn3Click, mSmallPicClick;

    /**
     * Set from "clickClose" equal to "Y"; when true, a tap on the big image or a WebView
     * navigation also closes the dialog.
     */
    private boolean mBigClickClose = false;//大弹框点击关闭


    /**
     * 点击背景
     */
    private String mClickBg;
    /**
     * 动画
     */
    private String mAnim;

    /**
     * 动画停留时间(单位：秒)
     */
    private int mDelayTime;

    /**
     * Natural pixel size of the loaded big image or GIF; 0 means unknown, in which case
     * updateBigTipSize falls back to the view's measured size.
     */
    private int mGifWidth, mGifHeight;

    /**
     * Created in the constructor before initData, because the assets GIF path posts a size message
     * synchronously during initData.
     */
    private Handler mHandler = null;
    private int mImageViewWidth;

    private int mImageViewHeight;

    /**
     * Dialog Builder
     */
    public static class Builder {
        /**
         * Builder state: the context, plus the fallback image resource id forwarded to the dialog.
         */
        private Context mContext;
        private int mImageResId;
        private int mTipType;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Sets the fallback or tablet-sizing image; it must be called before create for it to take
         * effect.
         */
        public void setImageResId(int imageResId) {
            mImageResId = imageResId;
        }

        /**
         * Reads "anim" from the "small" or "big" object that matches the type. "1" maps to
         * top-bottom, "2" to left-right, "4" to far, "31" to fade with background, and any other
         * value to the plain fade. Missing data or an empty value keeps the default fade.
         */
        public TipDialog create(int type, String skin, JSONObject data) {
            int anim = R.style.Tip_Fade_Anim;
            if (data != null) {
                JSONObject tipData = null;
                if (type == TipDialog.TIP_TYPE_SMALL) {
                    tipData = JsonUtils2.optJSONObject(data, "small");
                } else {
                    tipData = JsonUtils2.optJSONObject(data, "big");
                }
                if (tipData != null) {
                    String srt = JsonUtils2.optString(tipData, "anim");
                    if (!StringUtils.isEmpty(srt)) {
                        if (TextUtils.equals("1", srt)) {
                            anim = R.style.Tip_Top_Bottom_Anim;
                        } else if (TextUtils.equals("2", srt)) {
                            anim = R.style.Tip_Left_Right_Anim;
                        } else if (TextUtils.equals("4", srt)) {
                            anim = R.style.Tip_Far_Anim;
                        } else if (TextUtils.equals("31", srt)) {
                            anim = R.style.Tip_Fade_Anim_with_gb;
                        } else {
                            anim = R.style.Tip_Fade_Anim;
                        }
                    }
                }
            }

            // The window animation is set after construction, so it applies when show() is called
            // later.
            final TipDialog dialog = new TipDialog(mContext, type, skin, data, mImageResId);
            dialog.getWindow().setWindowAnimations(anim);

            return dialog;
        }
    }

    /**
     * Order matters: requestWindowFeature must come before setContentView, because Android rejects
     * feature requests once content is added. The handler must exist before initData runs.
     */
    private TipDialog(Context context, int type, String skin, JSONObject tipInfo, int imageResId) {
        super(context, R.style.Tip_Dialog);
        mContext = context;
        mDialogView = View.inflate(mContext, R.layout.tip_dialog_layout, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);

        // The handler takes a weak reference to this dialog, so queued size messages do not keep a
        // dismissed dialog alive.
        mHandler = new MyHandler(this);
        mTipType = type;
        mSkin = skin;
        mData = tipInfo;
        mImageResId = imageResId;

        // initView must come first because setListener and initData use the view fields it fills.
        // initData comes last because it may post size messages and replace listeners on the close
        // view.
        initView();
        setListener();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The root layout receives background taps, and its layout params are resized for both
        // modes.
        mTipLayout = (RelativeLayout) mDialogView.findViewById(R.id.tip_dialog_layout);
        mBigTipLayout = (RelativeLayout) mDialogView.findViewById(R.id.tip_big_layout);

        mSmallTipLayout = (LinearLayout) mDialogView.findViewById(R.id.tip_small_layout);
        mSmallTipSv = (ScrollView) mDialogView.findViewById(R.id.tip_small_sv);
        mBigIv = (GifImageView) mDialogView.findViewById(R.id.tip_big_iv);
        mWebView = (WebView) mDialogView.findViewById(R.id.tip_big_wv);


        mHeaderView = mDialogView.findViewById(R.id.tip_header_v);

        mTitleTv = (TextView) mDialogView.findViewById(R.id.tip_title_tv);
        mSmallPicIv = (SelectableRoundedImageView) mDialogView.findViewById(R.id.tip_img_iv);
        mContentTv = (TextView) mDialogView.findViewById(R.id.tip_content_tv);
        mTipBtnLayput = (LinearLayout) mDialogView.findViewById(R.id.tip_btn_layout);
        mBtn1 = (TextView) mDialogView.findViewById(R.id.tip_1_btn);
        mBtn2 = (TextView) mDialogView.findViewById(R.id.tip_2_btn);
        mBtn3 = (TextView) mDialogView.findViewById(R.id.tip_3_btn);

        mSpaceLine1 = mDialogView.findViewById(R.id.tip_1_2_line_v);
        mSpaceLine2 = mDialogView.findViewById(R.id.tip_2_3_line_v);

        //webView init
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled so that "web" and "html" tips can run scripted
        // pages; wide viewport with overview mode scales pages to the dialog width.
        webSettings.setJavaScriptEnabled(true); // 允许使用js
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true); // 页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setNeedInitialFocus(false);

        //add user agent
        String rb_info = " com.example.app/1.0 (Example) ExampleBrowser/1.0.1 " + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        // If the stock agent already starts with the mobile prefix, it is kept as is. Otherwise
        // the prefix, the stock agent and an app identity suffix (package name, version name and
        // code) are joined with spaces.
        String oldUA = webSettings.getUserAgentString();
        String mobileUA = "MozillaMobile/10.17";
        if (!oldUA.startsWith(mobileUA)) {
            mobileUA += " " + oldUA + " " + rb_info;
        } else {
            mobileUA = oldUA;
        }
        webSettings.setUserAgentString(mobileUA);
        // Returning true for every URL stops the WebView from navigating itself. Each link instead
        // goes through clickEvent, which only acts on http(s) or own-domain URLs.
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The click is handled before the optional close, so the launched activity or
                // scheme still receives the dialog's context.
                clickEvent(url);
                if (mBigClickClose) {
                    animDismiss();
                }
                return true;
            }
        };
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 初始化监听事件
     */
    private void setListener() {
        // The background is clickable so that onClick can close on outside taps unless "clickBg"
        // is "N".
        mTipLayout.setOnClickListener(this);

        mBigIv.setOnClickListener(this);
        mSmallPicIv.setOnClickListener(this);

        mBtn1.setOnClickListener(TipDialog.this);
        mBtn2.setOnClickListener(TipDialog.this);
        mBigIv.setOnClickListener(this);
        mBtn3.setOnClickListener(this);

        // Auto-close: delayTime is in seconds, so a value of 5 posts a dismiss after 5000 ms;
        // zero, negative or missing values leave the dialog open.
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // mDelayTime is filled by initData during construction, so by the time of show it
                // holds the small or big value.
                if (!(mDelayTime > 0)) {
                    return;
                }
                // A new main-thread Handler is used here rather than mHandler, so the delayed
                // dismiss does not pass through MyHandler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animDismiss();
                    }
                }, mDelayTime * 1000);
            }
        });
        // The dismiss and cancel listeners are empty, so closing the dialog has no side effects
        // here.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Big mode: the small card is hidden, and every setting is read from the "big" object of
        // the data.
        if (mTipType != TIP_TYPE_SMALL) {
            mSmallTipLayout.setVisibility(View.GONE);
            mBigTipLayout.setVisibility(View.VISIBLE);

            // With no "big" object, the option lookups below yield empty values, and no content is
            // loaded.
            JSONObject big = JsonUtils2.optJSONObject(mData, "big");
            //关闭按钮位置
            mBigClosePos = JsonUtils2.optString(big, "closePos");
            // "1" picks the left close icon, "2" the right and "5" the bottom; only the picked
            // view gets a click listener.
            if (TextUtils.equals("1", mBigClosePos)) {
                mBigCloseView = (ImageView) mDialogView.findViewById(R.id.tip_big_left_v);
            } else if (TextUtils.equals("2", mBigClosePos)) {
                mBigCloseView = (ImageView) mDialogView.findViewById(R.id.tip_big_right_v);
            } else if (TextUtils.equals("5", mBigClosePos)) {
                mBigCloseView = (ImageView) mDialogView.findViewById(R.id.tip_big_bottom_v);
            }
            if (mBigCloseView != null) {
                mBigCloseView.setOnClickListener(this);
            }
            //关闭按钮偏移
            mBigCloseOffset = JsonUtils2.optString(big, "closeOffset");

            //关闭按钮样式
            mBigCloseIcon = JsonUtils2.optString(big, "closeIcon");
            // The icon name is lowercased before matching, so "TIP_CLOSE_2" also selects the
            // second drawable; unknown names keep the layout's default icon.
            if (!StringUtils.isEmpty(mBigCloseIcon) && mBigCloseView != null) {
                mBigCloseIcon = mBigCloseIcon.toLowerCase();
                if (mBigCloseIcon.equals("tip_close_1")) {
                    mBigCloseView.setImageResource(R.drawable.ic_tip_close_1);
                } else if (mBigCloseIcon.equals("tip_close_2")) {
                    mBigCloseView.setImageResource(R.drawable.ic_tip_close_2);
                } else if (mBigCloseIcon.equals("tip_close_3")) {
                    mBigCloseView.setImageResource(R.drawable.ic_tip_close_3);
                }
            }
            //大图显示
            mBigTipType = JsonUtils2.optString(big, "type");
            // "value" is a URL for image, web and gif, an HTML string for html, or an "assets/..."
            // path for gif.
            String bigTipValue = JsonUtils2.optString(big, "value");
            mBigPicClick = JsonUtils2.optString(big, "click");
            String clickClose = JsonUtils2.optString(big, "clickClose");
            // Only "Y" in any case turns on close-on-click; other values keep the default of
            // false.
            if (!StringUtils.isEmpty(clickClose) && "Y".equalsIgnoreCase(clickClose)) {
                mBigClickClose = true;
            }
            // clickBg is applied at the end of initData, and onClick also checks it.
            mClickBg = JsonUtils2.optString(big, "clickBg");
            //动画
            mAnim = JsonUtils2.optString(big, "anim");
            //获取动画停留时间
            mDelayTime = JsonUtils2.optInt(big, "delayTime");


            // Nothing is loaded when the type is empty; both the image and the web view then keep
            // their layout visibility.
            if (!StringUtils.isEmpty(mBigTipType) && !StringUtils.isEmpty(mBigTipType)) {
                if ("image".equalsIgnoreCase(mBigTipType)) {
                    // INVISIBLE rather than GONE, so the view still takes part in layout, and its
                    // measured size is available to the size fallback before it is revealed.
                    mBigIv.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.GONE);

                    // The cache lifetime is 7 × 24 × 3600 × 1000 = 604,800,000 ms, which is seven
                    // days and fits in an int. The callback receives a local file path, or null
                    // when the fetch fails.
                    YBImageCacheHandler.fetchImageWithUrl(bigTipValue, 7 * 24 * 3600 * 1000, new YBImageCacheComplete() {
                        @Override
                        public void callBack(Object obj) {
                            // When no file is fetched, the image simply stays invisible and the
                            // dialog remains open.
                            if (obj == null) {
                                return;
                            }
                            // A bounds-only decode reads the pixel width and height without
                            // allocating the bitmap, and these feed updateBigTipSize.
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inJustDecodeBounds = true;
                            String path = (String) obj;
                            BitmapFactory.decodeFile(path, option);
                            mGifWidth = option.outWidth;
                            mGifHeight = option.outHeight;
                            // Glide draws the file into the image view. A load failure closes the
                            // whole dialog, since a big tip without its image has nothing to show.
                            GlideImageUtils.loadImage(mContext, new File(path), mBigIv,
                                    new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            dismiss();
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Resizing waits for the next layout pass after Glide
                                            // sets the drawable. The listener removes itself so it
                                            // fires once; below API 16 only the deprecated remove
                                            // method exists.
                                            mBigIv.getViewTreeObserver().addOnGlobalLayoutListener(
                                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                                        @SuppressWarnings("deprecation")
                                                        @Override
                                                        public void onGlobalLayout() {
                                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                                mBigIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                            } else {
                                                                mBigIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                            }

                                                            mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                                        }
                                                    });
                                            // Returning false lets Glide go on to set the drawable
                                            // on the target itself.
                                            return false;
                                        }

                                    });
                        }

                    });
                } else if ("web".equalsIgnoreCase(mBigTipType)) {
                    // For "web", the page is loaded with the shared HTTP loader's headers; for
                    // "html", the value itself is the markup.
                    mBigIv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(bigTipValue, HttpLoader.getInstance().getHeader());
                } else if ("html".equalsIgnoreCase(mBigTipType)) {
                    mBigIv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadData(bigTipValue, "text/html", "utf-8");
                } else if ("gif".equalsIgnoreCase(mBigTipType)) {
                    // The GIF starts out invisible, and updateBigTipSize reveals it after sizing.
                    mBigIv.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(bigTipValue)) {
                        // Only values starting with "http" are fetched, and only values starting
                        // with "assets" are read from the APK. Any other value leaves the GIF view
                        // invisible.
                        if (bigTipValue.startsWith("http")) {
                            YBImageCacheHandler.fetchImageWithUrl(bigTipValue,
                                    7 * 24 * 3600 * 1000, new YBImageCacheComplete() {
                                        public void callBack(Object obj) {
                                            // Unlike the image path, a failed GIF fetch closes the
                                            // dialog.
                                            if (obj == null) {
                                                dismiss();
                                                return;
                                            }
                                            try {
                                                // GifDrawable decodes the cached file directly. Its
                                                // minimum size is the frame size, which gives the
                                                // width and height used for sizing.
                                                GifDrawable bgifInfo = new GifDrawable((String) obj);
                                                mBigIv.setImageDrawable(bgifInfo);
                                                mGifWidth = bgifInfo.getMinimumWidth();
                                                mGifHeight = bgifInfo.getMinimumHeight();
                                                // The message is queued on the main looper, so
                                                // sizing runs after this callback finishes.
                                                mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                                // GifDrawable acts as the media player for the
                                                // controller, and the controller's show call
                                                // displays its playback controls.
                                                MediaController controller = new MediaController(mContext);
                                                controller.setMediaPlayer((GifDrawable) mBigIv.getDrawable());
                                                controller.show();
                                            } catch (IOException e) {
                                                // A decode failure means the file is not a readable
                                                // GIF, so Glide is tried as a still image. mGifWidth
                                                // and mGifHeight then stay as they were, and sizing
                                                // may fall back to the view size.
                                                RLog.e(e);
                                                GlideImageUtils.loadImage(mContext,
                                                        new File((String) obj), mBigIv,
                                                        new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                dismiss();
                                                                return true;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                // Any pending size message is dropped and one is
                                                                // posted 200 ms later, which gives the view time to
                                                                // lay out with the new drawable.
                                                                mHandler.removeMessages(UPDATE_BIG_TIP_SIZE);
                                                                mHandler.sendEmptyMessageDelayed(UPDATE_BIG_TIP_SIZE, 200);
                                                                return false;
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        } else if (bigTipValue.startsWith("assets")) {
                            // The "assets/" prefix is stripped to get the asset-relative path; for
                            // example, "assets/tip.gif" opens "tip.gif".
                            AssetManager am = mContext.getAssets();
                            try {
                                InputStream is = am.open(bigTipValue.replace("assets/", ""));
                                GifDrawable bgifInfo;
                                try {
                                    bgifInfo = new GifDrawable(is);
                                    mGifWidth = bgifInfo.getMinimumWidth();
                                    mGifHeight = bgifInfo.getMinimumHeight();
                                    // The message is sent before the drawable is set, but the
                                    // handler only runs after initData returns, so the drawable is
                                    // in place by then.
                                    mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                    mBigIv.setImageDrawable(bgifInfo);

                                    MediaController controller = new MediaController(mContext);
                                    controller.setMediaPlayer((GifDrawable) mBigIv.getDrawable());
                                    controller.show();
                                } catch (IOException e) {
                                    // The inner catch covers GIF decoding and the outer one covers
                                    // opening the asset. Both only log, and the view stays
                                    // invisible.
                                    RLog.e(e);
                                }

                            } catch (IOException e) {
                                RLog.e(e);
                            }
                        }
                    }
                }
            }
        } else {
            // Small mode: the skin sets styles and section visibility first, and then the "small"
            // data fills texts and may hide sections again.
            mSmallTipLayout.setVisibility(View.VISIBLE);
            mBigTipLayout.setVisibility(View.GONE);
            try {
                JSONObject skinInfo = null;
                // A skin containing "{" is parsed as inline JSON. Otherwise it is a key into the
                // raw tip_skin JSON, and an unknown key leaves skinInfo null, so no styling is
                // applied.
                if (mSkin.contains("{")) {
                    skinInfo = new JSONObject(mSkin);
                } else {
                    String skinJson = FileHelper.readRawByName(mContext,
                            R.raw.tip_skin, "utf-8");
                    JSONObject json = new JSONObject(skinJson);
                    if (json.has(mSkin)) {
                        skinInfo = json.getJSONObject(mSkin);
                    }
                }

                if (skinInfo != null) {
                    JSONObject proObj = JsonUtils2.optJSONObject(skinInfo,
                            "control");
                    // A missing "#" is added, so "20C9A7" becomes "#20C9A7". An unparseable colour
                    // falls back to the fixed default colour instead of failing.
                    mThemeColorStr = JsonUtils2.optString(skinInfo, "themeColor");
                    if (!StringUtils.isEmpty(mThemeColorStr)) {
                        if (!mThemeColorStr.startsWith("#")) mThemeColorStr = "#" + mThemeColorStr;
                        try {
                            mThemeColor = Color.parseColor(mThemeColorStr);
                        } catch (Exception e) {
                            RLog.e("themeColor format is error");
                            mThemeColor = Color.parseColor("#20C9A7");
                        }
                    }
                    JSONObject titleObj = JsonUtils2.optJSONObject(skinInfo, "title");
                    JSONObject contentObj = JsonUtils2.optJSONObject(skinInfo, "content");
                    JSONObject btn1Obj = JsonUtils2.optJSONObject(skinInfo,
                            "btn1");
                    JSONObject btn2Obj = JsonUtils2.optJSONObject(skinInfo,
                            "btn2");
                    JSONObject btn3Obj = JsonUtils2.optJSONObject(skinInfo,
                            "btn3");
                    // The "control" flags hide a section only when they are "N" in any case; any
                    // other value, including a missing one, shows it.
                    String top = JsonUtils2.optString(proObj, "top");
                    String title = JsonUtils2.optString(proObj, "title");
                    String image = JsonUtils2.optString(proObj, "image");
                    String content = JsonUtils2.optString(proObj, "content");
                    String button = JsonUtils2.optString(proObj, "button");

                    String titleColor = JsonUtils2.optString(titleObj, "color");
                    String titleSize = JsonUtils2.optString(titleObj, "size");
                    String contentColor = JsonUtils2
                            .optString(contentObj, "color");
                    String contentSize = JsonUtils2.optString(contentObj, "size");

                    String btn1Color = JsonUtils2.optString(btn1Obj, "color");
                    String btn1Bold = JsonUtils2.optString(btn1Obj, "bold");
                    String btn1Size = JsonUtils2.optString(btn1Obj, "size");
                    String btn2Color = JsonUtils2.optString(btn2Obj, "color");
                    String btn2Bold = JsonUtils2.optString(btn2Obj, "bold");
                    String btn2Size = JsonUtils2.optString(btn2Obj, "size");
                    String btn3Color = JsonUtils2.optString(btn3Obj, "color");
                    String btn3Bold = JsonUtils2.optString(btn3Obj, "bold");
                    String btn3Size = JsonUtils2.optString(btn3Obj, "size");

                    if ("N".equalsIgnoreCase(top)) {
                        mHeaderView.setVisibility(View.GONE);
                    } else {
                        mHeaderView.setVisibility(View.VISIBLE);
                        // The theme colour is applied only when it is non-zero, so without a theme
                        // colour the header and title keep the layout's colours.
                        if (mThemeColor != 0) mHeaderView.setBackgroundColor(mThemeColor);
                    }
                    if ("N".equalsIgnoreCase(title)) {
                        mTitleTv.setVisibility(View.GONE);
                    } else {
                        mTitleTv.setVisibility(View.VISIBLE);
                        if (mThemeColor != 0) mTitleTv.setBackgroundColor(mThemeColor);
                    }
                    if ("N".equalsIgnoreCase(image)) {
                        mSmallPicIv.setVisibility(View.GONE);
                    } else {
                        mSmallPicIv.setVisibility(View.VISIBLE);
                    }
                    if ("N".equalsIgnoreCase(content)) {
                        mSmallTipSv.setVisibility(View.GONE);
                    } else {
                        mSmallTipSv.setVisibility(View.VISIBLE);
                    }
                    if ("N".equalsIgnoreCase(button)) {
                        mTipBtnLayput.setVisibility(View.GONE);
                    } else {
                        mTipBtnLayput.setVisibility(View.VISIBLE);
                    }
                    //标题
                    if (!StringUtils.isEmpty(titleColor)) {
                        // The same "#" prefixing is used for the title, content and button
                        // colours. An invalid colour throws IllegalArgumentException, which the
                        // catch below turns into a dismiss.
                        if (!titleColor.startsWith("#")) {
                            titleColor = "#" + titleColor;
                        }
                        mTitleTv.setTextColor(Color.parseColor(titleColor));
                    }
                    if (!StringUtils.isEmpty(titleSize)) {
                        // Sizes are parsed as floats and passed to setTextSize, which uses sp by
                        // default; for example, "16" gives 16sp. A non-numeric value throws
                        // NumberFormatException, a subclass of IllegalArgumentException that the
                        // same catch handles.
                        mTitleTv.setTextSize(Float.valueOf(titleSize));
                    }

                    //内容
                    if (!StringUtils.isEmpty(contentColor)) {
                        if (!contentColor.startsWith("#")) {
                            contentColor = "#" + contentColor;
                        }
                        mContentTv.setTextColor(Color.parseColor(contentColor));
                    }
                    if (!StringUtils.isEmpty(contentSize)) {
                        mContentTv.setTextSize(Float.valueOf(contentSize));
                    }

                    //按钮
                    if (!StringUtils.isEmpty(btn1Color)) {
                        if (!btn1Color.startsWith("#")) {
                            btn1Color = "#" + btn1Color;
                        }
                        mBtn1.setTextColor(Color.parseColor(btn1Color));
                    }
                    // Only "Y" in any case turns on fake bold for a button; otherwise the paint is
                    // left as it is.
                    if ("Y".equalsIgnoreCase(btn1Bold)) {
                        mBtn1.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn1Size)) {
                        mBtn1.setTextSize(Float.valueOf(btn1Size));
                    }

                    if (!StringUtils.isEmpty(btn2Color)) {
                        if (!btn2Color.startsWith("#")) {
                            btn2Color = "#" + btn2Color;
                        }
                        mBtn2.setTextColor(Color.parseColor(btn2Color));
                    }
                    if ("Y".equalsIgnoreCase(btn2Bold)) {
                        mBtn2.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn2Size)) {
                        mBtn2.setTextSize(Float.valueOf(btn2Size));
                    }
                    if (!StringUtils.isEmpty(btn3Color)) {
                        if (!btn3Color.startsWith("#")) {
                            btn3Color = "#" + btn3Color;
                        }
                        mBtn3.setTextColor(Color.parseColor(btn3Color));
                    }
                    if ("Y".equalsIgnoreCase(btn3Bold)) {
                        mBtn3.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn3Size)) {
                        mBtn3.setTextSize(Float.valueOf(btn3Size));
                    }
                }

                if (mData != null) {
                    // Without a "small" object, the card keeps only the skin styling; texts and
                    // buttons are not filled, and the size is not updated.
                    JSONObject smallTipJson = JsonUtils2.optJSONObject(mData, "small");
                    if (smallTipJson != null) {
                        String small_title = JsonUtils2.optString(smallTipJson, "title");
                        String small_image = JsonUtils2.optString(smallTipJson, "image");
                        String small_content = JsonUtils2.optString(smallTipJson, "content");
                        // These override the same fields the big mode would set, so the show
                        // listener and the clickBg check use the small values.
                        mClickBg = JsonUtils2.optString(smallTipJson, "clickBg");
                        mAnim = JsonUtils2.optString(smallTipJson, "anim");
                        mDelayTime = JsonUtils2.optInt(smallTipJson, "delayTime");
                        JSONObject btn1 = JsonUtils2.optJSONObject(smallTipJson, "btn1");
                        JSONObject btn2 = JsonUtils2.optJSONObject(smallTipJson, "btn2");
                        JSONObject btn3 = JsonUtils2.optJSONObject(smallTipJson, "btn3");
                        // Button titles and click strings come from nested btn1, btn2 and btn3
                        // objects; a missing object yields an empty title, so that button is
                        // hidden.
                        String small_btn1 = JsonUtils2.optString(btn1, "title");
                        String small_btn2 = JsonUtils2.optString(btn2, "title");
                        String small_btn3 = JsonUtils2.optString(btn3, "title");

                        mBtn1Click = JsonUtils2.optString(btn1, "click");
                        mBtn2Click = JsonUtils2.optString(btn2, "click");
                        mBtn3Click = JsonUtils2.optString(btn3, "click");
                        // Counts the buttons with non-empty titles. Two or more widen the card in
                        // updateTipSize.
                        int btnCount = 0;
                        if (!StringUtils.isEmpty(small_title)) {
                            mTitleTv.setText(small_title);
                        } else {
                            mTitleTv.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(small_content)) {
                            // The content is rendered as HTML, so tags such as line breaks and
                            // bold work in the text.
                            mContentTv.setText(Html.fromHtml(small_content));
                        } else {
                            mSmallTipSv.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(small_btn1)) {
                            btnCount++;
                            mBtn1.setText(small_btn1);
                        } else {
                            mBtn1.setVisibility(View.GONE);
                            mSpaceLine1.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(small_btn2)) {
                            btnCount++;
                            mBtn2.setText(small_btn2);
                        } else {
                            mBtn2.setVisibility(View.GONE);
                            mSpaceLine1.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(small_btn3)) {
                            btnCount++;
                            mBtn3.setText(small_btn3);
                        } else {
                            mBtn3.setVisibility(View.GONE);
                            mSpaceLine2.setVisibility(View.GONE);
                        }
                        // On tablet layouts, the width comes from the fallback image, and content
                        // alignment is left as the layout defines it. On phones, the width comes
                        // from the button count and the content is aligned by its length.
                        if (DeviceUtils.isTabletLayout(mContext)) {
                            updateTipSizeForPad();
                        } else {
                            updateTipSize(btnCount);
                            updateTextView(mContentTv, small_content);
                        }

                        // A default banner is shown while the remote image loads, and it stays
                        // when the fetch returns no file.
                        if (!StringUtils.isEmpty(small_image)) {
                            mSmallPicIv.setImageResource(R.drawable.ic_banner_default);
                            YBImageCacheHandler.fetchImageWithUrl(small_image, 7 * 24 * 3600 * 1000, new YBImageCacheComplete() {
                                @Override
                                public void callBack(Object obj) {
                                    if (obj == null) {
                                        return;
                                    }
                                    // The image is loaded into a custom target so that the view
                                    // can be resized to the image's aspect ratio before the
                                    // drawable is set.
                                    GlideImageUtils.loadImage(mContext, new File((String) obj), new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource != null) {
                                                LinearLayout.LayoutParams vgPara = (LinearLayout.LayoutParams) mSmallPicIv.getLayoutParams();
                                                // The width is fixed at mWidth and the height is
                                                // scaled by the same ratio. For example, with mWidth
                                                // 777 and an image of 700×350, the ratio is 1.11 and
                                                // the height is 388.
                                                float radio = mWidth * 1.0f
                                                        / resource.getMinimumWidth();
                                                vgPara.width = mWidth;
                                                vgPara.height = (int) (radio * resource.getMinimumHeight());
                                                // A negative bottom margin of one pixel pulls the
                                                // next section up, so no seam shows under the image.
                                                vgPara.bottomMargin = -1;
                                                mSmallPicIv.setLayoutParams(vgPara);

                                                mSmallPicIv.setImageDrawable(resource);
                                            }
                                        }
                                    });
                                }

                            });
                        } else {
                            // With no image URL, the fallback resource is shown. A missing
                            // resource or an id of 0 hides the image instead.
                            if (mImageResId != 0) {
                                try {
                                    mSmallPicIv.setImageResource(mImageResId);
                                } catch (Resources.NotFoundException notFoundException) {
                                    RLog.e(notFoundException);
                                    mSmallPicIv.setVisibility(View.GONE);
                                }
                            } else {
                                mSmallPicIv.setVisibility(View.GONE);
                            }
                        }

                        //绘制圆角与背景
                        if (mHeaderView.getVisibility() == View.VISIBLE) {
                            // Only the first visible section from the top gets rounded top
                            // corners: the header or title also gets the theme fill, the image
                            // gets 5 dp radii on its first two corners, and the content gets plain
                            // rounded corners.
                            setViewCornersRadiusAndBackground(mHeaderView);
                        } else if (mTitleTv.getVisibility() == View.VISIBLE) {
                            setViewCornersRadiusAndBackground(mTitleTv);
                        } else if (mSmallPicIv.getVisibility() == View.VISIBLE) {
                            mSmallPicIv.setCornerRadiiDP(5.0f, 5.0f, 0, 0);
                        } else if (mContentTv.getVisibility() == View.VISIBLE) {
                            setViewCornersRadius(mContentTv);
                        }
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                // Any failure while parsing the skin or its values ends small-mode setup, so the
                // dialog closes instead of showing a half-styled card.
                RLog.e(e);
                // Malformed skin JSON or style values close the tip.
                dismiss();
            }
        }

        // Applies to both modes, since either branch may set mClickBg. "N" in any case stops
        // outside touches from cancelling the dialog.
        if (!StringUtils.isEmpty(mClickBg) && "N".equalsIgnoreCase(mClickBg)) {
            this.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * A listener set here runs instead of button 1's configured click string; it must be set
     * before the button is tapped.
     */
    public void setBtn1ClickListener(View.OnClickListener listener) {
        mBtn1ClickListener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        mBtn2ClickListener = listener;
    }

    public void setBtn3ClickListener(View.OnClickListener listener) {
        mBtn3ClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The back key dismisses through the same path as the close icons.
     */
    @Override
    public void onBackPressed() {
        animDismiss();
    }

    /**
     * Button taps dismiss first and then run the click, so the launched screen appears after the
     * dialog closes. Taps on the small image reach here but match no case, so they do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A background tap closes the dialog unless "clickBg" is "N".
            case R.id.tip_dialog_layout://点击背景
                if (!StringUtils.isEmpty(mClickBg) && "N".equalsIgnoreCase(mClickBg)) {
                    return;
                }
                dismiss();
                break;
            case R.id.tip_1_btn:
            case R.id.tip_2_btn:
            case R.id.tip_3_btn:
                animDismiss();
                clickEvent(view);
                break;
            // The three close icons only dismiss; they carry no click action.
            case R.id.tip_big_left_v:
            case R.id.tip_big_right_v:
            case R.id.tip_big_bottom_v:
                animDismiss();
                break;
            // The big image dismisses only when clickClose is set, but it always opens
            // mBigPicClick; an empty click string does nothing.
            case R.id.tip_big_iv:
                if (mBigClickClose) {
                    animDismiss();
                }
                clickEvent(mBigPicClick);
                break;
        }
    }

    /**
     * Routes a button tap to its caller-supplied listener if one is set, or else to the button's
     * configured click string. Views other than the three buttons are ignored.
     */
    private void clickEvent(View clickView) {
        if (clickView == null) {
            return;
        }

        switch (clickView.getId()) {
            case R.id.tip_1_btn:
                if (mBtn1ClickListener != null) {
                    mBtn1ClickListener.onClick(clickView);
                } else {
                    clickEvent(mBtn1Click);
                }
                break;
            case R.id.tip_2_btn:
                if (mBtn2ClickListener != null) {
                    mBtn2ClickListener.onClick(clickView);
                } else {
                    clickEvent(mBtn2Click);
                }
                break;
            case R.id.tip_3_btn:
                if (mBtn3ClickListener != null) {
                    mBtn3ClickListener.onClick(clickView);
                } else {
                    clickEvent(mBtn3Click);
                }
                break;
        }
    }

    /**
     * Opens a configured click string. http(s) URLs open in the in-app web activity with the URL
     * under "_URL", and own-domain URLs are parsed as intent URIs and passed to
     * AppUtils.handleScheme. Any other string is ignored.
     */
    private void clickEvent(String filePath) {
        // The channel key is substituted before the empty check, so the check sees the final
        // string.
        filePath = AppUtils.replaceChannelKey(filePath);
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = null;
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            intent = new Intent(mContext, LinkWebActivity.class);
            intent.putExtra("_URL", filePath);
            ((BaseActivity) mContext).startAnimActivity(intent);
        } else if (AppUtils.isOwnDomainUrl(filePath)) {
            // Intent URI parsing reads the "intent:" form as well as plain URIs; when parsing
            // fails, the intent is null and null is what reaches handleScheme.
            try {
                intent = Intent.parseUri(filePath, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                intent = null;
            }
            if (intent != null) {
                // The parsed intent is limited to browsable targets: the explicit component and
                // the selector are cleared, and all URI permission grant flags are removed, so the
                // URL string cannot choose a target class or pass on file access.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }
            AppUtils.handleScheme(mContext, intent);
        }
    }

    /**
     * Every close path goes through this method, and it calls dismiss directly.
     */
    private void animDismiss() {
        dismiss();
    }

    /**
     * A static handler holding only a weak reference. If the dialog has been collected, queued
     * size messages are dropped instead of touching dead views.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TipDialog> mTipDialog;

        public MyHandler(TipDialog tipDialog) {
            mTipDialog = new WeakReference<>(tipDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            TipDialog dialog = mTipDialog.get();
            if (dialog != null) {
                switch (msg.what) {
                    case UPDATE_BIG_TIP_SIZE:
                        dialog.updateBigTipSize();
                        break;
                }
            }
        }
    }

    /**
     * Sizes the big tip for the image and GIF types only. The natural size is scaled by the ratio
     * of BaseVariable.WIDTH to Variable.screenWidth and capped at BaseVariable.WIDTH by
     * BaseVariable.HEIGHT. The root layout is then grown to fit the close icon, or the close icon
     * is offset by a margin, and the image is finally revealed.
     */
    private void updateBigTipSize() {

        if (mTipType == TIP_TYPE_SMALL) {
            return;
        }

        if (TextUtils.isEmpty(mBigTipType)) {
            return;
        }

        if ("image".equalsIgnoreCase(mBigTipType) || "gif".equalsIgnoreCase(mBigTipType)) {
            // For example, with both widths 1080 the rate is 1.0, so a 600×900 image is sized to
            // 600×900.
            float rate = (BaseVariable.WIDTH * 1.0f / Variable.screenWidth);
            int capabilityWidth = 0;
            int capabilityHeight = 0;
            // When the natural size is unknown, the laid-out view size is used instead, and it is
            // scaled only when the rate exceeds 1.
            if (mGifWidth != 0 && mGifHeight != 0) {
                capabilityWidth = (int) (rate * mGifWidth);
                capabilityHeight = (int) (rate * mGifHeight);
            } else {
                if (rate > 1.0f) {
                    capabilityWidth = (int) (mBigIv.getWidth() * rate);
                    capabilityHeight = (int) (mBigIv.getHeight() * rate);
                } else {
                    capabilityWidth = mBigIv.getWidth();
                    capabilityHeight = mBigIv.getHeight();
                }
            }

            ViewGroup.LayoutParams pams = mTipLayout.getLayoutParams();
            int pWidth = capabilityWidth;
            int pHeight = capabilityHeight;
            int maxWidth = BaseVariable.WIDTH;
            int maxHeight = BaseVariable.HEIGHT;
            // Each side is capped on its own, so an image wider than the limit is clipped to the
            // maximum width without its height changing.
            pWidth = pWidth >= maxWidth ? maxWidth : pWidth;
            pHeight = pHeight >= maxHeight ? maxHeight : pHeight;
            if (!StringUtils.isEmpty(mBigCloseOffset)) {
                // The offset is scaled by the same rate. A negative offset pushes the icon outside
                // the image, so the root grows; a zero or positive offset becomes an inward margin
                // on the icon.
                int pos = (int) (StringUtils.toInt(mBigCloseOffset) * rate);
                if (pos < 0) {
                    // Subtracting the negative offset adds the icon size to its distance. With a
                    // close size of 30px and an offset of -10, pos is 40, and for the left or
                    // right position a 600×900 image gets a 680×980 root.
                    pos = (int) (mContext.getResources().getDimension(R.dimen.tip_close_size) - pos);
                    if (TextUtils.equals("1", mBigClosePos)) {
                        pams.width = pWidth + pos * 2;
                        pams.height = pHeight + pos * 2;
                    } else if (TextUtils.equals("2", mBigClosePos)) {
                        pams.width = pWidth + pos * 2;
                        pams.height = pHeight + pos * 2;
                    } else if (TextUtils.equals("5", mBigClosePos)) {
                        // For the bottom position, only the height grows, since the icon sits
                        // below the image.
                        pams.width = pWidth;
                        pams.height = pHeight + pos * 2;
                    } else {
                        pams.width = pWidth;
                        pams.height = pHeight;
                    }
                } else {
                    pams.width = pWidth;
                    pams.height = pHeight;
                    if (mBigCloseView != null) {
                        // The margins push the icon in from the matching edges: left and top for
                        // "1", right and top for "2", and bottom for "5".
                        RelativeLayout.LayoutParams contentPams = (RelativeLayout.LayoutParams) mBigCloseView.getLayoutParams();
                        if (TextUtils.equals("1", mBigClosePos)) {
                            contentPams.leftMargin = pos;
                            contentPams.topMargin = pos;
                        } else if (TextUtils.equals("2", mBigClosePos)) {
                            contentPams.rightMargin = pos;
                            contentPams.topMargin = pos;
                        } else if (TextUtils.equals("5", mBigClosePos)) {
                            contentPams.bottomMargin = pos;
                        }
                        mBigCloseView.setLayoutParams(contentPams);
                    }
                }
            } else {
                pams.width = pWidth;
                pams.height = pHeight;
            }
            mTipLayout.setLayoutParams(pams);


            // The image takes the capped size, even when the root around it is larger to make room
            // for the icon.
            RelativeLayout.LayoutParams ipams = (RelativeLayout.LayoutParams) mBigIv.getLayoutParams();

            ipams.width = pWidth;
            ipams.height = pHeight;

            mBigIv.setLayoutParams(ipams);
            mBigIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the card width from the button count and its height to 66% of BaseVariable.HEIGHT. With
     * a width of 1080, two or three buttons give 777 and zero or one gives 712; with a height of
     * 1920, the height is 1267.
     */
    private void updateTipSize(int btnCount) {
        if (btnCount > 1) {
            mWidth = (int) (BaseVariable.WIDTH * 0.72);
        } else {
            mWidth = (int) (BaseVariable.WIDTH * 0.66);
        }
        // mWidth from this method is also what the small image and updateTextView use later, so
        // this has to run before those.
        mHeight = (int) (BaseVariable.HEIGHT * 0.66);
        ViewGroup.LayoutParams pams = mTipLayout.getLayoutParams();
        pams.width = mWidth;
        pams.height = mHeight;
        mTipLayout.setLayoutParams(pams);
    }

    /**
     * On tablets, the card takes the pixel width of the fallback image resource and wraps its
     * content in height. If the bitmap cannot be decoded or an exception is thrown, the sizes are
     * left unchanged.
     */
    private void updateTipSizeForPad() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mImageResId);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                // mWidth is updated as well, so that a remote small image scales to the same width
                // as the card.
                mWidth = width;
                ViewGroup.LayoutParams pams = mTipLayout.getLayoutParams();
                pams.width = width;
                pams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTipLayout.setLayoutParams(pams);

                ViewGroup.LayoutParams smallTipPams = mSmallTipLayout.getLayoutParams();
                smallTipPams.width = width;
                smallTipPams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mSmallTipLayout.setLayoutParams(smallTipPams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long content is left-aligned and short content is centered. The text's measured pixel width
     * is compared with mWidth minus 40dp of padding; for example, with mWidth 777 and density 3
     * the limit is 657px.
     */
    private void updateTextView(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            return;
        }
        float textSize = textView.getPaint().measureText(content);
        if (textSize >= mWidth - (BaseVariable.DENSITY * 40)) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Rounds only the bottom two corners. setCornerRadii takes x and y pairs in the order
     * top-left, top-right, bottom-right, bottom-left, so the first four zeros keep the top square.
     */
    private void setViewBottomCornersRadius(View view) {
        if (view == null) {
            return;
        }
        int corners = (int) mContext.getResources().getDimension(R.dimen.tip_corners_radius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(corners);
        float[] outerR = new float[]{0, 0, 0, 0, corners, corners, corners, corners};//- 外部矩形的圆角半径
        gradientDrawable.setCornerRadii(outerR);
        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Rounds only the top two corners with no fill colour; the small-mode content uses it when it
     * is the first visible section.
     */
    private void setViewCornersRadius(View view) {
        if (view == null) {
            return;
        }
        int corners = (int) mContext.getResources().getDimension(R.dimen.tip_corners_radius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(corners);
        float[] outerR = new float[]{corners, corners, corners, corners, 0, 0, 0, 0};//- 外部矩形的圆角半径
        gradientDrawable.setCornerRadii(outerR);
        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Like setViewCornersRadius, but also fills the shape with the theme colour. When no theme
     * colour was set, the fill is 0, which is transparent.
     */
    private void setViewCornersRadiusAndBackground(View view) {
        if (view == null) {
            return;
        }
        int corners = (int) mContext.getResources().getDimension(R.dimen.tip_corners_radius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mThemeColor);
        gradientDrawable.setCornerRadius(corners);
        float[] outerR = new float[]{corners, corners, corners, corners, 0, 0, 0, 0};//- 外部矩形的圆角半径
        gradientDrawable.setCornerRadii(outerR);
        view.setBackgroundDrawable(gradientDrawable);
    }

}

/*
 * Builds a toast body by inflating a fixed layout into this FrameLayout and then choosing one of
 * five layout routines from which of title, image source and Lottie animation were given at
 * construction. The choice is made once, in initViews, which the three content-bearing
 * constructors call after storing those fields; the AttributeSet constructors skip it and leave
 * the view empty. Animation strings starting with "http" are fetched over the network on worker
 * threads, and results go back to the UI thread through contentView.post. In the
 * title-plus-animation case the JSON comes from a disk cache file named after the URL, and a cache
 * miss starts a download that fills the cache for a later toast. If a layout routine throws, a
 * non-empty title falls back to the title-only layout.
 */
package com.garmetro.ybtoast;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ToastView extends FrameLayout {

    /**
     * Display width in pixels, read in initViews before any layout routine runs; setupTitleOnly
     * derives its minimum and maximum title widths from it.
     */
    private int screenWidth;

    /**
     * FrameLayout.inflate with a non-null root attaches the layout and returns that root, so this
     * is this view itself; hiding it hides the whole toast until a layout routine shows it.
     */
    private View contentView;

    /**
     * An empty title, empty animation or null imageSource counts as absent when initViews picks a
     * layout, so these must be set before initViews runs.
     */
    private String title = "";
    private String animation = "";
    private Object imageSource = null;
    /**
     * Passed to LottieAnimationView.setRepeatCount whenever an animation is played.
     */
    private int repeatCount = 0;

    private RelativeLayout rootLayout = null;
    private YBToastLayout toastLayout;
    private TextView titleView;
    private ImageView imageView;
    private LottieAnimationView animationView;

    private Context context;
    /**
     * Read only by setupTitleOnly; because initViews runs inside the constructor, enableCompact
     * changes the margins only if setupTitleOnly is called again afterwards.
     */
    private boolean compact = false;

    /**
     * With no title, image or animation none of the five cases in initViews matches, so the
     * content stays GONE.
     */
    public ToastView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Title-plus-animation layout: a 120dp square box with margins around the animation and title.
     * A URL is read synchronously from the disk cache; on a miss the bundled
     * "toast_icon_load.json" asset plays while the download fills the cache. Any other string is
     * loaded as an asset name.
     */
    private void setupTitleAnimation() {
        int imgSize = (int) YBToast.dpToPx(context,120);
        ViewGroup.LayoutParams llRootParams = rootLayout.getLayoutParams();
        llRootParams.width = imgSize;
        llRootParams.height = imgSize;
        rootLayout.setLayoutParams(llRootParams);

        LinearLayout.LayoutParams imageLayoutParams;
        imageLayoutParams = (LinearLayout.LayoutParams) animationView.getLayoutParams();
        imageLayoutParams.topMargin = (int) YBToast.dpToPx(getContext(),18);
        imageLayoutParams.bottomMargin = (int) YBToast.dpToPx(getContext(),2);
        animationView.setLayoutParams(imageLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams;
        titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.leftMargin = (int) YBToast.dpToPx(getContext(),14);
        titleLayoutParams.rightMargin = (int) YBToast.dpToPx(getContext(),14);
        titleView.setLayoutParams(titleLayoutParams);

        if (!TextUtils.isEmpty(animation)) {
            // The prefix check covers both http and https URLs.
            if (animation.startsWith("http")) {
                String jsonStr = loadAnimationJson(animation);
                if (!TextUtils.isEmpty(jsonStr)) {
                    // The URL is passed as Lottie's cache key for the parsed composition.
                    animationView.setAnimationFromJson(jsonStr, animation);
                }else{
                    animationView.setAnimation("toast_icon_load.json");
                }
                animationView.setVisibility(VISIBLE);
                animationView.setRepeatCount(repeatCount);
                contentView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
            } else {
                animationView.setAnimation(animation);
                animationView.setRepeatCount(repeatCount);
                animationView.playAnimation();
                contentView.setVisibility(View.VISIBLE);
                animationView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Title-plus-image layout: the same 120dp box. Glide accepts any model it supports for
     * imageSource and loads asynchronously, so the ImageView is shown before the picture arrives.
     */
    private void setupTitleImage() {
        int imgSize = (int) YBToast.dpToPx(context,120);
        ViewGroup.LayoutParams llRootParams = rootLayout.getLayoutParams();
        llRootParams.width = imgSize;
        llRootParams.height = imgSize;
        rootLayout.setLayoutParams(llRootParams);
        if (imageSource != null) {
            Glide.with(context).load(imageSource).into(imageView);
        }
        imageView.setVisibility(VISIBLE);

        LinearLayout.LayoutParams imageLayoutParams;
        imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageLayoutParams.topMargin = (int) YBToast.dpToPx(getContext(),18);
        imageLayoutParams.bottomMargin = (int) YBToast.dpToPx(getContext(),2);
        imageView.setLayoutParams(imageLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams;
        titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.leftMargin = (int) YBToast.dpToPx(getContext(),14);
        titleLayoutParams.rightMargin = (int) YBToast.dpToPx(getContext(),14);
        titleView.setLayoutParams(titleLayoutParams);
        contentView.setVisibility(VISIBLE);
    }


    /**
     * The size is taken in dp (COMPLEX_UNIT_DIP), not sp, so it does not follow the user's
     * font-scale setting.
     */
    public void setTextSize(int textSize){
        if(titleView!= null){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    public void setTitleColor(String color){
        if(titleView != null){
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named colour, and
            // throws IllegalArgumentException for anything it cannot parse.
            titleView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Animation-only layout: the 120dp box with ll_root centred in its RelativeLayout parent. A
     * URL is downloaded afresh on every call, without the disk cache. On a download failure only
     * the stack trace is printed, and the box appears without an animation.
     */
    private void setupAnimationOnly() {

        int imgSize = (int) YBToast.dpToPx(context,120);
        ViewGroup.LayoutParams llRootParams = rootLayout.getLayoutParams();
        llRootParams.width = imgSize;
        llRootParams.height = imgSize;
        rootLayout.setLayoutParams(llRootParams);

        contentView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = findViewById(R.id.ll_root);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(relativeParams);

        if (!TextUtils.isEmpty(animation)) {
            if (animation.startsWith("http")) {
                // Android forbids network calls on the main thread, so the download runs on a new
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection connection = null;
                        try {
                            URL url = new URL(animation);
                            connection = (HttpURLConnection) url.openConnection();
                            // Connecting gives up after 5 seconds.
                            connection.setConnectTimeout(5000);
                            connection.setRequestMethod("GET");
                            InputStream is = connection.getInputStream();
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            StringBuilder response = new StringBuilder();
                            String line;
                            // readLine drops line terminators. Valid JSON holds no raw newlines
                            // inside strings, so the joined text still parses.
                            while ((line = br.readLine()) != null) {
                                response.append(line);
                            }
                            br.close();

                            // View changes must run on the UI thread, so the parsed animation is
                            // set and started through a post to the view.
                            contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    animationView.setAnimationFromJson(response.toString(), animation);
                                    animationView.setVisibility(VISIBLE);
                                    animationView.setRepeatCount(repeatCount);
                                    animationView.playAnimation();
                                }
                            });
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }).start();


            } else {
                animationView.setAnimation(animation);
                animationView.setVisibility(VISIBLE);
                animationView.setRepeatCount(repeatCount);
                animationView.playAnimation();
            }
        }
    }

    /**
     * Image-only layout: the 120dp box centred in its parent, with the image loaded asynchronously
     * by Glide.
     */
    private void setupImageOnly() {
        int imgSize = (int) YBToast.dpToPx(context,120);
        ViewGroup.LayoutParams llRootParams = rootLayout.getLayoutParams();
        llRootParams.width = imgSize;
        llRootParams.height = imgSize;
        rootLayout.setLayoutParams(llRootParams);

        LinearLayout linearLayout = findViewById(R.id.ll_root);
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(relativeParams);

        if (imageSource != null) {
            Glide.with(context).load(imageSource).into(imageView);
        }
        imageView.setVisibility(VISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The five conditions cannot overlap, so at most one routine runs. Example: title "Saved",
     * null image and empty animation go only to setupTitleOnly. Setting both an image and an
     * animation matches no case and leaves the content GONE.
     */
    public void initViews(final Context context) {
        contentView = FrameLayout.inflate(context, R.layout.yb_toast_default_layout, this);
        toastLayout = contentView.findViewById(R.id.yb_toast_layout);
        rootLayout = contentView.findViewById(R.id.ybtoast_root);
        titleView = contentView.findViewById(R.id.yb_toast_title);
        imageView = contentView.findViewById(R.id.yb_toast_img);
        animationView = contentView.findViewById(R.id.yb_toast_anim);
        this.context = context;
        if(TextUtils.isEmpty(this.title)){
            titleView.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
            titleView.setText(this.title);
        }
        contentView.setVisibility(View.GONE);
        // Must be read before setupTitleOnly, which derives its width bounds from it.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        try {
            if (!TextUtils.isEmpty(title) && imageSource == null && TextUtils.isEmpty(animation)) {
                setupTitleOnly();
            }
            if (TextUtils.isEmpty(title) && imageSource != null && TextUtils.isEmpty(animation)) {
                setupImageOnly();
            }
            if (!TextUtils.isEmpty(title) && imageSource != null && TextUtils.isEmpty(animation)) {
                setupTitleImage();
            }
            if (TextUtils.isEmpty(title) && imageSource == null && !TextUtils.isEmpty(animation)) {
                setupAnimationOnly();
            }
            if (!TextUtils.isEmpty(title) && imageSource == null && !TextUtils.isEmpty(animation)) {
                setupTitleAnimation();
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(title)) {
                setupTitleOnly();
            }
        }
    }

    /**
     * Sets the flag even when there is no inner layout, so a later setupTitleOnly still uses the
     * compact margins.
     */
    public void enableCompact(){
        if(toastLayout != null){
            toastLayout.applyCompact();
        }
        compact = true;
    }

    /**
     * Sizes the title to its natural width plus 21dp margins on each side (42dp in all), held
     * between 25% and 61.8% of the screen. Example at 1080px wide and 3x density: maxW 667, minW
     * 270, margins 126px. Text 600 wide gives 726 > 667, so width 541 with 63px margins. Text 100
     * gives 226 < 270, so width 270 with the layout's own margins. Text 300 keeps width 300 with
     * 63px margins.
     */
    public void setupTitleOnly() {
        // UNSPECIFIED with size 0 lets the TextView report the unwrapped width of its whole text.
        int textHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        titleView.measure(textHeight, textHeight);
        int maxW = (int) (screenWidth * 0.618);
        int minW = (int) (screenWidth * 0.25);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if (titleView != null) {
            if (titleView.getMeasuredWidth() + (int) YBToast.dpToPx(getContext(),42) > maxW) {
                titleParams.width = maxW - (int) YBToast.dpToPx(getContext(),42);
                titleParams.leftMargin = (int) YBToast.dpToPx(getContext(),21);
                titleParams.rightMargin = (int) YBToast.dpToPx(getContext(),21);
            } else if(titleView.getMeasuredWidth() + (int) YBToast.dpToPx(getContext(),42) < minW){
                titleParams.width = minW;
            } else {
                titleParams.width = titleView.getMeasuredWidth();
                titleParams.leftMargin = (int) YBToast.dpToPx(getContext(),21);
                titleParams.rightMargin = (int) YBToast.dpToPx(getContext(),21);
            }

            // Compact mode uses 6dp of top and bottom margin instead of 11dp.
            if(compact){
                titleParams.topMargin = (int) YBToast.dpToPx(getContext(),6);
                titleParams.bottomMargin = (int) YBToast.dpToPx(getContext(),6);
            }else{
                titleParams.topMargin = (int) YBToast.dpToPx(getContext(),11);
                titleParams.bottomMargin = (int) YBToast.dpToPx(getContext(),11);
            }
            titleView.setLayoutParams(titleParams);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the external cache dir when external storage is mounted or built in, otherwise the
     * app's internal cache dir.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public ToastView(Context context, String title) {
        super(context);
        this.title = title;
        initViews(context);
    }

    /**
     * On a cache hit it reads the file on the caller's thread and returns its lines joined. On a
     * miss it starts a background download that writes the cache and returns "" at once. An empty
     * URL, or any exception while reading, also yields "".
     */
    public String loadAnimationJson(final String url) {
        String jsonStr = "";
        try {
            if(!TextUtils.isEmpty(url)){
                File cacheFile = getCacheFile(url);
                if(cacheFile != null){
                    FileInputStream is = new FileInputStream(cacheFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    StringBuffer response = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                    jsonStr =  response.toString();
                    is.close();
                }else {
                    // 缓存不存在时在后台下载并写入缓存，本次返回空字符串
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection connection = null;
                            try {
                                URL urlFile = new URL(url);
                                connection = (HttpURLConnection) urlFile.openConnection();
                                connection.setRequestMethod("GET");
                                connection.setConnectTimeout(5000);
                                connection.connect();

                                // Only HTTP 200 writes the cache; any other code leaves no file,
                                // so the next call downloads again.
                                if (connection.getResponseCode() == 200) {
                                    InputStream is = connection.getInputStream();
                                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                    StringBuilder response = new StringBuilder();
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        response.append(line);
                                    }
                                    br.close();

                                    String fileName = url.replaceAll("\\W+", "");
                                    File cacheFile = new File(getDiskCacheDir(context), fileName + ".json");
                                    if (!cacheFile.exists()) {
                                        try {
                                            cacheFile.createNewFile();
                                        } catch (Exception e) {

                                        }
                                    }
                                    FileOutputStream fos = new FileOutputStream(cacheFile.getAbsoluteFile());
                                    // Written with the platform default charset, which the
                                    // readers' InputStreamReader also uses, so both sides encode
                                    // text the same way.
                                    fos.write(response.toString().getBytes());
                                    fos.close();
                                }
                            } catch (Exception e) {
                                Log.e("1", "2");
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
        }

        return jsonStr;
    }

    /**
     * The fields must be assigned before initViews, which reads them to choose the layout.
     */
    public ToastView(Context context, String title, String animation, int repeatCount, Object image) {
        super(context);
        this.title = title;
        this.animation = animation;
        imageSource = image;
        this.repeatCount = repeatCount;
        initViews(context);
    }

    /**
     * Delegates to the inner YBToastLayout and does nothing if the layout was never inflated.
     */
    public void setLayoutAnimation(String animation, double animationDuration){
        if(toastLayout != null){
            toastLayout.applyAnimation(animation, animationDuration);
        }
    }

    /**
     * These constructors never call initViews, so no child views exist, and the null-checked
     * setters do nothing.
     */
    public ToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops any running Lottie animation before removing the children, so nothing keeps animating
     * after the views are detached.
     */
    public void release() {
        if(animationView != null){
            animationView.cancelAnimation();
        }
        removeAllViews();
    }

    /**
     * Returns null when no file exists, which tells loadAnimationJson to start a download instead.
     */
    public File getCacheFile(String url){
        String fileName = url.replaceAll("\\W+", "");

        File cacheFile = new File(getDiskCacheDir(context), fileName + ".json");
        if(cacheFile.exists()){
            return cacheFile;
        }
        return null;
    }

    public ToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Bottom-anchored share sheet that takes a share text, link, image path and title, and keeps
 * built-in defaults for any link, image path or title passed empty. The constructor starts a
 * background decode of the image into a bitmap, then sets up the window and views, then wires
 * every button to the single onClick. onClick sends each button to a handler that packs the
 * current fields into an Intent for a platform-specific activity, starts it through the host
 * Activity and then dismisses the dialog.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.config.AppDbConfig;
import com.garmetro.ybjk.qqapi.QQShareActivity;
import com.garmetro.ybjk.wbapi.WBShareActivity;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView cancelShare;

    private View qqShare;
    private View weixinShare;
    private View pengyouquanShare;
    private View xinlangweiboShare;

    /**
     * Default link. The constructor replaces it, the title and the image path only when the
     * matching argument is non-empty, so both null and an empty string keep the defaults.
     */
    private String mShareUrl = "http://www.drivingtest.example";
    String mImagePath = "";
    /**
     * Written by the thread from getImageBitmap and read by the WeChat and Weibo handlers. It is
     * null until that thread assigns it, and each handler passes whatever value it holds at tap
     * time.
     */
    Bitmap mImageBitmap;
    private String mShareTitle = "星途驾考—星途在手，驾考无忧！";
    private String mShareTxt;

    Context mContext;


    /**
     * Order matters: getImageBitmap reads mImagePath, so it runs after the path is set, and
     * bindWidgetEevent calls setOnClickListener on views that bindWidget looks up first.
     */
    public ShareDialog(Context context, String shareTxt, String shareUrl, String imagePath, String shareTitle) {
        super(context);
        mContext = context;
        mShareTxt = shareTxt;
        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle = shareTitle;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            mShareUrl = shareUrl;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            mImagePath = imagePath;
        }
        getImageBitmap();
        bindWidget();
        bindWidgetEevent();
    }

    private void getImageBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes the file at a 150 by 150 request size off the main thread. The thread is
                // not joined, so the constructor returns before the bitmap exists.
                mImageBitmap = ImageUtils.getBitmap(mContext, new File(mImagePath), 150, 150);
            }
        }).start();
    }

    private void bindWidget() {
        // 去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after the no-title request above, because Android throws if a window
        // feature is requested once content has been added.
        setContentView(R.layout.share_dialog_layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        // 设置Dialog宽度
        lps.width = AppDbConfig.WIDTH;
        // 设置dialog居于底部
        window.setGravity(Gravity.BOTTOM);
        // 将window的背景设置为透明而不是黑色
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width written into lps takes effect only when the attributes are written back here.
        window.setAttributes(lps);

        // findViewById on a Dialog finds these views only after setContentView has run.
        cancelShare = (TextView) findViewById(R.id.cancelShare);

        xinlangweiboShare = findViewById(R.id.xinlangweiboShare);
        pengyouquanShare = findViewById(R.id.pengyouquanShare);
        weixinShare = findViewById(R.id.weixinShare);
        qqShare = findViewById(R.id.qqShare);
    }

    private void bindWidgetEevent() {
        cancelShare.setOnClickListener(this);

        qqShare.setOnClickListener(this);
        weixinShare.setOnClickListener(this);
        pengyouquanShare.setOnClickListener(this);
        xinlangweiboShare.setOnClickListener(this);
    }

    /**
     * Requires mContext to be an Activity, or the cast below throws ClassCastException. QQ gets
     * the image file path, while the WeChat and Weibo handlers pass the decoded bitmap. Every
     * handler uses request code 0, so the host's onActivityResult cannot tell them apart by code.
     */
    public void onQqShare(View v) {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        intent.putExtra("imageUrl", mImagePath);
        intent.putExtra("targetUrl", mShareUrl);
        intent.putExtra("summary", mShareTxt);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    public void onQqZone(View v) {
    }


    public void onWeixinShare(View v) {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "web");
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mImageBitmap);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    /**
     * Differs from onWeixinShare only by the empty title extra and wxModel 1 instead of 0.
     */
    public void onPengyouquanShare(View v) {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "web");
        intent.putExtra("title", "");
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mImageBitmap);
        intent.putExtra("wxModel", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    /**
     * 微博分享
     */
    public void onXinlangweiboShare(View v) {
        // Weibo's activity reads its own keys, shareText and shareUrl, for the same text and link.
        Intent intent = new Intent(mContext, WBShareActivity.class);
        intent.putExtra("shareText", mShareTxt);
        intent.putExtra("shareUrl", mShareUrl);
        intent.putExtra("shareImage", mImageBitmap);

        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    @Override
    public void onClick(View v) {
        // Each share case runs its handler before dismiss, so the Intent is built and launched
        // while the dialog is still showing. Ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.qqShare:
                onQqShare(v);
                this.dismiss();
                break;
            case R.id.weixinShare:
                onWeixinShare(v);
                this.dismiss();
                break;
            case R.id.pengyouquanShare:
                onPengyouquanShare(v);
                this.dismiss();
                break;
            case R.id.xinlangweiboShare:
                onXinlangweiboShare(v);
                this.dismiss();
                break;
            case R.id.cancelShare:
                this.dismiss();
                break;
        }
    }
}

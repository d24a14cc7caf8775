/*
 * Shows a screen of share buttons and, on each tap, fills an Intent for the matching share
 * activity (WXEntryActivity, WBShareActivity, QQShareActivity or QQZoneShareActivity) with a
 * title, text, link and image path. The content comes from a share entry picked at random from a
 * JSON list in the raw resource share_to_friend. That list is read once and cached in shareBeans.
 * When it is missing or empty, every button falls back to the same built-in title, text and link.
 * onCreate wires the views, status bar, listeners and title in that order, and onClick routes
 * every tap by view id.
 */
package com.garmetro.ybjk.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ShareBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.qqapi.QQShareActivity;
import com.garmetro.ybjk.qqapi.QQZoneShareActivity;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.wbapi.WBShareActivity;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareToFriendActivity extends BaseActivity {

    private TextView titleView;
    private ImageView ivBack;
    private LinearLayout shareWeixinLayout, sharePengyouquanLayout, shareWeiboLayout, shareQQLayout, shareZoneLayout, shareFavoriteLayout;
    private String shareTitle = "推荐给好友";
    /**
     * Created in initViews and used only to check whether the Weibo app is installed before a
     * Weibo share.
     */
    private IWBAPI wbApi;
    /**
     * Cache for the parsed share entries. It stays null when the raw resource reads as empty, so
     * the next tap tries the read again.
     */
    private List<ShareBean> shareBeans;
    /**
     * Holds the entry from the most recent pick. When it is null, the click handlers use their
     * built-in fallback strings.
     */
    private ShareBean randomShareBean;

    /**
     * Loads the share list on first use and keeps it, then picks one entry at random on every
     * call. An entry from an earlier call is only replaced when a new one is picked.
     */
    private void pickRandomShare() {
        if (shareBeans == null) {
            String appInfoContent = FileHelper.readRawByName(mContext.getApplicationContext(), R.raw.share_to_friend, "utf-8");
            if (!StringUtils.isEmpty(appInfoContent)) {
                shareBeans = DeviceUtils.parseJsonList(appInfoContent, new TypeToken<ArrayList<ShareBean>>() {
                });
            } else {
                return;
            }
        }

        // Also catches a parse that yields null or an empty list. Random.nextInt(0) would throw
        // IllegalArgumentException.
        if (shareBeans == null || shareBeans.size() == 0) {
            return;
        }

        // A new Random is made on each call. With 4 entries, nextInt(4) returns 0 to 3, so each
        // entry is equally likely.
        Random random = new Random();
        int index = random.nextInt(shareBeans.size());
        randomShareBean = shareBeans.get(index);

    }

    @Override
    protected void initData() {
        titleView.setText(shareTitle);
        Variable.deviceToken = "1010";
    }

    @Override
    protected void initStatusBar() {
        // Only when the status bar type is 3, the first child of the content view is made to fit
        // system windows, so the system applies padding for the status bar to it.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            View mChildView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = ((TextView) findViewById(R.id.tv_title));
        ivBack = ((ImageView) findViewById(R.id.iv_left_1));
        shareWeixinLayout = ((LinearLayout) findViewById(R.id.ly_shareWeixin));
        sharePengyouquanLayout = (LinearLayout) findViewById(R.id.ly_sharePenyouquan);
        shareWeiboLayout = (LinearLayout) findViewById(R.id.ly_shareWeibo);
        shareQQLayout = (LinearLayout) findViewById(R.id.ly_shareQQ);
        shareZoneLayout = (LinearLayout) findViewById(R.id.ly_shareKongjian);
        shareFavoriteLayout = (LinearLayout) findViewById(R.id.ly_shareShoucang);
        ImageView iv_wb = (ImageView) findViewById(R.id.iv_imgWeibo);
        // The Weibo client object must exist before any click, because the Weibo case dereferences
        // wbApi without a null check.
        wbApi = WBAPIFactory.createWBAPI(mContext);


    }

    @Override
    public void onClick(View v) {
        // Each share case follows the same pattern: pick an entry, build an Intent for the target
        // activity, start it with request code 0, then play the bottom_in / stand transition.
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_shareWeixin:
                pickRandomShare();
                Intent weixinIntent = new Intent(ShareToFriendActivity.this, WXEntryActivity.class);
                weixinIntent.putExtra("sentType", "web");
                // A null pick means the share list could not be loaded. The built-in title, text
                // and link used here are the same in all share cases.
                if (randomShareBean == null) {
                    weixinIntent.putExtra("title", "用畅行助手学车拿证真的超级快");
                    weixinIntent.putExtra("sentText", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                    weixinIntent.putExtra("url", "https://share.example/d");

                } else {
                    weixinIntent.putExtra("title", randomShareBean.getTitle());
                    weixinIntent.putExtra("sentText", randomShareBean.getText());
                    weixinIntent.putExtra("url", randomShareBean.getUrl());
                }
                // The three WeChat cases share WXEntryActivity and differ only in this value: 0
                // here, 1 for the sharePenyouquan layout and 2 for the shareShoucang layout.
                weixinIntent.putExtra("wxModel", 0);
                // The image path is the app directory joined directly to Variable.shareImagePath.
                // The same path is sent for WeChat and QQ shares.
                weixinIntent.putExtra("shareImage", AppDirUtils.getAppDir(mContext) + Variable.shareImagePath);
                startActivityForResult(weixinIntent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
            case R.id.ly_sharePenyouquan:
                pickRandomShare();
                Intent pyqIntent = new Intent(ShareToFriendActivity.this, WXEntryActivity.class);
                pyqIntent.putExtra("sentType", "web");
                if (randomShareBean == null) {
                    pyqIntent.putExtra("title", "用畅行助手学车拿证真的超级快");
                    pyqIntent.putExtra("sentText", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                    pyqIntent.putExtra("url", "https://share.example/d");

                } else {
                    pyqIntent.putExtra("title", randomShareBean.getTitle());
                    pyqIntent.putExtra("sentText", randomShareBean.getText());
                    pyqIntent.putExtra("url", randomShareBean.getUrl());
                }
                pyqIntent.putExtra("shareImage", AppDirUtils.getAppDir(mContext) + Variable.shareImagePath);
                pyqIntent.putExtra("wxModel", 1);
                startActivityForResult(pyqIntent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
            case R.id.ly_shareWeibo:
                // The install check runs before any pick or Intent, so a missing Weibo app only
                // shows a toast and nothing is started.
                if (!wbApi.isWBAppInstalled()) {
                    CustomToast.getInstance(mContext).showToast("您尚未安装微博");
                    return;
                }
                pickRandomShare();
                Intent wbIntent = new Intent(ShareToFriendActivity.this, WBShareActivity.class);
                // Weibo uses its own extra keys, shareText and shareUrl, and is sent no title or
                // image.
                if (randomShareBean == null) {
                    wbIntent.putExtra("shareText", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                    wbIntent.putExtra("shareUrl", "https://share.example/d");
                } else {
                    wbIntent.putExtra("shareText", randomShareBean.getText());
                    wbIntent.putExtra("shareUrl", randomShareBean.getUrl());
                }
                startActivityForResult(wbIntent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
            case R.id.ly_shareQQ:
                pickRandomShare();
                Intent qqIntent = new Intent(ShareToFriendActivity.this, QQShareActivity.class);
                // QQ and QQ Zone read imageUrl, targetUrl and summary, with the entry's text going
                // into summary.
                qqIntent.putExtra("imageUrl", AppDirUtils.getAppDir(this) + Variable.shareImagePath);
                if (randomShareBean == null) {
                    qqIntent.putExtra("title", "用畅行助手学车拿证真的超级快");
                    qqIntent.putExtra("targetUrl", "https://share.example/d");
                    qqIntent.putExtra("summary", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                } else {
                    qqIntent.putExtra("title", randomShareBean.getTitle());
                    qqIntent.putExtra("targetUrl", randomShareBean.getUrl());
                    qqIntent.putExtra("summary", randomShareBean.getText());
                }
                startActivityForResult(qqIntent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
            case R.id.ly_shareKongjian:
                pickRandomShare();
                Intent zoneintent = new Intent(ShareToFriendActivity.this, QQZoneShareActivity.class);
                zoneintent.putExtra("imageUrl", AppDirUtils.getAppDir(this) + Variable.shareImagePath);
                if (randomShareBean == null) {
                    zoneintent.putExtra("targetUrl", "https://share.example/d");
                    zoneintent.putExtra("summary", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                    zoneintent.putExtra("title", "用畅行助手学车拿证真的超级快");
                } else {
                    zoneintent.putExtra("targetUrl", randomShareBean.getUrl());
                    zoneintent.putExtra("summary", randomShareBean.getText());
                    zoneintent.putExtra("title", randomShareBean.getTitle());
                }

                startActivityForResult(zoneintent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
            case R.id.ly_shareShoucang:
                pickRandomShare();
                Intent collectIntent = new Intent(ShareToFriendActivity.this, WXEntryActivity.class);
                collectIntent.putExtra("sentType", "web");
                if (randomShareBean == null) {
                    collectIntent.putExtra("title", "用畅行助手学车拿证真的超级快");
                    collectIntent.putExtra("sentText", "好几个教练都推荐我下载畅行助手，拿证速度比别人快多了~");
                    collectIntent.putExtra("url", "https://share.example/d");

                } else {
                    collectIntent.putExtra("title", randomShareBean.getTitle());
                    collectIntent.putExtra("sentText", randomShareBean.getText());
                    collectIntent.putExtra("url", randomShareBean.getUrl());
                }
                collectIntent.putExtra("shareImage", AppDirUtils.getAppDir(mContext) + Variable.shareImagePath);
                collectIntent.putExtra("wxModel", 2);
                startActivityForResult(collectIntent, 0);
                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                break;
        }
    }

    /**
     * The call order matters. initViews must run first because initStatusBar, setListeners and
     * initData all dereference the view fields it assigns. Any other order would hit a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareto_friend);
        initViews();
        initStatusBar();
        setListeners();
        initData();

    }

    /**
     * The activity is the single listener for all seven views, and onClick tells them apart by
     * view id.
     */
    @Override
    protected void setListeners() {
        ivBack.setOnClickListener(this);
        shareWeixinLayout.setOnClickListener(this);
        sharePengyouquanLayout.setOnClickListener(this);
        shareWeiboLayout.setOnClickListener(this);
        shareQQLayout.setOnClickListener(this);
        shareZoneLayout.setOnClickListener(this);
        shareFavoriteLayout.setOnClickListener(this);
    }
}

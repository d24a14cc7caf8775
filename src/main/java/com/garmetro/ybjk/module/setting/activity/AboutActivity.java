/*
 * Shows the About screen: the app version, contact rows and, only for the "base" channel, extra
 * diagnostic rows. onCreate inflates the layout and then calls initViews, initStatusBar,
 * setListeners and initData in that order. The later three all use the view fields that initViews
 * looks up, so initViews must run first. Every registered click goes to the one onClick switch,
 * which closes the screen, dials a number, opens a web page or copies text to the clipboard.
 */
package com.garmetro.ybjk.module.setting.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.update.UpdateHelper;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

public class AboutActivity extends BaseActivity {
    private TextView versionView;
    private RelativeLayout channelNameLayout;
    private TextView channelNameText;

    private RelativeLayout adLayout;
    private TextView adText;

    private RelativeLayout updateLayout;
    private TextView updateText;

    private RelativeLayout releaseModeLayout;
    private TextView releaseModeText;

    private RelativeLayout openWwwLayout, copyBdLayout, copyJiaxiaoLayout, kfTelLayout;
    private LinearLayout copyMpLayout, copyQqLayout, copyGroupLayout, workTimeLayout;

    /**
     * Stays null until initViews fetches the system service; the copy cases in onClick depend on
     * that having happened.
     */
    private ClipboardManager clipboardManager = null;
    private int versionCode;
    private ImageView backIcon;
    private TextView titleView;

    @Override
    protected void initData() {
        PackageInfo pinfo = AppToolUtils.getPackageInfo(this);
        // Kept in a field as well as being shown in the version text below.
        versionCode = pinfo.versionCode;
        titleView.setText("关于我们");
        versionView.setText(pinfo.versionName + "." + versionCode);
        // Internal test channel: show channel, ad, update and release mode details
        if (AppUtils.isChannel("base")) {
            channelNameLayout.setVisibility(View.VISIBLE);
            channelNameText.setText(Variable.channel + "(内测)");
            // Initialised here, before the ad names are read on the next lines.
            DeviceUtils.init(this);
            // Despite its name, this builds the list of ad names joined by "、": names ["A", "B"]
            // give "A、B". If there are no names, the fallback text below is shown instead.
            String updateState = "";
            for (String str : DeviceUtils.getAdNames()) {
                if (!updateState.isEmpty()) {
                    updateState += "、";
                }
                updateState += str;
            }
            if (updateState.isEmpty()) {
                updateState = "无广告";
            }
            adLayout.setVisibility(View.VISIBLE);
            adText.setText(updateState);
            updateLayout.setVisibility(View.VISIBLE);
            updateText.setText(UpdateHelper.getNoUpdateTag());
            releaseModeLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into a String; passing a bare int to setText
            // would be taken as a string resource ID.
            releaseModeText.setText(Variable.loadCount + "");
        }
    }

    @Override
    protected void initStatusBar() {
        // The first child is made to fit system windows only when the reported type is 3, so that
        // its content is padded clear of the system bars. The null check covers a content view
        // that has no child.
        int type = StatusBarUtils.getStatusBarType(this);
        if (type == 3) {
            ViewGroup mContentView = getWindow().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.iv_left_1);
        titleView = findViewById(R.id.tv_title);
        versionView = findViewById(R.id.tv_versionTextView);
        ImageView logoView = findViewById(R.id.iv_imgLogo);
        channelNameLayout = findViewById(R.id.rl_channelNameLayout);
        channelNameText = findViewById(R.id.tv_channelNameTv);
        adLayout = findViewById(R.id.rl_adLayout);
        adText = findViewById(R.id.tv_adTv);
        updateLayout = findViewById(R.id.rl_updateLayout);
        updateText = findViewById(R.id.tv_updateTv);
        releaseModeLayout = findViewById(R.id.rl_releaseModeLayout);
        releaseModeText = findViewById(R.id.tv_releaseModeTv);
        workTimeLayout = findViewById(R.id.ly_work_time);
        // Fetched once here and reused by every copy action in onClick.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        openWwwLayout = findViewById(R.id.rl_open_www);
        copyMpLayout = findViewById(R.id.ll_copy_mp);
        copyBdLayout = findViewById(R.id.rl_copy_bd);
        copyJiaxiaoLayout = findViewById(R.id.rl_copy_jiaxiao);
        copyQqLayout = findViewById(R.id.ll_copy_hezuoQQ);
        copyGroupLayout = findViewById(R.id.ll_copy_jiaoliuqun);
        kfTelLayout = findViewById(R.id.rl_kfTel);
        // For this one channel value, the official-account, QQ and group copy rows are hidden and
        // the work-time row is shown instead. Their listeners are still registered later, but they
        // cannot be tapped while hidden.
        if ("dev.xiaomi.com".equals(Variable.channel)) {
            copyMpLayout.setVisibility(View.GONE);
            copyQqLayout.setVisibility(View.GONE);
            copyGroupLayout.setVisibility(View.GONE);
            workTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the web-page case assigns and uses this.
        Intent intent = null;
        // Dispatches on the clicked view's ID; any ID not listed falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.rl_kfTel:
                // Dialing goes through PermissionUtils rather than starting a dial intent
                // directly.
                PermissionUtils.callPhone(this, "000-00000000");
                break;
            case R.id.rl_open_www:
                intent = new Intent(this, LinkWebActivity.class);
                // The page address travels to LinkWebActivity under the "_URL" extra key.
                intent.putExtra("_URL", "https://www.company.example/");
                startAnimActivity(intent);
                break;
            case R.id.ll_copy_mp:
                // Each copy case replaces the current primary clip with a plain-text clip that has
                // no label, then shows the same localized success toast.
                clipboardManager.setPrimaryClip((ClipData.newPlainText(null, "example_account")));
                showToast(AppUtils.getLocalString("Sidebar_Success_Copy"));
                break;
            case R.id.rl_copy_bd:
                clipboardManager.setPrimaryClip((ClipData.newPlainText(null, "business@company.example")));
                showToast(AppUtils.getLocalString("Sidebar_Success_Copy"));
                break;
            case R.id.rl_copy_jiaxiao:
                clipboardManager.setPrimaryClip((ClipData.newPlainText(null, "school@company.example")));
                showToast(AppUtils.getLocalString("Sidebar_Success_Copy"));
                break;
            case R.id.ll_copy_hezuoQQ:
                clipboardManager.setPrimaryClip((ClipData.newPlainText(null, "100000001")));
                showToast(AppUtils.getLocalString("Sidebar_Success_Copy"));
                break;
            case R.id.ll_copy_jiaoliuqun:
                clipboardManager.setPrimaryClip((ClipData.newPlainText(null, "100000002")));
                showToast(AppUtils.getLocalString("Sidebar_Success_Copy"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The order matters: views are looked up before the status-bar fix, the listeners and the
        // data touch them.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        // All eight clickable views share this activity as their listener, so adding a clickable
        // row means registering it here and adding a case for its ID in onClick.
        backIcon.setOnClickListener(this);
        openWwwLayout.setOnClickListener(this);
        copyMpLayout.setOnClickListener(this);
        copyBdLayout.setOnClickListener(this);
        copyJiaxiaoLayout.setOnClickListener(this);
        copyQqLayout.setOnClickListener(this);
        copyGroupLayout.setOnClickListener(this);
        kfTelLayout.setOnClickListener(this);
    }
}

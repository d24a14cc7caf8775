package com.garmetro.ybjk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.config.AppDbConfig;
import com.garmetro.ybjk.http.AppHttpMgr;
import com.garmetro.ybjk.http.bean.AppConfigBean;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.module.tikusetting.activity.InitSetTiKuActivity;
import com.garmetro.ybjk.utils.ActivityTracker;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.openscreen.AdFinishCallBack;
import com.garmetro.ybjk.widget.openscreen.OpenScreenContainer;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybprivacy.PrivacyDialog;
import com.garmetro.ybprivacy.PrivacyManager;
import com.google.gson.JsonObject;

/**
 * 启动页（数据库已由应用启动时准备）：隐私确认后拉取应用配置并显示开屏广告，都结束后：首次打开进引导页，
 * 未完成题库设置进初始设置，否则进首页（推送的 extras 与 ybjk:// / ybjkxc:// 链接一并带上）
 */
public class WelcomeActivity extends AppCompatActivity {
    private OpenScreenContainer openScreenContainer;
    private PrivacyManager privacyManager;
    /**
     * 尚未结束的启动工作：广告、控制配置、应用配置
     */
    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        openScreenContainer = findViewById(R.id.openscreenad);
        privacyManager = new PrivacyManager(this, getString(R.string.app_name),
                ContextCompat.getColor(this, R.color.baseThemeColor));
        privacyManager.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                privacyManager.dismissDialog();
                start();
            }

            @Override
            public void onDisagree() {
                privacyManager.dismissDialog();
                finish();
            }

            @Override
            public void onPrivacyPolicyClick() {
            }

            @Override
            public void onUserAgreementClick() {
            }
        });
        if (privacyManager.checkAgreed()) {
            start();
        }
    }

    private void start() {
        pending = 3;
        openScreenContainer.setOnTimerFinishListener(new AdFinishCallBack() {
            @Override
            public void finish() {
                done();
            }
        });
        openScreenContainer.loadOpenScreenAd();
        AppHttpMgr.getAppControlConfigNew(new IHttpResponse<AppControlBeanNew>() {
            @Override
            public void onCompleted() {
                done();
            }

            @Override
            public void onError(Throwable e) {
                done();
            }

            @Override
            public void onNext(AppControlBeanNew bean) {
                AppControlHolder.appControl = AppControlHolder.AppConfig = bean;
                AppConfig.appControl = AppConfig.APP_CONTROL_BEAN_NEW = bean;
            }
        });
        AppHttpMgr.getAppConfigFor105(new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                done();
            }

            @Override
            public void onError(Throwable e) {
                done();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                AppConfigBean bean = DeviceUtils.parseJson(jsonObject.toString(), AppConfigBean.class);
                AppControlHolder.appConfig = AppControlHolder.appConfigBean = AppControlHolder.LegacyConfig = bean;
                AppConfig.APP_CONFIG = bean;
            }
        });
    }

    private void done() {
        if (--pending == 0) {
            route();
        }
    }

    private void route() {
        Intent intent;
        BaseVariable.IS_FIRST_OPEN = SharedUtil.getBoolean(this, "is_first_open", true);
        if (BaseVariable.IS_FIRST_OPEN) {
            SharedUtil.putBoolean(this, "is_first_open", false);
            intent = new Intent(this, GuideViewActivity.class);
        } else if (AppDbConfig.needInitSelect = ActivityTracker.needInitSelect()) {
            intent = new Intent(this, InitSetTiKuActivity.class);
            intent.putExtra("fromScreen", "WelcomeActivity");
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtras(getIntent());
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        openScreenContainer.onDestory();
        super.onDestroy();
    }
}

package com.garmetro.ybjk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.setting.bean.DownloadAppInfo;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.service.DownloadService;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.TipDialog;
import com.garmetro.ybjk.widget.CustomUpdateDialog;
import com.garmetro.ybjkxc.R;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import butterknife.Unbinder;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 界面基类：标题栏控件（由子类在自己的布局中查找）、进出动画、加载框、Rx订阅、状态栏、温馨提示与版本检查。
 * 子类在 onCreate 中 setContentView 后依次调用 initViews、initStatusBar、setListeners、initData。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    /**
     * 标题栏：标题、左侧返回、右侧按钮
     */
    protected TextView mTitleTv;
    protected ImageView mLeftIv;
    protected ImageView mRightIv;
    protected List<Subscription> mSubscriptionList = new ArrayList<>();
    protected boolean mIsResume;
    /**
     * 最近一次处于前台的界面（后台时收到的消息由它处理）
     */
    protected boolean mIsLastActiveActivity;
    private static BaseActivity sLastActiveActivity;
    /**
     * ButterKnife 绑定，界面销毁时解绑
     */
    protected Unbinder mUnbinder;
    /**
     * 为 false 时 onResume 不再设置默认状态栏（由子类自己设置）
     */
    private boolean mIsSetStaStatusBar = true;
    private Subscription mSubscription;
    private ProgressDialog mLoadingDialog;
    private TipDialog mTipDialog;
    private CustomUpdateDialog mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initBaseData();
        restoreData(savedInstanceState);
    }

    /**
     * 读取 Intent 参数等，在 setContentView 之前
     */
    protected void initBaseData() {
    }

    /**
     * 恢复 onSaveInstanceState 保存的状态（首次创建时为 null）
     */
    protected void restoreData(Bundle savedInstanceState) {
    }

    protected abstract void initViews();

    protected abstract void setListeners();

    protected abstract void initData();

    /**
     * 默认：浅色状态栏（深色图标），Android 6.0 起内容第一个子View留出状态栏高度
     */
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup content = getWindow().findViewById(android.R.id.content);
            View child = content.getChildAt(0);
            if (child != null) {
                child.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 状态栏颜色如 "#3399ff"；isDarkFont 为 true 时深色图标
     */
    protected void initStatusBar(Activity activity, String color, boolean isDarkFont, float alpha) {
        StatusBarUtils.setStatusBarColor(activity, color, isDarkFont);
    }

    protected void initStatusBar(Activity activity, int colorRes, boolean isDarkFont, float alpha) {
        initStatusBar(activity, String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(activity, colorRes)), isDarkFont, alpha);
    }

    public void setmIsSetStaStatusBar(boolean isSet) {
        mIsSetStaStatusBar = isSet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        if (sLastActiveActivity != null && sLastActiveActivity != this) {
            sLastActiveActivity.mIsLastActiveActivity = false;
        }
        sLastActiveActivity = this;
        mIsLastActiveActivity = true;
        if (mIsSetStaStatusBar) {
            StatusBarUtils.getStatusBarType(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        for (Subscription s : mSubscriptionList) {
            if (s != null && !s.isUnsubscribed()) s.unsubscribe();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (sLastActiveActivity == this) {
            sLastActiveActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 订阅总线事件（只保留一个，再次调用替换前一个），界面销毁时取消
     */
    protected void registRxBus(Action1<RxBean> action) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        mSubscription = RxBus.getDefault().toObserverable(RxBean.class).subscribe(action);
    }

    public void setTitle(String title) {
        if (mTitleTv != null) mTitleTv.setText(title);
    }

    public void startAnimActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startAnimActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void animFinish() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public void showToast(String text) {
        CustomToast.getInstance(this).showToast(text);
    }

    public void showLoading(String msg) {
        if (isFinishing()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(StringUtils.isEmpty(msg) ? getString(R.string.base_loading) : msg);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void autoOutKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    // ---------------- 温馨提示 ----------------

    public void showTip(Context context, String skin, String data) {
        showTip(context, skin, data, 0);
    }

    /**
     * 按配置弹出提示框：含 "big" 且不含 "small" 时为大图提示，否则为小提示框；配置不是 JSON 时不显示
     */
    public void showTip(Context context, String skin, String data, int imageResId) {
        if (StringUtils.isEmpty(data) || isFinishing()) return;
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            RLog.e(e);
            return;
        }
        TipDialog.Builder builder = new TipDialog.Builder(context);
        builder.setImageResId(imageResId);
        int type = !json.has("small") && json.has("big") ? TipDialog.TIP_TYPE_BIG : TipDialog.TIP_TYPE_SMALL;
        if (mTipDialog != null && mTipDialog.isShowing()) mTipDialog.dismiss();
        mTipDialog = builder.create(type, skin, json);
        mTipDialog.show();
    }

    /**
     * 向服务器取该位置的提示，替换本地保存的，再显示
     */
    public void requestTipData(final String location) {
        if (StringUtils.isEmpty(location)) return;
        AccountApi.fetchJsonByCode(location, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                TipBean tipBean = JsonUtils2.fromJsonObject(jsonObject, TipBean.class);
                if (tipBean == null || tipBean.getData() == null) return;
                ExamDatabase.getInstance().deleteTip(location);
                StringBuilder keys = new StringBuilder("''");
                for (TipBean.DataBean data : tipBean.getData()) {
                    data.setLocation(location);
                    ExamDatabase.getInstance().saveTip(data);
                    keys.append(",'").append(tipKey(location, data.getTag()).replace("'", "''")).append("'");
                }
                // 已下线的提示不再记录是否看过
                ExamDatabase.getInstance().deleteTips(location, keys.toString());
                if (!isFinishing()) loadTipData(location);
            }
        });
    }

    /**
     * 显示该位置本地保存的、对当前用户有效且未看过的第一条提示（按 rank 从高到低）
     */
    public void loadTipData(String location) {
        if (StringUtils.isEmpty(location) || isFinishing()) return;
        List<TipBean.DataBean> tips = ExamDatabase.getInstance().getTipsByLocation(location);
        for (TipBean.DataBean tip : tips) {
            String key = tipKey(location, tip.getTag());
            if (ExamDatabase.getInstance().getKvValue(key, (Date) null) != null) continue;
            if (tip.getContent() == null) continue;
            CacheUtils.putAppValue(key, "1");
            showTip(this, "default", JsonUtils2.toJson2(tip.getContent()));
            return;
        }
    }

    private static String tipKey(String location, String tag) {
        return "app_tip_" + UserInfoHelper.getSqh() + "_" + location + "_" + tag;
    }

    // ---------------- 版本更新 ----------------

    /**
     * 检查新版本；silent 为 false 时（手动检查）无新版本也提示
     */
    public void checkVersion(final boolean silent) {
        AppApi.getUpdateVersion(new IHttpResponse<UpdateVersionResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                if (!silent) showToast(getString(R.string.base_check_version_failed));
            }

            @Override
            public void onNext(UpdateVersionResult result) {
                if (result == null) return;
                CacheUtils.putAppValue("app_check_update_jsonInfo", JsonUtils2.toJson2(result));
                if (StringUtils.toInt(result.getVersionCode()) > StringUtils.toInt(BaseVariable.APP_VERSION_CODE)) {
                    resUpdate(1, result.getUrl(), result.getUpdateInfo(), result.getVersionName(), result.getVersionCode());
                } else if (!silent) {
                    showToast(AppUtils.getPresetText("Sidebar_Update_NoNeed"));
                }
            }
        });
    }

    /**
     * 提示有新版本，确认后由 DownloadService 下载安装包
     *
     * @param type 1 检查得到，2 由链接打开
     */
    public void resUpdate(int type, final String url, String content, String version, String build) {
        if (isFinishing() || StringUtils.isEmpty(url)) return;
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) mUpdateDialog.dismiss();
        mUpdateDialog = new CustomUpdateDialog(this, new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                DownloadService.startDownload(BaseActivity.this, 0, url, new DownloadAppInfo(getString(R.string.app_name), url));
            }
        }}, new String[]{getString(R.string.base_update_later), getString(R.string.base_update_now)},
                getString(R.string.base_update_title, StringUtils.toStr(version)), StringUtils.toStr(content));
        mUpdateDialog.show();
    }
}

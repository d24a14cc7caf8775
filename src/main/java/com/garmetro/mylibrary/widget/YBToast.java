/*
 * Shows a toast with a custom view, an optional icon plus text, through one shared instance. On
 * API 25 and above it uses the public Toast API. Up to 2000 ms it shows a short toast, and longer
 * durations re-show the toast in a loop until a CountDownTimer finishes. Below API 25 it reaches
 * the Toast's internal TN object by reflection, shows the view through it and posts a delayed
 * hide. The isShow flag and the handler's pending runnables are the shared state that keeps
 * repeated calls from stacking up.
 */
package com.garmetro.mylibrary.widget;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.mylibrary.R;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YBToast {
    /**
     * Type strings accepted by showImageToast; each maps to one icon, and any other string gets
     * the info icon.
     */
    public static final String TYPE_INFO = "1";
    public static final String TYPE_SUCCESS = "2";
    public static final String TYPE_ERROR = "3";
    private Context mContext;

    /**
     * Lazy singleton: the first context passed in is kept for the instance's lifetime, and later
     * arguments are ignored.
     */
    public static YBToast getInstance(Context context) {
        if (reflectToast == null) {
            reflectToast = new YBToast(context);
        }
        return reflectToast;
    }

    private static YBToast reflectToast;

    // 反射字段
    private Field tnField;
    private Field mNextViewField;

    // 反射方法
    private Method hideMethod;
    private Method showMethod;
    private final View mToastView;
    private final ImageView mIvIcon;
    private TextView textView;
    private TimeCount mTimeCount;

    // TN类对象
    private Object tn;

    //Toast对象
    private Toast mToast;

    private YBToast(Context context) {
        this.mContext = context;

        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToastView = LayoutInflater.from(context).inflate(R.layout.layout_yb_toast, null);
        mIvIcon = mToastView.findViewById(R.id.iv_icon);
        textView = (TextView) mToastView.findViewById(R.id.tv_content);
        // N_MR1 is API 25. On these versions the view is attached through the public setter, and
        // the reflected fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mToast.setView(mToastView);
        } else {
            //API 25以下通过反射控制toast
            reflectionTN();
        }
    }

    private void cancel() {
        try {
            hideMethod.invoke(tn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show() {
        try {
            // The custom view is put into TN's pending-view field before its show method runs, so
            // TN displays this view. isShow is set only if both reflective calls succeed.
            mNextViewField.set(tn, mToastView);
            showMethod.invoke(tn);
            isShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reflectionTN() {
        try {
            // Private members are looked up by name. If any is missing, the exception is printed
            // and the remaining fields stay null, so later show or cancel calls throw inside their
            // own catch blocks.
            tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tn = tnField.get(mToast);
            mNextViewField = tn.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            showMethod = tn.getClass().getDeclaredMethod("show");
            hideMethod = tn.getClass().getDeclaredMethod("hide");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSeven(long duration) {

        if (mTimeCount != null) {
            // The previous timer is cancelled so that only one countdown can reach onFinish and
            // call hideToast.
            mTimeCount.cancel();
        }
        // Counts down duration milliseconds with one-second ticks; only onFinish is used, so 5000
        // ends the re-show loop after about 5 seconds.
        mTimeCount = new TimeCount(duration, 1000);
        if (isShow) {
            // Removes the pending re-show left by an earlier call, so only one chain of
            // sevenRunnable keeps running.
            handler.removeCallbacks(sevenRunnable);
        }
        mTimeCount.start();
        isShow = true;
        showUntilCancel();
    }

    private class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            isShow = false;
            hideToast();
        }
    }

    private void showUntilCancel() {
        if (!isShow) {
            return;
        }
        mToast.show();
        // Reposts itself through sevenRunnable 1 ms later, so the toast is shown again and again
        // while isShow is true. Clearing isShow or removing the callback ends the chain.
        handler.postDelayed(sevenRunnable, 1);
    }

    public void hideToast() {
        cancel();
        isShow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // On API 25 and above, removing sevenRunnable stops the re-show loop; below that,
            // removing showRunnable drops the pending reflective hide.
            handler.removeCallbacks(sevenRunnable);
        } else {
            handler.removeCallbacks(showRunnable);
        }
    }

    /**
     * These field initializers run before the constructor body, even though they are declared
     * below it.
     */
    private Handler handler = new Handler();
    private boolean isShow = false;
    /**
     * The hide task for the reflective path; showAll posts it after the requested duration.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
            isShow = false;

        }
    };
    private Runnable sevenRunnable = new Runnable() {
        @Override
        public void run() {
            showUntilCancel();
        }
    };

    private void showAll(String message, long duration) {
        textView.setText(message);
        // API 25以下的版本采用反射控制toast的显示与隐藏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // With the default 500 ms the LENGTH_SHORT branch runs, so the toast lasts the
            // system's short duration rather than exactly 500 ms; 3000 goes through showSeven
            // instead.
            if (duration > 2000) {
                showSeven(duration);
            } else {
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.show();
            }
        } else {
            if (!isShow) {
                show();
            } else {
                // If the toast is already visible, the earlier hide is removed and reposted, so
                // the time counts from the latest call. Two 500 ms calls 300 ms apart hide 800 ms
                // after the first.
                handler.removeCallbacks(showRunnable);
            }
            handler.postDelayed(showRunnable, duration);
        }
    }

    public void showImageToast(String message, String type) {
        // The overloads without a duration all pass 500 ms.
        showImageToast(message, type, 500);
    }

    public void showToast(String message) {
        showToast(message, 500);
    }

    public void showUrlImgToast(String message, String icon) {
        showUrlImgToast(message, icon, 500);
    }

    public void showImageToast(String message, String type, long duration) {
        mIvIcon.setVisibility(View.VISIBLE);
        // An icon toast gets a minimum text width of 60dp; showToast resets it to 0 for text only.
        textView.setMinWidth(ScreenUtils.dip2px(mContext, 60));
        int typeInt = -1;
        // type must not be null, because a switch on a null String throws NullPointerException. An
        // unknown string leaves typeInt at -1, which falls into default and shows the info icon.
        switch (type) {
            case TYPE_INFO:
                typeInt = 0;
                break;
            case TYPE_SUCCESS:
                typeInt = 1;
                break;
            case TYPE_ERROR:
                typeInt = 2;
                break;

        }
        switch (typeInt) {
            case 0:
            default:
                mIvIcon.setImageResource(R.drawable.ic_toast_info);
                break;
            case 1:
                mIvIcon.setImageResource(R.drawable.ic_toast_success);
                break;
            case 2:
                mIvIcon.setImageResource(R.drawable.ic_toast_error);
                break;
        }
        showAll(message, duration);
    }

    public void showToast(String message, long duration) {
        mIvIcon.setVisibility(View.GONE);
        textView.setMinWidth(ScreenUtils.dip2px(mContext, 0));
        showAll(message, duration);
    }

    public void showUrlImgToast(String message, String icon, long duration) {
        mIvIcon.setVisibility(View.VISIBLE);
        textView.setMinWidth(ScreenUtils.dip2px(mContext, 60));
        // The text and timing are applied right after the icon load request is made.
        GlideImageUtils.loadImage(mContext,icon,mIvIcon);
        showAll(message, duration);
    }

    public void showImageToast(String message, int imgId) {
        showImageToast(message, imgId, 500);
    }

    public void showImageToast(String message, int imgId, long duration) {
        mIvIcon.setVisibility(View.VISIBLE);
        textView.setMinWidth(ScreenUtils.dip2px(mContext, 60));
        // imgId is a resource id loaded through GlideImageUtils, bypassing the type-to-icon
        // mapping.
        GlideImageUtils.loadImage(mContext,imgId,mIvIcon);
        showAll(message, duration);
    }
}

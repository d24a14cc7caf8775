/*
 * Shows a single centered custom toast whose text, colors, background alpha, optional image and
 * display time are set through chained setters. The instance is a lazily created singleton, but
 * the style values live in static fields that getInstance resets to defaults on every call, so
 * callers must call getInstance, then the setters, then show. Reflection reaches the Toast's
 * internal TN object, so the view can be attached and then shown or hidden directly. A
 * Handler-posted runnable hides the toast after showTime milliseconds, in place of a Toast
 * duration constant. Calling show while the toast is visible keeps it up and restarts the timer.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.ybjkxc.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GarmeTroToast {
    private Context mContext;
    private static GarmeTroToast mGarmeTroToast;
    private android.widget.Toast mToast;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread needs a Looper, and showRunnable runs on it.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mRlToastWithImage;
    private ImageView mIvToastWithImage;
    private TextView mTvToastWithImage;
    private RelativeLayout mRlToastNoImage;
    private TextView mTvToastNoImage;
    private View mView;

    /**
     * Style state is static and shared by every caller; getInstance puts these fields back to
     * defaults, so any style set before getInstance is lost.
     */
    private static String mText = "";
    private static int mBackgroundColor = Color.GRAY;
    private static int mTextColor = Color.WHITE;
    private static int mImageResource;
    private static int showTime = 2000;
    /**
     * Value from 0 to 255, applied only to the background drawable; the text and image keep full
     * opacity.
     */
    private static int mAlpha = 255;
    private Object mObject;
    private Field mField;
    private Field mNextViewField;
    private Method mShowMethod, mHideMethod;
    /**
     * True between a successful TN show call and the runnable's hide; it decides whether show
     * starts a new display or only extends the current one.
     */
    private boolean isShow = false;

    private GarmeTroToast(Context context) {
        mContext = context;
        mToast = new Toast(mContext);
        initView();
        reflectionTN();
    }

    /**
     * The application context of the first context passed is kept for the life of the singleton.
     * Later contexts only trigger the style reset.
     */
    public static GarmeTroToast getInstance(Context context) {
        if (mGarmeTroToast == null) {
            mGarmeTroToast = new GarmeTroToast(context.getApplicationContext());
        }
        initToastParams();
        return mGarmeTroToast;
    }

    private static void initToastParams() {
        mText = "";
        mBackgroundColor = Color.GRAY;
        mAlpha = 255;
        mImageResource = 0;
        showTime = 2000;
        mTextColor = Color.WHITE;
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.layout_toast, null);
        mRlToastWithImage = (RelativeLayout) mView.findViewById(R.id.rl_toast_withimage);
        mIvToastWithImage = (ImageView) mView.findViewById(R.id.iv_toast_withimage);
        mTvToastWithImage = (TextView) mView.findViewById(R.id.tv_toast_withimage);
        mRlToastNoImage = (RelativeLayout) mView.findViewById(R.id.rl_toast_noimage);
        mTvToastNoImage = (TextView) mView.findViewById(R.id.tv_toast_noimage);
    }

    private void reflectionTN() {
        try {
            // Looks up the private mTN object, its mNextView field and its show and hide methods
            // once, so showToast and cancel can reuse them; on any exception the trace is printed
            // and the remaining fields stay null.
            mField = mToast.getClass().getDeclaredField("mTN");
            mField.setAccessible(true);
            mObject = mField.get(mToast);
            mNextViewField = mObject.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            mShowMethod = mObject.getClass().getDeclaredMethod("show");
            mHideMethod = mObject.getClass().getDeclaredMethod("hide");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewCornersRadiusAndBackground(View view) {
        if (view != null) {
            // A new drawable is built on each show, so changes to the static background color take
            // effect; the dimension is converted to pixels and truncated to int.
            int cornerRadius = (int) mContext.getResources().getDimension(R.dimen.tip_corners_radius);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(mBackgroundColor);
            gradientDrawable.setCornerRadius(cornerRadius);
            // The eight values are x and y radii for the four corners, all equal, so every corner
            // gets the same rounding.
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            view.setBackgroundDrawable(gradientDrawable);
        }
    }

    private void showImageAndTextToast() {
        if (mToast == null) {
            return;
        }
        mRlToastWithImage.setVisibility(View.VISIBLE);
        mRlToastNoImage.setVisibility(View.GONE);

        setViewCornersRadiusAndBackground(mRlToastWithImage);
        // getBackground returns the drawable set on the line above, so the alpha applies only to
        // this display's background.
        mRlToastWithImage.getBackground().setAlpha(mAlpha);
        mIvToastWithImage.setImageResource(mImageResource);
        mTvToastWithImage.setText(mText);
        mTvToastWithImage.setTextColor(mTextColor);

        mToast.setGravity(Gravity.CENTER, 0, 0);

        showToast();

        // showToast has already removed any pending hide, so a repeat call within showTime moves
        // the hide to showTime after the latest call; e.g. with 2000 ms and a second call at 1500
        // ms, the toast hides at 3500 ms.
        mHandler.postDelayed(showRunnable, showTime);
    }

    private void showTextToast() {
        if (mToast == null) {
            return;
        }
        mRlToastWithImage.setVisibility(View.GONE);
        mRlToastNoImage.setVisibility(View.VISIBLE);

        setViewCornersRadiusAndBackground(mRlToastNoImage);
        mRlToastNoImage.getBackground().setAlpha(mAlpha);
        mTvToastNoImage.setText(mText);
        mTvToastNoImage.setTextColor(mTextColor);

        mToast.setGravity(Gravity.CENTER, 0, 0);

        showToast();

        mHandler.postDelayed(showRunnable, showTime);
    }

    private void showToast() {
        // The first call attaches mView to TN and invokes its show; isShow becomes true only if
        // both succeed, so after an exception the next call tries again.
        if (!isShow) {
            try {
                mNextViewField.set(mObject, mView);
                mShowMethod.invoke(mObject);
                isShow = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Already visible: the shared views were just updated in place, so only the old hide
            // is cancelled, and the caller posts a new one.
            mHandler.removeCallbacks(showRunnable);
        }
    }

    private void cancel() {
        try {
            mHideMethod.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides through TN and clears isShow, so the next show attaches and shows the view
            // again.
            cancel();
            isShow = false;
        }
    };

    public void show() {
        // Image resource 0, the reset default, selects the text-only layout; any other value
        // selects the image layout.
        if (mImageResource == 0) {
            showTextToast();
        } else {
            showImageAndTextToast();
        }
    }

    public GarmeTroToast setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public GarmeTroToast setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public GarmeTroToast setImageResource(int imageResource) {
        mImageResource = imageResource;
        return this;
    }

    public GarmeTroToast setShowTime(int showTime) {
        GarmeTroToast.showTime = showTime;
        return this;
    }

    public GarmeTroToast setText(String text) {
        mText = text;
        return this;
    }

    public GarmeTroToast setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }
}

/*
 * Shows short messages, with an optional icon or animation, in one of three ways: as a view faded
 * in over the current Activity's decor view, as a PopupWindow, or as a system Toast. A Builder
 * collects the settings, and one of its show methods picks the mode from its model. The YBToast
 * constructor copies those settings, builds the content view and prepares the chosen host; show()
 * then displays it and schedules dismissal after the duration. The handler, the host objects, the
 * content view and both mode flags are static, so only one message is tracked at a time and every
 * new one dismisses the previous one first.
 */
package com.garmetro.ybtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Field;

public class YBToast {
    /**
     * Built with no Looper argument, it runs on the looper of the thread that first loads this
     * class; dismiss() and release() clear every pending callback on it.
     */
    private static Handler handler = new Handler();
    private static Toast toast;
    private static ToastPopupWindow popupWindow;
    private static ToastView toastView;
    private static RelativeLayout toastContainer;
    /**
     * Static, like usePopup, yet written through each new instance in the constructor and
     * applyBuilder, so the last toast built decides which branch dismiss() and release() take.
     */
    private static boolean attachToWindow = true;
    private static boolean usePopup;
    private YBToastShowType showType;
    private Context context;
    private String message;
    private YBToastStyle style;
    private YBToastAlignment alignment;
    /**
     * Icons for the TEXT_IMG style: index 0 for SUCCESS, index 1 for ERROR.
     */
    private int iconResIds[] = {R.drawable.toast_icon_ok, R.drawable.toast_icon_close};
    private int duration = 1500;
    private int topOffset = 0;
    private int bottomOffset = 0;
    private int imageSize = 0;
    private String textColor = "#ffffff";
    private int textSize = 13;
    private String backgroundColor = "#111111";
    private double backgroundAlpha = 0.8;
    private int fadeInDuration = 250;
    private int fadeOutDuration = 850;
    private String animFileName = "";
    private Object customIcon = null;
    private View anchorView = null;
    private YBToastBorderStyle borderStyle = YBToastBorderStyle.DEFAULT;

    /**
     * isAttach is true only for MODEL_ADDTO_DEFAULT. With an Activity context that builds the
     * overlay; in every other case, including an Application context under the default model,
     * prepare() builds a Toast or a PopupWindow.
     */
    private YBToast(Builder builder, boolean isAttach) {
        this.attachToWindow = isAttach;
        applyBuilder(builder);
        if (isAttach && this.context instanceof Activity) {
            showAnimated(builder);
        } else {
            this.prepare(builder);
        }
    }

    private YBToast() {
    }

    private void applyBuilder(Builder builder) {
        this.context = builder.context;
        this.message = builder.message;
        this.style = builder.style;
        this.alignment = builder.alignment;
        this.showType = builder.showType;
        this.duration = builder.duration;
        this.topOffset = builder.topOffset;
        this.bottomOffset = builder.bottomOffset;
        // usePopup is static, so this assignment overwrites the shared mode flag for all
        // instances.
        this.usePopup = builder.isDialog;
        this.imageSize = builder.imageSize;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.backgroundAlpha = builder.backgroundAlpha;
        this.backgroundColor = builder.backgroundColor;
        this.fadeInDuration = builder.fadeInDuration;
        this.fadeOutDuration = builder.fadeOutDuration;
        this.customIcon = builder.customIcon;
        this.animFileName = builder.animFileName;
        this.borderStyle = builder.borderStyle;
        this.anchorView = builder.customView;

        int extraOffset = builder.extraOffset;
        String caption = builder.caption;
        String subtitle = builder.subtitle;
        String footer = builder.footer;
    }

    /**
     * 准备Toast View与BackGround等属性
     */
    private void prepare(Builder builder) {
        // Tears down the previous message first; because dismiss() nulls popupWindow, the null
        // check in createPopup then always leads to a fresh window.
        dismiss();
        createToastView();
        // A popup needs an Activity window to anchor to, so with any other context the dialog
        // model falls back to a Toast.
        if (usePopup && this.context instanceof Activity) {
            createPopup();
        } else {
            createToast();
        }
    }

    private void createToastView() {
        // In overlay and popup modes dismiss() keeps the old shared view, so it is released here
        // before being replaced.
        if (toastView != null) {
            toastView.release();
        }

        // The view is chosen by style first and then by showType. ONLY_TEXT shows text, TEXT_ANIM
        // loads an animation file by name (bundled or animFileName), and any other style shows a
        // drawable (a bundled icon or customIcon). A null showType falls back to animFileName or
        // customIcon.
        if (style == YBToastStyle.ONLY_TEXT) {
            toastView = new ToastView(this.context.getApplicationContext(), message);
        } else if (style == YBToastStyle.TEXT_ANIM) {
            if (showType == null) {
                toastView = new ToastView(this.context.getApplicationContext(), message, this.animFileName, imageSize, null);
            } else if (showType == YBToastShowType.TOAST_ANIM_FINISH) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "toast_icon_sure.json", imageSize, null);
            } else if (showType == YBToastShowType.LOADING_ANIM) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "toast_icon_load.json", imageSize, null);
            } else if (showType == YBToastShowType.CUSTOM) {
                toastView = new ToastView(this.context.getApplicationContext(), message, this.animFileName, imageSize, null);
            }
        } else {
            if (showType == null) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "", imageSize, customIcon);
            } else if (showType == YBToastShowType.SUCCESS) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "", imageSize, iconResIds[0]);
            } else if (showType == YBToastShowType.ERROR) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "", imageSize, iconResIds[1]);
            } else if (showType == YBToastShowType.CUSTOM) {
                toastView = new ToastView(this.context.getApplicationContext(), message, "", imageSize, customIcon);
            }
        }

        if (borderStyle == YBToastBorderStyle.CIRCLE) {
            toastView.enableCompact();
        }

        // Colours, alpha, text size and title are applied to whichever view was built, so they
        // take effect in every style.
        toastView.setLayoutAnimation(backgroundColor, backgroundAlpha);
        toastView.setTextSize(textSize);
        toastView.setTitle(message);
        toastView.setTitleColor(textColor);
    }

    private void createPopup() {
        if (popupWindow == null) {
            popupWindow = new ToastPopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景色透明对话框
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_view);// 设置PopWindow的弹入弹出动画
    }

    private void createToast() {
        // A new Toast is made for each message; the previous one has already been cancelled by
        // dismiss().
        toast = new Toast(context.getApplicationContext());
        if (alignment == YBToastAlignment.TOP) {
            // TOP and BOTTOM add a fixed 120 dp to the user offset. For example, at density 2.0
            // dpToPx returns 240.5, cast to 240, so a topOffset of 10 gives a y offset of 250
            // pixels.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topOffset + (int) (dpToPx(this.context, 120)));
        } else if (alignment == YBToastAlignment.BOTTOM) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset + (int) (dpToPx(this.context, 120)));
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        // The system length is fixed at LENGTH_LONG; the visible time is instead cut short when
        // dismissTask cancels the Toast after duration milliseconds.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        // Reaches into the Toast's internal mTN and mParams to replace its window animation with
        // R.style.anim_view. If either field is missing, the exception is printed and the Toast
        // keeps its default animation.
        try {
            Object mTN = getPrivateField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getPrivateField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.anim_view;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay mode: the content view is wrapped in a container that starts invisible and fully
     * transparent. show() adds it to the decor view, and the posted runnable places it and fades
     * it in over fadeInDuration.
     */
    private void showAnimated(Builder builder) {
        this.dismiss();
        createToastView();

        toastContainer = new RelativeLayout(context.getApplicationContext());
        toastContainer.addView(toastView);
        toastContainer.setVisibility(View.INVISIBLE);
        toastContainer.setAlpha(0.0f);

        // Placement runs through the container's message queue rather than immediately, reading
        // the screen size from the display metrics.
        toastContainer.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels; //屏幕宽度
                int screenHeight = dm.heightPixels; //屏幕高度

                int oneWidth = (int) (screenWidth * 0.618);
                int twoWidth = (int) (screenWidth * 0.25);

                if (showType == YBToastShowType.MESSAGE) {
                    int width = toastView.getMeasuredWidth();
                }
                int width = (int) (dpToPx(context, 120));

                ViewGroup.MarginLayoutParams layout = ((ViewGroup.MarginLayoutParams) toastView.getLayoutParams());
                ViewGroup.MarginLayoutParams params = layout;

                // CENTER centres the view and shifts it by topOffset, and TOP puts it 120 dp from
                // the top. BOTTOM sets the top margin to the screen height minus 120 dp, e.g. 1920
                // − 240.5 = 1679 pixels at density 2.0. bottomOffset plays no part here.
                if (alignment == YBToastAlignment.CENTER) {
                    toastContainer.setGravity(Gravity.CENTER);
                    params.topMargin = topOffset;
                } else if (alignment == YBToastAlignment.TOP) {
                    toastContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    params.topMargin = (int) (dpToPx(context, 120));
                } else {
                    toastContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    params.topMargin = (int) (screenHeight - dpToPx(context, 120));
                }

                toastView.setLayoutParams(params);

                toastContainer.setVisibility(View.VISIBLE);
                toastContainer.animate().alpha(1.0f).setDuration(fadeInDuration).start();
            }
        });
    }

    /**
     * 根据配置消失Toast
     */
    private void dismiss() {
        // Pending dismiss tasks are dropped first, so an older timer cannot close the message now
        // being prepared.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (toast != null)
            toast.cancel();

        // This fades the container out and detaches it from the decor view once the fade ends.
        if (toastContainer != null) {
            if (toastContainer.getParent() != null) {
                // The container is captured in a final local because the shared field may point to
                // a newer container by the time the fade ends; only this one is removed.
                final RelativeLayout container = toastContainer;
                toastContainer.clearAnimation();
                toastContainer.animate().alpha(0.0f).setDuration(fadeOutDuration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                    }
                }).start();
            }
        }

        // The popup is released and forgotten, whether or not it is still showing.
        if (popupWindow != null) {
            popupWindow.release();
            popupWindow = null;
        }

        // The content view is released here only for an Application context or in Toast mode. In
        // overlay and popup modes it stays alive and is freed later by createToastView() or
        // release().
        if (context instanceof Application || (!attachToWindow && !usePopup)) {
            if (toastView != null) {
                toastView.setVisibility(View.GONE);
                toastView.release();
                toastView = null;
            }
        }
    }

    /**
     * Runs right after the constructor. In overlay mode, a failure to add the container is
     * swallowed and no dismissal is scheduled. A negative duration leaves the message up until the
     * next toast or release; zero schedules dismissal at once.
     */
    private void show() {
        if (attachToWindow && this.context instanceof Activity) {
            try {
                ViewGroup view = (ViewGroup) ((Activity) this.context).getWindow().getDecorView();
                view.addView(toastContainer);

                if (duration >= 0) handler.postDelayed(dismissTask, duration);
            } catch (Exception ignored) {
            }

        } else {
            if (usePopup && this.context instanceof Activity) {
                if (popupWindow != null) {
                    // Without a custom view, the decor view serves as the anchor; the gravity and
                    // offsets in showAtLocation set the actual position.
                    if (anchorView == null)
                        anchorView = ((Activity) this.context).getWindow().getDecorView();

                    // TOP and BOTTOM sit 120 dp from their edge; topOffset and bottomOffset are
                    // not used in popup mode.
                    if (alignment == YBToastAlignment.CENTER) popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                    else if (alignment == YBToastAlignment.TOP) popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (dpToPx(this.context, 120)));
                    else popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (dpToPx(this.context, 120)));
                }
            } else {
                if (toast != null) toast.show();
            }

            if (handler != null && dismissTask != null && duration >= 0) handler.postDelayed(dismissTask, duration);
        }
    }

    /**
     * One dismiss callback per instance; the removeCallbacksAndMessages(null) calls in dismiss()
     * and release() cancel it together with any other pending work.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Object getPrivateField(Object o, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField only sees fields declared on the object's exact class, not inherited
        // ones; a missing name throws NoSuchFieldException to the caller.
        Field temp = o.getClass().getDeclaredField(fieldName);
        if (temp != null) {
            temp.setAccessible(true);
            return temp.get(o);
        } else {
            return null;
        }
    }

    /**
     * Tears down the shared state at once, with no fade: pending callbacks, the content view, the
     * attached container and the popup.
     */
    private synchronized void release() {
        // It acts only when the shared flags show overlay or popup mode.
        boolean needRelease = attachToWindow || usePopup;
        if (needRelease) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (toastView != null) {
                toastView.release();
                toastView = null;
            }

            if (toastContainer != null && toastContainer.getParent() != null) {
                ((ViewGroup) toastContainer.getParent()).removeView(toastContainer);
                toastContainer.clearAnimation();
                toastContainer.removeAllViews();
                toastContainer = null;
            }

            if (popupWindow != null) {
                popupWindow.release();
                popupWindow = null;
            }
        }
    }

    protected static float dpToPx(Context context, float dp) {
        // The 0.5 makes a later int cast round to the nearest pixel: 120 dp at density 1.5 gives
        // 180.5, which is cast to 180.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public enum YBToastShowType {
        SUCCESS,
        ERROR,
        MESSAGE,
        LOADING_ANIM,
        TOAST_ANIM_FINISH,
        CUSTOM
    }

    public enum YBToastStyle {
        ONLY_TEXT,
        TEXT_IMG,
        TEXT_ANIM,
        CUSTOM
    }

    public enum YBToastAlignment {
        TOP,
        CENTER,
        BOTTOM,
    }

    public enum YBToastModel {
        /**
         * Under MODEL_ADDTO_DEFAULT, a context that is not an Activity still ends up as a system
         * Toast.
         */
        MODEL_ADDTO_DEFAULT,    //添加到AppWindow internal
        MODEL_ADDTO_TOAST,      //Toast
        MODEL_ADDTO_DIALOG      //PopupWindow
    }

    public enum YBToastBorderStyle {
        DEFAULT,
        CIRCLE
    }

    public static class ToastReleaser {
        /**
         * A bare instance is built only to reach release(); the static flags left by the last
         * toast decide whether anything is freed.
         */
        public static void releaseAll() {
            new YBToast().release();
        }
    }

    /**
     * Setters return the builder for chaining. A show method sets style and showType itself and
     * then builds and shows the toast, so it comes last.
     */
    public static class Builder {
        private Context context;
        private String message = "";
        private int duration = 1500;
        private int topOffset = 0;
        private int bottomOffset = 0;
        private boolean isDialog = false;
        private YBToastAlignment alignment = YBToastAlignment.CENTER;
        private YBToastShowType showType;
        private YBToastStyle style = YBToastStyle.ONLY_TEXT;
        private String textColor = "#ffffff";
        private int textSize = 13;
        private String backgroundColor = "#111111";
        private double backgroundAlpha = 0.8;
        private int imageSize = 0;
        private YBToastModel model = YBToastModel.MODEL_ADDTO_DEFAULT;
        private int fadeInDuration = 250;
        private int fadeOutDuration = 850;
        private YBToastBorderStyle borderStyle = YBToastBorderStyle.DEFAULT;
        private int extraOffset = -1;
        private String subtitle = "", caption = "", footer = "";
        private String animFileName = "";
        private Object customIcon = null;
        private View customView = null;

        /**
         * 创建一个指定Model模式的Toast Builder
         */
        public Builder(Context context, YBToastModel model) {
            this.context = context;
            this.model = model;
        }

        private void show() {
            // isDialog is derived from the model on every show, so a different model set later is
            // honoured.
            if (model != YBToastModel.MODEL_ADDTO_DIALOG) this.isDialog = false;
            else this.isDialog = true;
            // Plain text with a null or empty message shows nothing; icon and animation styles are
            // shown even without a message.
            if (!this.hasContent()) return;
            boolean isDefault = model == YBToastModel.MODEL_ADDTO_DEFAULT ? true : false;

            // The new instance replaces the shared state of any earlier toast before it is shown.
            YBToast toast = isDefault ? new YBToast(this, true) : new YBToast(this, false);
            toast.show();
        }

        private boolean hasContent() throws RuntimeException {
            return style != YBToastStyle.ONLY_TEXT || !TextUtils.isEmpty(this.message);
        }

        /**
         * 设置显示的时间
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public void showLoading() {
            // Uses the bundled loading animation. Without a message argument, whatever message was
            // set earlier is kept.
            this.imageSize = -1;
            this.showType = YBToastShowType.LOADING_ANIM;
            this.style = YBToastStyle.TEXT_ANIM;
            show();
        }

        public void showSuccess() {
            // Uses iconResIds[0]. Because style and showType are overwritten here, a CUSTOM type
            // set earlier does not survive.
            this.style = YBToastStyle.TEXT_IMG;
            this.showType = YBToastShowType.SUCCESS;
            show();
        }

        public void showMessage(String message) {
            // An empty or null message makes hasContent() fail, so the call returns without
            // showing anything.
            this.message = message;
            this.showType = YBToastShowType.MESSAGE;
            this.style = YBToastStyle.ONLY_TEXT;
            show();
        }

        public void showError() {
            // Uses iconResIds[1], with the message left from any earlier call.
            this.style = YBToastStyle.TEXT_IMG;
            this.showType = YBToastShowType.ERROR;
            show();
        }

        public void showSuccess(String message) {
            // Sets the message first so the shared showSuccess() path picks it up.
            this.message = message;
            this.showSuccess();
        }

        public void showError(String message) {
            this.message = message;
            this.showError();
        }

        public void showLoading(String message) {
            this.message = message;
            this.showLoading();
        }
    }
}

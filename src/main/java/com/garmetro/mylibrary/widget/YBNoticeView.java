/*
 * Builds a notice banner from an inflated layout and shows it in its own full-width, top-anchored
 * window through the WindowManager, instead of inside this LinearLayout's own hierarchy. show()
 * adds the inflated view and starts a slide-down animation. When the slide ends, a spring
 * animation settles the banner, and once the spring stops a delayed task calls dismiss(). Tapping
 * the banner also dismisses it unless a caller replaces the click listener. Setters change the
 * icon, text, colours and auto-dismiss delay.
 */
package com.garmetro.mylibrary.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.R;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

public class YBNoticeView extends LinearLayout {

    /**
     * Each TYPE_ constant is a value for setMessageType and selects one icon drawable.
     */
    public static final int TYPE_APPOINT_SUCCESS = 0;
    public static final int TYPE_CHECK_NET = 1;
    public static final int TYPE_NEW_CARED = 2;
    public static final int TYPE_TRAFFIC_RULE = 3;//交规
    public static final int TYPE_NEW_ASK_PRICE = 4;
    private ImageView mIvPopupIcon;
    private TextView mTvPopupContent;
    private LinearLayout mLlPopupParent;
    /**
     * The inflated banner layout; this view, not the YBNoticeView instance itself, is what gets
     * added to and removed from the window.
     */
    private View mPopupView;

    WindowManager.LayoutParams windowParams;
    protected WindowManager mWindowManager;

    /**
     * Holds the last value passed to setMessageType; it starts at TYPE_TRAFFIC_RULE, which matches
     * the icon initViews sets.
     */
    int mMessageType = TYPE_TRAFFIC_RULE;
    /**
     * Milliseconds between the end of the spring animation and the automatic dismiss. It is read
     * when the spring ends, so setDismissTime still takes effect if called while the banner is
     * showing but before then.
     */
    private long mDelayMills = 1000L;
    private Context mContext;
    private RelativeLayout mRlInnerParent;

    public YBNoticeView(Context context) {
        super(context);
        mContext = context;
        mPopupView = View.inflate(context, R.layout.layout_popup_dialog, null);

        // The order matters: views must be looked up before setMarginTopByStatusBar and
        // setListeners use mRlInnerParent and mLlPopupParent.
        initWinManager();
        initViews();
        setMarginTopByStatusBar();
        setListeners();
        initData();
    }

    private void initData() {

    }


    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 50dp gives 50 * 2 + 0.5 = 100.5, which the
        // cast turns into 100.
        return (int) (dpValue * scale + 0.5f);
    }

    private void doShowAnim() {
        int translationBefore = dip2px(mContext, 0);
        int translation0 = dip2px(mContext, 50);
        int translation1 = dip2px(mContext, 100);
        int translation2 = dip2px(mContext, 160);

        // Animates translationY through -160dp, -100dp, -50dp to 0 over 500 ms, so the banner
        // slides down into its laid-out position; at density 2.0 these are -320, -200, -100 and 0
        // pixels.
        ObjectAnimator createdAnimation = ObjectAnimator.ofFloat(mPopupView, "translationY",
                -translation2, -translation1, -translation0, -translationBefore);
        createdAnimation.setDuration(500);
        createdAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //开始动画
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //结束动画，弹簧动画
                springAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //取消动画
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //重复动画
            }
        });
        createdAnimation.start();
    }

    private void initViews() {
        mIvPopupIcon = mPopupView.findViewById(R.id.iv_popup_icon);
        mTvPopupContent = mPopupView.findViewById(R.id.tv_popup_content);
        mLlPopupParent = mPopupView.findViewById(R.id.ll_popup_parent);
        mRlInnerParent = mPopupView.findViewById(R.id.rl_inner_parent);

        // Called after mIvPopupIcon is found, since setMessageType writes to it.
        setMessageType(TYPE_TRAFFIC_RULE);
    }

    private void setListeners() {
        // The default tap behaviour closes the banner at once; the overridden setOnClickListener
        // replaces this listener.
        mLlPopupParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 根据状态栏的高度，设置布局的marginTop值，
     * 防止部分页面状态栏的高度和父布局的其实位置重叠
     */
    private void setMarginTopByStatusBar() {

        // The inner layout is moved down by the status bar height, so its content starts below the
        // bar even though the window is laid out in screen coordinates.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        mRlInnerParent.setLayoutParams(layoutParams);
    }


    private void springAnim() {

        // Target of -33dp: starting from 0 after the slide, the banner moves back up and rests
        // 33dp above its laid-out position. A damping ratio of 0.9, just under critical, gives
        // little overshoot, and a stiffness of 50 makes the motion slow.
        SpringForce springForce = new SpringForce(-dip2px(mContext, 33));
        springForce.setDampingRatio(0.9f);
        springForce.setStiffness(50f);
        SpringAnimation springAnimation = new SpringAnimation(mPopupView, DynamicAnimation.TRANSLATION_Y);
        springAnimation.setSpring(springForce);
        springAnimation.start();

        //添加结束监听，弹簧动画结束之后就延时消失
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                System.out.println("弹簧动画结束");
                //弹簧动画结束之后，延时mDelayMills隐藏view
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // If a tap already removed the banner, removeView throws inside dismiss
                        // and the exception is caught there.
                        dismiss();
                    }
                }, mDelayMills);
            }
        });
    }


    /**
     * WindowManager throws when asked to remove a view that is not attached, for example on a
     * second call; the catch prints the exception and otherwise ignores it.
     */
    public void dismiss() {

        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(mPopupView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackGroundColor(int backGroundRes) {

        // backGroundRes is a colour resource id, not a colour value; it is resolved through
        // Resources.getColor.
        mLlPopupParent.setBackgroundColor(mContext.getResources().getColor(backGroundRes));
    }

    public void setDismissTime(long time) {

        mDelayMills = time;
    }

    public void setImageResource(int resID) {
        // Replaces whatever icon setMessageType chose.
        GlideImageUtils.loadImage(mContext,resID,mIvPopupIcon);
    }

    public void setImageUrl(String imgUrl) {
        GlideImageUtils.loadImage(mContext,imgUrl,mIvPopupIcon);
    }

    public void setMessageType(int messageType) {

        mMessageType = messageType;
        // Any value outside the five constants falls through to default, which shows the same icon
        // as TYPE_TRAFFIC_RULE.
        switch (mMessageType) {

            case TYPE_APPOINT_SUCCESS:
                mIvPopupIcon.setImageResource(R.drawable.ic_appoint_success);
                break;

            case TYPE_CHECK_NET:
                mIvPopupIcon.setImageResource(R.drawable.ic_check_net);
                break;

            case TYPE_NEW_CARED:
                mIvPopupIcon.setImageResource(R.drawable.ic_cared);
                break;

            case TYPE_TRAFFIC_RULE:
                mIvPopupIcon.setImageResource(R.drawable.ic_traffic_rule);
                break;
            case TYPE_NEW_ASK_PRICE:
                mIvPopupIcon.setImageResource(R.drawable.ic_ask_price);
                break;

            default:
                mIvPopupIcon.setImageResource(R.drawable.ic_traffic_rule);
                break;
        }
    }

    /**
     * Registers on the banner's parent layout, not on this view, and replaces the default dismiss
     * listener. A caller's listener must therefore call dismiss itself if a tap should close the
     * banner.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

        mLlPopupParent.setOnClickListener(l);
    }

    public void setText(String text) {
        mTvPopupContent.setText(text);
    }

    public void setTextColor(int res) {

        mTvPopupContent.setTextColor(mContext.getResources().getColor(res));
    }

    public void setTextSize(int size) {

        // size is read as sp, so 14 gives 14sp, scaled by the user's font-size setting.
        mTvPopupContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void show() {

        try {
            if (mWindowManager != null) {
                // Adding a view that is already attached makes WindowManager throw before
                // doShowAnim is reached. The exception is caught, so calling show() while the
                // banner is visible restarts no animation.
                mWindowManager.addView(mPopupView, windowParams);
                doShowAnim();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWinManager() {

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the window below, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the banner to the windows behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored at the top-left with full width and content height; the vertical placement
        // comes only from the translationY animations.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;

        windowParams.width = LayoutParams.MATCH_PARENT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
    }

    public void setBackGroundColor(String Color) {
        if (StringUtils.isEmpty(Color))
            return;
        // A colour without '#' gets one prepended, so "FF5500" becomes "#FF5500"; a string that
        // contains '#' anywhere is passed through unchanged.
        if (!Color.contains("#")) {
            Color = "#" + Color;
        }
        try {
            // parseColor throws IllegalArgumentException on an unrecognised format; catching it
            // leaves the previous background in place.
            mLlPopupParent.setBackgroundColor(android.graphics.Color.parseColor(Color));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTextColor(String Color) {
        if(StringUtils.isEmpty(Color))
            return;
        // Applies the same normalisation and failure handling as setBackGroundColor(String), but
        // to the text colour.
        if (!Color.contains("#")) {
            Color = "#" + Color;
        }
        try {
            mTvPopupContent.setTextColor(android.graphics.Color.parseColor(Color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

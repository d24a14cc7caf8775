/*
 * Dialog fragment that renders an alert from an AlertBuilder.AlertConfig: an optional image loaded
 * from the config's title string, title and message text, up to two buttons, an optional custom
 * view and a themed background. setConfig must be called before showing. The base class then calls
 * onCreateView, which closes the alert when config is absent, and initViews, which binds the
 * views, fills them through updateViews and starts the entry animation together with a 0-to-1 fade
 * of the window's backdrop color. dismiss runs the reverse fade with an exit animation, and the
 * fragment really closes only when that animation ends.
 */
package com.garmetro.ybalert;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class AlertView extends BaseDialogFragment {
    public AlertGroup root;
    public ImageView imageView;
    public View divider;
    public LinearLayout contentContainer, buttonContainer;
    public TextView titleView;
    public TextView messageView;
    public TextView leftButtonText;
    public TextView rightButtonText;
    public RelativeLayout leftButtonContainer, rightButtonContainer;
    public FrameLayout customViewContainer;
    public AlertBuilder.AlertConfig config;
    public RelativeLayout alertContainer;

    /**
     * Both animators drive the decor view's background color. They are kept in fields so that
     * dismiss and onDestroy can cancel them mid-run.
     */
    private ValueAnimator dismissAnimator, showAnimator;

    @Override
    public void dismiss() {
        // An unfinished entry fade is stopped first so it cannot keep raising the backdrop alpha
        // while the exit fade lowers it. Clearing the root's animation also lets the getAnimation
        // check below pass.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
            root.clearAnimation();
        }

        dismissAnimator = ValueAnimator.ofFloat(1, 0);
        dismissAnimator.setDuration(250);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {

                    // Example: with a dim amount of 0.6 and f at 0.5, getColorWithAlpha gets 0.3,
                    // which becomes alpha 76, hex 4c, inserted after the '#' of the config's
                    // color.
                    float f = (float) animation.getAnimatedValue();
                    String color = getColorWithAlpha(f * getBackgroundAlpha());
                    int result = Color.parseColor(color);

                    getDialog().getWindow().getDecorView().setBackgroundColor(result);
                } catch (Exception e) {
                    int result = Color.parseColor(getBackgroundColor());

                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(result);
                    }
                }
            }
        });

        // The exit starts only if the root carries no view animation. When one is attached, this
        // call starts neither the exit animation nor the new color animator.
        if (root.getAnimation() == null) {
            root.startAnimation(createDismissAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs when the exit animation finishes: it stops the backdrop fade, hides the
                    // card and only then calls the DialogFragment dismiss, so the alert stays on
                    // screen for the whole exit. Calling super directly avoids re-entering this
                    // override.
                    if (dismissAnimator != null) {
                        dismissAnimator.cancel();
                    }
                    root.setVisibility(View.GONE);
                    root.clearAnimation();
                    AlertView.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }));

            dismissAnimator.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_alert;
    }

    @Override
    public float getBackgroundAlpha() {
        return config.getDimAmount();
    }

    public void applyTheme() {
        // The theme is picked by comparing config.getSubtitle() with three mode names, ignoring
        // case. Any other value, null included, leaves the colors set by updateViews. Only night
        // mode also recolors text, images and line views inside the root; the two day modes change
        // just the container background. The root check makes this a no-op before initViews has
        // bound the views.
        try {
            // 夜间模式 适配
            if ("kYBThemeModeNight".equalsIgnoreCase(config.getSubtitle())) {
                if (root == null) {
                    return;
                }
                alertContainer.setBackgroundColor(Color.parseColor("#212225"));
                applyNightThemeRecursively(root);
            } else if ("kYBThemeModeDayEye".equalsIgnoreCase(config.getSubtitle())) {
                if (root == null) {
                    return;
                }
                alertContainer.setBackgroundColor(Color.parseColor("#f9f6ed"));
            } else if ("kYBThemeModeDayTraditional".equalsIgnoreCase(config.getSubtitle())) {
                if (root == null) {
                    return;
                }
                alertContainer.setBackgroundColor(Color.parseColor("#e4e9df"));
            }
        } catch (Exception e) {
            // 异常不作处理
        }
    }

    /**
     * Fills every view from config and can be run again. It assumes initViews has bound the views.
     * TextUtils.isEmpty treats both null and "" as absent.
     */
    public void updateViews() {

        // A non-empty config title is used as the image source. Glide loads it twice: once
        // straight into the view, and once as a bitmap that is scaled and then set on the same
        // view.
        if (!TextUtils.isEmpty(config.getTitle())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(config.getTitle()).into(imageView);
            Glide.with(getActivity())
                    .asBitmap()
                    .load(config.getTitle())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            if (resource != null) {
                                int w = resource.getWidth();

                                Matrix matrix = new Matrix();
                                // Both axes use the same factor, so the bitmap becomes 270dp wide
                                // in pixels and keeps its aspect ratio. Example: a 540px-wide
                                // image on a screen where 270dp is 810px gets a factor of 1.5 and
                                // comes out 810px wide.
                                matrix.postScale(AlertBuilder.DensityUtil.dpToPx(270, getContext()) / w, AlertBuilder.DensityUtil.dpToPx(270, getContext()) / w);

                                Bitmap bitmap = Bitmap.createBitmap(
                                        resource,
                                        0,
                                        0,
                                        resource.getWidth(),
                                        resource.getHeight(),
                                        matrix, true
                                );
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
        } else {
            imageView.setVisibility(View.GONE);
        }


        // The content block is removed only when both title and message are empty. Otherwise a
        // missing one is made INVISIBLE so it keeps its place, and later steps collapse it
        // further.
        if (TextUtils.isEmpty(config.getTitleStyle().getText()) && TextUtils.isEmpty(config.getMessageStyle().getText())) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.getTitleStyle().getText())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setGravity(config.getTitleStyle().getGravity());
                titleView.setText(config.getTitleStyle().getText());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleStyle().getTextSize());
                titleView.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(config.getMessageStyle().getText())) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setGravity(config.getMessageStyle().getGravity());
                messageView.setText(config.getMessageStyle().getText());
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getMessageStyle().getTextSize());
                messageView.setTextColor(Color.parseColor(config.getMessageStyle().getTextColor()));
            } else {
                messageView.setVisibility(View.INVISIBLE);
            }
        }

        // A missing button's container is GONE rather than INVISIBLE, so it takes no space in the
        // row.
        if (TextUtils.isEmpty(config.getFirstButtonStyle().getText()) && TextUtils.isEmpty(config.getSecondButtonStyle().getText())) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.getFirstButtonStyle().getText())) {
                leftButtonContainer.setVisibility(View.VISIBLE);
                leftButtonText.setGravity(config.getFirstButtonStyle().getGravity());
                leftButtonText.setText(config.getFirstButtonStyle().getText());
                leftButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getFirstButtonStyle().getTextSize());
                leftButtonText.setTextColor(Color.parseColor(config.getFirstButtonStyle().getTextColor()));
            } else {
                leftButtonContainer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(config.getSecondButtonStyle().getText())) {
                rightButtonContainer.setVisibility(View.VISIBLE);
                rightButtonText.setGravity(config.getSecondButtonStyle().getGravity());
                rightButtonText.setText(config.getSecondButtonStyle().getText());
                rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSecondButtonStyle().getTextSize());
                rightButtonText.setTextColor(Color.parseColor(config.getSecondButtonStyle().getTextColor()));
            } else {
                rightButtonContainer.setVisibility(View.GONE);
            }
        }

        // removeAllViews comes first so that running updateViews again does not add the custom
        // view twice. Adding a view that already has another parent throws IllegalStateException.
        if (config.getCustomView() != null) {
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.removeAllViews();
            customViewContainer.addView(config.getCustomView());
        } else {
            customViewContainer.setVisibility(View.INVISIBLE);
        }
        // The divider takes the backdrop color at the full dim amount, in the #AARRGGBB form built
        // by the base class.
        divider.setBackgroundColor(Color.parseColor(config.getBackgroundColor()));

        // Measuring with an UNSPECIFIED spec gives the message's natural single-line width for the
        // text already set above. The variable named height holds that width.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        messageView.measure(width, width);
        int height = messageView.getMeasuredWidth();

        // a message wider than 230dp is treated as spanning two lines
        int line = 1;
        if (height > AlertBuilder.DensityUtil.dpToPx(230, getContext())) {
            line = 2;
        }

        // An empty message goes from INVISIBLE to GONE here so it stops taking space. This comes
        // after the measurement above has been taken.
        if (TextUtils.isEmpty(config.getMessageStyle().getText())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

        // The divider is only hidden here and never made visible again by this method, so it stays
        // gone if a later run adds buttons.
        if (TextUtils.isEmpty(config.getFirstButtonStyle().getText()) && TextUtils.isEmpty(config.getSecondButtonStyle().getText())) {
            divider.setVisibility(View.GONE);
        }

        // Bottom margins depend on whether an image is shown and whether the title has text.
        // Without an image: title 20dp, and message 25dp on one line or 20dp on two; with no title
        // text, the title collapses to height 0 with 10dp and the message gets 30dp. With an
        // image: title 10dp and message 20dp, or the same collapsed title and a 30dp message.
        // Message margins are set only when there is no custom view, and later runs do not restore
        // the zero title height.
        if (TextUtils.isEmpty(config.getTitle())) {
            if (!TextUtils.isEmpty(config.getTitleStyle().getText())) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(20, getContext());
                titleView.setLayoutParams(layoutParams);

                if (config.getCustomView() == null) {
                    if (line == 1) {
                        layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                        layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(25, getContext());
                        messageView.setLayoutParams(layoutParams);
                    } else {
                        layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                        layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(20, getContext());
                        messageView.setLayoutParams(layoutParams);
                    }
                }
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(10, getContext());
                layoutParams.height = 0;
                titleView.setLayoutParams(layoutParams);

                if (config.getCustomView() == null) {
                    layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(30, getContext());
                    messageView.setLayoutParams(layoutParams);
                }
            }

        } else {
            if (!TextUtils.isEmpty(config.getTitleStyle().getText())) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(10, getContext());
                titleView.setLayoutParams(layoutParams);

                if (config.getCustomView() == null) {
                    layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(20, getContext());
                    messageView.setLayoutParams(layoutParams);
                }
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(10, getContext());
                titleView.setLayoutParams(layoutParams);

                if (config.getCustomView() == null) {
                    layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    layoutParams.bottomMargin = (int) AlertBuilder.DensityUtil.dpToPx(30, getContext());
                    messageView.setLayoutParams(layoutParams);
                }
            }
        }

        // The theme runs last so that night mode can remap the text colors just applied from
        // config.
        applyTheme();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // config is not kept when the fragment is recreated (rotation, process restore), so the
        // recreated alert closes instead of building views from it.
        if (config == null) {
            dismissAllowingStateLoss();
            return null;
        }

        // Returning true below consumes every BACK event, so the dialog's own back handling never
        // runs; other keys are left to the dialog. The check acts only on BACK events other than
        // key-down.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {

                    // config is read at key time. When it is not cancelable, the BACK release is
                    // still consumed and nothing else happens.
                    if (config.isCancelable()) {
                        dismiss();
                    }
                }
                // 注意此处false和true
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // The base class inflates the layout, and initViews follows through onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the card's view animation and both backdrop animators so none keeps running after
        // the fragment is destroyed.
        if (root != null && root.getAnimation() != null) {
            root.clearAnimation();
        }

        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        super.onDestroy();
    }

    @Override
    public String getColor() {
        return config.getTitleColor();
    }

    /**
     * Uses the config's own exit animation when it is set. Otherwise, when a context is available,
     * it wraps the dialog_out resource in a set that does not share one interpolator. In the
     * default case the listener sits on the inner animation; with a config animation it sits on
     * the set.
     */
    public AnimationSet createDismissAnimation(Animation.AnimationListener listener) {
        AnimationSet animationSet;
        if (config.getDismissAnimation() == null && getContext() != null) {
            animationSet = new AnimationSet(false);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_out);
            animation.setAnimationListener(listener);
            animationSet.addAnimation(animation);

        } else {
            animationSet = config.getDismissAnimation();
            animationSet.setAnimationListener(listener);
        }
        return animationSet;
    }

    @Override
    public void initViews(ViewGroup viewGroup) {

        // Called from onViewCreated with the inflated layout. config must already be set, because
        // the corner radius, updateViews and both animations read it.
        root = viewGroup.findViewById(R.id.root);
        imageView = viewGroup.findViewById(R.id.img);
        divider = viewGroup.findViewById(R.id.line);
        contentContainer = viewGroup.findViewById(R.id.ll_content_container);
        buttonContainer = viewGroup.findViewById(R.id.ll_btn_container);
        titleView = viewGroup.findViewById(R.id.tv_title);
        messageView = viewGroup.findViewById(R.id.tv_message);
        leftButtonText = viewGroup.findViewById(R.id.tv_left);
        rightButtonText = viewGroup.findViewById(R.id.tv_right);
        leftButtonContainer = viewGroup.findViewById(R.id.rl_left_btn_container);
        rightButtonContainer = viewGroup.findViewById(R.id.rl_right_btn_container);
        customViewContainer = viewGroup.findViewById(R.id.fl_customview_container);
        alertContainer = viewGroup.findViewById(R.id.alertContainer);

        root.setCorenrRadius(config.getCornerRadius());
        updateViews();

        // The entry fade raises the backdrop from transparent to the dim amount over 250ms,
        // alongside the card's entry animation started below. Its update handler uses the same
        // fallback as the one in dismiss.
        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.setDuration(250);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float f = (float) animation.getAnimatedValue();
                    String color = getColorWithAlpha(f * getBackgroundAlpha());
                    int result = Color.parseColor(color);

                    getDialog().getWindow().getDecorView().setBackgroundColor(result);
                } catch (Exception e) {
                    int result = Color.parseColor(getBackgroundColor());

                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(result);
                    }
                }
            }
        });
        showAnimator.start();

        root.startAnimation(createShowAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));

        // The left button reports to the listener's onShow and the right one to onDismiss. Neither
        // click closes the alert here, so closing is left to the listener.
        leftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (config.getListener() != null) {
                    config.getListener().onShow(AlertView.this);
                }
            }
        });

        rightButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getListener() != null) {
                    config.getListener().onDismiss(AlertView.this);
                }
            }
        });
    }

    /**
     * Walks the view tree depth first; containers are only recursed into, so a ViewGroup tagged
     * line is not recolored. TextViews are remapped by exact color: #4a4a4a and #333333 become
     * #999999, and #999999 becomes #666666, so a second run would carry #333333 on to #666666.
     * Images get a gray multiply filter, posted to run later on the UI thread. Other views tagged
     * line, ignoring case, get a #333333 background, while a TextView with that tag only has its
     * text recolored.
     */
    private void applyNightThemeRecursively(ViewGroup parent) {
        ViewGroup viewGroup = parent;
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            if (viewGroup.getChildAt(j) instanceof ViewGroup) {
                applyNightThemeRecursively((ViewGroup) viewGroup.getChildAt(j));
            } else if (viewGroup.getChildAt(j) instanceof TextView) {
                TextView textView = (TextView) viewGroup.getChildAt(j);
                if (getHexTextColor(textView).equalsIgnoreCase("#4a4a4a") || getHexTextColor(textView).equalsIgnoreCase("#333333")) {
                    textView.setTextColor(Color.parseColor("#999999"));
                } else if (getHexTextColor(textView).equalsIgnoreCase("#999999")) {
                    textView.setTextColor(Color.parseColor("#666666"));
                }
            } else if (viewGroup.getChildAt(j) instanceof ImageView) {
                ImageView imageView = (ImageView) viewGroup.getChildAt(j);
                if (imageView != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    });
                }
            } else if (viewGroup.getChildAt(j) instanceof View && viewGroup.getChildAt(j).getTag() != null && viewGroup.getChildAt(j).getTag().toString().equalsIgnoreCase("line")) {
                viewGroup.getChildAt(j).setBackgroundColor(Color.parseColor("#333333"));
            }
        }

    }

    /**
     * The default entry animation plays dialog_in and dialog_in_alpha together in one set, with
     * the listener on the set. A config animation replaces both.
     */
    public AnimationSet createShowAnimation(Animation.AnimationListener listener) {
        AnimationSet animationSet;
        if (config.getShowAnimation() == null && getContext() != null) {
            animationSet = new AnimationSet(false);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in);
            Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in_alpha);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(animation1);
            animationSet.setAnimationListener(listener);
        } else {
            animationSet = config.getShowAnimation();
            animationSet.setAnimationListener(listener);
        }
        return animationSet;
    }

    public void setConfig(AlertBuilder.AlertConfig build) {
        this.config = build;
    }

    private String getHexTextColor(TextView textView) {
        int color = textView.getCurrentTextColor();
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase digits:
        // 0xFF333333 gives #333333. The callers compare ignoring case, so lowercase literals still
        // match.
        String hex = String.format("#%06X", (0xFFFFFF & color));
        return hex;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }
}

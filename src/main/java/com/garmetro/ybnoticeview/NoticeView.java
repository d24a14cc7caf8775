/*
 * Shows a brief, toast-like notice. Builder collects the text and position, and show() constructs
 * a NoticeView only when the text is non-empty; construction at once builds the views and animates
 * them in. createViews wraps a rounded, semi-transparent TextView in a full-size, horizontally
 * centred LinearLayout, attached to the given parent or to the activity's decor view. animateIn
 * springs the notice down, waits duration milliseconds, then hide fades it out and detaches both
 * views. An exception during setup is caught after the text view is removed.
 */
package com.garmetro.ybnoticeview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeView {

    private String text = "";
    private String textColor = "#ffffff";
    private int textSize = 13;
    private String backgroundColor = "#111111";
    /**
     * Milliseconds the notice stays after the spring settles before hide starts; it is used as the
     * postDelayed delay.
     */
    private float duration = 1000;
    private int topMargin = 0;
    /**
     * Opacity fraction merged into backgroundColor as an alpha byte in createViews; 0.8 becomes
     * the alpha CC.
     */
    private double backgroundAlpha = 0.8;
    /**
     * Padding in dp that Builder does not set; it is converted with dpToPx when applied.
     */
    private int verticalPadding = 7;
    private int horizontalPadding = 20;

    private Context context;
    private TextView contentView;
    private NoticeClickListener listener;

    private ViewGroup parent = null;
    private LinearLayout container;
    /**
     * Pixel cap on the notice width, set in the constructor from the screen width.
     */
    private float maxWidth;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private NoticeView(Builder builder) {
        context = builder.context;

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // Scales a 248-of-375 dp ratio to this screen. At density 2 this is (496.5 / 750.5) * 1080
        // ≈ 714 px, about 66% of the width. The +0.5 rounding in dpToPx makes the ratio vary
        // slightly with density.
        maxWidth = dpToPx(248) / dpToPx(375) * screenWidth;

        this.text = builder.text;
        this.backgroundColor = builder.backgroundColor;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.duration = builder.duration;
        this.listener = builder.listener;
        this.parent = builder.parent;
        this.topMargin = builder.topMargin;
        this.backgroundAlpha = builder.backgroundAlpha;

        // Views are created and animated right here, so building a NoticeView shows it. If
        // anything throws, such as the Activity cast in createViews, the text view is stopped and
        // detached instead of the error propagating.
        try {
            createViews();
            animateIn();
        } catch (Exception e) {
            if (contentView != null) {
                contentView.clearAnimation();
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
            }
        }
    }

    /**
     * Slides the notice 10 dp up while fading it to transparent over 300 ms. Only when that
     * animation ends are the text view and its container removed from their parents.
     */
    private void hide() {
        if (contentView != null) {
            contentView.animate()
                    .translationY(dpToPx(-10))
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (contentView != null) {
                                contentView.clearAnimation();
                                if (contentView.getParent() != null) {
                                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                                }
                                if (container.getParent() != null) {
                                    ((ViewGroup) container.getParent()).removeView(container);
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    private void createViews() {
        // Adds a leading '#' so the length check and Color.parseColor below see #RRGGBB or
        // #AARRGGBB.
        if (!backgroundColor.startsWith("#")) {
            backgroundColor = "#" + backgroundColor;
        }

        // Only a 7-character #RRGGBB gets an alpha prefix, so a colour that already has alpha is
        // left alone. Example: alpha 0.8 gives al 80, and 80/100*255 = 204 = "CC", so #111111
        // becomes #CC111111. Alpha 0.02 gives 5, which is padded to "05".
        if (backgroundColor.length() == 7) {
            int al = (int) Math.round(100 * backgroundAlpha);
            String alpha = Integer.toHexString((int) Math.round((double) al / 100 * 255))
                    .toUpperCase();
            if (alpha.length() == 1) {
                alpha = "0" + alpha;
            }
            backgroundColor = backgroundColor.substring(0, 1) + alpha +
                    backgroundColor.substring(1, backgroundColor.length());
        }

        // The round drawable is cast to GradientDrawable so its fill can be recoloured while its
        // shape is kept.
        final GradientDrawable drawable = (GradientDrawable) context.getResources()
                .getDrawable(R$drawable.round);
        drawable.setColor(Color.parseColor(backgroundColor));

        contentView = new TextView(context);
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setBackground(drawable);
        } else {
            contentView.setBackgroundDrawable(drawable);
        }

        //容器
        container = new LinearLayout(context);
        ViewGroup.LayoutParams containerParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(containerParams);
        container.addView(contentView);

        // With no parent, the context must be an Activity whose decor view is a FrameLayout.
        // Otherwise the cast throws and the constructor's catch cleans up.
        if (parent != null) {
            parent.addView(container);
        } else {
            FrameLayout rootView =
                    (FrameLayout) ((Activity) context).getWindow().getDecorView();
            rootView.addView(container);
        }

        // Text is limited to two lines with a trailing ellipsis, so the width cap below wraps long
        // text instead of letting the notice grow taller.
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        contentView.setTextColor(Color.parseColor(textColor));
        contentView.setText(text);
        contentView.setPadding((int) dpToPx(horizontalPadding), (int) dpToPx(verticalPadding),
                (int) dpToPx(horizontalPadding), (int) dpToPx(verticalPadding));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setVisibility(View.INVISIBLE);

        ViewGroup.MarginLayoutParams layoutParams;
        // After addView, the text view already carries the container's LinearLayout params, which
        // extend MarginLayoutParams, so the existing object is normally reused.
        ViewGroup.LayoutParams tlp = contentView.getLayoutParams();
        if (tlp instanceof ViewGroup.MarginLayoutParams)
            layoutParams = (ViewGroup.MarginLayoutParams) tlp;
        else
            layoutParams = new ViewGroup.MarginLayoutParams(tlp);
        // Measuring with UNSPECIFIED gives the unwrapped single-line width including padding. The
        // notice takes that width, or maxWidth when it is wider, which forces wrapping onto the
        // second line.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, w);
        if (contentView.getMeasuredWidth() > maxWidth) {
            layoutParams.width = (int) maxWidth;
        } else {
            layoutParams.width = contentView.getMeasuredWidth();
        }
        // topMargin is applied as given, in pixels, without dp conversion.
        if (parent != null) {
            layoutParams.topMargin = topMargin;
        } else {
            layoutParams.topMargin = topMargin;
        }

        contentView.setLayoutParams(layoutParams);
        contentView.setVisibility(View.VISIBLE);

        // Taps are forwarded to the listener if one was set; with a null listener the click does
        // nothing.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * Springs translationY from its current value to a target offset; damping 0.55 gives a visible
     * overshoot and bounce.
     */
    private void animateIn() {
        int dimen;
        // The target is 16 dp when there is no parent or the parent is shorter than the screen. A
        // parent at least as tall as the screen gets 28 dp plus topMargin.
        if (parent == null) {
            dimen = (int) dpToPx(16);
        } else if (parent.getHeight() < screenHeight) {
            dimen = (int) dpToPx(16);
        } else {
            dimen = (int) dpToPx(28) + topMargin;
        }

        SpringForce force = new SpringForce(dimen)
                .setDampingRatio(0.55f)
                .setStiffness(150f);

        SpringAnimation translationY = new SpringAnimation(contentView, DynamicAnimation.TRANSLATION_Y).setSpring(force);
        translationY.start();
        // The end listener fires whether the spring finished or was cancelled. Either way hide is
        // scheduled duration ms later, and it is skipped if the view is already detached.
        translationY.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled,
                                       float value, float velocity) {
                // new Handler() binds to the calling thread's Looper, so animateIn must run on a
                // Looper thread such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView.getParent() != null) {
                            hide();
                        }
                    }
                }, (long) duration);
            }
        });
    }

    /**
     * Multiplies by display density and adds 0.5 so that an int cast rounds to the nearest value:
     * 16 dp at density 2.75 gives 44.5, which casts to 44.
     */
    private float dpToPx(float dp) {
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface NoticeClickListener {
        void onClick();
    }

    /**
     * Collects the options for one notice. Only text, parent and topMargin have setters, so
     * colours, size, duration, alpha and listener keep these defaults.
     */
    public static class Builder {

        private String text = "";
        private String textColor = "#ffffff";
        private int textSize = 13;
        private String backgroundColor = "#111111";
        private float duration = 1000;
        private NoticeClickListener listener;

        private ViewGroup parent = null;
        private int topMargin = 0;
        private Context context;
        private double backgroundAlpha = 0.8;

        public Builder(Context context) {
            this.context = context;
        }

        private boolean hasText() {
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * A null parent means the notice attaches to the activity decor view; topMargin is in
         * pixels.
         */
        public Builder setPosition(ViewGroup parent, int topMargin) {
            this.parent = parent;
            this.topMargin = topMargin;

            return this;
        }

        public Builder setText(String text) {
            this.text = text;

            return this;
        }

        /**
         * Does nothing for null or empty text. Otherwise the constructor builds and animates the
         * notice immediately, and no reference to it is kept.
         */
        public void show() {
            if (hasText()) {
                new NoticeView(this);
            }
        }
    }
}

/*
 * Bottom-sheet dialog fragment driven by an ActionSheetParams that must be set through setConfig
 * before it is shown. initViews binds the title, item list and bottom button to the config and
 * hides the title or bottom area when its text is empty. It also forwards clicks to the config's
 * listener and starts two animations together: a slide-in of contentRoot and a ValueAnimator that
 * fades the window background from transparent to the dim colour. dismiss() runs the reverse pair
 * and calls the framework dismissal only when the exit animation ends, with contentRoot's current
 * animation telling the two phases apart. onStop, the back key and taps on the root all go through
 * this animated dismiss.
 */
package com.garmetro.ybactionsheet;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybactionsheet.adapter.ActionSheetAdapter;

/**
 * The ActionSheet View
 */
public class ActionSheetView extends BaseDialogFragment {

    /**
     * Reads from config, so every background-colour calculation needs setConfig to have been
     * called first.
     */
    @Override
    public float getDimAlpha() {
        return config.getDimAlpha();
    }

    /**
     * Kept as a field so that dismiss() can stop the fade-in.
     */
    private ValueAnimator showAnimator;
    /**
     * Kept as a field so that the exit animation's end can stop the fade-out.
     */
    private ValueAnimator dismissAnimator;
    /**
     * Remembers the set built by inAnimation, so dismiss() can tell a running enter animation from
     * an exit animation.
     */
    private Animation enterAnimation;


    @Override
    public String getBackgroundColor() {
        return config.getBackgroundColor();
    }

    /**
     * Applied by BaseDialogFragment.onCreateView when the view is created.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void dismiss() {
        // Without this, both update listeners would write the window background at the same time.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        // The value runs from 1 to 0 over 250 ms and is multiplied by the dim alpha. For example,
        // 0.5 × 0.8 = 0.4 gives alpha 102, written as "#66000000" for a black background.
        dismissAnimator = ValueAnimator.ofFloat(1, 0);
        dismissAnimator.setDuration(250);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A NullPointerException from a missing dialog or window lands in the catch block.
                // The catch applies the plain dim colour only when both the dialog and its window
                // exist.
                try {
                    float value = (float) animation.getAnimatedValue();
                    int finalColor = Color.parseColor(getColorWithAlpha(value * getDimAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(finalColor);
                } catch (Exception e) {
                    int finalColor = Color.parseColor(getDimColor());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(finalColor);
                    }
                }
            }
        });

        // An unfinished enter animation is cleared first. While an exit animation is still
        // attached to contentRoot, the call does nothing. Repeated dismissals therefore start
        // only one exit.
        if (contentRoot.getAnimation() != null && contentRoot.getAnimation() == enterAnimation) {
            contentRoot.clearAnimation();
        }
        if (contentRoot.getAnimation() == null) {
            contentRoot.startAnimation(outAnimation(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Stops the fade-out so that its listener no longer writes to the
                            // window background once the dialog is being dismissed.
                            if (dismissAnimator != null) {
                                dismissAnimator.cancel();
                            }
                            // The view is hidden before clearAnimation resets its transformation,
                            // so it does not flash back at its resting position.
                            contentRoot.setVisibility(View.GONE);
                            contentRoot.clearAnimation();
                            // This calls DialogFragment.dismiss directly; calling dismiss() here
                            // would re-enter this override.
                            ActionSheetView.super.dismiss();
                        }
                    }));
            // The background fade-out starts only when the exit animation has actually started.
            dismissAnimator.start();
        }
    }

    /**
     * AnimationSet(false) lets the child animation keep its own interpolator. The listener is
     * attached to the set.
     */
    public AnimationSet outAnimation(Animation.AnimationListener l) {
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sheet_dialog_out);
        set.addAnimation(animation);
        set.setAnimationListener(l);
        return set;
    }

    /**
     * The set is stored in enterAnimation so dismiss() can recognise an enter animation that has
     * not finished.
     */
    public AnimationSet inAnimation(Animation.AnimationListener l) {
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sheet_dialog_in);
        set.addAnimation(animation);
        set.setAnimationListener(l);
        enterAnimation = set;
        return set;
    }

    /**
     * Null until setConfig is called. onCreateView closes the sheet when it is still null.
     */
    private ActionSheet.ActionSheetParams config;
    private View contentRoot;
    private LinearLayout titleContainer;
    private LinearLayout bottomContainer;
    private TextView titleView;
    private TextView bottomView;
    private ListView itemsList;

    public ActionSheetAdapter adapter;

    /**
     * Called by BaseDialogFragment.onViewCreated once the layout has been inflated.
     */
    @Override
    public void initViews(final ViewGroup contentView) {
        contentRoot = contentView.findViewById(R.id.group);
        titleContainer = (LinearLayout) contentView.findViewById(R.id.ll_title_container);
        bottomContainer = (LinearLayout) contentView.findViewById(R.id.ll_bottom_container);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        bottomView = (TextView) contentView.findViewById(R.id.tv_bottom);
        itemsList = (ListView) contentView.findViewById(R.id.lv_items);
        // The adapter is built even when there are no items, but it is attached to the list only
        // when items exist.
        adapter = new ActionSheetAdapter(getContext(), config.getItems(), config.getCancelStyle());

        // A tap anywhere on the root starts the animated close. The title area consumes its own
        // taps through the empty listener set below.
        contentView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // select is called only after setAdapter.
        if (config.getItems() != null && config.getItems().length != 0) {
            itemsList.setVisibility(View.VISIBLE);
            itemsList.setAdapter(adapter);
            adapter.select(config.getSelectedIndex());
        } else {
            itemsList.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty also treats null as empty. Color.parseColor throws on a malformed
        // colour string.
        if (TextUtils.isEmpty(config.getTitleStyle().getText())) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleStyle().getTextSize());
            titleView.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
            titleView.setGravity(config.getTitleStyle().getGravity());
            titleView.setText(config.getTitleStyle().getText());
        }

        if (TextUtils.isEmpty(config.getBottomStyle().getText())) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getBottomStyle().getTextSize());
            bottomView.setTextColor(Color.parseColor(config.getBottomStyle().getTextColor()));
            bottomView.setGravity(config.getBottomStyle().getGravity());
            bottomView.setText(config.getBottomStyle().getText());
        }

        // A bottom tap only forwards to the listener and does not close the sheet.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config.getListener() != null) {
                    config.getListener().onBottomClick(ActionSheetView.this);
                }
            }
        });
        // The index passed to the listener is the position of the clicked row in the list.
        itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (config.getListener() != null) {
                    config.getListener().onItemClick(i, ActionSheetView.this);
                }
            }
        });

        // Mirrors the fade-out: the value goes from 0 to 1 over 350 ms. At the end, 1 × 0.8 gives
        // "#cc000000" for a black background.
        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.setDuration(350);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (float) animation.getAnimatedValue();
                    int finalColor = Color.parseColor(getColorWithAlpha(value * getDimAlpha()));
                    getDialog().getWindow().getDecorView().setBackgroundColor(finalColor);
                } catch (Exception e) {
                    int finalColor = Color.parseColor(getDimColor());
                    if (getDialog() != null && getDialog().getWindow() != null) {
                        getDialog().getWindow().getDecorView().setBackgroundColor(finalColor);
                    }
                }
            }
        });
        showAnimator.start();

        contentRoot
                .startAnimation(inAnimation(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clearing the finished enter animation leaves getAnimation()
                                // null, so a later dismiss() can start the exit animation straight
                                // away.
                                if (contentRoot != null && contentRoot.getAnimation() != null) {
                                    contentRoot.clearAnimation();
                                }
                            }
                        }));

        // 拦截标题区域的点击，避免触发根布局的关闭
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * ActionSheet.show() calls this before showIn. The view reads the config when it is created.
     */
    public void setConfig(ActionSheet.ActionSheetParams config) {
        this.config = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.action_sheet;
    }

    /**
     * Stopping the fragment starts the same animated close that taps and the back key use.
     */
    @Override
    public void onStop() {
        dismiss();
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // config is not kept when the fragment is recreated (rotation, process restore), so the
        // recreated sheet closes instead of building views from it.
        if (config == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The ACTION_DOWN of the back key is consumed without acting, and the dismissal runs on
        // the following non-down event, so one press closes the sheet once.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        ActionSheetView.this.dismiss();
                        return true;
                    }
                    return true;
                }
                // Other keys are left to the dialog's default key handling.
                return false;
            }
        });
        // The base class inflates getLayoutId() and applies isCanceledOnTouchOutside().
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

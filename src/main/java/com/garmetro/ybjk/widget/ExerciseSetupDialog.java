/*
 * Shows a full-width settings dialog pinned to the bottom of the screen, with a day, eye-care or
 * night theme choice, four font sizes and an auto-next switch. Each choice is written to
 * SharedUtil preferences as soon as it is made. Theme and font-size choices are also announced on
 * the RxBus, as events 10019 and 10018. Views are looked up once in the constructor, and initData
 * and updateThemeMode run again on every show, so the dialog re-reads preferences and the global
 * Variable.themeType each time it appears. Mock mode hides the auto-next row and stores its flag
 * under a separate key.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.phasedseekbar.PhasedListener;
import com.garmetro.ybjk.widget.phasedseekbar.PhasedSeekBar;
import com.garmetro.ybjk.widget.phasedseekbar.SimplePhasedAdapter;
import com.garmetro.ybjkxc.R;

/**
 * 练习设置对话框
 */
public class ExerciseSetupDialog extends Dialog implements android.view.View.OnClickListener {
    private static final String TAG = "ExerciseSetupDialog";
    private Context mContext;
    private RadioGroup mRadioGroup;
    private RadioButton mDayModeRb;
    private RadioButton mEyeModeRb;
    private RadioButton mNightModeRb;
    private PhasedSeekBar mTextSizeSeekBar;
    private PhasedSeekBar mAutoNextSeekBar;
    /**
     * Last font size read from "font_size"; only initProgressBarData writes it.
     */
    private int mCurTextSize;
    /**
     * Picks the auto-next preference key: "mock_auto_next" when true, "auto_next" otherwise. The
     * constructor's Boolean is unboxed into it, so passing null throws a NullPointerException.
     */
    private boolean mIsMock;

    public ExerciseSetupDialog(Context context, Boolean isMock) {
        super(context);
        mContext = context;
        mIsMock = isMock;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exercise_setup_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);
        // initViews must run first because setListeners and initData use the views it finds;
        // initViews itself already calls updateThemeMode.
        initViews();
        setListeners();
        initData();
        // Runs on every show, so preference changes made while the dialog was hidden are reflected
        // in the controls and colors.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                initData();
                updateThemeMode();
            }
        });
    }

    /**
     * Restores the radio selection from the global Variable.themeType, with day for any other
     * value. RadioGroup.check changes the selection without firing the buttons' click listeners,
     * so restoring state writes no preference and posts no event.
     */
    private void initData() {
        if (Variable.themeType == ThemeType.NIGHT) {//夜间模式
            mRadioGroup.check(R.id.night_mode_rb);
        } else if (Variable.themeType == ThemeType.EYE) {//护眼模式
            mRadioGroup.check(R.id.eye_mode_rb);
        } else {//白天模式
            mRadioGroup.check(R.id.day_mode_rb);
        }
        initProgressBarData();
    }

    /**
     * Maps stored preferences to seek bar positions. Auto-next defaults to on, which is position
     * 1. Font sizes 14, 16, 18 and 20 map to positions 0 to 3. A missing value defaults to 18 and
     * lands on position 2, while an unexpected stored value such as 17 falls to position 0.
     */
    private void initProgressBarData() {
        boolean isAutoNext;
        if (mIsMock) {
            isAutoNext = SharedUtil.getBoolean(mContext, "mock_auto_next", true);
        } else {
            isAutoNext = SharedUtil.getBoolean(mContext, "auto_next", true);
        }
        if (isAutoNext) {
            mAutoNextSeekBar.setPosition(1);
        } else {
            mAutoNextSeekBar.setPosition(0);
        }

        mCurTextSize = SharedUtil.getInt(mContext, "font_size", 18);
        switch (mCurTextSize) {
            case 14:
                mTextSizeSeekBar.setPosition(0);
                break;
            case 16:
                mTextSizeSeekBar.setPosition(1);
                break;
            case 18:
                mTextSizeSeekBar.setPosition(2);
                break;
            case 20:
                mTextSizeSeekBar.setPosition(3);
                break;
            default:
                mTextSizeSeekBar.setPosition(0);
                break;
        }
    }

    private void initViews() {
        mRadioGroup = findViewById(R.id.mode_rg);
        mDayModeRb = findViewById(R.id.day_mode_rb);
        mEyeModeRb = findViewById(R.id.eye_mode_rb);
        mNightModeRb = findViewById(R.id.night_mode_rb);
        mTextSizeSeekBar = findViewById(R.id.text_size_sb);
        mAutoNextSeekBar = findViewById(R.id.auto_next_sb);
        // Four identical point drawables give the font-size bar four stops. The auto-next bar has
        // two, off then on, matching positions 0 and 1.
        mTextSizeSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector}));
        mAutoNextSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_off_selector, R.drawable.text_size_seek_bar_point_selector}));
        // In mock mode only the row is hidden; the bar is still built and set from
        // "mock_auto_next".
        if (mIsMock) {
            findViewById(R.id.auto_next_layout).setVisibility(View.GONE);
        }
        updateThemeMode();
    }

    private void setListeners() {
        mDayModeRb.setOnClickListener(this);
        mEyeModeRb.setOnClickListener(this);
        mNightModeRb.setOnClickListener(this);
        mTextSizeSeekBar.setListener(new PhasedListener() {
            @Override
            public void onPositionSelected(int position) {
                // Inverse of the mapping in initProgressBarData: positions 0 to 3 save 14, 16, 18
                // or 20, and any other position saves 14.
                switch (position) {
                    case 0:
                        SharedUtil.putInt(mContext, "font_size", 14);
                        break;
                    case 1:
                        SharedUtil.putInt(mContext, "font_size", 16);
                        break;
                    case 2:
                        SharedUtil.putInt(mContext, "font_size", 18);
                        break;
                    case 3:
                        SharedUtil.putInt(mContext, "font_size", 20);
                        break;
                    default:
                        SharedUtil.putInt(mContext, "font_size", 14);
                        break;
                }
                // Event 10018 is posted 200 ms after the preference is written, through a Handler
                // on the current thread's looper, rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(RxBean.instance(10018, ""));
                    }
                }, 200);
            }
        });

        mAutoNextSeekBar.setListener(new PhasedListener() {
            @Override
            public void onPositionSelected(int position) {
                // Position 0 stores false and 1 stores true under the key chosen by mIsMock; any
                // other position changes nothing.
                switch (position) {
                    case 0:
                        if (mIsMock) {
                            SharedUtil.putBoolean(mContext, "mock_auto_next", false);
                        } else {
                            SharedUtil.putBoolean(mContext, "auto_next", false);
                        }
                        break;
                    case 1:
                        if (mIsMock) {
                            SharedUtil.putBoolean(mContext, "mock_auto_next", true);
                        } else {
                            SharedUtil.putBoolean(mContext, "auto_next", true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The theme buttons only save the chosen ThemeType index under "theme_mode" and post event
        // 10019. Variable.themeType and the dialog's own colors change later, in updateThemeMode,
        // which runs from initViews and on each show.
        switch (view.getId()) {
            case R.id.day_mode_rb://白天模式
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.DAY.index);
                RxBus.getDefault().post(RxBean.instance(10019, ""));
                break;
            case R.id.eye_mode_rb://护眼模式
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.EYE.index);
                RxBus.getDefault().post(RxBean.instance(10019, ""));
                break;
            case R.id.night_mode_rb://夜间模式
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.NIGHT.index);
                RxBus.getDefault().post(RxBean.instance(10019, ""));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the global Variable.themeType from the "theme_mode" preference, where any unknown index
     * counts as day, then restyles the dialog. Eye mode swaps in its own divider color, seek bar
     * backgrounds and point drawables. Night and day share the normal drawables and differ only in
     * divider color.
     */
    public void updateThemeMode() {
        int key = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (key == ThemeType.NIGHT.index) {//夜间模式
            Variable.themeType = ThemeType.NIGHT;
        } else if (key == ThemeType.EYE.index) {//护眼模式
            Variable.themeType = ThemeType.EYE;
        } else {//白天模式
            Variable.themeType = ThemeType.DAY;
        }
        if (key == ThemeType.EYE.index) {
            findViewById(R.id.setup_line_1).setBackgroundResource(R.color.grey_D9D9D9);
            findViewById(R.id.setup_line_2).setBackgroundResource(R.color.grey_D9D9D9);
            mTextSizeSeekBar.setBaseBackground(R.drawable.ic_text_size_seekbar_bg_eye);
            mAutoNextSeekBar.setBaseBackground(R.drawable.ic_auto_next_seekbar_bg_eye);
            mTextSizeSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_selector_eye, R.drawable.text_size_seek_bar_point_selector_eye, R.drawable.text_size_seek_bar_point_selector_eye, R.drawable.text_size_seek_bar_point_selector_eye}));
            mAutoNextSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_off_selector_eye, R.drawable.text_size_seek_bar_point_selector_eye}));
        } else {
            if (key == ThemeType.NIGHT.index) {
                findViewById(R.id.setup_line_1).setBackgroundResource(R.color.text_color_666666);
                findViewById(R.id.setup_line_2).setBackgroundResource(R.color.text_color_666666);
            } else {
                findViewById(R.id.setup_line_1).setBackgroundResource(R.color.baseLine);
                findViewById(R.id.setup_line_2).setBackgroundResource(R.color.baseLine);
            }
            mTextSizeSeekBar.setBaseBackground(R.drawable.ic_text_size_seekbar_bg);
            mAutoNextSeekBar.setBaseBackground(R.drawable.ic_auto_next_seekbar_bg);
            mTextSizeSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector, R.drawable.text_size_seek_bar_point_selector}));
            mAutoNextSeekBar.setAdapter(new SimplePhasedAdapter(mContext.getResources(), new int[]{R.drawable.text_size_seek_bar_point_off_selector, R.drawable.text_size_seek_bar_point_selector}));
        }
        // The adapters were just replaced, so both bar positions are set again from preferences.
        initProgressBarData();
        // Theme backgrounds come from the hosting activity only when the context is a
        // BaseExerciseActivity. The instanceof test already excludes null, and any other context
        // keeps the layout's own backgrounds.
        if (mContext != null && mContext instanceof BaseExerciseActivity) {
            findViewById(R.id.dialog_layout).setBackgroundResource(((BaseExerciseActivity) mContext).getThemeColor("exercise_bg"));
            AppUtils.applyThemeAlpha(findViewById(R.id.dialog_setting_layout));
            mDayModeRb.setBackgroundResource(((BaseExerciseActivity) mContext).getThemeColor("ic_day_mode"));
            mEyeModeRb.setBackgroundResource(((BaseExerciseActivity) mContext).getThemeColor("ic_eye_mode"));
            mNightModeRb.setBackgroundResource(((BaseExerciseActivity) mContext).getThemeColor("ic_night_mode"));
        }
    }
}

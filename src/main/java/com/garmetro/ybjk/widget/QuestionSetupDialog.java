/*
 * A bottom-anchored settings sheet for the exercise screens that sets auto-advance, question font
 * size and the day, eye or night theme. Each choice is written to SharedUtil at once and posted on
 * RxBus as an event code: 10018 after a font change and 10019 after a theme change. The
 * constructor must run initViews, setListeners and initData in that order, because the listeners
 * and the data both use the views looked up first. In mock mode the auto-next row is hidden and
 * its value lives under a separate key. Theme colors are applied only when the host is a
 * BaseExerciseActivity.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

public class QuestionSetupDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "QuestionSetupDialog";
    private Context mContext;
    private TextView tvComplete;
    /**
     * True in mock-exam mode. It selects the mock_auto_next key over auto_next and hides the
     * auto-next row.
     */
    private boolean mIsMock;
    /**
     * 自动下一题设置
     */
    private SwitchView btnAutoNext;
    /**
     * 字体大小设置
     */
    private RadioGroup radioGroup;
    private RadioButton mSmallRb;
    private RadioButton mMidRb;
    private RadioButton mBigRb;
    private RadioButton mEspBigRb;
    private RadioButton mDayModeRb;
    private RadioButton mEyeModeRb;
    private RadioButton mNightModeRb;
    private RadioGroup mRadioGroup;
    /**
     * Font size read from storage when the dialog opens. updateSetting compares it with the
     * currently stored value to decide whether to post 10018.
     */
    private int mCurTextSize;
    private View mLine1;
    private View mLine2;
    private View mLine3;
    private TextView mNightTv;
    private TextView mNextTv;
    private TextView mTextSizeTv;
    private LinearLayout mDialogLayout;

    /**
     * isMock is unboxed into mIsMock, so passing null throws a NullPointerException.
     */
    public QuestionSetupDialog(Context context, Boolean isMock) {
        super(context);
        mContext = context;
        mIsMock = isMock;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.choose_setup_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width comes from BaseVariable.WIDTH and gravity is bottom, so the sheet sits
        // along the lower screen edge.
        lp.width = BaseVariable.WIDTH;

        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        initViews();
        setListeners();

        // initData runs after setListeners, so its radioGroup.check calls can reach the font
        // listener, which writes font_size and schedules a 10018 post.
        initData();
    }

    private void initData() {
        // Checks the theme button that matches Variable.themeType, falling back to DAY for any
        // other value. setChecked does not trigger the click listeners, so nothing is stored here.
        if (Variable.themeType == ThemeType.NIGHT) {
            mNightModeRb.setChecked(true);
        } else if (Variable.themeType == ThemeType.EYE) {
            mEyeModeRb.setChecked(true);
        } else {
            mDayModeRb.setChecked(true);
        }
        initProgressBarData();
        updateThemeMode();
    }

    private void initProgressBarData() {
        Boolean boolean_auto_next;
        // Both keys default to true when nothing is stored, so auto-advance starts on.
        if (mIsMock) {
            //模拟考试
            boolean_auto_next = SharedUtil.getBoolean(mContext, "mock_auto_next", true);
        } else {
            boolean_auto_next = SharedUtil.getBoolean(mContext, "auto_next", true);
        }
        btnAutoNext.setState(boolean_auto_next);
        // Only 12, 14, 16 and 18 map to buttons. Any other value, including what SharedUtil
        // returns for a missing key, falls to rb_16; for example, a stored 13 checks rb_16.
        mCurTextSize = SharedUtil.getInt(mContext, "font_size");
        switch (mCurTextSize) {
            case 12:
                radioGroup.check(R.id.rb_12);
                break;
            case 14:
                radioGroup.check(R.id.rb_14);
                break;
            case 16:
                radioGroup.check(R.id.rb_16);
                break;
            case 18:
                radioGroup.check(R.id.rb_18);
                break;
            default:
                radioGroup.check(R.id.rb_16);
                break;
        }
    }

    private void initViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.mode_rg2);
        mDayModeRb = (RadioButton) findViewById(R.id.day_mode_rb2);
        mEyeModeRb = (RadioButton) findViewById(R.id.eye_mode_rb2);
        mNightModeRb = (RadioButton) findViewById(R.id.night_mode_rb2);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        btnAutoNext = findViewById(R.id.btnAutoNext);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mDialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        mLine1 = findViewById(R.id.dialog_line_1);
        mLine2 = findViewById(R.id.dialog_line_2);
        mLine3 = findViewById(R.id.dialog_line_3);
        mNightTv = findViewById(R.id.dialog_night_tv);
        mNextTv = findViewById(R.id.dialog_next_tv);
        mTextSizeTv = findViewById(R.id.dialog_text_tv);
        mSmallRb = findViewById(R.id.rb_12);
        mMidRb = findViewById(R.id.rb_14);
        mBigRb = findViewById(R.id.rb_16);
        mEspBigRb = findViewById(R.id.rb_18);

        // Hides the auto-next row and dialog_line_2 in mock mode. The switch is still bound and
        // initialized, just not visible.
        if (mIsMock) {
            // 模拟考试不显示自动下一题设置
            findViewById(R.id.auto_next_layout).setVisibility(View.GONE);
            findViewById(R.id.dialog_line_2).setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        tvComplete.setOnClickListener(this);
        mSmallRb.setOnClickListener(this);
        mMidRb.setOnClickListener(this);
        mBigRb.setOnClickListener(this);
        mEspBigRb.setOnClickListener(this);
        mDayModeRb.setOnClickListener(this);
        mEyeModeRb.setOnClickListener(this);
        mNightModeRb.setOnClickListener(this);
        // Each toggle calls toggleSwitch before saving the new state under the current mode's key,
        // so mock and normal practice keep separate auto-next settings.
        btnAutoNext.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View v) {
                btnAutoNext.toggleSwitch(1);
                if (mIsMock) {
                    //模拟考试
                    SharedUtil.putBoolean(mContext, "mock_auto_next", false);
                } else {
                    SharedUtil.putBoolean(mContext, "auto_next", false);
                }
            }

            @Override
            public void toggleToOn(View v) {
                btnAutoNext.toggleSwitch(4);
                if (mIsMock) {
                    //模拟考试
                    SharedUtil.putBoolean(mContext, "mock_auto_next", true);
                } else {
                    SharedUtil.putBoolean(mContext, "auto_next", true);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked id to 12, 14, 16 or 18 and stores it. An unknown id stores 16,
                // matching the default used when reading.
                switch (i) {
                    case R.id.rb_12:
                        SharedUtil.putInt(mContext, "font_size", 12);
                        break;
                    case R.id.rb_14:
                        SharedUtil.putInt(mContext, "font_size", 14);
                        break;
                    case R.id.rb_16:
                        SharedUtil.putInt(mContext, "font_size", 16);
                        break;
                    case R.id.rb_18:
                        SharedUtil.putInt(mContext, "font_size", 18);
                        break;
                    default:
                        SharedUtil.putInt(mContext, "font_size", 16);
                        break;
                }
                // The post runs 100 ms later on a Handler bound to the current thread's looper,
                // after the new size has already been stored.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 发送切换字体广播通知
                        RxBus.getDefault().post(RxBean.instance(10018,
                                ""));
                    }
                }, 100);
            }
        });

    }

    /**
     * Compares stored settings with the in-memory theme. If the stored theme_mode index (DAY when
     * missing) differs from Variable.themeType, it maps that index to NIGHT, EYE or otherwise DAY
     * and posts 10019. Only when the theme is unchanged does it compare font sizes, so a combined
     * change posts 10019 alone. For example, with no theme change, a stored 16 against an
     * mCurTextSize of 14 posts 10018.
     */
    private void updateSetting() {
        // 日夜模式变更通知
        int themeMode = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (themeMode != Variable.themeType.index) {
            if (themeMode == ThemeType.NIGHT.index) {
                Variable.themeType = ThemeType.NIGHT;
            } else if (themeMode == ThemeType.EYE.index) {
                Variable.themeType = ThemeType.EYE;
            } else {
                Variable.themeType = ThemeType.DAY;
            }
            // 发送切换主题广播通知
            RxBus.getDefault().post(RxBean.instance(10019,
                    ""));
        } else {
            int fontSize = SharedUtil.getInt(mContext, "font_size");
            if (mCurTextSize != fontSize) {
                RxBus.getDefault().post(RxBean.instance(10018,
                        ""));
            }
        }
    }

    /**
     * Theme buttons only store theme_mode and post 10019; Variable.themeType is not changed here.
     * Font buttons also route here but fall to default, because their effect comes from the group
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvComplete:
                dismiss();
                break;
            case R.id.day_mode_rb2:
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.DAY.index);
                RxBus.getDefault().post(RxBean.instance(10019,
                        ""));
                break;
            case R.id.eye_mode_rb2:
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.EYE.index);
                RxBus.getDefault().post(RxBean.instance(10019,
                        ""));
                break;
            case R.id.night_mode_rb2:
                SharedUtil.putInt(mContext, "theme_mode", ThemeType.NIGHT.index);
                RxBus.getDefault().post(RxBean.instance(10019,
                        ""));
                break;
            default:
                break;
        }
    }

    /**
     * Applies the host's theme resources, looked up by name through getThemeColor, only when the
     * context is a BaseExerciseActivity. For any other context, the views keep their layout
     * styling. In either case it rechecks the theme button from Variable.themeType, so it can be
     * called again after a theme switch.
     */
    public void updateThemeMode() {
        if (mContext != null && mContext instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) mContext;
            findViewById(R.id.dialog_layout).setBackgroundResource(activity.getThemeColor("exercise_bg"));
            AppUtils.applyThemeAlpha(findViewById(R.id.dialog_setting_layout));
            mDayModeRb.setBackgroundResource(activity.getThemeColor("ic_day_mode2"));
            mEyeModeRb.setBackgroundResource(activity.getThemeColor("ic_eye_mode2"));
            mNightModeRb.setBackgroundResource(activity.getThemeColor("ic_night_mode2"));
            // All three divider lines share the line resource and, like the controls below, get
            // the theme alpha.
            mLine1.setBackgroundResource(activity.getThemeColor("line"));
            mLine2.setBackgroundResource(activity.getThemeColor("line"));
            mLine3.setBackgroundResource(activity.getThemeColor("line"));
            AppUtils.applyThemeAlpha(mLine1);
            AppUtils.applyThemeAlpha(mLine2);
            AppUtils.applyThemeAlpha(mLine3);
            AppUtils.applyThemeAlpha(tvComplete);
            AppUtils.applyThemeAlpha(btnAutoNext);
            AppUtils.applyThemeAlpha(mSmallRb);
            AppUtils.applyThemeAlpha(mMidRb);
            AppUtils.applyThemeAlpha(mBigRb);
            AppUtils.applyThemeAlpha(mEspBigRb);
        }
        if (Variable.themeType == ThemeType.NIGHT) {
            mNightModeRb.setChecked(true);
        } else if (Variable.themeType == ThemeType.EYE) {
            mEyeModeRb.setChecked(true);
        } else {
            mDayModeRb.setChecked(true);
        }
    }
}

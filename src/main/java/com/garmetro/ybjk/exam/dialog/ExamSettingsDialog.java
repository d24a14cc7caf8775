/*
 * Builds a bottom-anchored settings dialog over a shared ExamConfig: the constructor loads the
 * layout and sizes the window, bindViews looks up the controls and attaches their listeners, and
 * refreshState copies the config's current values into the four switches, the font-size radio
 * group and the theme marks. Each setting change is written straight back to the config together
 * with the context. Font-size and theme changes also post an ExamEvent on RxBus under the config's
 * EXAM_CODE key, so subscribers on that key are notified. The cancel image dismisses the dialog.
 */
package com.garmetro.ybjk.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.bean.ExamFontSize;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.widget.SwitchView;
import com.garmetro.ybjkxc.R;

/**
 * 考试设置对话框
 */

public class ExamSettingsDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the config setters, which all take a context, and for resource and dimension
     * lookups.
     */
    private Context context;
    private View dialogLayout;
    private SwitchView soundSwitch;
    private SwitchView rightAutoNextSwitch;
    private SwitchView wrongAutoNextSwitch;
    private SwitchView wrongVibrateSwitch;
    private RadioGroup fontSizeGroup;
    /**
     * Each theme has a clickable row layout and an ImageView that this class shows only while that
     * theme is the selected one.
     */
    private View nightLayout;
    private ImageView nightImage;
    private View standardLayout;
    private ImageView standardImage;
    private View protectEyeLayout;
    private ImageView protectEyeImage;
    private View classicalLayout;
    private ImageView classicalImage;
    private View womenLayout;
    private ImageView womenImage;
    private ImageView cancelImage;
    private View autoNextLayout;

    /**
     * Shared exam settings: read to initialise the controls and written by each setting listener
     * in this dialog.
     */
    private ExamConfig examConfig;

    /**
     * All UI setup runs inside the constructor, so context and examConfig are assigned before
     * setupWindow reads them.
     */
    public ExamSettingsDialog(@NonNull Context context, ExamConfig examConfig) {
        super(context);
        this.context = context;
        this.examConfig = examConfig;
        setupWindow();
    }

    private void setupWindow() {
        // Must come before setContentView, because the platform only accepts window features
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_settings);
        //对话框相当于一个窗口
        Window window = getWindow();
        if (window != null) {
            //获取到对话框窗口的布局吧
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The modified params only take effect once they are passed back through setAttributes
            // below.
            layoutParams.width = BaseVariable.WIDTH;
            window.setGravity(Gravity.BOTTOM);//设置对话框在底部
            // Clearing the default window background lets the rounded top corners drawn in
            // bindViews show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口透明
            window.setAttributes(layoutParams);

            // Views are bound first because refreshState writes into the fields that bindViews
            // fills; both run only when a window is available.
            bindViews();
            refreshState();
        }
    }


    /**
     * 刷新状态  根据考试配置 设置各个控件的更新显示 开关  RadioGroup 这些
     */
    private void refreshState() {
        // Each of the four switches mirrors one boolean config flag.
        if (examConfig.EXAM_CONFIG_SOUND) {
            soundSwitch.setState(true);
        } else {
            soundSwitch.setState(false);
        }

        if (examConfig.EXAM_CONFIG_RIGHT_AUTO_NEXT) {
            rightAutoNextSwitch.setState(true);
        } else {
            rightAutoNextSwitch.setState(false);
        }

        if (examConfig.EXAM_CONFIG_WRONG_AUTO_NEXT) {
            wrongAutoNextSwitch.setState(true);
        } else {
            wrongAutoNextSwitch.setState(false);
        }

        if (examConfig.EXAM_CONFIG_WRONG_VIBRATE) {
            wrongVibrateSwitch.setState(true);
        } else {
            wrongVibrateSwitch.setState(false);
        }

        // Maps the stored point size to a radio button: 15, 17, 19 and 21 select small, normal,
        // big and biggest. Any other value, for example 18, falls to the default and checks normal
        // without changing the stored size.
        switch (examConfig.EXAM_CONFIG_FONT_SIZE) {
            case 15:
                fontSizeGroup.check(R.id.rb_small);
                break;
            case 17:
                fontSizeGroup.check(R.id.rb_normal);
                break;
            case 19:
                fontSizeGroup.check(R.id.rb_big);
                break;
            case 21:
                fontSizeGroup.check(R.id.rb_biggest);
                break;
            default:
                fontSizeGroup.check(R.id.rb_normal);
                break;
        }

        // The listener is attached only after the initial check above, so restoring the saved size
        // neither rewrites the config nor posts an event; later user picks do both.
        fontSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_small:
                        examConfig.setFontSize(ExamFontSize.SMALL.size, context);
                        break;
                    case R.id.rb_normal:
                        examConfig.setFontSize(ExamFontSize.NORMAL.size, context);
                        break;
                    case R.id.rb_big:
                        examConfig.setFontSize(ExamFontSize.BIG.size, context);
                        break;
                    case R.id.rb_biggest:
                        examConfig.setFontSize(ExamFontSize.BIGGEST.size, context);
                        break;
                    // An unknown id stores the normal size, matching the fallback used when
                    // reading.
                    default:
                        examConfig.setFontSize(ExamFontSize.NORMAL.size, context);
                        break;
                }
                // Posted after the new size is stored, so subscribers on the EXAM_CODE key are
                // notified that the font size changed.
                RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10007"));
            }
        });

        String currentSkin = examConfig.EXAM_CONFIG_THEME_SKIN;
        // Night takes priority over the skin name: while the night flag is set, its mark is shown
        // whatever the skin holds. If the flag is off and the skin matches none of the four names,
        // no visibility is changed and the layout defaults stay.
        if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
            standardImage.setVisibility(View.GONE);
            protectEyeImage.setVisibility(View.GONE);
            classicalImage.setVisibility(View.GONE);
            womenImage.setVisibility(View.GONE);
            nightImage.setVisibility(View.VISIBLE);
        } else if (currentSkin.equals(ExamThemeType.STANDARD.name)) {
            standardImage.setVisibility(View.VISIBLE);
            protectEyeImage.setVisibility(View.GONE);
            classicalImage.setVisibility(View.GONE);
            womenImage.setVisibility(View.GONE);
            nightImage.setVisibility(View.GONE);
        }else if (currentSkin.equals(ExamThemeType.PROTECT_EYE.name)) {
            standardImage.setVisibility(View.GONE);
            protectEyeImage.setVisibility(View.VISIBLE);
            classicalImage.setVisibility(View.GONE);
            womenImage.setVisibility(View.GONE);
            nightImage.setVisibility(View.GONE);
        }else if (currentSkin.equals(ExamThemeType.CLASSICAL.name)) {
            standardImage.setVisibility(View.GONE);
            protectEyeImage.setVisibility(View.GONE);
            classicalImage.setVisibility(View.VISIBLE);
            womenImage.setVisibility(View.GONE);
            nightImage.setVisibility(View.GONE);
        }else if (currentSkin.equals(ExamThemeType.WOMEN.name)) {
            standardImage.setVisibility(View.GONE);
            protectEyeImage.setVisibility(View.GONE);
            classicalImage.setVisibility(View.GONE);
            womenImage.setVisibility(View.VISIBLE);
            nightImage.setVisibility(View.GONE);
        }
    }


    //找到对应控件
    private void bindViews() {
        // Requires setContentView to have run, since every id here is looked up in the dialog's
        // content.
        soundSwitch = (SwitchView) findViewById(R.id.sv_sound);
        wrongAutoNextSwitch = (SwitchView) findViewById(R.id.sv_wrong_next);
        rightAutoNextSwitch = (SwitchView) findViewById(R.id.sv_right_next);
        wrongVibrateSwitch = (SwitchView) findViewById(R.id.sv_wrong_vibrate);
        fontSizeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        nightLayout = findViewById(R.id.rl_night);
        standardLayout = findViewById(R.id.rl_standard);
        protectEyeLayout = findViewById(R.id.rl_protect_eye);
        classicalLayout = findViewById(R.id.rl_classical);
        womenLayout = findViewById(R.id.rl_women);
        nightImage = (ImageView) findViewById(R.id.iv_night);
        standardImage = (ImageView) findViewById(R.id.iv_standard);
        protectEyeImage = (ImageView) findViewById(R.id.iv_protect_eye);
        classicalImage = (ImageView) findViewById(R.id.iv_classical);
        womenImage = (ImageView) findViewById(R.id.iv_women);
        cancelImage = (ImageView) findViewById(R.id.iv_cancel);
        dialogLayout = findViewById(R.id.dialog_layout);
        autoNextLayout = findViewById(R.id.ll_auto_next);
        // The auto-next row is hidden for the EXAM_TYPE_FZKS exam type and shown for any other
        // type.
        if (examConfig.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
            autoNextLayout.setVisibility(View.GONE);
        }else{
            autoNextLayout.setVisibility(View.VISIBLE);
        }

        // All theme rows and the cancel image share this dialog's onClick, which dispatches on the
        // view id.
        nightLayout.setOnClickListener(this);
        standardLayout.setOnClickListener(this);
        protectEyeLayout.setOnClickListener(this);
        classicalLayout.setOnClickListener(this);
        womenLayout.setOnClickListener(this);
        cancelImage.setOnClickListener(this);

        // 15dp is converted to pixels so the corner size stays the same on screens of different
        // density.
        float radius = ScreenUtils.dip2px(context, 15F);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded, matching a dialog that sits
        // against the bottom edge.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        gradientDrawable.setColor(context.getResources().getColor(R.color.white));
        // View.setBackground exists only from API 16; older devices get a plain white background
        // with square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialogLayout.setBackground(gradientDrawable);
        } else {
            dialogLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Each switch listener first calls toggleSwitch (with 1 when turning off and 4 when
        // turning on) and then persists the new value through the matching config setter, passing
        // the context.
        soundSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                soundSwitch.toggleSwitch(1);
                examConfig.setSound(false, context);
            }

            @Override
            public void toggleToOn(View view) {
                soundSwitch.toggleSwitch(4);
                examConfig.setSound(true, context);
            }
        });

        // Same toggle-then-persist pattern, writing through setRightAutoNext.
        rightAutoNextSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                rightAutoNextSwitch.toggleSwitch(1);
                examConfig.setRightAutoNext(false, context);
            }

            @Override
            public void toggleToOn(View view) {
                rightAutoNextSwitch.toggleSwitch(4);
                examConfig.setRightAutoNext(true, context);
            }
        });

        // Same pattern, writing through setWrongAutoNext.
        wrongAutoNextSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                wrongAutoNextSwitch.toggleSwitch(1);
                examConfig.setWrongAutoNext(false, context);
            }

            @Override
            public void toggleToOn(View view) {
                wrongAutoNextSwitch.toggleSwitch(4);
                examConfig.setWrongAutoNext(true, context);
            }
        });

        // Same pattern, writing through setWrongVibrate.
        wrongVibrateSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                wrongVibrateSwitch.toggleSwitch(1);
                examConfig.setWrongVibrate(false, context);
            }

            @Override
            public void toggleToOn(View view) {
                wrongVibrateSwitch.toggleSwitch(4);
                examConfig.setWrongVibrate(true, context);
            }
        });
    }


    //点击主题条目切换皮肤，点击取消关闭对话框
    @Override
    public void onClick(View view) {
        // Each theme case checks whether that theme is already current and does nothing if so.
        // Otherwise it updates the config, switches the marks so that only the chosen one shows,
        // and posts EXAM_10008.
        switch (view.getId()) {
            case R.id.rl_night:
                // Night is checked against its own flag rather than the skin name; turning it on
                // also stores an empty skin name.
                if (!examConfig.EXAM_CONFIG_THEME_NIGHT) {
                    examConfig.setNight(true, context);
                    standardImage.setVisibility(View.GONE);
                    protectEyeImage.setVisibility(View.GONE);
                    classicalImage.setVisibility(View.GONE);
                    womenImage.setVisibility(View.GONE);
                    nightImage.setVisibility(View.VISIBLE);
                    examConfig.setSkin("", context);
                    // Posted last, after both the night and skin setters have run, so subscribers
                    // are notified only once the new theme is stored.
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10008"));
                }
                break;
            case R.id.rl_standard:
                // Day skins are checked by skin name only; choosing one first clears the night
                // flag and then stores the skin, so this dialog never stores night together with a
                // named skin.
                if (!examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)) {
                    examConfig.setNight(false, context);
                    standardImage.setVisibility(View.VISIBLE);
                    protectEyeImage.setVisibility(View.GONE);
                    classicalImage.setVisibility(View.GONE);
                    womenImage.setVisibility(View.GONE);
                    nightImage.setVisibility(View.GONE);
                    examConfig.setSkin(ExamThemeType.STANDARD.name, context);
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10008"));
                }
                break;
            case R.id.rl_protect_eye:
                if (!examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                    examConfig.setNight(false, context);
                    standardImage.setVisibility(View.GONE);
                    protectEyeImage.setVisibility(View.VISIBLE);
                    classicalImage.setVisibility(View.GONE);
                    womenImage.setVisibility(View.GONE);
                    nightImage.setVisibility(View.GONE);
                    examConfig.setSkin(ExamThemeType.PROTECT_EYE.name, context);
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10008"));
                }
                break;
            case R.id.rl_classical:
                if (!examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.CLASSICAL.name)) {
                    examConfig.setNight(false, context);
                    standardImage.setVisibility(View.GONE);
                    protectEyeImage.setVisibility(View.GONE);
                    classicalImage.setVisibility(View.VISIBLE);
                    womenImage.setVisibility(View.GONE);
                    nightImage.setVisibility(View.GONE);
                    examConfig.setSkin(ExamThemeType.CLASSICAL.name, context);
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10008"));
                }
                break;
            case R.id.rl_women:
                if (!examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.WOMEN.name)) {
                    examConfig.setNight(false, context);
                    standardImage.setVisibility(View.GONE);
                    protectEyeImage.setVisibility(View.GONE);
                    classicalImage.setVisibility(View.GONE);
                    womenImage.setVisibility(View.VISIBLE);
                    nightImage.setVisibility(View.GONE);
                    examConfig.setSkin(ExamThemeType.WOMEN.name, context);
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10008"));
                }
                break;
            // Of the views handled here, only the cancel image closes the dialog; theme and
            // setting changes leave it open.
            case R.id.iv_cancel:
                ExamSettingsDialog.this.dismiss();
                break;
        }
    }
}

/*
 * Header bar for an exam screen, inflated from widget_exam_title_view, with back, settings,
 * study-mode, timer and arrow controls. setExamConfig stores a shared ExamConfig, builds the
 * settings dialog and picks which controls show by exam type. The click handlers change fields of
 * that config directly and then post ExamEvent codes on RxBus, keyed by the config's EXAM_CODE.
 * The study-mode and settings clicks read examConfig, so setExamConfig must run before they fire;
 * applyTheme returns early without it. updateTimeIcon and applyTheme choose drawables by the night
 * flag first, then by skin name.
 */
package com.garmetro.ybjk.module.exam.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.exam.dialog.ExamSettingsDialog;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.BitmapLoader;
import com.garmetro.ybjkxc.R;

public class ExamTitleView extends RelativeLayout {

    /**
     * Kept for the settings dialog, the toasts and bitmap loading by name.
     */
    private Context context;

    private ImageView headerLeftImage;
    private ImageView settingImage;
    private ImageView studyModeImage;
    /**
     * Arrow beside the title; whether it is still visible at the end of setExamConfig decides if
     * title-layout clicks post EXAM_10014.
     */
    private ImageView arrowImage;
    private View titleLayout;
    private TextView titleView;

    /**
     * Made visible only for the EXAM_TYPE_MNKS and EXAM_TYPE_FZKS exam types.
     */
    private ImageView timeImage;

    private ExamConfig examConfig;
    /**
     * Null until setExamConfig, which is why the dialog methods check for null.
     */
    private ExamSettingsDialog settingDialog;

    public ExamTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExamTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ExamTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 更新计时器图标
     */
    public void updateTimeIcon() {
        // STATE_AUTO_PAUSE and STATE_FORCE_PAUSE select the title and show the play icon; any other
        // state shows the stop icon. Call setExamConfig first. The skin name must be non-null
        // unless the night theme is on, since night is checked first.
        if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_AUTO_PAUSE) {
            titleView.setSelected(true);
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_99_b);
            } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name) || examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_4a_b);
            } else {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_ff_b);
            }
        } else if (examConfig.EXAM_CONFIG_CURRENT_STATE == ExamConfig.STATE_FORCE_PAUSE) {
            titleView.setSelected(true);
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_99_b);
            } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name) || examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_4a_b);
            } else {
                timeImage.setImageResource(R.drawable.cell_icon_examplay_ff_b);
            }
        } else {
            // Covers STATE_RUNNING and any state other than the two pause states.
            titleView.setSelected(false);
            if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_99_b);
            } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name) || examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_4a_b);
            } else {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_ff_b);
            }
        }
    }

    public void setBackClickListener(OnClickListener clickListener) {
        headerLeftImage.setOnClickListener(clickListener);
    }

    /**
     * Builds a new ExamSettingsDialog on each call and drops the old reference, so a listener from
     * setSettingDialogDismissListener must be set after this call to reach the current dialog.
     */
    public void setExamConfig(ExamConfig examConfig) {
        this.examConfig = examConfig;
        titleView.setText(this.examConfig.EXAM_CONFIG_TITLE);
        settingDialog = new ExamSettingsDialog(context, this.examConfig);
        // The arrow starts visible and animated to its resting rotation; the branches below may
        // hide it again.
        arrowImage.setVisibility(VISIBLE);
        setHeaderTitleArrowDownOrUp(false);
        studyModeImage.setSelected(examConfig.EXAM_CONFIG_STUDY_MODE);
        ExamType examType = this.examConfig.EXAM_TYPE;
        // For these two types the timer replaces the study-mode and arrow controls, and the
        // initial icon is the stop variant chosen by theme.
        if (examType == ExamType.EXAM_TYPE_MNKS//模拟考试
                || examType == ExamType.EXAM_TYPE_FZKS) {
            //显示考试状态
            timeImage.setVisibility(VISIBLE);
            //隐藏学习模式和箭头
            studyModeImage.setVisibility(GONE);
            arrowImage.setVisibility(GONE);
            //开始默认状态是暂停
            if (this.examConfig.EXAM_CONFIG_THEME_NIGHT) {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_99_a);
            } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name) || examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_4a_a);
            } else {
                timeImage.setImageResource(R.drawable.cell_icon_examstop_ff_a);
            }
            // One listener serves both the timer and the title, so a tap on either toggles the
            // same pause state.
            OnClickListener clickActionListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between STATE_FORCE_PAUSE and STATE_RUNNING; any other state,
                    // STATE_AUTO_PAUSE included, goes to STATE_FORCE_PAUSE.
                    // The icon is updated before the event is posted.
                    if (ExamTitleView.this.examConfig.EXAM_CONFIG_CURRENT_STATE != ExamConfig.STATE_FORCE_PAUSE) {
                        ExamTitleView.this.examConfig.EXAM_CONFIG_CURRENT_STATE = ExamConfig.STATE_FORCE_PAUSE;
                    } else {
                        ExamTitleView.this.examConfig.EXAM_CONFIG_CURRENT_STATE = ExamConfig.STATE_RUNNING;
                    }
                    updateTimeIcon();
                    RxBus.getDefault().post(ExamTitleView.this.examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10009"));
                }
            };
            //点击定时器或标题切换考试状态
            timeImage.setOnClickListener(clickActionListener);
            titleView.setOnClickListener(clickActionListener);
        } else if (examType == ExamType.EXAM_TYPE_CTHG//错题回顾
                || examType == ExamType.EXAM_TYPE_SJHG) {
            //隐藏学习模式
            studyModeImage.setVisibility(GONE);
            //隐藏箭头
            arrowImage.setVisibility(GONE);
        } else if (examType == ExamType.EXAM_TYPE_ZXLX//专项练习
                || examType == ExamType.EXAM_TYPE_ZSD//知识点练习
                || examType == ExamType.EXAM_TYPE_STXQ
                || examType == ExamType.EXAM_TYPE_VIP_500) {
            //隐藏箭头
            arrowImage.setVisibility(GONE);
        }
        //如果箭头显示状态 点击标题栏发送标题点击事件
        if (arrowImage.getVisibility() == VISIBLE) {
            // Only types not hidden above reach this, such as those outside the listed branches;
            // setOnClickListener replaces any listener an earlier call set on titleLayout.
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getDefault().post(ExamTitleView.this.examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10014"));
                }
            });
        }
    }

    /**
     * @param isArrowDown true 箭头朝上
     *                    false 箭头朝下
     */
    public void setHeaderTitleArrowDownOrUp(boolean isArrowDown) {
        // true turns 0→180 and false turns 180→360, where 360 looks the same as 0, so false
        // returns the arrow to its resting orientation; the initial 0/180 is overwritten in both
        // branches.
        int from = 0;
        int end = 180;
        if (isArrowDown) {
            from = 0;
            end = 180;
        } else {
            from = 180;
            end = 360;
        }
        // Stops any running rotation so the new one starts cleanly from its own from-angle.
        arrowImage.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(from, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(250);
        // fillAfter keeps the final rotation after the 250 ms linear animation ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        arrowImage.startAnimation(rotateAnimation);
    }

    /**
     * Affects only the dialog that exists now; it does nothing before setExamConfig.
     */
    public void setSettingDialogDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (settingDialog != null) {
            settingDialog.setOnDismissListener(dismissListener);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Inflates into this layout; in edit mode the child views are not looked up, so every view
     * field stays null there.
     */
    private void initView(final Context context) {
        this.context = context;
        View.inflate(context, R.layout.widget_exam_title_view, this);
        if (!isInEditMode()) {

            headerLeftImage = (ImageView) findViewById(R.id.header_left_iv);
            settingImage = (ImageView) findViewById(R.id.exercise_setting_iv);
            studyModeImage = (ImageView) findViewById(R.id.study_mode_iv);
            titleView = (TextView) findViewById(R.id.header_title_tv);
            arrowImage = (ImageView) findViewById(R.id.img_arrow);
            timeImage = (ImageView) findViewById(R.id.iv_time);
            titleLayout = findViewById(R.id.rl_title);

            // Flips the study-mode flag in the shared config, mirrors it in the selected state,
            // shows a toast with the preset text and then posts EXAM_10006.
            studyModeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (examConfig.EXAM_CONFIG_STUDY_MODE) {//开启->关闭
                        examConfig.EXAM_CONFIG_STUDY_MODE = false;
                        studyModeImage.setSelected(false);
                        CustomToast.getInstance(ExamTitleView.this.context).showToast(AppUtils.getPresetText("Practice_Learning_Close"));
                    } else {//关闭->开启
                        examConfig.EXAM_CONFIG_STUDY_MODE = true;
                        studyModeImage.setSelected(true);
                        CustomToast.getInstance(ExamTitleView.this.context).showToast(AppUtils.getPresetText("Practice_Learning_Open"));
                    }
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10006"));
                }
            });

            // Only posts EXAM_10015; it does not open settingDialog itself, which is done through
            // showSettingDialog.
            settingImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCode("EXAM_10015"));
                }
            });
        }
    }

    /**
     * Sets the timer icon and chooses the arrow and study-mode drawables by theme, then applies
     * any colors and images from the theme bean.
     */
    public void applyTheme() {
        if (examConfig == null) {
            return;
        }
        updateTimeIcon();
        if (examConfig.EXAM_CONFIG_THEME_NIGHT) {
            arrowImage.setImageResource(R.drawable.cell_icon_choose_arrow_down);
            studyModeImage.setImageResource(R.drawable.study_mode_selector_night);
        } else if (examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name) || examConfig.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)) {
            arrowImage.setImageResource(R.drawable.cell_icon_choose_arrow_down);
            studyModeImage.setImageResource(R.drawable.study_mode_selector_day);
        } else {
            arrowImage.setImageResource(R.drawable.cell_icon_choose_arrow_n_ff);
            studyModeImage.setImageResource(R.drawable.study_mode_selector_eye);
        }
        // Each theme value is skipped when null or empty; a bitmap that fails to load leaves the
        // current image in place, and Color.parseColor throws on a malformed color string.
        ExamThemeBean.KYBThemeModeDayStandardBean themeBean = examConfig.getThemeBean();
        if (themeBean != null) {
            String imageUrl = themeBean.getGlobalNaviBackImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = BitmapLoader.loadDrawableByName(context, imageUrl);
                if (bitmap != null) {
                    headerLeftImage.setImageBitmap(bitmap);
                }
            }

            String titleColor = themeBean.getThemeTitleColor();
            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
            }

            String settingImageUrl = themeBean.getGlobalNaviSetImage();
            if (!TextUtils.isEmpty(settingImageUrl)) {
                Bitmap bitmap = BitmapLoader.loadDrawableByName(context, settingImageUrl);
                if (bitmap != null) {
                    settingImage.setImageBitmap(bitmap);
                }
            }

            //背景色
            String viewBg = themeBean.getGlobalNaviBackroundColor();
            if (!TextUtils.isEmpty(viewBg)) {
                setBackgroundColor(Color.parseColor(viewBg));
            }

            //分隔线颜色
            String sepratorLineColor = themeBean.getGlobalSeperatorLineColor();
            if (!TextUtils.isEmpty(sepratorLineColor)) {
                // The separator line is looked up by id on each call because no field holds it.
                findViewById(R.id.header_line_v).setBackgroundColor(Color.parseColor(sepratorLineColor));
            }
        }
    }

    public void dismissSettingDialog() {
        // Only dismisses when the dialog exists and is showing.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
    }

    public void showSettingDialog() {
        if (settingDialog != null) {
            settingDialog.show();
        }
    }

}

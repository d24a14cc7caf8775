/*
 * Builds one exam question page: it fills in the question text, an optional picture or looping
 * video, and up to six option rows, then turns the user's picks into a graded, stored answer.
 * Setup runs once from the constructor through initialize, bindData and initViews. Together with
 * the question type (1, 2 or 3), these choose which check-box listener is attached and which rows
 * show. The exam type and any stored answer decide whether the page opens for answering or already
 * revealed. Toggles go to checkChangeListener, which may submit at once, or to checkCountListener,
 * which only tracks a count and the submit button's look. submitAnswer is the single place that
 * builds the answer string, marks options via checkAnswers and markOption, records the result and
 * posts an RxBus event, sharing question, config, cityLabelDrawable and checkedCount with setup.
 */
package com.garmetro.ybjk.module.exam.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.image.ImageResourceResolver;
import com.garmetro.ybjk.module.community.CenteredImageSpan;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.license.activity.GifVideoActivity;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.CustomTagHandler;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A LinearLayout meant for code use. Only the three-argument constructor supplies a question and
 * config, and the hosting context must be an ExamActivity because initViews casts it to that type.
 */
public class ExamQuestionView extends LinearLayout {
    /**
     * Kept for resource lookups, toasts and starting activities; set in initialize only outside
     * the layout editor.
     */
    private Context context;
    /**
     * question and config are stored together by bindData or both stay null, in which case
     * initViews skips all question-specific setup.
     */
    private ExamQuestionInfo question;
    private ExamConfig config;

    /**
     * Decoded question picture, kept so releaseResources can recycle it; stays null when there is
     * no picture or when it was loaded by URL from the download folder.
     */
    private Bitmap questionBitmap;

    private ImageView questionTypeIcon;
    private TextView questionText;
    private TextView submitButton;
    private ImageView questionImage;
    private RelativeLayout optionARow, optionBRow, optionCRow, optionDRow, optionERow, optionFRow;
    private ImageView optionAIcon, optionBIcon, optionCIcon, optionDIcon, optionEIcon, optionFIcon;
    private CheckBox optionACheck, optionBCheck, optionCCheck, optionDCheck, optionECheck, optionFCheck;
    /**
     * Set only when the question's region code matches the user's city or province code; reused by
     * submitAnswer so the label survives the re-render of the question text.
     */
    private Drawable cityLabelDrawable;

    /**
     * Count of currently checked boxes for type 3 questions, moved up and down by
     * checkCountListener; starts at 0.
     */
    private int checkedCount = 0;

    /**
     * Region codes from the user's saved code: cityCode is the whole code, provinceCode its first
     * two characters, or equal to cityCode when the code has two characters or fewer.
     */
    private int cityCode;
    private int provinceCode;

    private SurfaceView videoView;
    /**
     * Created by playVideo for the inline looping clip and released by releaseResources.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The only constructor that fills the view with a question; the other two pass nulls to
     * initialize.
     */
    public ExamQuestionView(Context context, ExamQuestionInfo question, ExamConfig config) {
        super(context);
        initialize(context, question, config);
    }

    /**
     * Layout-inflation constructor; passes no question or config, so only the static layout and
     * styling steps run.
     */
    public ExamQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, null, null);
    }

    public ExamQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, null, null);
    }

    /**
     * Only defers to the superclass; freeing the bitmap and player is left to releaseResources.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initialize(Context context, ExamQuestionInfo question, ExamConfig config) {
        // The layout is inflated even in the layout editor so previews show the static views;
        // everything after the edit-mode check needs app data and a real activity.
        inflate(context, R.layout.widget_exam_question_view, this);
        if (isInEditMode()) return;
        this.context = context;
        // bindData must run before initViews, because initViews reads question and config for font
        // size, theme and content.
        bindData(question, config);
        initViews();
    }

    private void bindData(ExamQuestionInfo question, ExamConfig config) {
        // Both values are stored together or not at all, so later code can test either one for
        // null.
        if (question != null && config != null) {
            this.question = question;
            this.config = config;
        }
    }

    private void initViews() {
        // Top padding reserves room for the hosting activity's banner ad; a context of any other
        // class makes this cast throw ClassCastException.
        setPadding(0, ((ExamActivity) context).bannerAdView.getBannerAdHeight(), 0, 0);
        FrameLayout fl_banner_ad = findViewById(R.id.fl_banner_ad);
        questionText = findViewById(R.id.tv_question);
        questionTypeIcon = findViewById(R.id.iv_question_type);
        submitButton = findViewById(R.id.btn_question_submit);
        questionImage = findViewById(R.id.iv_question_pic);
        optionARow = findViewById(R.id.rl_answer_a);
        optionBRow = findViewById(R.id.rl_answer_b);
        optionCRow = findViewById(R.id.rl_answer_c);
        optionDRow = findViewById(R.id.rl_answer_d);
        optionERow = findViewById(R.id.rl_answer_e);
        optionFRow = findViewById(R.id.rl_answer_f);
        optionAIcon = findViewById(R.id.iv_answer_a);
        optionBIcon = findViewById(R.id.iv_answer_b);
        optionCIcon = findViewById(R.id.iv_answer_c);
        optionDIcon = findViewById(R.id.iv_answer_d);
        optionEIcon = findViewById(R.id.iv_answer_e);
        optionFIcon = findViewById(R.id.iv_answer_f);
        optionACheck = findViewById(R.id.cb_answer_a);
        optionBCheck = findViewById(R.id.cb_answer_b);
        optionCCheck = findViewById(R.id.cb_answer_c);
        optionDCheck = findViewById(R.id.cb_answer_d);
        optionECheck = findViewById(R.id.cb_answer_e);
        optionFCheck = findViewById(R.id.cb_answer_f);
        videoView = findViewById(R.id.surface_view_question);

        // For a saved code such as "320506", cityCode becomes 320506 and provinceCode 32; both are
        // compared with the question's region code further down.
        String pcaCode = UserInfoHelper.getPca();
        cityCode = StringUtils.toInt(pcaCode);
        provinceCode = pcaCode.length() > 2 ? StringUtils.toInt(pcaCode.substring(0, 2)) : cityCode;
        // applyFontSize also resizes the option icons and shifts the option text padding to match
        // the chosen size.
        applyFontSize();
        applyTheme();

        // Without a bound question and config the rest of setup is skipped and the view keeps its
        // layout defaults.
        if (this.question != null && this.config != null) {
            ExamThemeBean.KYBThemeModeDayStandardBean theme = this.config.getThemeBean();
            // Type 1 uses only rows A and B, relabelled with fixed true/false texts; the other
            // rows and the submit button are hidden, and toggles go through checkChangeListener.
            if (this.question.getType() == 1) {
                // Listeners are attached before the setChecked(false) calls below; CompoundButton
                // fires only on a real state change, so those calls reach the listener only if a
                // box was checked in the layout.
                optionACheck.setOnCheckedChangeListener(checkChangeListener);
                optionBCheck.setOnCheckedChangeListener(checkChangeListener);
                optionCCheck.setOnCheckedChangeListener(checkChangeListener);
                optionDCheck.setOnCheckedChangeListener(checkChangeListener);
                optionECheck.setOnCheckedChangeListener(checkChangeListener);
                optionFCheck.setOnCheckedChangeListener(checkChangeListener);
                Drawable drawable = context.getResources().getDrawable(R.drawable.cell_phont_label_judge);
                if (theme != null) {
                    // The label icon is tinted with the theme's question-type color only in night
                    // mode or on a non-standard skin; on the standard day skin any earlier tint is
                    // cleared, and with no theme bean it is left as loaded.
                    if (this.config.EXAM_CONFIG_THEME_NIGHT || !this.config.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)) {
                        String color = theme.getQuestionTypeColor();
                        if (!TextUtils.isEmpty(color)) {
                            // MULTIPLY blends the theme color into the label's pixels;
                            // Color.parseColor throws IllegalArgumentException on a malformed
                            // color string.
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                        }
                    } else {
                        drawable.clearColorFilter();
                    }
                }
                // The type icon is its own view; setQuestionText later leaves a first-line margin
                // so the text starts beside it.
                questionTypeIcon.setImageDrawable(drawable);
                optionACheck.setText("正确");
                optionBCheck.setText("错误");
                optionACheck.setChecked(false);
                optionBCheck.setChecked(false);
                optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_n);
                optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_n);
                // Rows C to F are hidden for type 1, so checkAnswers' calls for those letters
                // touch rows the user never sees.
                optionCRow.setVisibility(GONE);
                optionDRow.setVisibility(GONE);
                optionERow.setVisibility(GONE);
                optionFRow.setVisibility(GONE);
                submitButton.setVisibility(GONE);
            } else if (this.question.getType() == 2) {
                optionACheck.setOnCheckedChangeListener(checkChangeListener);
                optionBCheck.setOnCheckedChangeListener(checkChangeListener);
                optionCCheck.setOnCheckedChangeListener(checkChangeListener);
                optionDCheck.setOnCheckedChangeListener(checkChangeListener);
                optionECheck.setOnCheckedChangeListener(checkChangeListener);
                optionFCheck.setOnCheckedChangeListener(checkChangeListener);
                Drawable drawable = context.getResources().getDrawable(R.drawable.cell_phont_label_single);
                if (theme != null) {
                    if (this.config.EXAM_CONFIG_THEME_NIGHT || !this.config.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)) {
                        String color = theme.getQuestionTypeColor();
                        if (!TextUtils.isEmpty(color)) {
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                        }
                    } else {
                        drawable.clearColorFilter();
                    }
                }
                questionTypeIcon.setImageDrawable(drawable);
                // An empty option hides its whole row, so a question with options A to C leaves
                // rows D to F gone.
                if (!TextUtils.isEmpty(this.question.getOptionA())) {
                    optionACheck.setText(this.question.getOptionA());
                    optionACheck.setChecked(false);
                    optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_n);
                } else {
                    optionARow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionB())) {
                    optionBCheck.setText(this.question.getOptionB());
                    optionBCheck.setChecked(false);
                    optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_n);
                } else {
                    optionBRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionC())) {
                    optionCCheck.setText(this.question.getOptionC());
                    optionCCheck.setChecked(false);
                    optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_n);
                } else {
                    optionCRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionD())) {
                    optionDCheck.setText(this.question.getOptionD());
                    optionDCheck.setChecked(false);
                    optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_n);
                } else {
                    optionDRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionE())) {
                    optionECheck.setText(this.question.getOptionE());
                    optionECheck.setChecked(false);
                    optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_n);
                } else {
                    optionERow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionF())) {
                    optionFCheck.setText(this.question.getOptionF());
                    optionFCheck.setChecked(false);
                    optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_n);
                } else {
                    optionFRow.setVisibility(GONE);
                }
                submitButton.setVisibility(GONE);
            } else if (this.question.getType() == 3) {
                optionACheck.setOnCheckedChangeListener(checkCountListener);
                optionBCheck.setOnCheckedChangeListener(checkCountListener);
                optionCCheck.setOnCheckedChangeListener(checkCountListener);
                optionDCheck.setOnCheckedChangeListener(checkCountListener);
                optionECheck.setOnCheckedChangeListener(checkCountListener);
                optionFCheck.setOnCheckedChangeListener(checkCountListener);
                Drawable drawable = context.getResources().getDrawable(R.drawable.cell_phont_label_dual);
                if (theme != null) {
                    if (this.config.EXAM_CONFIG_THEME_NIGHT || !this.config.EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)) {
                        String color = theme.getQuestionTypeColor();
                        if (!TextUtils.isEmpty(color)) {
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                        }
                    } else {
                        drawable.clearColorFilter();
                    }
                }
                questionTypeIcon.setImageDrawable(drawable);
                if (!TextUtils.isEmpty(this.question.getOptionA())) {
                    optionACheck.setText(this.question.getOptionA());
                    optionACheck.setChecked(false);
                    optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_n);
                } else {
                    optionARow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionB())) {
                    optionBCheck.setText(this.question.getOptionB());
                    optionBCheck.setChecked(false);
                    optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_n);
                } else {
                    optionBRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionC())) {
                    optionCCheck.setText(this.question.getOptionC());
                    optionCCheck.setChecked(false);
                    optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_n);
                } else {
                    optionCRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionD())) {
                    optionDCheck.setText(this.question.getOptionD());
                    optionDCheck.setChecked(false);
                    optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_n);
                } else {
                    optionDRow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionE())) {
                    optionECheck.setText(this.question.getOptionE());
                    optionECheck.setChecked(false);
                    optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_n);
                } else {
                    optionERow.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(this.question.getOptionF())) {
                    optionFCheck.setText(this.question.getOptionF());
                    optionFCheck.setChecked(false);
                    optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_n);
                } else {
                    optionFRow.setVisibility(GONE);
                }
                // Outside EXAM_TYPE_FZKS the submit button is how a type 3 answer is sent; in
                // EXAM_TYPE_FZKS it stays hidden and nothing in this view submits, leaving that to
                // callers of the public submitAnswer.
                if (this.config.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                    submitButton.setVisibility(VISIBLE);
                    submitButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitAnswer();
                        }
                    });
                } else {
                    submitButton.setVisibility(GONE);
                }
            }

            // Picture lookup order is the app files folder, then assets, then the download folder;
            // the picture is hidden only when all three fail.
            if (!TextUtils.isEmpty(this.question.getImageFile())) {
                // Asset path used for the second lookup and for the error log lines below.
                String imagePath = "images/exam/" + this.question.getImageFile();
                questionImage.setVisibility(VISIBLE);
                questionBitmap = ImageUtils.getFilesImage(Variable.EXAM_IMAGE_FILE_PATH + this.question.getImageFile());
                if (questionBitmap == null) {
                    boolean exists = FileHelper.isAssetsFileExists(context, imagePath);
                    if (!exists) {
                        // When the original name is missing from assets, the .webp name is tried
                        // instead, e.g. "a12.jpg" becomes "a12.webp".
                        imagePath = imagePath.replace(".jpg", ".webp").replace(".png", ".webp");
                    }
                    // The asset is read with the exam image height and margin dimensions handed to
                    // ImageUtils.
                    questionBitmap = ImageUtils.getAssetsImage(context, imagePath, getResources().getDimension(R.dimen.exam_image_height), getResources().getDimension(R.dimen.exam_image_margin));
                }
                if (questionBitmap != null) {
                    questionImage.setImageBitmap(questionBitmap);
                    // A decoded bitmap with a zero side is still set on the view, but the case is
                    // written to the log file with the base ID and path.
                    if (questionBitmap.getWidth() <= 0 || questionBitmap.getHeight() <= 0) {
                        FileHelper.saveInfo2File("试题图片展示错误 " + " baseId:" + this.question.getBaseID() + " image path:" + imagePath + " image width:" + questionBitmap.getWidth() + " height:" + questionBitmap.getHeight());
                    }
                } else {
                    // Last fallback: a copy under the shared files path, loaded by URL into the
                    // ImageView, so questionBitmap stays null and releaseResources has nothing to
                    // recycle.
                    String downloadPath = BaseVariable.FILE_PATH + "images/" + this.question.getImageFile();
                    File file = new File(downloadPath);
                    if (file.exists()) {
                        ImageUtils.loadImage(context, "file://" + downloadPath, questionImage);
                    } else {
                        // When all three sources fail, the picture is hidden and the failure is
                        // logged with the base ID and asset path.
                        questionImage.setVisibility(GONE);
                        FileHelper.saveInfo2File("试题图片展示错误 baseId:" + this.question.getBaseID() + " image path:" + imagePath + " image is null");
                    }
                }

                // Tapping the picture opens the full-size viewer, choosing its source at tap time
                // rather than at build time.
                questionImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //网络加载或assets加载
                        String imgPath = AppUtils.getImageServerPath() + question.getClearPicture();
                        // The display name always carries the .webp extension, matching the asset
                        // fallback above.
                        String filename = question.getImageFile().replace(".jpg", ".webp").replace(".png", ".webp");
                        String assetsPath = Variable.EXAM_IMAGE_ASSETS_PATH + filename;

                        // The local full-size copy is looked up by getImage, a different field
                        // from the getImageFile used for the inline picture.
                        String path = Variable.EXAM_IMAGE_FILE_PATH + question.getImage();
                        if (fileExists(path)) {
                            AppUtils.openImageDetail(context, "file://" + path, filename);
                        } else {
                            // Without a clear-picture name, or without Wi-Fi, the asset copy is
                            // shown; the server copy is fetched only on Wi-Fi when a clear-picture
                            // name exists.
                            if (TextUtils.isEmpty(question.getClearPicture())) {
                                AppUtils.openImageDetail(context, "file:///android_asset/" + assetsPath, filename);
                            } else if (DeviceUtils.isWifiConnected(context)) {
                                AppUtils.openImageDetail(context, imgPath, filename);
                            } else {
                                AppUtils.openImageDetail(context, "file:///android_asset/" + assetsPath, filename);
                            }
                        }
                    }
                });
            } else {
                questionImage.setVisibility(GONE);
            }

            // A question with a video plays it inline in a loop, and a tap opens it in
            // GifVideoActivity.
            if (!TextUtils.isEmpty(this.question.getVideoFile())) {
                ImageResourceResolver mResolver = new ImageResourceResolver();
                mResolver.setContext(context);
                Uri uri = mResolver.getResourceUri(this.question.getVideoFile());
                // When the resolver returns no URI, no inline playback starts and the surface
                // keeps its layout visibility.
                if (uri != null)
                    playVideo(uri);
                videoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URI is resolved again on tap rather than reused from setup.
                        ImageResourceResolver mResolver = new ImageResourceResolver();
                        mResolver.setContext(context);
                        Uri uri = mResolver.getResourceUri(question.getVideoFile());
                        Intent intent = new Intent(context, GifVideoActivity.class);
                        Bundle bundle = new Bundle();
                        // The URI goes in as a string inside a nested Bundle stored under the same
                        // "uri" key in the intent extras, so the receiving activity must unwrap
                        // both levels.
                        bundle.putSerializable("uri", uri.toString());
                        intent.putExtra("uri", bundle);
                        context.startActivity(intent);
                        ((BaseActivity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                });
            } else {
                // Questions without video drop the surface from the layout entirely.
                videoView.setVisibility(GONE);
            }

            // This local string shadows the questionText field: the field is the TextView, while
            // this holds the HTML passed to setQuestionText.
            String questionText = "";
            // For these five exam types an earlier answer lives in the temporary answer field;
            // every other type reads the stored answer. Each group then chooses between
            // locked-and-marked, revealed, or open for answering.
            if (this.config.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS
                    || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG) {
                // An existing answer opens the question locked, with the user's picks marked
                // against the correct ones.
                if (!TextUtils.isEmpty(this.question.getAnswer2UserTemp())) {
                    optionACheck.setEnabled(false);
                    optionBCheck.setEnabled(false);
                    optionCCheck.setEnabled(false);
                    optionDCheck.setEnabled(false);
                    optionECheck.setEnabled(false);
                    optionFCheck.setEnabled(false);
                    submitButton.setVisibility(GONE);
                    // Tag highlighting appears only in revealed states; the open state uses the
                    // raw question text.
                    questionText = highlightTags(this.question.getQuestion(), this.question.getTags());
                    checkAnswers(this.question.getAnswer(), this.question.getAnswer2UserTemp(), this.question.getType());
                } else if (this.config.EXAM_CONFIG_STUDY_MODE || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_SJHG || this.config.EXAM_TYPE == ExamType.EXAM_TYPE_CTHG) {
                    optionACheck.setEnabled(false);
                    optionBCheck.setEnabled(false);
                    optionCCheck.setEnabled(false);
                    optionDCheck.setEnabled(false);
                    optionECheck.setEnabled(false);
                    optionFCheck.setEnabled(false);
                    submitButton.setVisibility(GONE);
                    questionText = highlightTags(this.question.getQuestion(), this.question.getTags());
                    // An empty user answer makes markOption flag only the correct options, using
                    // the _ss icons and the right-answer color.
                    checkAnswers(this.question.getAnswer(), "", this.question.getType());
                } else {
                    // Open state: boxes stay enabled and the plain question text is shown without
                    // highlights.
                    questionText = this.question.getQuestion();
                }
            } else {
                // Exam types outside the five above decide from the persisted answer instead of
                // the temporary one.
                if (!TextUtils.isEmpty(this.question.getAnswer2User())) {
                    optionACheck.setEnabled(false);
                    optionBCheck.setEnabled(false);
                    optionCCheck.setEnabled(false);
                    optionDCheck.setEnabled(false);
                    optionECheck.setEnabled(false);
                    optionFCheck.setEnabled(false);
                    submitButton.setVisibility(GONE);
                    questionText = highlightTags(this.question.getQuestion(), this.question.getTags());
                    checkAnswers(this.question.getAnswer(), this.question.getAnswer2User(), this.question.getType());
                } else if (this.config.EXAM_CONFIG_STUDY_MODE) {
                    optionACheck.setEnabled(false);
                    optionBCheck.setEnabled(false);
                    optionCCheck.setEnabled(false);
                    optionDCheck.setEnabled(false);
                    optionECheck.setEnabled(false);
                    optionFCheck.setEnabled(false);
                    submitButton.setVisibility(GONE);
                    questionText = highlightTags(this.question.getQuestion(), this.question.getTags());
                    checkAnswers(this.question.getAnswer(), "", this.question.getType());
                } else {
                    questionText = this.question.getQuestion();
                }
            }

            // A null or zero region code gets no label; otherwise the code must equal the user's
            // full code or its two-character prefix.
            if (this.question.getPca() != null && this.question.getPca() != 0) {
                if (this.question.getPca() == cityCode || this.question.getPca() == provinceCode) {
                    cityLabelDrawable = context.getResources().getDrawable(R.drawable.cell_phont_label_city);
                }
            }

            // The same drawable is passed again by submitAnswer, so the label stays in place when
            // the text is redrawn with highlights.
            setQuestionText(questionTypeIcon, this.questionText, questionText, false, cityLabelDrawable);
        }
    }

    /**
     * Does nothing when config or its theme bean is missing; otherwise dims images in night mode
     * and sets text colors.
     */
    public void applyTheme() {
        if (config != null && config.getThemeBean() != null) {
            ExamThemeBean.KYBThemeModeDayStandardBean theme = config.getThemeBean();
            // setDimmedAlpha receives the night flag for the picture, the type icon, all six
            // option icons and the submit button.
            AppUtils.setDimmedAlpha(questionImage, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(questionTypeIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionAIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionBIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionCIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionDIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionEIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(optionFIcon, config.EXAM_CONFIG_THEME_NIGHT);
            AppUtils.setDimmedAlpha(submitButton, config.EXAM_CONFIG_THEME_NIGHT);
            // One text color is applied to the question and all six option labels; markOption
            // later overrides option colors when answers are revealed.
            String textColor = theme.getQuestionTextColor();
            if (!TextUtils.isEmpty(textColor)) {
                questionText.setTextColor(Color.parseColor(textColor));
                optionACheck.setTextColor(Color.parseColor(textColor));
                optionBCheck.setTextColor(Color.parseColor(textColor));
                optionCCheck.setTextColor(Color.parseColor(textColor));
                optionDCheck.setTextColor(Color.parseColor(textColor));
                optionECheck.setTextColor(Color.parseColor(textColor));
                optionFCheck.setTextColor(Color.parseColor(textColor));
            }
        }
    }

    private void applyFontSize() {
        // EXAM_CONFIG_FONT_SIZE is applied in sp by setTextSize and also scales the option icons
        // below.
        int fontSize = config.EXAM_CONFIG_FONT_SIZE;
        questionText.setTextSize(fontSize);
        optionACheck.setTextSize(fontSize);
        optionBCheck.setTextSize(fontSize);
        optionCCheck.setTextSize(fontSize);
        optionDCheck.setTextSize(fontSize);
        optionECheck.setTextSize(fontSize);
        optionFCheck.setTextSize(fontSize);
        // Icon edge equals answer_image_size divided by 20 and multiplied by the font size, so the
        // dimension is the size at font 20; a 60 px dimension at font 16 gives 3 × 16 = 48 px.
        float iconSizeF = (context.getResources().getDimension(R.dimen.answer_image_size) / 20f) * fontSize;
        int iconSize = (int) iconSizeF;
        RelativeLayout.LayoutParams aLp = (RelativeLayout.LayoutParams) optionAIcon.getLayoutParams();
        aLp.width = iconSize;
        aLp.height = iconSize;
        optionAIcon.setLayoutParams(aLp);
        RelativeLayout.LayoutParams bLp = (RelativeLayout.LayoutParams) optionBIcon.getLayoutParams();
        bLp.width = iconSize;
        bLp.height = iconSize;
        optionBIcon.setLayoutParams(bLp);
        RelativeLayout.LayoutParams cLp = (RelativeLayout.LayoutParams) optionCIcon.getLayoutParams();
        cLp.width = iconSize;
        cLp.height = iconSize;
        optionCIcon.setLayoutParams(cLp);
        RelativeLayout.LayoutParams dLp = (RelativeLayout.LayoutParams) optionDIcon.getLayoutParams();
        dLp.width = iconSize;
        dLp.height = iconSize;
        optionDIcon.setLayoutParams(dLp);
        RelativeLayout.LayoutParams eLp = (RelativeLayout.LayoutParams) optionEIcon.getLayoutParams();
        eLp.width = iconSize;
        eLp.height = iconSize;
        optionEIcon.setLayoutParams(eLp);
        RelativeLayout.LayoutParams fLp = (RelativeLayout.LayoutParams) optionFIcon.getLayoutParams();
        fLp.width = iconSize;
        fLp.height = iconSize;
        optionFIcon.setLayoutParams(fLp);
        // Left padding grows by the per-point icon size for each point above 14 and shrinks below
        // it; with 3 px per point and font 16 it gains 3 × 2 = 6 px, and at 14 it is unchanged.
        // Padding read from box A is applied to all six boxes.
        int paddingIcon = (int) (optionACheck.getPaddingLeft() + (iconSizeF / (float) fontSize) * (fontSize - 14));
        int paddingTop = optionACheck.getPaddingTop();
        int paddingRight = optionACheck.getPaddingRight();
        int paddingBottom = optionACheck.getPaddingBottom();
        optionACheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
        optionBCheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
        optionCCheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
        optionDCheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
        optionECheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
        optionFCheck.setPadding(paddingIcon, paddingTop, paddingRight, paddingBottom);
    }

    private void setQuestionText(ImageView iconView, TextView textView, String questionText, boolean isDaily, Drawable drawable) {
        // Leading non-breaking spaces give the label span a character to replace: two normally,
        // three with a label, so index 1 becomes the image and a space still separates it from the
        // text.
        String texNbsp = "&nbsp;&nbsp;";
        if (drawable != null) {
            texNbsp = "&nbsp;&nbsp;&nbsp;";
        }
        // 此处添加空格占位，城市标签图片放在第二个字符处
        String qusetionTextFinal = texNbsp + questionText;
        // Html.fromHtml turns the span tags added by highlightTags into colors, and
        // CustomTagHandler receives tags that fromHtml does not handle itself, along with the
        // text's current colors.
        SpannableString spannable = new SpannableString(Html.fromHtml(qusetionTextFinal, null, new CustomTagHandler(context, textView.getTextColors())));
        // The first line is indented 46 dp and later lines not at all, so the text starts beside
        // the question-type icon and wraps underneath it.
        spannable.setSpan(new LeadingMarginSpan.Standard(ScreenUtils.dip2px(iconView.getContext(), 46), 0), 0, spannable.length(), 1);

        if (drawable != null) {
            // Bounds must be set before the drawable goes into an image span; a drawable's default
            // bounds are empty and it would draw nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // In night mode the label is drawn at alpha 127, about half of the full 255.
            if (config.EXAM_CONFIG_THEME_NIGHT) {
                drawable.setAlpha(127);
            } else {
                drawable.setAlpha(255);
            }
            CenteredImageSpan imgSpan = new CenteredImageSpan(drawable);
            // The image span covers the character at index 1, the second of the leading spaces.
            spannable.setSpan(imgSpan, 1, 2, 1);
        }
        textView.setText(spannable);
    }

    /**
     * Frees the decoded picture and the player; the fields are nulled, so a second call does
     * nothing more.
     */
    public void releaseResources() {
        // Only bitmaps decoded here are recycled; one loaded by URL into the ImageView is not held
        // in this field.
        if (questionBitmap != null && !questionBitmap.isRecycled()) {
            questionBitmap.recycle();
            questionBitmap = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Wraps every occurrence of each tag in a colored span for Html.fromHtml. Tags come as a
     * "|"-separated list, so "speed|limit" yields two tags, while a value without "|" is used as a
     * single tag.
     */
    private String highlightTags(String text, String tags) {
        List<String> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(tags) && tags.contains("|")) {
            String[] temps = tags.split("\\|");
            // A value with "|" that splits into fewer than two pieces, such as "speed|", adds no
            // tags, because split drops the trailing empty piece.
            if (temps.length > 1) {
                lists = new ArrayList<>(Arrays.asList(temps));
            }
        } else if (!TextUtils.isEmpty(tags)) {
            lists.add(tags);
        }

        if (lists.size() > 0) {
            String color = "#FF595B";
            // Only night mode picks a different color; each named day skin keeps the default.
            if (config.EXAM_CONFIG_THEME_NIGHT) {
                color = "#8B393C";
            } else {
                if (ExamThemeType.STANDARD.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                    color = "#FF595B";
                } else if (ExamThemeType.PROTECT_EYE.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                    color = "#FF595B";
                } else if (ExamThemeType.CLASSICAL.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                    color = "#FF595B";
                } else if (ExamThemeType.WOMEN.name.equals(config.EXAM_CONFIG_THEME_SKIN)) {
                    color = "#FF595B";
                }
            }

            // Tags are applied in list order with plain String.replace, not a regex, so every
            // literal occurrence is wrapped.
            for (String temp : lists) {
                text = text.replace(temp, "<span style=\"color: " + color + ";\">" + temp + "</span>");
            }
            lists.clear();
        }
        return text;
    }

    /**
     * Marks all eight option names, the six letters and both true/false labels. Names absent from
     * both answer strings leave their row untouched, so the same call serves every question type.
     */
    private void checkAnswers(String answer, String answerToUser, int type) {
        markOption(answer, answerToUser, "A", type);
        markOption(answer, answerToUser, "B", type);
        markOption(answer, answerToUser, "C", type);
        markOption(answer, answerToUser, "D", type);
        markOption(answer, answerToUser, "E", type);
        markOption(answer, answerToUser, "F", type);
        // The true/false labels map onto rows A and B, matching how submitAnswer builds type 1
        // answers.
        markOption(answer, answerToUser, "正确", type);
        markOption(answer, answerToUser, "错误", type);
    }

    /**
     * Maps an option name to its check box, with the true/false labels sharing boxes A and B; any
     * other name returns null.
     */
    private CheckBox getCheckBoxForOption(String option) {
        if ("A".equals(option)) {
            return optionACheck;
        } else if ("B".equals(option)) {
            return optionBCheck;
        } else if ("C".equals(option)) {
            return optionCCheck;
        } else if ("D".equals(option)) {
            return optionDCheck;
        } else if ("E".equals(option)) {
            return optionECheck;
        } else if ("F".equals(option)) {
            return optionFCheck;
        } else if ("正确".equals(option)) {
            return optionACheck;
        } else if ("错误".equals(option)) {
            return optionBCheck;
        }
        return null;
    }

    /**
     * Same mapping as getCheckBoxForOption, returning the option's icon view instead of its box.
     */
    private ImageView getOptionIcon(String option) {
        if ("A".equals(option)) {
            return optionAIcon;
        } else if ("B".equals(option)) {
            return optionBIcon;
        } else if ("C".equals(option)) {
            return optionCIcon;
        } else if ("D".equals(option)) {
            return optionDIcon;
        } else if ("E".equals(option)) {
            return optionEIcon;
        } else if ("F".equals(option)) {
            return optionFIcon;
        } else if ("正确".equals(option)) {
            return optionAIcon;
        } else if ("错误".equals(option)) {
            return optionBIcon;
        }
        return null;
    }

    /**
     * Matching uses String.contains, so answers act as letter sets. With correct "ACD" and user
     * "AB", A is picked and right, B is picked and wrong, and C and D are right but missed.
     */
    private void markOption(String correctAnswer, String userAnswer, String option, int type) {
        CheckBox optionCheck = getCheckBoxForOption(option);
        ImageView optionIcon = getOptionIcon(option);

        ExamThemeBean.KYBThemeModeDayStandardBean theme = config.getThemeBean();
        // Picked and right: right icon, plus the right-answer text color when the theme defines
        // one.
        if (userAnswer.contains(option) && correctAnswer.contains(option)) {
            if (theme != null && !TextUtils.isEmpty(theme.getAnswerRightTextColor())) {
                optionCheck.setTextColor(Color.parseColor(theme.getAnswerRightTextColor()));
            }
            optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_right);
        }

        // Right but not picked, which covers every correct option when the user answer is empty,
        // gets the option's _ss icon plus the right-answer color.
        if (!userAnswer.contains(option) && correctAnswer.contains(option)) {
            // The only difference between the two branches is that the non-type-3 branch also has
            // icons for the true/false labels.
            if (type == 3) {//多选
                if ("A".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_ss);
                } else if ("B".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_ss);
                } else if ("C".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_ss);
                } else if ("D".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_ss);
                } else if ("E".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_ss);
                } else if ("F".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_ss);
                }
                if (theme != null && !TextUtils.isEmpty(theme.getAnswerRightTextColor())) {
                    optionCheck.setTextColor(Color.parseColor(theme.getAnswerRightTextColor()));
                }
            } else {
                if ("A".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_ss);
                } else if ("B".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_ss);
                } else if ("C".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_ss);
                } else if ("D".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_ss);
                } else if ("E".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_ss);
                } else if ("F".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_ss);
                } else if ("正确".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_ss);
                } else if ("错误".equals(option)) {
                    optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_ss);
                }
                if (theme != null && !TextUtils.isEmpty(theme.getAnswerRightTextColor())) {
                    optionCheck.setTextColor(Color.parseColor(theme.getAnswerRightTextColor()));
                }
            }
        }

        // Picked but wrong: error icon and wrong-answer text color.
        if (userAnswer.contains(option) && !correctAnswer.contains(option)) {
            if (theme != null && !TextUtils.isEmpty(theme.getAnswerRightTextColor())) {
                optionCheck.setTextColor(Color.parseColor(theme.getAnswerWrongTextColor()));
            }
            optionIcon.setBackgroundResource(R.drawable.cell_icon_answer_error);
        }
    }

    /**
     * Listener for type 1 and 2 boxes. Outside EXAM_TYPE_FZKS any toggle submits at once; in
     * EXAM_TYPE_FZKS it only keeps a single box checked and updates the icons.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The first toggle builds the answer from the boxes' current state and submits; a
            // successful submit disables all six boxes.
            if (config.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                submitAnswer();
            } else {
                int id = compoundButton.getId();
                if (id == R.id.cb_answer_a) {
                    // Checking one box unchecks the other five; each of those changes re-enters
                    // this listener with b false and resets that box's icon to its _n image.
                    if (b) {
                        optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_s);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                        optionECheck.setChecked(false);
                        optionFCheck.setChecked(false);
                    } else {
                        optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_n);
                    }
                } else if (id == R.id.cb_answer_b) {
                    if (b) {
                        optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_s);
                        optionACheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                        optionECheck.setChecked(false);
                        optionFCheck.setChecked(false);
                    } else {
                        optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_n);
                    }
                } else if (id == R.id.cb_answer_c) {
                    if (b) {
                        optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_s);
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                        optionECheck.setChecked(false);
                        optionFCheck.setChecked(false);
                    } else {
                        optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_n);
                    }
                } else if (id == R.id.cb_answer_d) {
                    if (b) {
                        optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_s);
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionECheck.setChecked(false);
                        optionFCheck.setChecked(false);
                    } else {
                        optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_n);
                    }
                } else if (id == R.id.cb_answer_e) {
                    if (b) {
                        optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_s);
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                        optionFCheck.setChecked(false);
                    } else {
                        optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_n);
                    }
                } else if (id == R.id.cb_answer_f) {
                    if (b) {
                        optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_s);
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                        optionECheck.setChecked(false);
                    } else {
                        optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_n);
                    }
                }
            }
        }
    };

    /**
     * 多选题
     */
    private CompoundButton.OnCheckedChangeListener checkCountListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Each real toggle moves the count by one; setChecked calls that do not change state
            // never reach here, so the count matches the number of checked boxes.
            if (b) {
                checkedCount++;
            } else {
                checkedCount--;
            }

            // Icons switch between the _s image when checked and the _n image when unchecked, with
            // no limit on how many are checked.
            int id = compoundButton.getId();
            if (id == R.id.cb_answer_a) {
                if (b) {
                    optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_s);
                } else {
                    optionAIcon.setBackgroundResource(R.drawable.cell_icon_answer_a_n);
                }
            } else if (id == R.id.cb_answer_b) {
                if (b) {
                    optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_s);
                } else {
                    optionBIcon.setBackgroundResource(R.drawable.cell_icon_answer_b_n);
                }
            } else if (id == R.id.cb_answer_c) {
                if (b) {
                    optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_s);
                } else {
                    optionCIcon.setBackgroundResource(R.drawable.cell_icon_answer_c_n);
                }
            } else if (id == R.id.cb_answer_d) {
                if (b) {
                    optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_s);
                } else {
                    optionDIcon.setBackgroundResource(R.drawable.cell_icon_answer_d_n);
                }
            } else if (id == R.id.cb_answer_e) {
                if (b) {
                    optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_s);
                } else {
                    optionEIcon.setBackgroundResource(R.drawable.cell_icon_answer_e_n);
                }
            } else if (id == R.id.cb_answer_f) {
                if (b) {
                    optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_s);
                } else {
                    optionFIcon.setBackgroundResource(R.drawable.cell_icon_answer_f_n);
                }
            }

            // Outside EXAM_TYPE_FZKS the submit button looks disabled while nothing is checked; it
            // stays clickable, and submitAnswer rejects an empty answer.
            if (config.EXAM_TYPE != ExamType.EXAM_TYPE_FZKS) {
                if (checkedCount < 1) {
                    submitButton.setBackgroundResource(R.drawable.btn_confirm_disable_bg_day);
                    submitButton.setTextColor(getResources().getColor(R.color.text_color_999999));
                } else {
                    submitButton.setBackgroundResource(R.drawable.btn_confirm_bg_day);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    };

    //配置播放器
    private void playVideo(final Uri uri) {
        // The surface is made visible first, so its holder can create a surface and trigger the
        // callback below.
        videoView.setVisibility(VISIBLE);
        try {
            // The player is configured once here against the holder, and again in surfaceCreated.
            // Each path calls reset before setDataSource, because MediaPlayer accepts a data
            // source only from its idle state.
            mediaPlayer = new MediaPlayer();
            SurfaceHolder mHolder = videoView.getHolder();

            mHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    try {
                        // A player released by releaseResources is replaced when the surface is
                        // created again.
                        if (null == mediaPlayer) {
                            mediaPlayer = new MediaPlayer();
                        }
                        //监听视频准备完成事件
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();//开始播放视频
                            }
                        });
                        //监听视频播放错误事件
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not go on to call a completion listener.
                                return true;
                            }
                        });
                        mediaPlayer.reset();
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.setDataSource(context, uri);
                        // prepareAsync returns at once and playback starts in onPrepared; looping
                        // is set while preparation runs.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setLooping(true);//设置循环播放
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
            //监听视频准备完成事件
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();//开始播放视频
                }
            });
            //监听视频播放错误事件
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    return true;
                }
            });
            // Same reset, display, source and prepare order as in surfaceCreated, here against the
            // holder fetched above.
            mediaPlayer.reset();
            mediaPlayer.setDisplay(mHolder);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);//设置循环播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an answer was built, graded and recorded. Returns false when a
     * temporary answer already exists, when nothing is checked, or for type 3 when the check count
     * is zero.
     */
    public boolean submitAnswer() {
        // A temporary answer marks the question as already answered in this session, so a second
        // call is ignored.
        if (!TextUtils.isEmpty(this.question.getAnswer2UserTemp())) {
            return false;
        }
        String answer = "";
        int type = this.question.getType();
        // Type 1 yields a single label, with A taking precedence over B.
        if (type == 1) {
            if (optionACheck.isChecked()) {
                answer += "正确";
            } else if (optionBCheck.isChecked()) {
                answer += "错误";
            }
        } else {
            // Other types concatenate checked letters in A to F order, so checking D and then A
            // still gives "AD".
            if (optionACheck.isChecked()) {
                answer += "A";
            }
            if (optionBCheck.isChecked()) {
                answer += "B";
            }
            if (optionCCheck.isChecked()) {
                answer += "C";
            }
            if (optionDCheck.isChecked()) {
                answer += "D";
            }
            if (optionECheck.isChecked()) {
                answer += "E";
            }
            if (optionFCheck.isChecked()) {
                answer += "F";
            }
        }

        // With nothing checked the method returns before locking anything, so the user can still
        // answer.
        if (TextUtils.isEmpty(answer)) {
            return false;
        }

        if (type == 3) {
            if (checkedCount == 0) {
                CustomToast.getInstance(context).showToast("请选择答案");
                return false;
            }
        }

        // Options are locked and the submit button hidden before the marks are shown, matching the
        // answered state that initViews builds.
        optionACheck.setEnabled(false);
        optionBCheck.setEnabled(false);
        optionCCheck.setEnabled(false);
        optionDCheck.setEnabled(false);
        optionECheck.setEnabled(false);
        optionFCheck.setEnabled(false);
        submitButton.setVisibility(GONE);

        // Marks every option by comparing the freshly built answer with the correct one.
        checkAnswers(this.question.getAnswer(), answer,type);

        // Re-renders the question with tag highlights and the city label, as initViews does for
        // answered questions.
        String questionText = this.highlightTags(this.question.getQuestion(), this.question.getTags());
        setQuestionText(questionTypeIcon, this.questionText, questionText, false, cityLabelDrawable);

        // For EXAM_TYPE_CTJ, EXAM_TYPE_MNKS and EXAM_TYPE_FZKS the answer goes into the temporary
        // field. Only EXAM_TYPE_CTJ also stores it and saves through ExamDao.
        if (config.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ || config.EXAM_TYPE == ExamType.EXAM_TYPE_MNKS || config.EXAM_TYPE == ExamType.EXAM_TYPE_FZKS) {
            this.question.setAnswer2UserTemp(answer);
            if (config.EXAM_TYPE == ExamType.EXAM_TYPE_CTJ) {
                this.question.setAnswer2User(answer);
                ExamDao.getInstance().saveAnswer(this.question, this.config.EXAM_CONFIG_IS_VIP, this.config.EXAM_VIP_MODE);
            }
        } else {
            // Every other exam type stores the answer and saves it directly, without setting the
            // temporary field.
            this.question.setAnswer2User(answer);
            ExamDao.getInstance().saveAnswer(this.question, this.config.EXAM_CONFIG_IS_VIP, this.config.EXAM_VIP_MODE);
        }

        // Grading is an exact string match, so a stored multi-letter answer counts as right only
        // if it lists its letters in the same A to F order built above.
        if (TextUtils.equals(this.question.getAnswer(), answer)) {
            this.question.setStatus(AnswerStatus.RIGHT);
            // updateAnswerCount receives (1, 0) for a right answer and (0, 1) for a wrong one,
            // keyed by the question's base ID.
            ExamDatabase.getInstance().updateAnswerCount(this.question.getBaseID(), 1, 0);
        } else {
            this.question.setStatus(AnswerStatus.ERROR);
            ExamDatabase.getInstance().updateAnswerCount(this.question.getBaseID(), 0, 1);
        }
        // The graded question goes into the config's temporary answer map, keyed by its base ID.
        config.mExamTempAnswer.put(this.question.getBaseID(), this.question);
        // Posts event code "EXAM_10003" with the question on the config's EXAM_CODE channel, once
        // all local state is updated.
        RxBus.getDefault().post(config.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10003", this.question));
        return true;
    }

    /**
     * Plain existence check on the path; a directory at that path also counts as existing.
     */
    public boolean fileExists(String strFile) {
        File f = new File(strFile);
        if (!f.exists()) {
            return false;
        }
        return true;
    }
}

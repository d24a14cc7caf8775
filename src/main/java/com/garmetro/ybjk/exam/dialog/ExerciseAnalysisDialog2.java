/*
 * Shows a bottom input sheet where the user writes an analysis for an exercise and submits it
 * through VipApi.submitVipForm. Unlike the exam popups, all layout, window setup and listeners are
 * done in the constructor, so setButtonText and setInputHint work right after construction. show()
 * opens the soft keyboard, and the overridden dismiss() hides it first. The cancel icon, the edit
 * text's pre-IME callback and the request callbacks all close the sheet through that dismiss. A
 * successful submission shows a toast and posts an EXAM_10013 event carrying the base id on the
 * bus code from examConfig.EXAM_CODE.
 */
package com.garmetro.ybjk.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.exam.event.ExamEvent;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.KeyboardUtils;
import com.garmetro.ybjk.widget.PreImeEditText;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;

public class ExerciseAnalysisDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private String problemId;// 题目标识
    private String baseId;// 题目ID
    private String replyId;// 回复id

    private View analysisLayout;
    private TextView sendButton;
    private PreImeEditText inputEditText;
    private ImageView cancelIcon;

    /**
     * Supplies the bus code under which the success event is posted.
     */
    private ExamConfig examConfig;

    public ExerciseAnalysisDialog2(Context context, String problemId, String baseId, String replyId, ExamConfig examConfig) {
        super(context);
        this.context = context;
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exercise_send_analysis_layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet spans BaseVariable.WIDTH pixels and is pinned to the bottom. It sits over a
        // transparent window background (color 0), so its rounded corners show.
        lp.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);
        this.problemId = problemId;
        this.baseId = baseId;
        this.replyId = replyId;

        analysisLayout = findViewById(R.id.exercise_analysis_layout);
        sendButton = (TextView) findViewById(R.id.exercise_analysis_btn);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        inputEditText = (PreImeEditText) findViewById(R.id.exercise_analysis_et);
        findViewById(R.id.line);
        sendButton.setOnClickListener(this);
        this.examConfig = examConfig;
        float radius = ScreenUtils.dip2px(context, 15);
        GradientDrawable gdw = new GradientDrawable();
        gdw.setShape(GradientDrawable.RECTANGLE);
        gdw.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // two top corners are rounded by 15dp, and the bottom edge stays square.
        gdw.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        gdw.setColor(context.getResources().getColor(R.color.sheet_bg_day));
        // Below API 16 the sheet gets a plain, square-cornered background of the same color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            analysisLayout.setBackground(gdw);
        else
            analysisLayout.setBackgroundColor(context.getResources().getColor(R.color.sheet_bg_day));
        cancelIcon.setOnClickListener(this);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send text turns dark once any character is typed and back to grey when the field
            // is emptied. This is only a visual cue; the actual length checks happen in onClick.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setTextColor(ContextCompat.getColor(ExerciseAnalysisDialog2.this.context, R.color.text_color_999999));
                } else {
                    sendButton.setTextColor(ContextCompat.getColor(ExerciseAnalysisDialog2.this.context, R.color.text_color_4A4A4A));
                }
            }
        });
        // The edit text's pre-IME callback closes the dialog through the overridden dismiss below.
        inputEditText.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                ExerciseAnalysisDialog2.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the input view is still attached, before super.dismiss
        // removes the window.
        KeyboardUtils.hideKeyboard(inputEditText, context);
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_analysis_btn:// 发送解析
                Editable analysisContent = inputEditText.getText();
                // Empty input and input under three characters are rejected with preset toasts.
                // For example, "ab" is refused and "abc" is sent.
                if (StringUtils.isEmpty(analysisContent.toString())) {
                    CustomToast.getInstance(context).showToast(AppUtils.getPresetText("Learning_Null_All"));
                    return;
                }
                if (analysisContent.length() < 3) {
                    CustomToast.getInstance(context).showToast(AppUtils.getPresetText("Learning_Less_Text"));
                    return;
                }
                // The button is disabled for the duration of the request, so repeated taps send
                // nothing more; it is re-enabled only in onError.
                sendButton.setEnabled(false);
                // LinkedHashMap keeps the form fields in insertion order.
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("appCode", "com.exambase.stfx");
                params.put("appName", "试题分析");
                params.put("bCode", "eeff");
                params.put("pId", problemId);
                params.put("reId", replyId);
                params.put("content", analysisContent.toString());
                // The base id is sent with a baseid_ prefix; for example, base id 1024 becomes
                // baseid_1024.
                params.put("extCode", "baseid_" + baseId);
                VipApi.submitVipForm(params, new IHttpResponse<JsonObject>() {

                    @Override
                    public void onNext(JsonObject o) {
                        RLog.d("sendExerciseAnalysis " + o.toString());
                        // On a non-success result, the response's resume text is shown as the
                        // failure message.
                        if (AppUtils.isSuccessResult(o)) {
                            CustomToast.getInstance(context).showSuccessToast(AppUtils.getPresetText("Learning_Right_Text"));
                            RxBus.getDefault().post(examConfig.EXAM_CODE, ExamEvent.ofCodeAndData("EXAM_10013", baseId));

                        } else {
                            CustomToast.getInstance(context).showFailureText(o.get("resume").getAsString());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Closing here also hides the keyboard through the overridden dismiss.
                        RLog.d("sendExerciseAnalysis onCompleted.");
                        ExerciseAnalysisDialog2.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e.getMessage());
                        // The button is re-enabled before dismissing, so this dialog instance can
                        // send again if it is shown again.
                        sendButton.setEnabled(true);
                        CustomToast.getInstance(context).showFailureText("提交失败，请稍后再试");
                        ExerciseAnalysisDialog2.this.dismiss();

                    }
                });
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // The keyboard is requested after super.show, so the input is already attached to the
        // window.
        super.show();
        KeyboardUtils.showKeyboard(inputEditText, context);
    }

    /**
     * Works right after construction, since the views are looked up in the constructor.
     */
    public void setButtonText(String buttonText) {
        sendButton.setText(buttonText);
    }

    public void setInputHint(String hint) {
        inputEditText.setHint(hint);
    }
}

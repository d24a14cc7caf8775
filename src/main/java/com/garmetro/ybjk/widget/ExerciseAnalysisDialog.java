/*
 * Shows a full-width input dialog pinned to the bottom of the screen, where the user writes an
 * analysis of an exercise and sends it through VipApi.submitVipForm. The constructor colors every
 * view from the hosting BaseExerciseActivity's theme, so the context passed in must be that
 * activity or the casts throw. A text watcher switches the send button between unselected and
 * active colors as the field empties or fills. show() raises the soft keyboard, and every close
 * path goes through the dismiss() override that hides it first.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.utils.KeyboardUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;

/**
 * 试题分析对话框
 */
public class ExerciseAnalysisDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private PreImeEditText etComment;
    private TextView btnSend;
    private LinearLayout mAnalysisLayout;
    private TextView btnCancel;

    /**
     * Caller-supplied ids sent unchanged in the form: mThemeId as pId, mReId as reId, and mBaseId
     * prefixed with "baseid_" as extCode.
     */
    private String mThemeId;
    private String mReId;
    private String mBaseId;

    public ExerciseAnalysisDialog(final Context context, String themeId, String baseId, String reId) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exercise_send_analysis_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        // The transparent window background leaves the themed layout background as the only
        // visible one.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);

        mThemeId = themeId;
        mBaseId = baseId;
        mReId = reId;
        mAnalysisLayout = (LinearLayout) findViewById(R.id.exercise_analysis_layout);
        btnSend = (TextView) findViewById(R.id.exercise_analysis_btn);
        etComment = (PreImeEditText) findViewById(R.id.exercise_analysis_et);
        btnSend.setOnClickListener(this);

        // Each getThemeColor call returns a resource id for a key in the activity's current theme;
        // the button starts with the same unselected styling the watcher uses for an empty field.
        mAnalysisLayout.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("sheet_bg"));
        etComment.setTextColor(mContext.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("send_analysis_text")));
        etComment.setHintTextColor(mContext.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("send_analysis_text_hint")));
        etComment.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("send_analysis_text_bg"));
        btnSend.setTextColor(mContext.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_text_unselected")));
        btnSend.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_unselected_bg"));
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: an empty field restores the unselected background and
                // text color, and any character switches to the active ones, so clearing the text
                // returns the button to its first look.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    btnSend.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_unselected_bg"));
                    btnSend.setTextColor(mContext.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_text_unselected")));
                } else {
                    btnSend.setBackgroundResource(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_bg"));
                    btnSend.setTextColor(mContext.getResources().getColor(((BaseExerciseActivity) context).getThemeColor("send_analysis_btn_text")));
                }
            }
        });
        // When the edit text's pre-IME listener fires, the dialog closes through the dismiss()
        // override, which also hides the keyboard.
        etComment.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss(), while etComment is still attached to the
        // window.
        KeyboardUtils.hideKeyboard(etComment, mContext);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.exercise_analysis_btn) {
            final Editable text = etComment.getText();
            // Checks run in order: empty text shows the Learning_Null_All preset message, then
            // anything under three characters shows Learning_Less_Text. For example "ab" (length
            // 2) is rejected, while "abc" is submitted.
            if (StringUtils.isEmpty(text.toString())) {
                CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Learning_Null_All"));
            } else if (text.length() < 3) {
                CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Learning_Less_Text"));
            } else {
                // Send stays disabled while the request is in flight, so repeated taps do not
                // submit the same text twice.
                btnSend.setEnabled(false);
                LinkedHashMap<String, String> argMap = new LinkedHashMap<>();
                argMap.put("appCode", "com.exambase.stfx");
                argMap.put("appName", "试题分析");
                argMap.put("bCode", "eeff");
                argMap.put("pId", mThemeId);
                argMap.put("reId", mReId);
                argMap.put("content", text.toString());
                argMap.put("extCode", "baseid_" + mBaseId);
                // Both response paths end in dismiss(): onCompleted after onNext's toast, and
                // onError after re-enabling the button and showing a failure toast.
                VipApi.submitVipForm(argMap, new IHttpResponse<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        RLog.d("sendExerciseAnalysis onCompleted.");
                        ExerciseAnalysisDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e.getMessage());
                        btnSend.setEnabled(true);
                        CustomToast.getInstance(mContext).showToast("提交失败，请稍后再试");
                        ExerciseAnalysisDialog.this.dismiss();
                    }

                    @Override
                    public void onNext(JsonObject ret) {
                        RLog.d("sendExerciseAnalysis " + ret.toString());
                        // A successful result shows Learning_Right_Text and posts event 10007 on
                        // the RxBus. Otherwise the server's "resume" string is shown as the toast.
                        if (AppUtils.isSuccessResult(ret)) {
                            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Learning_Right_Text"));
                            RxBus.getDefault().post(RxBean.instance(10007, ""));
                        } else {
                            CustomToast.getInstance(mContext).showToast(ret.get("resume").getAsString());
                        }
                    }
                });
            }
        }
    }

    public void setButtonText(String text) {
        btnSend.setText(text);
    }

    public void setHint(String hint) {
        etComment.setHint(hint);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show(), so the edit text is already in a showing
        // window.
        KeyboardUtils.showKeyboard(etComment, mContext);
    }
}

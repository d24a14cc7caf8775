/*
 * Shows a consent message with tappable privacy-policy and user-agreement links and agree/disagree
 * buttons. onCreate loads the message and fills in the app name. For each 《隐私政策》 (Privacy Policy)
 * and 《用户协议》 (User Agreement) it colours the title marks and turns the inner words into a
 * clickable, underlined span routed to the listener. Both buttons notify the listener and store
 * the choice under is_user_agree_privacy in the yb_privacy preferences, the flag PrivacyManager
 * reads. Neither button dismisses the dialog.
 */
package com.garmetro.ybprivacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyDialog extends Dialog {

    private Context context;
    private String appName;
    /**
     * A colour int used for the links, their title marks and the agree button text.
     */
    private int color;
    private SharedPreferences preferences;
    private PrivacyDialogListener listener;

    /**
     * Package-private, so instances come from this package, as in PrivacyManager. The preferences
     * file name matches the one PrivacyManager opens.
     */
    PrivacyDialog(@NonNull Context context, String appName, int color) {
        super(context, R$style.YBPrivacyCommonDialog);
        this.context = context;
        this.appName = appName;
        this.color = color;
        preferences = context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.yb_privacy_dialog);

        String msg = context.getResources().getString(R$string.yb_privacy);
        // The {appName} placeholder is replaced only when both strings are non-empty; otherwise it
        // stays in the text as written.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(appName)) {
            msg = msg.replace("{appName}", appName);
        }

        // The spannable and the matchers below use the same post-replacement msg, so match offsets
        // line up with span positions.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        Pattern patternP = Pattern.compile("《隐私政策》");
        Matcher matcherP = patternP.matcher(msg);
        // Example: a match starting at s ends at s+6. The marks at s and s+5 get plain colour
        // spans, and s+1 to s+5 (the four title characters) becomes the clickable span. Every
        // occurrence is handled, not just the first.
        while (matcherP.find()) {
            int privacyStart = matcherP.start();
            int privacyEnd = matcherP.end();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                    privacyStart, privacyStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                    privacyEnd - 1, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onPrivacyPolicyClick();
                    }
                }

                // Draws the link in the given colour with an underline, replacing the link colour
                // that super sets.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, privacyStart + 1,
                    privacyEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Pattern patternU = Pattern.compile("《用户协议》");
        Matcher matcherU = patternU.matcher(msg);
        // Gives 《用户协议》 the same treatment as above, with taps routed to onUserAgreementClick.
        while (matcherU.find()) {
            int userStart = matcherU.start();
            int userEnd = matcherU.end();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                    userStart, userStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                    userEnd - 1, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onUserAgreementClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, userStart + 1, userEnd - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 内容
        TextView tv_content = (TextView) findViewById(R$id.tv_content);
        tv_content.setText(spannableStringBuilder);
        // LinkMovementMethod lets ClickableSpans receive taps; without it the links render but do
        // nothing.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // 同意
        TextView tv_agree = (TextView) findViewById(R$id.tv_agree);
        tv_agree.setTextColor(color);
        // The listener runs before the flag is written. apply updates the in-memory value at once
        // and writes to disk in the background.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("is_user_agree_privacy", true);
                editor.apply();
            }
        });
        // 不同意
        TextView tv_disagree = (TextView) findViewById(R$id.tv_disagree);
        // Disagree writes false explicitly, so a later checkAgreed shows the dialog again.
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("is_user_agree_privacy", false);
                editor.apply();
            }
        });
    }

    /**
     * Clicks read this field when they happen, so the listener can be set before or after the
     * dialog is shown.
     */
    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        /**
         * 同意
         */
        void onAgree();

        /**
         * 不同意
         */
        void onDisagree();

        /**
         * 隐私政策点击
         */
        void onPrivacyPolicyClick();

        /**
         * 用户协议点击
         */
        void onUserAgreementClick();
    }
}

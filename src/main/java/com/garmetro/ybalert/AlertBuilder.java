/*
 * Collects dialog settings in a fluent AlertConfig and turns them into an AlertBuilder bound to an
 * AppCompatActivity. The builder hands the config to an AlertView, which is shown through the
 * activity's support fragment manager. Callers chain AlertConfig setters, then call build or one
 * of the buildWith methods, then call show. Because build rejects any other context type and the
 * builder constructor is private, the cast in show always succeeds. The config owns one TextStyle
 * each for the title, the message and two buttons, and DensityUtil is a separate dp-to-pixel
 * helper.
 */
package com.garmetro.ybalert;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;

public class AlertBuilder
{
    private Context context;
    private AlertConfig config;
    private AlertView alertView;

    /**
     * Whether there is content
     *
     * @return hasContent
     */
    public boolean hasContent() {
        // Returns true as soon as any one of the four style texts, the plain title or a custom
        // view is present. TextUtils.isEmpty treats both null and "" as empty, so a config left at
        // its defaults (all texts "") with no custom view counts as empty. The subtitle is not
        // part of this check, so a subtitle alone does not count as content.
        if (!TextUtils.isEmpty(config.getMessageStyle().getText()) ||
                !TextUtils.isEmpty(config.getTitleStyle().getText()) ||
                !TextUtils.isEmpty(config.getSecondButtonStyle().getText()) ||
                !TextUtils.isEmpty(config.getFirstButtonStyle().getText()) ||
                !TextUtils.isEmpty(config.getTitle()) || config.getCustomView() != null) {
            return true;
        }

        return false;
    }

    public AlertView getAlertView() {
        return alertView;
    }

    /**
     * 显示 dialog，没有内容时返回 null
     *
     * @return AlertBuilder
     */
    public AlertBuilder show() {

        // An empty dialog is not shown, and callers must handle the null return instead of
        // chaining on it.
        if (!hasContent()) {
            return null;
        }

        if (alertView != null)
        {
            // The builder holds the same AlertConfig object that built it, so changes made to that
            // config after build are picked up on the next show.
            alertView.setConfig(config);
            alertView.showDialog(((AppCompatActivity) context).getSupportFragmentManager());
        }

        return this;
    }

    /**
     * Private, so instances come only from AlertConfig.build, which guarantees the context is an
     * AppCompatActivity; each builder gets its own new AlertView.
     */
    private AlertBuilder(Context context, AlertConfig config) {
        this.context = context;
        this.config = config;
        this.alertView = new AlertView();
    }

    public static class AlertConfig {
        private String title;
        private String titleColor;
        private String subtitle;
        private TextStyle titleStyle;       // 显示alert的标题
        private TextStyle messageStyle;     // 显示alert的内容
        private TextStyle firstButtonStyle; // 第一个按钮样式
        private TextStyle secondButtonStyle;// 第二个按钮样式
        private AlertCallback listener;     // 按钮点击的回调:onShow第一个按钮,onDismiss第二个按钮

        private float cornerRadius;         // baseView圆角
        private String backgroundColor;     // baseView背景色

        private View customView;            // 定制显示的view
        private float dimAmount;            // 透明度
        private AnimationSet showAnimation;
        private AnimationSet dismissAnimation;
        private boolean cancelable;

        /**
         * Defaults are an empty title and subtitle, dim amount 0.8, corner radius 3, cancelable,
         * and no listener, custom view or animations. Each text slot gets its own TextStyle
         * instance, so editing one style never affects another.
         */
        public AlertConfig() {
            title = "";
            subtitle = "";
            titleColor = "#111111";
            dimAmount = 0.8f;

            titleStyle = new TextStyle().setLargeStyle();
            messageStyle = new TextStyle().setSmallStyleCentered();
            firstButtonStyle = new TextStyle().setSmallStyle();
            secondButtonStyle = new TextStyle().setSmallStyleFlat();

            cornerRadius = 3;
            backgroundColor = "#eeeeee";

            customView = null;
            listener = null;
            showAnimation = null;
            dismissAnimation = null;
            cancelable = true;
        }

        public AlertConfig setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public String getTitleColor()
        {
            return titleColor;
        }

        public AlertCallback getListener() {
            return listener;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public View getCustomView() {
            return customView;
        }

        public String getTitle() {
            return title;
        }

        public AnimationSet getShowAnimation() {
            return showAnimation;
        }

        public TextStyle getFirstButtonStyle() {
            return firstButtonStyle;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public TextStyle getMessageStyle() {
            return messageStyle;
        }

        public AnimationSet getDismissAnimation() {
            return dismissAnimation;
        }

        public TextStyle getSecondButtonStyle() {
            return secondButtonStyle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public TextStyle getTitleStyle() {
            return titleStyle;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public AlertConfig setListener(AlertCallback listener) {
            this.listener = listener;
            return this;
        }

        public AlertConfig setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public AlertConfig setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public float getDimAmount() {
            return dimAmount;
        }

        public AlertConfig setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * 创建 AlertBuilder，context 必须是 AppCompatActivity
         *
         * @param context context
         * @return AlertBuilder
         */
        public AlertBuilder build(Context context) {
            // Checked here because show casts the context to AppCompatActivity to reach its
            // support fragment manager, so a wrong context fails at build time instead of at show.
            if (!(context instanceof AppCompatActivity)) {
                throw new RuntimeException("需要AppCompatActivity 的 context");
            }
            return new AlertBuilder(context, this);
        }
        /**
         * Writes the texts into the config's existing TextStyle objects, so the config itself
         * changes and the texts stay set for any later builder made from it. The second button
         * text is left as it was.
         */
        public AlertBuilder buildWithTexts(Context context, String title, String message, String firstButtonText) {
            this.titleStyle.setText(title);
            this.messageStyle.setText(message);
            this.firstButtonStyle.setText(firstButtonText);
            return build(context);
        }
        /**
         * Same as buildWithTexts, but also sets the second button text.
         */
        public AlertBuilder buildWithFourTexts(Context context, String title, String message, String firstButtonText, String secondButtonText) {
            this.titleStyle.setText(title);
            this.messageStyle.setText(message);
            this.firstButtonStyle.setText(firstButtonText);
            this.secondButtonStyle.setText(secondButtonText);
            return build(context);
        }

    }

    public interface AlertCallback {
        void onShow(AlertView alertView);

        void onDismiss(AlertView alertView);
    }

    /**
     * AlertView(dialog) 中文字的样式
     */
    public static class TextStyle {
        /**
         * These field defaults apply when no preset is called. The presets overwrite only size,
         * color and gravity, never the text.
         */
        private int textSize = 16;
        private String textColor = "#4a4a4a";
        private int gravity = Gravity.CENTER;
        private String text = "";

        /**
         * 第一个按钮默认样式
         */
        public TextStyle setSmallStyle() {
            // The three small presets set identical values (size 15, centered); only setLargeStyle
            // differs, using size 16.
            this.textColor = "#4a4a4a";
            this.gravity = Gravity.CENTER;
            this.textSize = 15;
            return this;
        }

        /**
         * 消息默认样式 居中
         */
        public TextStyle setSmallStyleCentered() {
            this.textColor = "#4a4a4a";
            this.gravity = Gravity.CENTER;
            this.textSize = 15;
            return this;
        }

        /**
         * 第二个按钮默认样式
         */
        public TextStyle setSmallStyleFlat() {
            this.textColor = "#4a4a4a";
            this.gravity = Gravity.CENTER;
            this.textSize = 15;
            return this;
        }

        /**
         * 标题样式
         */
        public TextStyle setLargeStyle() {
            this.textColor = "#4a4a4a";
            this.gravity = Gravity.CENTER;
            this.textSize = 16;
            return this;
        }

        public String getText() {
            return text;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getGravity() {
            return gravity;
        }

        public String getTextColor() {
            return textColor;
        }

        public TextStyle setText(String text) {
            this.text = text;
            return this;
        }

    }

    public static class DensityUtil {
        /**
         * dp转px
         */
        public static float dpToPx(float dp, Context context) {
            // Adds 0.5 so that a caller truncating to int rounds to the nearest pixel. For
            // example, 10 dp at density 2.75 is 27.5, which becomes 28.0 and truncates to 28
            // rather than 27.
            return dp * context.getResources().getDisplayMetrics().density + 0.5f;
        }
    }

}

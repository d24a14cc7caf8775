/*
 * Builds and shows a bottom action sheet. ActionSheetParams collects the title, item, bottom and
 * cancel text styles, a background colour, a dim alpha, a selected index and a listener. build()
 * checks that the context is an AppCompatActivity and wraps the params in an ActionSheet. show()
 * passes the params to its ActionSheetView and adds it through the activity's support fragment
 * manager. TextStyle holds the text, size, colour string and gravity, and ActionSheetUtils
 * converts dp to pixels and turns plain strings into items with the default style.
 */
package com.garmetro.ybactionsheet;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * The ActionSheet
 */
public class ActionSheet {
    public ActionSheetView sheetView;
    public Context context;
    public ActionSheetParams config;

    /**
     * The cast is valid because the private constructor is only reached through build(), which
     * rejects other contexts. Each call passes the config again and shows the same ActionSheetView
     * that the constructor created.
     */
    public ActionSheet show() {
        if (sheetView != null) {
            sheetView.setConfig(config);
            sheetView.showIn(((AppCompatActivity) context).getSupportFragmentManager());
        }
        return this;
    }

    private ActionSheet(Context context, ActionSheetParams config) {
        this.config = config;
        this.context = context;
        this.sheetView = new ActionSheetView();
    }

    /**
     * The default title and bottom styles have empty text, so ActionSheetView hides both areas
     * until setText gives them content.
     */
    public static class ActionSheetParams {
        public ActionSheetParams() {
            this.titleStyle = (new TextStyle()).applyHintStyle();
            this.items = null;
            this.bottomStyle = (new TextStyle()).applyTitleStyle();
            // The colour must have the form "#RRGGBB", because BaseDialogFragment inserts two hex
            // alpha digits after the '#'. With dim alpha 0.8 this becomes "#cc000000".
            this.backgroundColor = "#000000";
            this.dimAlpha = 0.8f;
            this.cancelStyle = (new TextStyle()).applyDangerStyle();
            this.selectedIndex = -1;
        }

        /**
         * May stay null, in which case item and bottom clicks do nothing.
         */
        private ActionSheetListener listener;
        private ActionSheet.TextStyle titleStyle;
        /**
         * A null or empty array hides the item list.
         */
        private ActionSheet.TextStyle[] items;
        private ActionSheet.TextStyle bottomStyle;
        private String backgroundColor;
        private float dimAlpha;
        private ActionSheet.TextStyle cancelStyle;
        private int selectedIndex;

        public TextStyle getCancelStyle() {
            return cancelStyle;
        }

        public ActionSheet.ActionSheetParams setTitleStyle(ActionSheet.TextStyle titleStyle) {
            this.titleStyle = titleStyle;
            return this;
        }

        public String getBackgroundColor() {
            return this.backgroundColor;
        }

        public ActionSheet.TextStyle getBottomStyle() {
            return this.bottomStyle;
        }

        public ActionSheetListener getListener() {
            return this.listener;
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        public ActionSheet.TextStyle[] getItems() {
            return this.items;
        }

        public ActionSheet.TextStyle getTitleStyle() {
            return this.titleStyle;
        }

        public ActionSheet.ActionSheetParams setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public float getDimAlpha() {
            return this.dimAlpha;
        }

        /**
         * The array is stored by reference, so changes made to it before the view is built still
         * show.
         */
        public ActionSheet.ActionSheetParams setItems(ActionSheet.TextStyle[] items) {
            this.items = items;
            return this;
        }

        public ActionSheet.ActionSheetParams setBottomStyle(ActionSheet.TextStyle bottomStyle) {
            this.bottomStyle = bottomStyle;
            return this;
        }

        public ActionSheet.ActionSheetParams setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * The params object itself is handed over, so setter calls made later still reach the
         * sheet on its next show().
         */
        public ActionSheet build(Context context) {
            if (!(context instanceof AppCompatActivity)) {
                throw new RuntimeException("需要AppCompatActivity 的 context");
            } else {
                return new ActionSheet(context, this);
            }
        }
    }

    /**
     * Neither callback is followed by an automatic dismissal. The sheet view is passed in so the
     * callback can call dismiss() on it.
     */
    public interface ActionSheetListener {
        void onItemClick(int index, ActionSheetView sheetView);

        void onBottomClick(ActionSheetView sheetView);
    }

    /**
     * Defaults are size 16, colour "#4a4a4a", centred and empty text. The colour is later read
     * with Color.parseColor, and ActionSheetView applies the size in sp to the title and bottom
     * text.
     */
    public static class TextStyle {
        private int textSize = 16;
        private String textColor = "#4a4a4a";
        private int gravity = Gravity.CENTER;
        private String text = "";

        /**
         * The apply methods overwrite colour, gravity and size but keep the text. A setTextColor
         * call made before one of them is therefore lost, while setText survives.
         */
        public ActionSheet.TextStyle applyDangerStyle() {
            this.textColor = "#e4484a";
            this.gravity = Gravity.CENTER;
            this.textSize = 17;
            return this;
        }

        public ActionSheet.TextStyle applyDefaultStyle() {
            this.textColor = "#333333";
            this.gravity = Gravity.CENTER;
            this.textSize = 17;
            return this;
        }

        public ActionSheet.TextStyle applyHintStyle() {
            this.textColor = "#888888";
            this.gravity = Gravity.CENTER;
            this.textSize = 13;
            return this;
        }

        public String getText() {
            return this.text;
        }

        public int getTextSize() {
            return this.textSize;
        }

        public int getGravity() {
            return this.gravity;
        }

        public String getTextColor() {
            return this.textColor;
        }

        public ActionSheet.TextStyle applyTitleStyle() {
            this.textColor = "#333333";
            this.gravity = Gravity.CENTER;
            this.textSize = 17;
            return this;
        }

        public ActionSheet.TextStyle setTextColor(String color) {
            this.textColor = color;
            return this;
        }

        public ActionSheet.TextStyle setText(String text) {
            this.text = text;
            return this;
        }
    }

    public static class ActionSheetUtils {
        /**
         * The 0.5 is added for rounding when the caller truncates, but the float is returned
         * unrounded. For example, 10 dp at density 3 gives 30.5.
         */
        public static float dpToPx(float dp, Context context) {
            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            return dp * metrics.density + 0.5f;
        }

        /**
         * Each string becomes a new TextStyle with the default style, in the same order. An empty
         * array gives an empty result, and a null array throws NullPointerException.
         */
        public static ActionSheet.TextStyle[] toItems(String[] items) {
            ActionSheet.TextStyle[] newItems = new ActionSheet.TextStyle[items.length];

            for (int i = 0; i < items.length; ++i) {
                ActionSheet.TextStyle item = (new ActionSheet.TextStyle()).applyDefaultStyle();
                item.setText(items[i]);
                newItems[i] = item;
            }

            return newItems;
        }
    }
}

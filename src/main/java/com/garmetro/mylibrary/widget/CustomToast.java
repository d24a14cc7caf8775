/*
 * Wraps a YBToast Builder to show error, loading, success and plain message toasts. The builder
 * sits in one static field, so each getInstance call replaces it for every existing instance.
 * After destroy, every show method does nothing until getInstance is called again.
 */
package com.garmetro.mylibrary.widget;

import android.content.Context;

import com.garmetro.ybtoast.YBToast.Builder;
import com.garmetro.ybtoast.YBToast.ToastReleaser;
import com.garmetro.ybtoast.YBToast.YBToastModel;

public class CustomToast {
    /**
     * Shared by all instances; the most recently constructed one sets its context and model.
     */
    private static Builder ybToast;

    /**
     * Uses MODEL_ADDTO_TOAST when no model is given.
     */
    private CustomToast(Context context) {
        init(context, YBToastModel.MODEL_ADDTO_TOAST);
    }

    private CustomToast(Context context, YBToastModel modelToast) {
        init(context, modelToast);
    }

    public static CustomToast getInstance(Context context, YBToastModel modelToast) {
        return new CustomToast(context, modelToast);
    }

    public static CustomToast getInstance(Context context) {
        return new CustomToast(context);
    }

    // 初始化Toast
    private void init(Context context, YBToastModel modelToast) {
        ybToast = new Builder(context, modelToast);
    }

    public void destroy() {
        // Calls ToastReleaser.releaseAll, then clears the shared builder, so later show calls on
        // any instance are skipped.
        ToastReleaser.releaseAll();
        ybToast = null;
    }

    public void showFailureText(String text, long duration) {
        if (ybToast != null) {
            // The cast keeps only the low 32 bits, so durations above Integer.MAX_VALUE wrap.
            ybToast.setDuration((int) duration);
            ybToast.showError(text);
        }
    }

    public void showFailureText(String text) {
        // Uses a default duration of 1500.
        showFailureText(text, 1500L);
    }

    public void showLoadingToast(String text) {
        if (ybToast != null) {
            // -1 keeps the loading toast visible until it is replaced or released
            ybToast.setDuration(-1);
            ybToast.showLoading(text);
        }
    }

    public void showSuccessToast(String text, long duration) {
        if (ybToast != null) {
            ybToast.setDuration((int) duration);
            ybToast.showSuccess(text);
        }
    }

    public void showSuccessToast(String text) {
        showSuccessToast(text, 1500L);
    }

    public void showToast(String text, long duration) {
        if (ybToast != null) {
            ybToast.setDuration((int) duration);
            ybToast.showMessage(text);
        }
    }

    public void showToast(String text) {
        showToast(text, 1500L);
    }
}

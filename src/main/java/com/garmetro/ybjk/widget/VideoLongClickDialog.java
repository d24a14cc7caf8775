/*
 * Shows a long-press menu for a video with two options, download and delete. Only the option
 * matching the operation passed to the constructor stays enabled; the other is greyed out and
 * disabled. Callers then attach a handler through setOnClickListener using the same enum value,
 * which routes it to the matching option.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjkxc.R;

public class VideoLongClickDialog extends Dialog {
    private TextView tvDownload;
    private TextView tvDelete;

    public VideoLongClickDialog(Context context, VIDEO_OPERATION videoOperation) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_long_click);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ScreenUtils.getWidthInPx(context);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);

        // Views are looked up right after setContentView in the constructor, so setOnClickListener
        // can be called as soon as the dialog is created.
        tvDownload = (TextView) findViewById(R.id.tv_download);
        tvDelete = (TextView) findViewById(R.id.tv_delete);


        // Any value other than DOWNLOAD, including null, takes the else branch and is treated like
        // DELETE.
        if (VIDEO_OPERATION.DOWNLOAD == videoOperation) {
            tvDelete.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_999999));
            tvDelete.setEnabled(false);
        } else {
            tvDownload.setTextColor(DeviceUtils.getColor2(context, R.color.text_color_999999));
            tvDownload.setEnabled(false);
        }
    }

    /**
     * The listener goes to the download view only for DOWNLOAD; otherwise it goes to the delete
     * view. Attaching it to the option disabled in the constructor has no effect, because disabled
     * views do not deliver clicks.
     */
    public void setOnClickListener(VIDEO_OPERATION videoOperation, View.OnClickListener listener) {
        if (VIDEO_OPERATION.DOWNLOAD == videoOperation) {
            tvDownload.setOnClickListener(listener);
        } else {
            tvDelete.setOnClickListener(listener);
        }
    }

    public enum VIDEO_OPERATION {
        DOWNLOAD, DELETE
    }
}

/*
 * Shows a confirmation dialog for removing a community topic. Confirming sends a network request
 * and reports the outcome. The constructor loads the layout, sizes the window and then wires the
 * buttons through init(), which needs the content view to exist first. Confirm dismisses the
 * dialog and calls doTopicDeleteClick(). That method calls CommunityApi.fetchSubComments with the
 * stored theme id and "0". On a "success" result it posts an event carrying the stored list
 * position; on any other result or on an error it shows a toast.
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

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;

public class TopicDeleteConfirmDialog extends Dialog {
    private String mThemeId;
    private int mPosition;
    private TextView tvContext;
    private TextView tvCancel;
    private TextView tvConfirm;

    private Context mContext;

    /**
     * themeId is sent unchanged to the request, and position is only echoed back in the success
     * event so the caller can find the affected list item.
     */
    public TopicDeleteConfirmDialog(Context context, String themeId, int position) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_delete_topic_layout);
        mContext = context;
        mThemeId = themeId;
        mPosition = position;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is made as wide as the screen, and the transparent window background lets the
        // layout's own shape show through.
        params.width = (int) ScreenUtils.getWidthInPx(mContext);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        init();
    }


    /**
     * Runs asynchronously, after the dialog is already dismissed, so mContext is the only link
     * back to the screen for toasts and must still be usable when the callback fires.
     */
    private void doTopicDeleteClick() {
        CommunityApi.fetchSubComments(mThemeId, "0", new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // Connection-level failures (NetException or ConnectException) get a
                // network-problem message; every other throwable gets the generic "try again
                // later" failure message.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast("您的网络貌似有点问题~");
                } else {
                    CustomToast.getInstance(mContext).showToast("删除失败，请稍后再试");
                }
            }

            @Override
            public void onNext(JsonObject response) {
                // Both "result" and "resume" are read as strings, so the response must contain
                // both keys as primitives or this callback throws before the comparison.
                String result = response.get("result").getAsString();
                String resume = response.get("resume").getAsString();
                // The constant is compared against result so a null result simply counts as
                // failure.
                if ("success".equals(result)) {
                    // notify that the topic at mPosition was deleted
                    AppUtils.postEventWithData(10005, mPosition);
                } else {
                    CustomToast.getInstance(mContext).showToast("删除失败，请稍后再试");
                }
            }

            @Override
            public void onCompleted() {

            }
        });


    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated dialog
     * layout.
     */
    private void init() {
        tvContext = (TextView) findViewById(R.id.tv_dialog_content);
        tvContext.setText("您是否要删除此话题？");

        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the request starts means a second tap cannot send a duplicate
                // request from this dialog.
                dismiss();
                doTopicDeleteClick();
            }
        });
    }
}

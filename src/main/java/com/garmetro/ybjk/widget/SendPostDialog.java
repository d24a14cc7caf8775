/*
 * Full-screen, almost opaque white overlay that offers two post entries, topic and Q&A. The
 * constructor sets up the window and wires every clickable view to onClick. The close icon or the
 * background just dismisses; either entry dismisses and then opens LoginActivity if the user is
 * logged out, or otherwise PostTopicActivity with mBCode and an entry marker. The context must be
 * an Activity, because onClick casts it to start activities for a result.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.community.activity.PostTopicActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjkxc.R;

public class SendPostDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mBCode;
    private LinearLayout mLlTopic;
    private LinearLayout mLlQa;
    private ImageView ivClosePostDialog;
    private RelativeLayout rlSendPostDialog;

    public SendPostDialog(Context context) {
        super(context);
        // Must precede setContentView on the next line; requesting a feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.send_post_dialog_layout);
        mContext = context;
        Window window = getWindow();
        //去掉默认背景
        window.setDimAmount(0.0f);
        //大小和位置调整
        WindowManager.LayoutParams params = window.getAttributes();
        // Sized to the screen width and to the screen height minus the status bar, but the later
        // setLayout call sets both to MATCH_PARENT, which becomes the final size.
        params.width = (int) ScreenUtils.getWidthInPx(context);
        params.height = (int) ScreenUtils.getHeightInPx(context) - ScreenUtils.getStatusBarHeight(getContext());
        window.setGravity(Gravity.CENTER);

        // An alpha of 0xF2 over white makes the overlay almost opaque.
        window.setBackgroundDrawable(new ColorDrawable(0xF2FFFFFF));
        window.setAttributes(params);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLlTopic = (LinearLayout) findViewById(R.id.layout_topic);
        mLlQa = (LinearLayout) findViewById(R.id.layout_qa);
        rlSendPostDialog = (RelativeLayout) findViewById(R.id.rl_send_post_dialog);
        ivClosePostDialog = (ImageView) findViewById(R.id.iv_close_post_dialog);
        init();
    }

    public SendPostDialog(Context context, String BCode) {
        this(context);
        // With the one-argument constructor mBCode stays null and is sent as a null "code" extra.
        mBCode = BCode;
    }

    private void init() {
        rlSendPostDialog.setOnClickListener(this);
        ivClosePostDialog.setOnClickListener(this);
        mLlTopic.setOnClickListener(this);
        mLlQa.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String from;
        // The close icon and the background only dismiss; layout_qa sets the marker to "QA", and
        // the topic layout falls to default with an empty marker.
        switch (view.getId()) {
            case R.id.iv_close_post_dialog:
                dismiss();
                return;
            case R.id.layout_qa:
                from = "QA";
                break;
            case R.id.rl_send_post_dialog:
                dismiss();
                return;
            default:
                from = "";
                break;
        }
        dismiss();
        // Logged-out users are sent to LoginActivity with request code 0, and this call does not
        // start the post screen.
        if (!UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
            return;
        }
        // The "code" and "plugin" extras carry mBCode and the entry marker; both launches use
        // request code 0 and the same bottom_in and stand transition.
        Intent intent = new Intent(mContext, PostTopicActivity.class);
        intent.putExtra("code", mBCode);
        intent.putExtra("plugin", from);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }
}

/*
 * Compound LinearLayout showing the current user's circular avatar and nickname, plus a caller-set
 * description line. The user data is read once from UserInfoHelper during construction. Nothing
 * here refreshes it later, so the layout's defaults stay if no user info exists at that moment.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

public class CustomExamVipUserView extends LinearLayout {
    private Context mContext;

    private TextView mTvName;//昵称
    private TextView mTvDesc;//描述
    private ImageView mIvPhoto;//头像

    public CustomExamVipUserView(Context context) {
        super(context);
        init(context);
    }

    public CustomExamVipUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomExamVipUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.widget_exam_vip_user_view, this);

        // In editor preview nothing is bound or loaded, so all three view fields stay null.
        if (isInEditMode()) {
            return;
        }
        initView();
        initData();
    }

    private void initData() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The photo URL is passed through AppUtils.resizePhotoUrl with 160 before GlideImageUtils
        // loads it into mIvPhoto as a circle, with ic_main_photo_default given as the default
        // drawable.
        if (userInfo != null) {
            //用户头像
            GlideImageUtils.loadCircleImage(
                    mContext,
                    AppUtils.resizePhotoUrl(userInfo.getPhoto(), 160),
                    mIvPhoto,
                    R.drawable.ic_main_photo_default);

            //昵称
            mTvName.setText(userInfo.getNickName());
        }

    }

    private void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);

    }

    /**
     * The null check keeps this call harmless in editor preview, where initView never ran.
     */
    public void setDesc(String desc) {
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
        }
    }
}

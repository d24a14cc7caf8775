/*
 * Builds a modal dialog that shows a text prompt with one button and, when an image URL is given,
 * an ad picture scaled to the dialog width above the text. The constructor inflates the layout,
 * looks up its views, sizes the dialog from BaseVariable.WIDTH and HEIGHT, wires the button and
 * picture clicks, then fills the text and starts the image load. Later calls to
 * updateImage(String) rerun only the image step. The image loads asynchronously and its callback
 * reads mWidth, so the size must be set before any load starts. Picture clicks go either to
 * BaseAdUtils or to LinkWebActivity, depending on mADType.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

public class AdDialog extends Dialog
{
    private Context mContext;
    private View mDialogView;
    private View mBigCloseView;
    private LinearLayout mAdBtnLayput;
    private TextView mBtn1;
    private String mContent;
    private String mImageUrl;
    private ADType mADType;
    private View.OnClickListener mClickListener;

    private RelativeLayout mAdLayout;
    private ImageView mAdTagIv;
    private SelectableRoundedImageView mSmallPicIv;
    private TextView mContentTv;
    private TextView mTitleTv;
    private View mHeaderView;
    private String mSelfAdClickUrl;
    private String mClickBg;
    private int mContentGravity;
    private boolean mIgnoreBackKey;
    private ScrollView mSmallAdSv;
    private LinearLayout mSmallAdLayout;
    private RelativeLayout mAdDialogLayout;
    /**
     * The dialog's pixel size, set by updateTipSize; mWidth is also the width every loaded picture
     * is scaled to.
     */
    private int mWidth, mHeight;

    /**
     * initViews must run first because updateTipSize and setListeners use the views it finds.
     * updateTipSize must come before initData because initData starts the image load, whose
     * callback scales to mWidth.
     */
    public AdDialog(Context context, String content, String imageUrl, ADType adType, View.OnClickListener clickListener)
    {
        super(context, R.style.UpdateDialog);
        mContext = context;
        mDialogView = View.inflate(context, R.layout.ad_dialog_layout, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mDialogView);

        mContent = content;
        mImageUrl = imageUrl;
        mADType = adType;
        mClickListener = clickListener;
        initViews();
        updateTipSize(1);
        setListeners();
        initData();
    }

    private void initData()
    {
        mTitleTv.setText(mContext.getText(R.string.warm_prompt));
        mBtn1.setText(mContext.getText(R.string.continue_exam));
        mContentTv.setText(mContent);
        updateImage();
    }

    private void initViews()
    {
        mAdDialogLayout = (RelativeLayout) mDialogView.findViewById(R.id.ad_dialog_layout);
        mAdLayout = (RelativeLayout) mDialogView.findViewById(R.id.ad_img_layout);
        mSmallAdLayout = (LinearLayout) mDialogView.findViewById(R.id.ad_small_layout);
        mSmallAdSv = (ScrollView) mDialogView.findViewById(R.id.ad_small_sv);
        mHeaderView = mDialogView.findViewById(R.id.ad_header_v);
        mTitleTv = (TextView) mDialogView.findViewById(R.id.ad_title_tv);
        mSmallPicIv = (SelectableRoundedImageView) mDialogView.findViewById(R.id.ad_img_iv);
        mContentTv = (TextView) mDialogView.findViewById(R.id.ad_content_tv);
        mAdBtnLayput = (LinearLayout) mDialogView.findViewById(R.id.ad_btn_layout);
        mBtn1 = (TextView) mDialogView.findViewById(R.id.ad_1_btn);
        mAdTagIv = (ImageView) mDialogView.findViewById(R.id.ad_tag_iv);
    }

    private void setListeners()
    {
        // A supplied listener replaces the default one, so it must dismiss the dialog itself if
        // that is wanted; without one the button only dismisses.
        if(mClickListener != null) {
            mBtn1.setOnClickListener(mClickListener);
        } else {
            mBtn1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }

        mSmallPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every picture click first calls AppUtils.onAdShow with code 4 and the ad type,
                // whichever branch follows.
                AppUtils.onAdShow(4, mADType);
                if (mADType == ADType.XUNFEI_AD) {
                    BaseAdUtils.doOnNativeAdClick(mSmallPicIv, 2);
                } else if (mADType == ADType.SELF && !StringUtils.isEmpty(mSelfAdClickUrl)) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", mSelfAdClickUrl);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
    }

    private void setViewCornersRadius(View view)
    {
        if (view != null) {

            float radius = (int) mContext.getResources().getDimension(R.dimen.tip_corners_radius);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(radius);
            shape.setColor(Color.parseColor("#20C9A7"));
            // The array holds x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded and the bottom stays square.
            shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0 , 0});
            view.setBackgroundDrawable(shape);
        }
    }

    /**
     * Loads and shows the picture when mImageUrl is non-empty, otherwise hides both the picture
     * and its container. AppUtils.onAdClose with code 4 is called on each run, including the first
     * one from initData.
     */
    private void updateImage()
    {
        AppUtils.onAdClose(4, mADType);
        if (!StringUtils.isEmpty(mImageUrl)) {
            mAdLayout.setVisibility(View.VISIBLE);
            mSmallPicIv.setVisibility(View.VISIBLE);
            // The rounded top goes to the first visible one of the header view and the title; if
            // neither is visible, the picture itself gets 5 dp top corners instead.
            if (mHeaderView.getVisibility() == View.VISIBLE)
                setViewCornersRadius(mHeaderView);
            else if (mTitleTv.getVisibility() == View.VISIBLE)
                setViewCornersRadius(mTitleTv);
            else
                mSmallPicIv.setCornerRadiiDP(5, 5, 0, 0);
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load hides the whole picture container and leaves the text and
                    // button in place.
                    mAdLayout.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(final Bitmap bmp, Transition<? super Bitmap> transition) {
                    if(bmp != null) {
                        int pw = bmp.getWidth();
                        int ph = bmp.getHeight();
                        // A zero width or height would give an infinite scale, so such bitmaps are
                        // ignored.
                        if(pw != 0 && ph != 0) {
                            LinearLayout.LayoutParams adLp = (LinearLayout.LayoutParams) mAdLayout.getLayoutParams();
                            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSmallPicIv.getLayoutParams();
                            // The aspect ratio is kept: with mWidth 712 and a 356x178 bitmap the
                            // scale is 2.0 and the height becomes 356, which the container also
                            // takes.
                            float scale = mWidth * 1.0f / pw;
                            lp.width = mWidth;
                            lp.height = (int) (ph * scale);
                            lp.bottomMargin = -1;
                            adLp.weight = mWidth;
                            adLp.height = lp.height;
                            mAdLayout.setLayoutParams(adLp);
                            mSmallPicIv.setLayoutParams(lp);
                            mSmallPicIv.setImageBitmap(bmp);
                            // For XUNFEI_AD the tag icon is shown and BaseAdUtils.doNativeAdAfter
                            // runs 100 ms later through ThreadUtils; other types hide the tag.
                            if (mADType == ADType.XUNFEI_AD) {
                                mAdTagIv.setVisibility(View.VISIBLE);
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseAdUtils.doNativeAdAfter(mSmallPicIv, 2);
                                    }
                                }, 100L);
                            } else
                                mAdTagIv.setVisibility(View.GONE);
                        }
                    }
                }
            };
            mSmallPicIv.setTag(target);
            ImageUtils.loadImageFit(mContext, mImageUrl, target);
        } else {
            mAdLayout.setVisibility(View.GONE);
            mSmallPicIv.setVisibility(View.GONE);
        }
    }

    /**
     * Only sizes above 1 select the wider 72% width; the constructor passes 1, which gives 66%.
     * With WIDTH 1080 and HEIGHT 1920 the result is 712 by 1267 pixels, because each product is
     * truncated.
     */
    private void updateTipSize(int size) {
        if (size > 1) mWidth = (int) (BaseVariable.WIDTH * 0.72);
        else mWidth = (int) (BaseVariable.WIDTH * 0.66);
        mHeight = (int) (BaseVariable.HEIGHT * 0.66);

        ViewGroup.LayoutParams layoutParams = mAdDialogLayout.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mAdDialogLayout.setLayoutParams(layoutParams);
    }

    /**
     * While setIgnoreBackKey(true) is in effect, the back key does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!mIgnoreBackKey) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog never cancel it.
        setCanceledOnTouchOutside(false);
    }

    public void setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        if (mContentTv != null) mContentTv.setGravity(contentGravity);
    }

    public void setIgnoreBackKey(boolean mIgnoreBackKey) {
        this.mIgnoreBackKey = mIgnoreBackKey;
    }

    /**
     * The URL is read only when the picture is clicked, so it can be set at any time after
     * construction.
     */
    public void setSelfAdClickUrl(String mSelfAdClickUrl) {
        this.mSelfAdClickUrl = mSelfAdClickUrl;
    }

    /**
     * Replaces the URL and reruns the whole image step; a null or empty URL hides the picture
     * area.
     */
    public void updateImage(String url) {
        mImageUrl = url;
        updateImage();
    }
}

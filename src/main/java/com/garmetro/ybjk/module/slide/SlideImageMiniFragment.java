/*
 * Single zoomable image page: reads a URL from its arguments, loads it through ImageUtils while a
 * progress bar shows, and attaches PhotoViewAttacher for pinch and pan. Taps on the photo or on
 * the surrounding content view close the host when it is a SlideImageMiniActivity. A long press is
 * forwarded to that activity's onImageLongClick. Under any other host these gestures do nothing.
 */
package com.garmetro.ybjk.module.slide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjkxc.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大浏览
 */
public class SlideImageMiniFragment extends BaseFragment implements View.OnClickListener {

    private String url;

    private ProgressBar loadingBar;
    private ImageView imageView;
    private PhotoViewAttacher photoAttacher;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        // The bar stays visible until one of the callbacks below hides it, on failure or on
        // success.
        loadingBar.setVisibility(View.VISIBLE);
        // The target is an anonymous SimpleTarget, so the drawable is set by hand in
        // onResourceReady rather than loaded straight into the view.
        ImageUtils.loadImage(mContext, url, BaseVariable.WIDTH, 0, new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadingBar.setVisibility(View.GONE);
                CustomToast.getInstance(mContext).showToast(mContext.getString(R.string.show_image_error));
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                loadingBar.setVisibility(View.GONE);
                imageView.setImageDrawable(resource);
                // The attacher is told the drawable changed so its zoom and scale bounds are
                // recomputed for the loaded image.
                photoAttacher.update();
            }
        });
    }

    @Override
    protected void initViews() {
        imageView = ((ImageView) findViewById(com.garmetro.csjad.R.id.image));
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // Built here because setListeners and initData both use the attacher and the views, so
        // initViews must run first, as onCreateView does.
        photoAttacher = new PhotoViewAttacher(imageView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no arguments were set; newInstance is the path that supplies the url key.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_image_detail1, container, false);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SlideImageMiniActivity) {
                    ((SlideImageMiniActivity) getActivity()).closeActivity();
                }
            }
        });
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getActivity() instanceof SlideImageMiniActivity) {
                    ((SlideImageMiniActivity) getActivity()).closeActivity();
                }
            }

            // PhotoView 1.2.4 的 OnPhotoTapListener 没有这个回调（图片外的点击由 mContentView 的点击处理）
            public void onOutsidePhotoTap() {
                if (getActivity() instanceof SlideImageMiniActivity) {
                    ((SlideImageMiniActivity) getActivity()).closeActivity();
                }
            }
        });
        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                if (getActivity() instanceof SlideImageMiniActivity) {
                    ((SlideImageMiniActivity) getActivity()).onImageLongClick();
                }
                // Returning true consumes the long press even when the host is not a
                // SlideImageMiniActivity.
                return true;
            }
        });
    }

    /**
     * The URL travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back from there.
     */
    public static SlideImageMiniFragment newInstance(String imageUrl) {
        final SlideImageMiniFragment f = new SlideImageMiniFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

}

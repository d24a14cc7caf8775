/*
 * Supplies the drawables for images in HTML shown in a TextView. A source made only of digits is
 * read as a resource id and returned at once at its own size. Any other source returns an empty
 * OverlayBitmapDrawable right away, while an Rx observable wraps a Glide load. When the load ends,
 * the subscriber puts the loaded image, or a fallback picture on failure, into the placeholder's
 * overlay, then invalidates the TextView and sets its text again so the new bounds take effect.
 * calculateBounds scales each image to a width derived from the screen width.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.image.OverlayBitmapDrawable;
import com.garmetro.ybjkxc.R;

import rx.Observable;
import rx.Subscriber;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(final String url) {
        //如果url为纯数字则可以判断出为本地图片，返回对应的图片
        if (StringUtils.isInt(url)) {
            // The digits are used directly as a drawable resource id; bounds must be set because a
            // drawable with empty bounds draws nothing.
            int resourceId = Integer.parseInt(url);
            Drawable drawable = context.getResources().getDrawable(resourceId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } else {
            // This placeholder is returned before the load finishes; the text keeps a reference to
            // it, so filling its overlay and bounds later changes what is drawn.
            final OverlayBitmapDrawable overlayDrawable = new OverlayBitmapDrawable();
            Observable<Drawable> observable = Observable.create(new Observable.OnSubscribe<Drawable>() {
                @Override
                public void call(final Subscriber<? super Drawable> subscriber) {
                    // On success Glide's callback emits the drawable and then completes; on
                    // failure it only signals an error, so the subscriber's onError must finish
                    // the work itself.
                    GlideImageUtils.loadImage(context, url, new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            subscriber.onNext(resource);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            subscriber.onError(new Exception("Image load failed: " + url));
                        }
                    });
                }
            });

            // Bounds are set in onNext or onError, and the TextView refresh runs in onCompleted.
            Subscriber<Drawable> subscriber = new Subscriber<Drawable>() {
                @Override
                public void onCompleted() {
                    RLog.d("HtmlImageGetter " + url);
                    // Setting the current text again forces a new layout, so the line height grows
                    // to the placeholder's new bounds instead of staying at its initial size.
                    if (textView != null) {
                        //在onCompleted中调用一下invalidate函数
                        textView.invalidate();
                        //重新设置一下text，这样就会刷新ui了
                        textView.setText(textView.getText());
                    }
                }

                @Override
                public void onNext(Drawable drawable) {
                    // The inner drawable and the placeholder get the same scaled bounds, so the
                    // overlay fills the placeholder exactly.
                    drawable.setBounds(calculateBounds(drawable));
                    overlayDrawable.overlay = drawable;
                    overlayDrawable.setBounds(calculateBounds(drawable));
                }

                @Override
                public void onError(Throwable e) {
                    int p = R.drawable.ic_no_picture;
                    Drawable drawable = context.getResources().getDrawable(p);
                    drawable.setBounds(calculateBounds(drawable));
                    overlayDrawable.overlay = drawable;
                    overlayDrawable.setBounds(calculateBounds(drawable));
                    // Rx sends no onCompleted after onError, so it is called here to refresh the
                    // TextView and show the fallback picture.
                    onCompleted();
                }
            };
            BaseHttpMgr.subscribeAndObserve(observable, subscriber);
            return overlayDrawable;
        }
    }

    /**
     * The target width is the screen width minus 20dp and 50dp, and the height keeps the aspect
     * ratio. For example, if the screen is 1080px and dip2px gives 60 and 150, the width is 870. A
     * 435x200 image then gets scale 2.0 and height 400. Small images are scaled up and large ones
     * down to the same width.
     */
    public Rect calculateBounds(Drawable drawable) {
        int width = (int) (ScreenUtils.getWidthInPx(context)
                - ScreenUtils.dip2px(context, 20) - ScreenUtils.dip2px(context, 50));
        float scale = width * 1.0f / drawable.getIntrinsicWidth();
        int height = (int) (drawable.getIntrinsicHeight() * scale);
        return new Rect(0, 0, width, height);
    }
}

package cm.pass.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cm.pass.sdk.utils.ResourceUtils;

/**
 * 登录按钮上的等待图标：转动表示登录中，完成时换成完成图标
 */
public class LoadingImageVIew extends ImageView {

    public LoadingImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setImageResource(ResourceUtils.getDrawableId(getContext(), "umcsdk_load_dot_white"));
        setVisibility(View.VISIBLE);
        startAnimation(rotation());
    }

    public void stopLoading() {
        clearAnimation();
        setVisibility(View.GONE);
    }

    public void showComplete(int drawableId) {
        clearAnimation();
        setImageResource(drawableId);
        setVisibility(View.VISIBLE);
    }

    static Animation rotation() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }
}

package cm.pass.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选择登录方式时的等待动画
 */
public class LoginBufferImageView extends ImageView {

    public LoginBufferImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        startAnimation(LoadingImageVIew.rotation());
    }
}

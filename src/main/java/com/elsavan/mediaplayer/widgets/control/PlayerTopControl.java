/*
 * Provides the player's top bar: a title bar, a back zone and a share button. inflateLayout, or
 * inflateDefaultLayout, resolves those views, so it must run before showControls, hideControls or
 * setShareBtnVisibility. Back and share taps are forwarded to OnTopControlListener, which must be
 * set before any tap. Callers pass in the animation, and the backZone flag decides whether the
 * back zone animates along with the title bar or simply stays visible.
 */
package com.elsavan.mediaplayer.widgets.control;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PlayerTopControl extends FrameLayout {

    public interface OnTopControlListener {
        void onShareClick();
        void onBackClick();
    }

    // Assigned in inflateLayout and null until then; public so callers can reach the bar directly.
    public LinearLayout titleBar;

    public RelativeLayout backZone;

    private ImageView shareButton;

    private OnTopControlListener listener;

    public PlayerTopControl(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayerTopControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerTopControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Intentionally empty, so nothing is inflated until inflateLayout is called.
    private void init(Context context) {
    }

    public void reset() {

    }

    public void setFullScreen(boolean fullScreen) {

    }

    public void showControls(Animation animation, boolean backZone) {
        titleBar.clearAnimation();
        titleBar.setVisibility(VISIBLE);
        titleBar.startAnimation(animation);

        // With backZone false, the back zone is made visible with no animation, so after this call
        // it is visible in both branches.
        if (backZone) {
            this.backZone.clearAnimation();
            this.backZone.setVisibility(VISIBLE);
            this.backZone.startAnimation(animation);
        } else {
            this.backZone.setVisibility(VISIBLE);
        }
    }

    // The same animation object drives both views. With useAnim false, the views vanish at once.
    public void hideControls(Animation animation, boolean backZone, boolean useAnim) {
        titleBar.clearAnimation();
        titleBar.setVisibility(GONE);
        if (useAnim)
            titleBar.startAnimation(animation);

        if (backZone) {
            this.backZone.clearAnimation();
            this.backZone.setVisibility(GONE);
            if (useAnim)
                this.backZone.startAnimation(animation);
        } else {
            // With backZone false, the back zone is left visible, which keeps the back action
            // reachable while the title bar hides.
            this.backZone.setVisibility(VISIBLE);
        }
    }

    public void setShareBtnVisibility(int visibility) {
        // Expects one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
        shareButton.setVisibility(visibility);
    }

    public void setTitle(String title) {
        TextView playerTitle = findViewById(R.id.player_title);
        playerTitle.setText(title);
    }

    public void inflateDefaultLayout() {
        inflateLayout(R.layout.layout_default_player_top_control);
    }

    public void inflateLayout(@LayoutRes int layoutId) {
        // The layout must contain title_bar, player_share_btn and player_back_zone, since the
        // lookups below are used without checks.
        View.inflate(getContext(), layoutId, this);

        titleBar = findViewById(R.id.title_bar);
        shareButton = findViewById(R.id.player_share_btn);
        backZone = findViewById(R.id.player_back_zone);

        backZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setListener must have been called before the
                // user can tap.
                listener.onBackClick();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick();
            }
        });

    }

    public ViewGroup getTitleBarExtraContainer() {
        // Returns null when the inflated layout has no view with this id.
        return findViewById(R.id.player_title_extra_container);
    }

    public void setListener(OnTopControlListener listener) {
        this.listener = listener;
    }
}

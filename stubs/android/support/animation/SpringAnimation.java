// Stand-in for the support library's spring animation: runs the spring's motion on the view
// property with an android.animation ValueAnimator and reports the end to the end listeners.
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class SpringAnimation extends DynamicAnimation {
    private final View view;
    private final ViewProperty property;
    private SpringForce spring;
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    @Override
    public void start() {
        if (spring == null || (animator != null && animator.isRunning())) {
            return;
        }
        final SpringForce force = spring;
        final float start = property.getValue(view);
        final float end = force.finalPosition;
        final long duration = Math.max(1, force.settleMillis());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input >= 1f ? 1f : (float) force.progress(input * duration / 1000.0);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                property.setValue(view, start + (end - start) * (float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                float value = property.getValue(view);
                for (OnAnimationEndListener l : new ArrayList<>(endListeners)) {
                    l.onAnimationEnd(SpringAnimation.this, canceled, value, 0f);
                }
            }
        });
        animator.start();
    }
}

// Stand-in for MPAndroidChart's easing options (the plain charts draw without animation).
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}

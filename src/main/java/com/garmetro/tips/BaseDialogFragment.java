/*
 * Base for full-screen dialogs whose subclass supplies the layout, the outside-touch rule, a base
 * colour and a dim amount. onCreate sets a title-less theme, and onCreateView inflates the layout
 * and wires the back key. onViewCreated hands the root view to the subclass. onStart then paints
 * the window background with an alpha-prefixed colour, so the dimming comes from that colour
 * rather than from the system dim. show() adds the fragment with a state-loss-tolerant commit.
 */
package com.garmetro.tips;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Also decides the back key: when this returns true, Back cancels the dialog; otherwise Back
     * is swallowed.
     */
    public abstract boolean isCanceledOnTouchOutside();

    public abstract float getDimAmount();
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * Must be "#RRGGBB"; getDimmedColor inserts the alpha byte after the "#".
     */
    public abstract String getBaseColor();

    public abstract void initContentViews(ViewGroup viewGroup);

    /**
     * 把10进制的转为2位16 进制数
     */
    private String toTwoDigitHex(int dec) {
        // Left-pads with zeros and keeps the last two characters, e.g. 102 gives "0066" and then
        // "66", and 0 gives "000" and then "00". Values above 255 keep only their low two hex
        // digits.
        String hexString = "00" + Integer.toHexString(dec);
        return hexString.substring(hexString.length() - 2, hexString.length());
    }

    /**
     * 返回背景色
     */
    private String getDimmedColor() {
        // Dim 0.4 gives (int)102.0, which is "66", so a base of "#000000" becomes "#66000000", a
        // 40%-opaque black that Color.parseColor reads as ARGB.
        String dimAmount = toTwoDigitHex((int) (255 * getDimAmount()));
        String bgColor = getBaseColor().replace("#", "#" + dimAmount);
        return bgColor;
    }

    private void applyWindowStyle() {
        // The window exists only once the dialog is created, which is why this runs from onStart
        // and not earlier.
        Window window = getDialog().getWindow();

        int bgColor = Color.parseColor(getDimmedColor());
        window.getDecorView().setBackgroundColor(bgColor);
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The system dim is zeroed because the decor background already carries the dimming alpha;
        // leaving it on would darken twice.
        attrs.dimAmount = 0f;
        window.setAttributes(attrs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.tips_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // getDialog() is already available in onCreateView because DialogFragment builds the
        // dialog before the view.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning false lets the dialog's default Back handling cancel it; returning
                    // true consumes Back.
                    return !isCanceledOnTouchOutside();
                }
                // Any non-Back key is reported as handled, so it does not reach the dialog's
                // default key processing.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        applyWindowStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated layout's root must be a ViewGroup or this cast throws.
        initContentViews((ViewGroup) view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private shown and dismissed flags on this instance so that
            // the add below proceeds as a fresh show. Any reflection failure is only printed, and
            // the show still goes ahead.
            Class c = Class.forName("android.support.v4.app.DialogFragment");
            Constructor con = c.getConstructor();
            Object obj = con.newInstance();
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = c.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike a plain commit, this does not throw when the host has already saved its state;
        // the add can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}

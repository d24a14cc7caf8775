/*
 * Base for dialog fragments whose subclasses supply the layout, the backdrop alpha and base color,
 * the view binding and the outside-touch setting. The lifecycle runs in order: onCreate sets a
 * no-title style, onCreateView inflates the layout and applies the outside-touch flag,
 * onViewCreated passes the root to initViews, and onStart sets the window's own dim to zero. show
 * removes this fragment and adds it again under the tag. The color helpers turn a color plus an
 * alpha fraction into #AARRGGBB.
 */
package com.garmetro.ybalert;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    public View contentView;

    /**
     * Called from onStart, once the dialog exists. With dimAmount at 0 the window adds no
     * darkening of its own, so any backdrop comes from what the subclass paints.
     */
    private void clearDim() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);

    }

    public void showDialog(FragmentManager manager) {
        show(manager, getTagName());
    }

    /**
     * The simple class name is the tag, so every instance of one subclass shown through showDialog
     * shares it.
     */
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract float getBackgroundAlpha();

    public abstract String getColor();


    public String getBackgroundColor() {
        // The alpha pair is inserted after each '#' of getColor. Example: alpha 0.5 gives
        // (int)127.5 = 127, hex 7f, so #000000 becomes #7f000000.
        String alpha = toHexAlpha((int) (255 * getBackgroundAlpha()));
        return getColor().replace("#", "#" + alpha);
    }

    public int getStyleRes() {
        return R.style.dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, getStyleRes());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        clearDim();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews((ViewGroup) view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Resets two private flags of the support DialogFragment on this instance by reflection. A
        // failure, such as a missing field, is only printed, and show carries on.
        try {
            Class<?> df = Class.forName("android.support.v4.app.DialogFragment");
            Constructor<?> constructor = df.getConstructor();
            Object instance = constructor.newInstance();
            Field dismissed = df.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = df.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes this fragment and adds it again under tag, also when the reflection above fails.
        // Committing with state loss lets show run after the state is saved without throwing.
        manager.beginTransaction().remove(this).commitAllowingStateLoss();

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public String getColorWithAlpha(float f) {
        // Same conversion as getBackgroundColor, but with an explicit fraction: f of 0 gives alpha
        // 00 and f of 1 gives ff.
        String alpha = toHexAlpha((int) (255 * f));
        return getColor().replace("#", "#" + alpha);
    }

    private String toHexAlpha(int input) {
        // Keeps the last two hex digits: 5 becomes "005" and then 05, and 255 gives ff. A value
        // above 255, such as 256, keeps only 00.
        String s = "00" + Integer.toHexString(input);
        return s.substring(s.length() - 2, s.length());
    }

    public abstract void initViews(ViewGroup viewGroup);

    public abstract boolean isCanceledOnTouchOutside();

}

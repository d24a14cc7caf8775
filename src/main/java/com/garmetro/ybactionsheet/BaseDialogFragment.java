/*
 * Base for bottom dialogs that draw their own dimming. Subclasses supply the layout, a background
 * colour string and a dim alpha. The window's built-in dim is set to zero on every onStart, so
 * only the colour that the subclass applies to the decor view darkens the screen. onCreateView
 * inflates getLayoutId() and applies isCanceledOnTouchOutside(), and onViewCreated then hands the
 * view to initViews. getColorWithAlpha and getDimColor both insert a two-digit hex alpha after the
 * '#' of the background colour.
 */
package com.garmetro.ybactionsheet;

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

import java.lang.reflect.Field;

/**
 * 仿ios底部弹框封装
 * --------------------------------------------
 * 子类实现getBackgroundColor和getDimAlpha接口（参数是透明度）原理是通过setBackgroundColor
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract String getBackgroundColor();

    /**
     * 父元素的透明度
     * 需要配合setBackground
     *
     * @return 0-1，0代表全透明，1代表不透明
     */
    public abstract float getDimAlpha();


    private View contentView;

    /**
     * Needs the dialog's window, which exists by onStart, the only caller.
     */
    private void clearDimAmount() {
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    public void showIn(FragmentManager fragmentManager) {
        show(fragmentManager, getDialogTag());
    }

    /**
     * Every instance of the same subclass gets the same tag.
     */
    public String getDialogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * A dim alpha of 0.8 gives 204, or "cc", so "#000000" becomes "#cc000000".
     */
    public String getDimColor() {
        String hex = toHexPair((int) (getDimAlpha() * 255));
        return getBackgroundColor().replace("#", "#" + hex);
    }

    public int getThemeResId() {
        return R.style.dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can change the theme by overriding getThemeResId.
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = getThemeResId();
        setStyle(style, theme);
    }


    /**
     * 是否外部点击关闭dialog
     *
     * @return 是否
     */
    public abstract boolean isCanceledOnTouchOutside();

    /**
     * 弹框的布局id
     *
     * @return 布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化contentView中的组件
     *
     * @param contentView 底部弹框的contentView
     */
    public abstract void initViews(ViewGroup contentView);

    /**
     * getDialog() is used here, so this relies on the fragment running as a dialog.
     */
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
        clearDimAmount();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews((ViewGroup) view);
    }

    /**
     * Before the add, the mDismissed and mShownByMe fields of the support DialogFragment are set
     * to false by reflection. If the lookup fails, the stack trace is printed and the add still
     * goes ahead.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class<?> dialogFragmentClass = Class.forName("android.support.v4.app.DialogFragment");
            Object dialogFragmnet = this;
            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(dialogFragmnet, false);
            Field shownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(dialogFragmnet, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw after the host has saved its state, as commit()
        // would, but the add may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The input is expected to be between 0 and 1. For example, 0.5 gives 127, so "#000000"
     * becomes "#7f000000". String.replace changes every '#', so the background must contain
     * exactly one.
     */
    public String getColorWithAlpha(float a) {
        String hex = toHexPair((int) (a * 255));
        return getBackgroundColor().replace("#", "#" + hex);
    }

    /**
     * The hex string is padded with "00" and the last two digits are kept: 12 gives "0c" and 255
     * gives "ff". Higher digits are dropped, so 256 gives "00".
     */
    private String toHexPair(int alpha) {
        String g = "00" + Integer.toHexString(alpha);
        return g.substring(g.length() - 2, g.length());
    }

}

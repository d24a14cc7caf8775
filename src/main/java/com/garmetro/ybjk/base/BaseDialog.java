/*
 * Base class for the app's dialogs. Each constructor keeps the context in mContext, and onCreate
 * registers the dialog as its own dismiss listener, so subclasses react to dismissal by overriding
 * onDismiss. Subclasses supply init() and may keep a ButterKnife Unbinder in mUnbinder.
 */
package com.garmetro.ybjk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    protected Context mContext;

    protected Unbinder mUnbinder;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;

    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is wired in onCreate, so a subclass that overrides onCreate must call super or
        // onDismiss is never reached. A later setOnDismissListener call replaces it.
        setOnDismissListener(this);
    }

    protected abstract void init();

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}

/*
 * Generated ButterKnife binder for NewCustomDialog. Its constructor looks up each view by id and
 * assigns it to the matching package-visible field, and unbind clears those fields exactly once.
 * ButterKnife.bind(this) in the dialog's onCreate creates it after setContentView, so the ids
 * already exist.
 */
package com.garmetro.ybjk.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetro.ybjkxc.R;

public class NewCustomDialog_ViewBinding implements Unbinder {
    private NewCustomDialog target;

    @UiThread
    public NewCustomDialog_ViewBinding(NewCustomDialog target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCustomDialog_ViewBinding(NewCustomDialog target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvLeftButton = Utils.findRequiredViewAsType(source, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
        target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
        target.bottomButtonView = Utils.findRequiredView(source, R.id.btn_bottom, "field 'bottomButtonView'");
        target.mTitleContentView = Utils.findRequiredView(source, R.id.ll_title_content, "field 'mTitleContentView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCustomDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind fail at the check above instead of
        // clearing fields again.
        this.target = null;

        target.ivCover = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvLeftButton = null;
        target.tvRightButton = null;
        target.bottomButtonView = null;
        target.mTitleContentView = null;
    }
}

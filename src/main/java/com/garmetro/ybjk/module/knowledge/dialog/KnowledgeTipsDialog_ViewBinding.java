/*
 * Connects the tips dialog's fields to views in its layout by id and routes clicks on the
 * knowledge button and the cancel image to the dialog's onViewClick. Lookups fail right away if a
 * required view is missing from the layout. unbind reverses the wiring and may be called only
 * once.
 */
package com.garmetro.ybjk.module.knowledge.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetro.ybjkxc.R;

public class KnowledgeTipsDialog_ViewBinding implements Unbinder {
    private KnowledgeTipsDialog target;

    private View knowledgeBtnView;
    private View cancelView;

    @UiThread
    public KnowledgeTipsDialog_ViewBinding(final KnowledgeTipsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not a TextView, naming the field in the message.
        target.mKnowledgeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_name, "field 'mKnowledgeNameTv'", TextView.class);
        target.mKnowledgeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_content, "field 'mKnowledgeContentTv'", TextView.class);
        // The button view is kept both as the dialog's field and locally, so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_knowledge, "field 'mKnowledgeBtn' and method 'onViewClick'");
        target.mKnowledgeBtn = Utils.castView(view, R.id.btn_knowledge, "field 'mKnowledgeBtn'", TextView.class);
        knowledgeBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // handled, so a double tap cannot open the exam screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mItemView = Utils.findRequiredView(source, R.id.item_view, "field 'mItemView'");
        target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mImg = Utils.findRequiredView(source, R.id.img_knowledge, "field 'mImg'");
        view = Utils.findRequiredView(source, R.id.img_knowledge_cancel, "method 'onViewClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeTipsDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKnowledgeNameTv = null;
        target.mKnowledgeContentTv = null;
        target.mKnowledgeBtn = null;
        target.mItemView = null;
        target.mDivider1 = null;
        target.mDivider = null;
        target.mImg = null;

        // Detaching the listeners stops them from holding the dialog after unbinding.
        knowledgeBtnView.setOnClickListener(null);
        knowledgeBtnView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

/*
 * ButterKnife binding for KnowledgeTipsActivity. The constructor finds the title, name and content
 * text views and the question button, and assigns them to the activity's fields. It attaches
 * debouncing listeners to the button and the back icon, and both call onViewClick, which switches
 * on view id. unbind clears the fields and listeners, and it throws if called twice.
 */
package com.garmetro.ybjk.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetro.ybjkxc.R;

public class KnowledgeTipsActivity_ViewBinding implements Unbinder {
  private KnowledgeTipsActivity target;

  /**
   * Held apart from the activity field so unbind can still detach the listener after it nulls that
   * field.
   */
  private View knowledgeBtnView;

  private View backView;

  @UiThread
  public KnowledgeTipsActivity_ViewBinding(final KnowledgeTipsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mKnowledgeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_name, "field 'mKnowledgeNameTv'", TextView.class);
    target.mKnowledgeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_content, "field 'mKnowledgeContentTv'", TextView.class);
    // The button is looked up once and used both as a field and as a click target; castView throws
    // if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_knowledge, "field 'mKnowledgeBtn' and method 'onViewClick'");
    target.mKnowledgeBtn = Utils.castView(view, R.id.btn_knowledge, "field 'mKnowledgeBtn'", TextView.class);
    knowledgeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_1, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeTipsActivity target = this.target;
    // After the first unbind, target is null, so a repeated call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mKnowledgeNameTv = null;
    target.mKnowledgeContentTv = null;
    target.mKnowledgeBtn = null;

    // Removing both listeners drops the references to the activity that the anonymous listener
    // classes hold.
    knowledgeBtnView.setOnClickListener(null);
    knowledgeBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

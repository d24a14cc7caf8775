/*
 * ButterKnife binding for KnowledgeActivity. The constructor finds the grid, the side RecyclerView
 * and the title TextView in the source view and assigns them to the activity's package-visible
 * fields. It also sends back-icon clicks to onViewClick through a debouncing listener. unbind
 * undoes all of this and may run only once.
 */
package com.garmetro.ybjk.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersGridView;
import com.garmetro.ybjkxc.R;

public class KnowledgeActivity_ViewBinding implements Unbinder {
  private KnowledgeActivity target;

  /**
   * Held so unbind can detach the click listener from the back icon.
   */
  private View backView;

  @UiThread
  public KnowledgeActivity_ViewBinding(final KnowledgeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mSubKnowledgeHeaderView = Utils.findRequiredViewAsType(source, R.id.sub_knowledge_sticky_gv, "field 'mSubKnowledgeHeaderView'", StickyGridHeadersGridView.class);
    target.mSideKnowledgeRecycler = Utils.findRequiredViewAsType(source, R.id.side_knowledge_recycler, "field 'mSideKnowledgeRecycler'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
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
    KnowledgeActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubKnowledgeHeaderView = null;
    target.mSideKnowledgeRecycler = null;
    target.mTitleTv = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects the exam report activity's fields to views in the given layout and routes clicks on the
 * share button and the back icon to onViewClicked. The constructor looks up each view by id,
 * failing if one is absent or of the wrong type, and keeps the two clickable views so unbind can
 * detach their listeners. unbind may run only once: it nulls every bound field on the activity,
 * which is why code there checks those fields for null.
 */
package com.garmetro.ybjk.module.license.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetro.ybjkxc.R;

public class ExamReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ExamReportActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewBtnShare;

  private View viewIvLeft1;

  @UiThread
  public ExamReportActivity_ViewBinding(final ExamReportActivity target, View source) {
    this.target = target;

    View view;
    target.ivUserAvantar = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'ivUserAvantar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgBarUp = Utils.findRequiredViewAsType(source, R.id.img_bar_up, "field 'imgBarUp'", ImageView.class);
    target.imgBarDown = Utils.findRequiredViewAsType(source, R.id.img_bar_down, "field 'imgBarDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    // Debounced so a rapid double tap is delivered as one click rather than starting two share
    // tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlReport = Utils.findRequiredViewAsType(source, R.id.rl_report, "field 'mRlReport'", RelativeLayout.class);
    target.tvNameReport = Utils.findRequiredViewAsType(source, R.id.tv_name_content, "field 'tvNameReport'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type_content, "field 'tvCarType'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject_content, "field 'tvSubject'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvUsedTime'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score_content, "field 'tvScore'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_content, "field 'tvAddress'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    // The back icon has no field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.iv_left_1, "method 'onViewClicked'");
    viewIvLeft1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a repeated call fails at the check above instead of touching
    // listeners that are already gone.
    this.target = null;

    target.ivUserAvantar = null;
    target.tvName = null;
    target.imgBarUp = null;
    target.imgBarDown = null;
    target.btnShare = null;
    target.mRlReport = null;
    target.tvNameReport = null;
    target.tvCarType = null;
    target.tvSubject = null;
    target.tvUsedTime = null;
    target.tvScore = null;
    target.tvAddress = null;
    target.tvBeginTime = null;
    target.imgTitle = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners, which capture target.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewIvLeft1.setOnClickListener(null);
    viewIvLeft1 = null;
  }
}

/*
 * Binds MyRightsActivity's two TextViews by ID and wires the copy view to onViewClicked through a
 * debouncing listener. It keeps that view so unbind can detach the listener, and unbind then nulls
 * the fields and the target.
 */
package com.calnevel.dayudoctor.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class MyRightsActivity_ViewBinding implements Unbinder {
  private MyRightsActivity target;

  private View viewCopy;

  public MyRightsActivity_ViewBinding(final MyRightsActivity target, View source) {
    this.target = target;

    View view;
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
    target.tvRecommendNo = Utils.findRequiredViewAsType(source, R.id.tv_recommend_no, "field 'tvRecommendNo'", TextView.class);
    // The view is kept in viewCopy because the activity has no field for it, and unbind needs it
    // to remove the click listener.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyRightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw above instead of touching the views
    // again.
    this.target = null;

    target.tvRecommendCount = null;
    target.tvRecommendNo = null;

    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}

/*
 * Binds WelcomActivity's pager, page indicator and start button by id, and fails fast if any is
 * missing or has the wrong type. Start-button clicks go to onViewClicked through a debouncing
 * listener that ignores rapid repeats. The button view is also kept in startView so unbind can
 * detach that listener after clearing the three fields. A second unbind throws because target is
 * already null.
 */
package com.calnevel.dayudoctor.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;
import com.rd.PageIndicatorView;

public class WelcomActivity_ViewBinding implements Unbinder {
  private WelcomActivity target;

  private View startView;

  public WelcomActivity_ViewBinding(final WelcomActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.pageIndicatorView = null;
    target.btnStart = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}

/*
 * Binds the splash skip label and sends its clicks to skipSplash through ButterKnife's debouncing
 * listener, which drops rapid repeat clicks. The view is kept in skipView so unbind can remove
 * that listener. unbind also clears tv_skip and throws if called twice.
 */
package com.calnevel.dayudoctor.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View skipView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'skipSplash'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipSplash();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_skip = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}

/*
 * Assigns HomeActivity's pager and bottom navigation fields from views found by id under the given
 * root, and fails if either is missing or has the wrong type. unbind nulls both fields so the
 * activity stops holding the views.
 */
package com.calnevel.dayudoctor.home;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CustomViewpager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CustomViewpager.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.navigation = null;
  }
}

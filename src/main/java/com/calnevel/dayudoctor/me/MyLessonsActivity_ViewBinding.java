/*
 * Looks up the activity's RecyclerView and SwipeRefreshLayout by id and stores them in its fields,
 * and throws if either view is missing or has the wrong type. unbind nulls those fields and its
 * own target reference, so it can run only once.
 */
package com.calnevel.dayudoctor.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class MyLessonsActivity_ViewBinding implements Unbinder {
  private MyLessonsActivity target;

  public MyLessonsActivity_ViewBinding(MyLessonsActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyLessonsActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.swipeRefreshLayout = null;
  }
}

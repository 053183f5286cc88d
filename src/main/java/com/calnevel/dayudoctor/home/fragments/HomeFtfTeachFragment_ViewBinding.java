/*
 * Connects the views of HomeFtfTeachFragment from an inflated layout to its fields and clears them
 * later. The constructor looks up the list, the swipe-refresh layout and the banner by id. unbind
 * nulls those fields so the fragment no longer holds the views after they are gone.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calnevel.dayudoctor.R;

public class HomeFtfTeachFragment_ViewBinding implements Unbinder {
  private HomeFtfTeachFragment target;

  public HomeFtfTeachFragment_ViewBinding(HomeFtfTeachFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
  }

  @Override
  public void unbind() {
    HomeFtfTeachFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.swipeRefreshLayout = null;
    target.bannerGuideContent = null;
  }
}

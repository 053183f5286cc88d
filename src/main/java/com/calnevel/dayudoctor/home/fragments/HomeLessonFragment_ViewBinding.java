/*
 * Connects a HomeLessonFragment to its inflated layout. The constructor finds the ticker, both
 * RecyclerViews, the refresh layout and the banner by id under the root view, and it fails if any
 * of them is missing or of the wrong type. It also sends taps on the sign-up image to
 * onViewClicked, which takes no view argument. unbind nulls those fields and removes the listener,
 * and it may be called only once.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calnevel.dayudoctor.R;
import com.superluo.textbannerlibrary.TextBannerView;

public class HomeLessonFragment_ViewBinding implements Unbinder {
  private HomeLessonFragment target;

  /**
   * The sign-up image has no field in the fragment, so only this binding keeps a reference to it,
   * which unbind needs to remove its listener.
   */
  private View ivSignupView;

  public HomeLessonFragment_ViewBinding(final HomeLessonFragment target, View source) {
    this.target = target;

    View view;
    target.infomationContent = Utils.findRequiredViewAsType(source, R.id.infomation_content, "field 'infomationContent'", TextBannerView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    // The image view is looked up only to attach the click handler and is not cast to any type.
    view = Utils.findRequiredView(source, R.id.iv_signup, "method 'onViewClicked'");
    ivSignupView = view;
    // The debouncing listener drops a repeat tap that comes in before the first one is handled, so
    // one quick double tap does not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeLessonFragment target = this.target;
    // The target is nulled first, so a second unbind throws here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infomationContent = null;
    target.rvCategory = null;
    target.rvVideos = null;
    target.swipeRefreshLayout = null;
    target.bannerGuideContent = null;

    ivSignupView.setOnClickListener(null);
    ivSignupView = null;
  }
}

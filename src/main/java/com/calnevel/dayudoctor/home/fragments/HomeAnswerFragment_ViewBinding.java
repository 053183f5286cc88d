/*
 * Implements the ButterKnife binding for HomeAnswerFragment. The constructor finds the list,
 * refresh layout and banner in the inflated view and stores them in the fragment's fields, and
 * unbind sets those fields back to null. A second unbind throws IllegalStateException.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calnevel.dayudoctor.R;

public class HomeAnswerFragment_ViewBinding implements Unbinder {
  private HomeAnswerFragment target;

  public HomeAnswerFragment_ViewBinding(HomeAnswerFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or its view has another type, naming the field in the message.
    target.rvAnswers = Utils.findRequiredViewAsType(source, R.id.rv_answers, "field 'rvAnswers'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
  }

  @Override
  public void unbind() {
    HomeAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAnswers = null;
    target.swipeRefreshLayout = null;
    target.bannerGuideContent = null;
  }
}

/*
 * Binds the HomeFragment layout's views into the fragment's fields. Three of them, the message
 * icon, search bar and download icon, get debouncing listeners that call onViewClicked. The other
 * five are looked up and cast by type only. unbind nulls all eight fields, detaches the three
 * listeners and may run only once.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  private View ivMessageView;

  private View rlSearchView;

  private View ivDownloadView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text appears only in the exception thrown when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    // Each listener passes the clicked view through, so the fragment's onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing view or a view of the wrong type throws here, during binding, rather than later
    // when the field is used.
    target.homeIndicator = Utils.findRequiredViewAsType(source, R.id.home_indicator, "field 'homeIndicator'", MagicIndicator.class);
    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", CustomViewpager.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'toolbarLayout'", AppBarLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared before the fields are, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessage = null;
    target.rlSearch = null;
    target.ivDownload = null;
    target.homeIndicator = null;
    target.homeViewpager = null;
    target.ivDot = null;
    target.toolbarLayout = null;
    target.toolbarTitle = null;

    // Removing the listeners drops the anonymous objects that capture the fragment, and nulling
    // the kept views releases them.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}

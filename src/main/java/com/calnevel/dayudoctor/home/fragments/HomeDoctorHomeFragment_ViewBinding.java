/*
 * Binds the views of a HomeDoctorHomeFragment layout into the fragment's fields and sends clicks
 * from six of them to the fragment's onViewClicked. The constructor finds each view by id under
 * the source view, casts it to its field type and stores it. For clickable views it also keeps a
 * private reference and attaches a debouncing listener. unbind reverses this: it clears the
 * fragment's fields, detaches each listener and drops the kept references. It may run only once
 * per binding.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calnevel.dayudoctor.R;

public class HomeDoctorHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks the binding as cleared, so a second unbind throws instead of
   * silently doing nothing.
   */
  private HomeDoctorHomeFragment target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after it has
   * nulled the target's fields.
   */
  private View rlFamousView;

  private View tvDescView;

  private View tvJoinView;

  private View tvHighServiceView;

  private View tvFeatureServiceView;

  private View tvOnlineView;

  public HomeDoctorHomeFragment_ViewBinding(final HomeDoctorHomeFragment target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, findRequiredView throws, and the quoted text names the
    // field and method in that error. The text is used only for that message.
    view = Utils.findRequiredView(source, R.id.rl_famous, "field 'rlFamous' and method 'onViewClicked'");
    target.rlFamous = Utils.castView(view, R.id.rl_famous, "field 'rlFamous'", RelativeLayout.class);
    rlFamousView = view;
    // The anonymous listener captures target and passes the clicked view on, so onViewClicked can
    // tell the six views apart by their ids. Debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc' and method 'onViewClicked'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_high_service, "field 'tvHighService' and method 'onViewClicked'");
    target.tvHighService = Utils.castView(view, R.id.tv_high_service, "field 'tvHighService'", TextView.class);
    tvHighServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feature_service, "field 'tvFeatureService' and method 'onViewClicked'");
    target.tvFeatureService = Utils.castView(view, R.id.tv_feature_service, "field 'tvFeatureService'", TextView.class);
    tvFeatureServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "field 'tvOnline' and method 'onViewClicked'");
    target.tvOnline = Utils.castView(view, R.id.tv_online, "field 'tvOnline'", TextView.class);
    tvOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner is bound by type only, with no click listener, so unbind just nulls its field.
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
  }

  @Override
  public void unbind() {
    HomeDoctorHomeFragment target = this.target;
    // Reading the field into a local and nulling it before the clean-up makes a second call fail
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFamous = null;
    target.tvDesc = null;
    target.tvJoin = null;
    target.tvHighService = null;
    target.tvFeatureService = null;
    target.tvOnline = null;
    target.bannerGuideContent = null;

    // Detaching each listener releases the anonymous instances that hold the fragment, so the
    // views no longer reference it.
    rlFamousView.setOnClickListener(null);
    rlFamousView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
    tvHighServiceView.setOnClickListener(null);
    tvHighServiceView = null;
    tvFeatureServiceView.setOnClickListener(null);
    tvFeatureServiceView = null;
    tvOnlineView.setOnClickListener(null);
    tvOnlineView = null;
  }
}

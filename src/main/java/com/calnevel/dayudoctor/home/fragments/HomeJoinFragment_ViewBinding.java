/*
 * Connects a HomeJoinFragment to its inflated layout and later disconnects it. The constructor
 * looks up each view id under the given root view and stores it in the fragment's fields. It also
 * sends taps on the area and join text views to the fragment's onViewClicked. unbind clears those
 * fields and removes both click listeners, and it may be called only once.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calnevel.dayudoctor.R;

public class HomeJoinFragment_ViewBinding implements Unbinder {
  private HomeJoinFragment target;

  /**
   * The tapped views are kept here as well, so unbind can still remove their listeners after it
   * has nulled the fragment's fields.
   */
  private View tvAreaView;

  private View tvJoinView;

  public HomeJoinFragment_ViewBinding(final HomeJoinFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etSex = Utils.findRequiredViewAsType(source, R.id.et_sex, "field 'etSex'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // A single lookup serves both the field and the click handler; castView then checks the type
    // of that same view without searching the layout again.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // Both listeners call the same onViewClicked and pass the tapped view, which is how the
    // fragment tells area from join. The debouncing listener drops a repeat tap that comes in
    // before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
  }

  @Override
  public void unbind() {
    HomeJoinFragment target = this.target;
    // The target is nulled before its fields are cleared, so a second unbind hits this check and
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etSex = null;
    target.etMobile = null;
    target.tvArea = null;
    target.etAddress = null;
    target.tvJoin = null;
    target.bannerGuideContent = null;

    // The saved views are used here because the fragment's tvArea and tvJoin fields were nulled
    // just above.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
  }
}

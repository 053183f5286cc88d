/*
 * Connects SignUpFragment's annotated fields and click handler to the views of its inflated
 * layout. The constructor looks up each id in the source view, stores it in the matching fragment
 * field, and attaches debouncing click listeners that forward to onViewClicked. unbind reverses
 * this by nulling the fragment's fields and removing the two listeners; it can run only once per
 * instance.
 */
package com.calnevel.dayudoctor.signup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept so unbind can remove the listener from this view after the fragment's field is cleared.
   */
  private View btnSubmitView;

  /**
   * The complete-info view has no field in the fragment, so this reference is the only way unbind
   * can reach it.
   */
  private View tvCompleteInfoView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent from the
    // layout or the view has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvSpeciality = Utils.findRequiredViewAsType(source, R.id.tv_speciality, "field 'tvSpeciality'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap calls onViewClicked
    // once instead of sending two sign-up requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    // This view is looked up only to attach a click handler; nothing is stored in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_complete_info, "method 'onViewClicked'");
    tvCompleteInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind fails here, which is why the fragment nulls its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.toolbarTitle = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvSpeciality = null;
    target.tvTips = null;
    target.tvAmount = null;
    target.btnSubmit = null;
    target.llContent = null;
    target.rlTips = null;

    // Removing the listeners drops their reference to the fragment, so views that outlive the
    // binding no longer hold it.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvCompleteInfoView.setOnClickListener(null);
    tvCompleteInfoView = null;
  }
}

/*
 * Connects DyUpdatePwdActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and routes clicks on both buttons to onViewClicked. unbind
 * reverses this by nulling the fields and detaching the listeners it kept references to.
 */
package com.calnevel.dayudoctor.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.service.widget.edittext.AutoClearEditText;
import com.calnevel.dayudoctor.R;

public class DyUpdatePwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null target marks the binding as already released.
   */
  private DyUpdatePwdActivity target;

  private View viewGetCode;

  private View viewUpdatePwd;

  public DyUpdatePwdActivity_ViewBinding(final DyUpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", AutoClearEditText.class);
    // This button fills a field and also takes a click listener, so the view is looked up once and
    // reused for both.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    viewGetCode = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etVerifiableCode = Utils.findRequiredViewAsType(source, R.id.et_verifiable_code, "field 'etVerifiableCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgin = Utils.findRequiredViewAsType(source, R.id.et_pwd_agin, "field 'etPwdAgin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update_pwd, "method 'onViewClicked'");
    viewUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DyUpdatePwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.btnGetCode = null;
    target.etVerifiableCode = null;
    target.etPwd = null;
    target.etPwdAgin = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewUpdatePwd.setOnClickListener(null);
    viewUpdatePwd = null;
  }
}

/*
 * Binds the login screen's two fields and its two clickable views from the inflated layout, and
 * routes both clicks to the one onViewClicked handler. The click views are kept in fields only so
 * that unbind can detach their listeners. unbind may run once and then leaves the activity's
 * fields null.
 */
package com.calnevel.dayudoctor.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.service.widget.edittext.AutoClearEditText;
import com.calnevel.dayudoctor.R;

public class DyLoginActivity_ViewBinding implements Unbinder {
  private DyLoginActivity target;

  private View viewLogin;

  private View viewForgetPwd;

  public DyLoginActivity_ViewBinding(final DyLoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing from the layout or the view has another type; the
    // string names the target in that error.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", AutoClearEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewLogin = view;
    // The debouncing listener drops clicks that arrive right after one it has passed on, so a
    // quick double tap does not send two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DyLoginActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etPwd = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
  }
}

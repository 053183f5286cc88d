/*
 * Connects MyInfoActivity's annotated fields to the views of its inflated layout and sends the
 * submit and change-photo clicks to onViewClicked. The constructor looks each view up by id,
 * failing if a required one is missing, and keeps the two clickable views so unbind can detach
 * their listeners. unbind nulls every bound field and listener and may run only once.
 */
package com.calnevel.dayudoctor.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.service.widget.supertextview.SuperTextView;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CommonSettingItemView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  private View viewBtnSubmit;

  private View viewChangePhoto;

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tabArea = Utils.findRequiredViewAsType(source, R.id.tab_area, "field 'tabArea'", CommonSettingItemView.class);
    target.tabSpeciality = Utils.findRequiredViewAsType(source, R.id.tab_speciality, "field 'tabSpeciality'", CommonSettingItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tvImage'", SuperTextView.class);
    // The change-photo view has no field; it is looked up only so the click handler can be
    // attached.
    view = Utils.findRequiredView(source, R.id.tv_change_photo, "method 'onViewClicked'");
    viewChangePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etMobile = null;
    target.etEmail = null;
    target.tabArea = null;
    target.tabSpeciality = null;
    target.btnSubmit = null;
    target.tvImage = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewChangePhoto.setOnClickListener(null);
    viewChangePhoto = null;
  }
}

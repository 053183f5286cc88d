/*
 * Connects MyPreorderDetailActivity's six TextView fields to views found by ID under the given
 * root, and fails with the quoted field name if a view is missing or has the wrong type. unbind
 * clears those fields and the stored target, so this object no longer holds the activity.
 */
package com.calnevel.dayudoctor.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class MyPreorderDetailActivity_ViewBinding implements Unbinder {
  private MyPreorderDetailActivity target;

  public MyPreorderDetailActivity_ViewBinding(MyPreorderDetailActivity target, View source) {
    this.target = target;

    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPreorderDetailActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDoctor = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvPhone = null;
    target.tvOrderTime = null;
  }
}

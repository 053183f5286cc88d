/*
 * Binds MyShareActivity's QR ImageView and its four share views. Each share view gets a debouncing
 * click listener that passes the tapped view to onViewClicked, where the activity switches on its
 * ID. Each clickable view is kept in its own field so unbind can detach its listener; unbind also
 * nulls the image field and the target, and a second call throws.
 */
package com.calnevel.dayudoctor.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class MyShareActivity_ViewBinding implements Unbinder {
  private MyShareActivity target;

  private View viewWeibo;

  private View viewWechat;

  private View viewFriend;

  private View viewSms;

  public MyShareActivity_ViewBinding(final MyShareActivity target, View source) {
    this.target = target;

    View view;
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onViewClicked'");
    viewWeibo = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap starts one
    // share or permission request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v on lets onViewClicked tell the four buttons apart by ID; the same forwarding
        // repeats for the other three views.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onViewClicked'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend, "method 'onViewClicked'");
    viewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms, "method 'onViewClicked'");
    viewSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrcode = null;

    // Listeners are removed before the fields are nulled, because these fields are the only
    // references this object keeps to the clickable views.
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewFriend.setOnClickListener(null);
    viewFriend = null;
    viewSms.setOnClickListener(null);
    viewSms = null;
  }
}

/*
 * Connects DownLoadedFragment to its layout. The constructor looks up rv_content, ll_operater and
 * tv_edit by id and assigns them to the fragment's fields. It also routes clicks on tv_edit,
 * tv_select_all and tv_delete to onViewClicked. unbind undoes this and can run only once.
 */
package com.calnevel.dayudoctor.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class DownLoadedFragment_ViewBinding implements Unbinder {
  private DownLoadedFragment target;

  private View editView;

  private View selectAllView;

  private View deleteView;

  public DownLoadedFragment_ViewBinding(final DownLoadedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field or method in
    // the message.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.llOperater = Utils.findRequiredViewAsType(source, R.id.ll_operater, "field 'llOperater'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the view on, so onViewClicked
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_select_all and tv_delete only get a listener; the fragment has no field for them, so the
    // views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onViewClicked'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownLoadedFragment target = this.target;
    // A second call throws, which is why the fragment nulls its Unbinder after one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.llOperater = null;
    target.tvEdit = null;

    // Listeners are removed so these views no longer hold the fragment.
    editView.setOnClickListener(null);
    editView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

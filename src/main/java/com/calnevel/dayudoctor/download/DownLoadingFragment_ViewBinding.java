/*
 * Connects DownLoadingFragment to its layout. The constructor finds rv_content, tv_pause, tv_edit
 * and ll_operater by id and stores them in the fragment's fields. It routes clicks on tv_pause,
 * tv_edit, tv_select_all and tv_delete to the single onViewClicked. The views that carry listeners
 * are kept here so unbind can detach them; unbind also clears the fields and can run only once.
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

public class DownLoadingFragment_ViewBinding implements Unbinder {
  private DownLoadingFragment target;

  /**
   * These hold the views that carry a click listener, kept only so unbind can remove it.
   */
  private View pauseView;

  private View editView;

  private View selectAllView;

  private View deleteView;

  public DownLoadingFragment_ViewBinding(final DownLoadingFragment target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    // tv_pause both fills a field and gets a listener, so it is found once and then cast to
    // TextView; a missing id or a wrong type throws.
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'tvPause' and method 'onViewClicked'");
    target.tvPause = Utils.castView(view, R.id.tv_pause, "field 'tvPause'", TextView.class);
    pauseView = view;
    // Debounced clicks pass the view on, and onViewClicked picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_operater gets no listener; the fragment only shows or hides it.
    target.llOperater = Utils.findRequiredViewAsType(source, R.id.ll_operater, "field 'llOperater'", LinearLayout.class);
    // tv_select_all and tv_delete get listeners but no fragment field.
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
    DownLoadingFragment target = this.target;
    // A second call throws, which is why the fragment nulls its Unbinder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvPause = null;
    target.tvEdit = null;
    target.llOperater = null;

    // Removing the listeners stops these views from keeping the fragment reachable through them.
    pauseView.setOnClickListener(null);
    pauseView = null;
    editView.setOnClickListener(null);
    editView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

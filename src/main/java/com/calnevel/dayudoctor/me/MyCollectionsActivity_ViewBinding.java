/*
 * Binds the activity's view fields to the layout by id and routes clicks on the edit, select-all
 * and delete views to `onViewClicked`. `unbind` clears the fields and detaches those listeners.
 */
package com.calnevel.dayudoctor.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnevel.dayudoctor.R;

public class MyCollectionsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which marks this binding as already cleared.
   */
  private MyCollectionsActivity target;

  /**
   * The three clicked views are kept so that `unbind` can remove their listeners.
   */
  private View editView;

  private View selectAllView;

  private View deleteView;

  public MyCollectionsActivity_ViewBinding(final MyCollectionsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the id is missing from the layout or has the wrong
    // view type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.llOperater = Utils.findRequiredViewAsType(source, R.id.ll_operater, "field 'llOperater'", LinearLayout.class);
    // The edit view is looked up once and used twice: as the `tvEdit` field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    // A debouncing listener ignores a click that follows another too quickly, so one tap does not
    // toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onViewClicked'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionsActivity target = this.target;
    // A second call to `unbind` throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.llOperater = null;
    target.tvEdit = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops later clicks from calling into the released activity.
    editView.setOnClickListener(null);
    editView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

/*
 * Connects DySearchActivity to the views under a given root. Each bound field is found by id and
 * cast to its declared type, and a missing or mistyped view stops construction with an exception
 * that names the field. The four clickable views get a debouncing listener that calls the
 * activity's onViewClicked, and references to them are kept so unbind can detach those listeners.
 * unbind clears every field and listener and may run only once.
 */
package com.calnevel.dayudoctor.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.service.widget.edittext.AutoClearEditText;
import com.calnevel.dayudoctor.R;

public class DySearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is detected.
   */
  private DySearchActivity target;

  private View viewIvMessage;

  private View viewIvDownload;

  private View viewIvSearch;

  private View viewIvClear;

  public DySearchActivity_ViewBinding(final DySearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    // The debouncing listener drops a tap that follows another before the first has been handled,
    // so a rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", AutoClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    viewIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The clear icon has no field in the activity; only its click listener is attached, through
    // the view kept in viewIvClear.
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DySearchActivity target = this.target;
    // A second unbind throws rather than clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessage = null;
    target.ivDot = null;
    target.etInput = null;
    target.ivDownload = null;
    target.ivSearch = null;
    target.rvSearchHistory = null;
    target.rvSearchResult = null;
    target.rlTitle = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed through the held views, because the activity fields that point to
    // those views are already cleared.
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
  }
}

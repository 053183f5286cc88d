/*
 * Keeps its host as a FragmentActivity and builds an HttpManager in onCreate for requests that
 * shouldRun allows. When its view is destroyed, the fragment passes itself to cancelByTag.
 */
package com.common.service.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.common.http.HttpManager;
import com.common.http.listener.HttpCallback;
import com.common.http.param.Params;

public class BaseFragment extends Fragment {

  protected FragmentActivity activity;
  protected HttpManager helper;

  protected void storeActivity(Context context) {
    // Throws ClassCastException when the host is not a FragmentActivity.
    activity = (FragmentActivity)context;
  }

  public void performRequest(Params params, HttpCallback callback) {
    if(shouldRun()) {
      helper.enqueue(params, callback);
    }
  }

  protected boolean shouldRun() {
    return true;
  }

  protected boolean trustAllSsl() {
    return false;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Below API 23 the host is stored here, and the Context overload stores it on every version.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      storeActivity(activity);
    }
  }

  @TargetApi(Build.VERSION_CODES.M) @Override public void onAttach(Context context) {
    super.onAttach(context);
    storeActivity(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    helper = new HttpManager(getContext(), trustAllSsl());
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // onCreate runs before any view exists, so helper is set by the time a view is destroyed.
    helper.cancelByTag(this);
  }
}

/*
 * Gives each subclass an HttpManager built in onCreate and sends requests through it when
 * shouldRun allows. On destroy the activity passes itself to cancelByTag.
 */
package com.common.service.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;

import com.common.http.HttpManager;
import com.common.http.listener.HttpCallback;
import com.common.http.param.Params;

public class BaseActivity extends AppCompatActivity {

  private HttpManager helper;
  protected BaseActivity self;

  /**
   * This relies on helper from onCreate, so calling it earlier throws a NullPointerException.
   */
  public void performRequest(Params params, HttpCallback callback) {
    if(shouldRun()) {
      helper.enqueue(params, callback);
    }
  }

  protected void setupTransition() {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Fade fade = new Fade();
      // 5000 ms gives a five-second fade, set as the window exit transition on API 21 and later.
      fade.setDuration(5000L);
      getWindow().setExitTransition(fade);
    }
  }

  protected boolean shouldRun() {
    return true;
  }

  protected boolean trustAllSsl() {
    return false;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    self = this;
    setupTransition();
    helper = new HttpManager(getApplicationContext(), trustAllSsl());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    helper.cancelByTag(this);
  }
}

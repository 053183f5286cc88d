/*
 * Hosts a web page in an AgentWeb view under a custom toolbar. onCreate sets the layout, runs the
 * onBeforeInit hook, and then setupWebView builds AgentWeb in the container and loads the address
 * from getUrl. Subclasses steer it through hooks for URL overriding, a custom WebView, the address
 * and page close. The return button, key presses and pause, resume and destroy are passed on to
 * AgentWeb, while the close button only finishes the activity.
 */
package com.common.service.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.service.R2;
import com.common.service.utils.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class BaseWebActivity extends AppCompatActivity {
  private TextView titleView;
  private LinearLayout container;
  protected BaseWebActivity self;
  protected AgentWeb agentWeb;
  private Toolbar toolbar;
  private WebViewClient webViewClient = new WebViewClient() {

    // Returning true when the hook claims the request stops the WebView from loading it; otherwise
    // the default behaviour decides. The platform calls this request-based overload only on API 24
    // and later.
    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if(shouldOverrideUrl(view, request)) {
        return true;
      }

      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override public void onPageStarted(WebView webView, String url, Bitmap favicon) {}
  };

  private void setupWebView() {
    toolbar = findViewById(R2.id.toolbar);
    // Clearing the toolbar title and turning off the action bar title leaves tv_title as the only
    // title shown.
    toolbar.setTitle("");
    titleView = findViewById(R2.id.tv_title);
    setSupportActionBar(toolbar);
    if(getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    findViewById(R2.id.tv_return).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        goBack();
      }
    });

    findViewById(R2.id.tv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        closePage();
      }
    });

    container = findViewById(R2.id.ll_container);
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    // Both client fields are already set here, because field initializers run at construction,
    // before onCreate.
    agentWeb = AgentWeb.with(this)
        .setAgentWebParent(container, lp)
        .useDefaultIndicator()
        .setWebChromeClient(webChromeClient)
        .setWebViewClient(webViewClient)
        .setMainFrameErrorView(R2.layout.webview_error_layout,
            R2.id.load_btn_retry)
        .setWebView(createWebView())
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
        .interceptUnkownUrl()
        .createAgentWeb()
        .ready()
        .go(getUrl());

  }

  protected void setPageTitle(String title) {
    titleView.setText(title);
  }

  protected boolean shouldOverrideUrl(WebView view, WebResourceRequest request) {
    return false;
  }

  protected void onBeforeInit() {}

  protected WebView createWebView() {
    return null;
  }

  protected void closePage() {
    finish();
  }

  protected void goBack() {
    // back() returns false when the page has no history to go back to, and then the activity
    // closes.
    if(!agentWeb.back()) {
      closePage();
    }
  }

  protected String getUrl() {
    return "";
  }

  private WebChromeClient webChromeClient = new WebChromeClient() {

    @Override public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Each title the page reports replaces the toolbar text.
      setPageTitle(title);
    }

    @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      // The level and text are joined by an arrow, for example "ERROR  -->  x is undefined".
      LogUtils.logInfo("WebView", consoleMessage.messageLevel() + "  -->  " + consoleMessage
          .message());
      return super.onConsoleMessage(consoleMessage);
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R2.layout.base_webview_activity_layout);
    self = this;
    // The hook runs after the layout is set but before AgentWeb is built, so subclasses can
    // prepare state that getUrl or createWebView read.
    onBeforeInit();
    setupWebView();
  }

  @Override protected void onDestroy() {
    if(agentWeb != null) {
      // Web view teardown runs before the activity's own onDestroy.
      agentWeb.getWebLifeCycle().onDestroy();
    }

    super.onDestroy();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // AgentWeb gets the key first, and only keys it does not consume reach the activity. agentWeb
    // is set in onCreate, so this assumes setup has finished.
    return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override protected void onPause() {
    if(agentWeb != null) {
      agentWeb.getWebLifeCycle().onPause();
    }

    super.onPause();
  }

  @Override protected void onResume() {
    if(agentWeb != null) {
      agentWeb.getWebLifeCycle().onResume();
    }
    super.onResume();

  }
}

/*
 * Shows web content whose back handling walks the page history before closing the screen. It
 * exposes a WebJsInterface object to page scripts under the name "native" and turns off remote
 * debugging of web contents.
 */
package com.calnevel.dayudoctor.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.calnevel.dayudoctor.base.DyBaseWebViewActivity;

public class DyWebActivity extends DyBaseWebViewActivity {
    @Override
    protected boolean shouldOverrideUrl(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrl(view, request);
    }

    @Override
    protected void goBack() {
        WebView webView = agentWeb.getWebCreator().getWebView();
        // Goes back one page while the WebView has history; with no history, or no WebView, the
        // screen is closed.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        agentWeb.getJsInterfaceHolder().addJavaObject("native", new WebJsInterface(this));

        // This setting is process-wide, so it covers every WebView in the app, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Web screen that reads a "url" extra before init and gives BaseWebActivity that URL with the
 * stored login token added as a token query parameter.
 */
package com.calnevel.dayudoctor.base;

import android.text.TextUtils;

import com.common.service.activity.BaseWebActivity;
import com.calnevel.dayudoctor.account.AccountPrefs;

public class DyBaseWebViewActivity extends BaseWebActivity {
    private String url;

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected String getUrl() {
        return appendToken(url);
    }

    /**
     * Uses & when the URL already has a query, otherwise ?, so "a?x=1" becomes "a?x=1&token=T"; an
     * empty or null URL is returned unchanged.
     */
    private String appendToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            if (url.contains("?")) {
                url += "&token=";
            } else {
                url += "?token=";
            }
            String token = AccountPrefs.getInstance().getLoginToken();
            url += token;
            return url;
        }
    }
}

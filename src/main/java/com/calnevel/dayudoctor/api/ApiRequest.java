/*
 * Targets each request at base_url plus its path, and attaches the stored login token as a header
 * param.
 */
package com.calnevel.dayudoctor.api;

import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.common.http.param.BaseParams;

/**
 * One call to the app's server: the key is the path under the base_url setting, the data the JSON
 * body, and the login token, when there is one, the "token" header.
 */
public class ApiRequest extends BaseParams {

    public ApiRequest(String key, Object data) {
        super(key, data);
        // The token is read at construction, so storing a token later does not change a request
        // already built.
        putParam("token", AccountPrefs.getInstance().getLoginToken());
    }

    @Override
    public String getKey() {
        return DyApplication.getInstance().getString(R.string.base_url) + key;
    }
}

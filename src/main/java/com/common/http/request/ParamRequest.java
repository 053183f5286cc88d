/*
 * Adds a form-field map that PostRequest encodes as the body when no JSON body is set.
 */
package com.common.http.request;

import java.util.Map;

import com.common.http.HttpManager;

public abstract class ParamRequest<T extends ParamRequest> extends BaseRequest<T> {
    protected Map<String, String> formParams;


    public ParamRequest(HttpManager okManager) {
        super(okManager);
    }
}

// Stand-in for Aria 3.x's UploadEntity: an upload's file, state, progress and the server's reply.
package com.arialyy.aria.core.upload;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class UploadEntity extends AbsNormalEntity {
    String responseStr;

    public String getResponseStr() {
        return responseStr;
    }
}

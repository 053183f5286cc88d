// Stand-in for Aria 3.x's UploadReceiver: the uploads a target starts, and its registration for
// their events.
package com.arialyy.aria.core.upload;

import com.arialyy.aria.core.scheduler.Schedulers;

public class UploadReceiver {
    private final Object target;

    public UploadReceiver(Object target) {
        this.target = target;
    }

    public void register() {
        Schedulers.UPLOAD.register(target);
    }

    public void unRegister() {
        Schedulers.UPLOAD.unRegister(target);
    }

    public UploadTask load(String filePath) {
        return new UploadTask(filePath);
    }
}

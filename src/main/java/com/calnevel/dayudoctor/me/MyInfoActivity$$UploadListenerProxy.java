/*
 * Forwards Aria upload-completion events to MyInfoActivity: setListener stores the activity, and
 * onTaskComplete then hands each finished UploadTask to its handleUploadResult.
 */
package com.calnevel.dayudoctor.me;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.arialyy.aria.core.upload.UploadTask;

public final class MyInfoActivity$$UploadListenerProxy extends AbsSchedulerListener<UploadTask, AbsNormalEntity> {
  private MyInfoActivity activity;

  @Override public void setListener(Object obj) {
    activity = (MyInfoActivity) obj;
  }

  @Override public void onTaskComplete(UploadTask m) {
    activity.handleUploadResult(m);
  }
}

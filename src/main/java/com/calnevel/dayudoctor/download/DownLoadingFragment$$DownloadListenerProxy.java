/*
 * Passes Aria download task events on to DownLoadingFragment. setListener stores the fragment, and
 * each callback calls the matching package-private handle method with the task. setListener must
 * run before any event, since every callback dereferences obj.
 */
package com.calnevel.dayudoctor.download;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

/**
 * DESC: 监听适配器，把下载任务回调转给 DownLoadingFragment
 */
public final class DownLoadingFragment$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {

  /**
   * Set by setListener; the cast throws ClassCastException for any other object type.
   */
  private DownLoadingFragment obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (DownLoadingFragment) obj;
  }

  @Override
  public void onPre(DownloadTask task) {
    obj.handleTaskPre(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.handleTaskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.handleTaskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.handleTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.handleTaskStop(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.handleTaskCancel(task);
  }

  /**
   * The exception is dropped; handleTaskFail receives only the task.
   */
  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.handleTaskFail(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.handleTaskResume(task);
  }
}

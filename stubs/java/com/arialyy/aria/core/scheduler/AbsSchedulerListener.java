// Stand-in for Aria 3.x's AbsSchedulerListener: the task events a registered target's generated
// listener proxy receives, on the main thread.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {
    public void setListener(Object obj) {}

    public void onPre(TASK task) {}

    public void onTaskStart(TASK task) {}

    public void onTaskResume(TASK task) {}

    public void onTaskRunning(TASK task) {}

    public void onTaskStop(TASK task) {}

    public void onTaskCancel(TASK task) {}

    public void onTaskComplete(TASK task) {}

    public void onTaskFail(TASK task, Exception e) {}
}

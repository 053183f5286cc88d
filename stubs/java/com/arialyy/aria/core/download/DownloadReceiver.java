// Stand-in for Aria 3.x's DownloadReceiver: the downloads a target starts, stops and lists, and its
// registration for their events.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {
    private final Object target;

    public DownloadReceiver(Object target) {
        this.target = target;
    }

    public void register() {
        Schedulers.DOWNLOAD.register(target);
    }

    public void unRegister() {
        Schedulers.DOWNLOAD.unRegister(target);
    }

    public DownloadTask load(String url) {
        return DownloadTask.of(url);
    }

    public DownloadTask load(DownloadEntity entity) {
        return DownloadTask.of(entity.getUrl());
    }

    /**
     * Tasks come only from load calls made in this process and are lost on restart, unlike Aria,
     * which reads its saved task records from its database.
     */
    public List<DownloadEntity> getTaskList() {
        List<DownloadEntity> entities = new ArrayList<>();
        for (DownloadTask task : DownloadTask.all()) entities.add(task.getEntity());
        return entities;
    }

    public List<DownloadEntity> getAllNotCompletTask() {
        List<DownloadEntity> entities = new ArrayList<>();
        for (DownloadTask task : DownloadTask.all()) {
            if (task.getEntity().getState() != AbsNormalEntity.STATE_COMPLETE) entities.add(task.getEntity());
        }
        return entities;
    }

    public void stopAllTask() {
        for (DownloadTask task : DownloadTask.all()) task.stop();
    }

    public void resumeAllTask() {
        for (DownloadTask task : DownloadTask.all()) {
            if (task.getEntity().getState() != AbsNormalEntity.STATE_COMPLETE) task.start();
        }
    }
}

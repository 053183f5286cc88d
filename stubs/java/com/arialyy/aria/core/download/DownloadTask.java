// Stand-in for Aria 3.x's DownloadTask (and its download target): one url fetched with OkHttp to
// its file on a background thread, resumed with a Range header from the bytes already there,
// reporting progress and speed about once a second; stop keeps the file, cancel drops the task.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private static final Map<String, DownloadTask> TASKS = new LinkedHashMap<>();
    private final DownloadEntity entity = new DownloadEntity();
    private volatile boolean running, stopRequested, cancelRequested, removeFile;

    private DownloadTask(String url) {
        entity.url = url;
    }

    static synchronized DownloadTask of(String url) {
        DownloadTask task = TASKS.get(url);
        if (task == null) TASKS.put(url, task = new DownloadTask(url));
        return task;
    }

    static synchronized List<DownloadTask> all() {
        return new ArrayList<>(TASKS.values());
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    public DownloadTask setFilePath(String filePath) {
        entity.filePath = filePath;
        return this;
    }

    public synchronized void start() {
        if (running || entity.filePath == null) return;
        running = true;
        stopRequested = cancelRequested = false;
        entity.state = AbsNormalEntity.STATE_PRE;
        Schedulers.DOWNLOAD.post(Schedulers.PRE, this, null);
        Schedulers.THREADS.execute(new Runnable() {
            @Override public void run() {
                download();
            }
        });
    }

    public void stop() {
        if (running) stopRequested = true;
    }

    public synchronized void cancel(boolean removeFile) {
        this.removeFile = removeFile;
        if (running) cancelRequested = true;
        else finishCancel();
    }

    private void finishCancel() {
        synchronized (DownloadTask.class) {
            TASKS.remove(entity.url);
        }
        if (removeFile && entity.filePath != null) new File(entity.filePath).delete();
        entity.state = AbsNormalEntity.STATE_CANCEL;
        Schedulers.DOWNLOAD.post(Schedulers.CANCEL, this, null);
    }

    /**
     * Fetches over a single connection and resumes only from the length of the file on disk,
     * unlike Aria, which can split a download over several threads and records each thread's
     * progress in its database.
     */
    private void download() {
        File file = new File(entity.filePath);
        long have = file.exists() ? file.length() : 0;
        Request request = new Request.Builder().url(entity.url).header("Range", "bytes=" + have + "-").build();
        try (Response response = Schedulers.HTTP.newCall(request).execute()) {
            if (response.code() == 416) {
                finish(AbsNormalEntity.STATE_COMPLETE, Schedulers.COMPLETE, null);
                return;
            }
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + entity.url);
            boolean resumed = response.code() == 206 && have > 0;
            if (!resumed) have = 0;
            long length = response.body().contentLength();
            entity.fileSize = length < 0 ? -1 : have + length;
            entity.currentProgress = have;
            entity.state = AbsNormalEntity.STATE_RUNNING;
            Schedulers.DOWNLOAD.post(resumed ? Schedulers.RESUME : Schedulers.START, this, null);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                long mark = System.currentTimeMillis(), markBytes = have;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (stopRequested || cancelRequested) break;
                    out.write(buffer, 0, n);
                    entity.currentProgress += n;
                    long now = System.currentTimeMillis();
                    if (now - mark >= 1000) {
                        entity.speed = (entity.currentProgress - markBytes) * 1000 / (now - mark);
                        mark = now;
                        markBytes = entity.currentProgress;
                        Schedulers.DOWNLOAD.post(Schedulers.RUNNING, this, null);
                    }
                }
            }
            entity.speed = 0;
            if (cancelRequested) {
                running = false;
                finishCancel();
            } else if (stopRequested) {
                finish(AbsNormalEntity.STATE_STOP, Schedulers.STOP, null);
            } else {
                if (entity.fileSize < 0) entity.fileSize = entity.currentProgress;
                finish(AbsNormalEntity.STATE_COMPLETE, Schedulers.COMPLETE, null);
            }
        } catch (IOException | RuntimeException e) {
            entity.speed = 0;
            finish(AbsNormalEntity.STATE_FAIL, Schedulers.FAIL, e);
        }
    }

    private void finish(int state, int event, Exception error) {
        if (state == AbsNormalEntity.STATE_COMPLETE) entity.currentProgress = entity.fileSize = new File(entity.filePath).length();
        entity.state = state;
        running = false;
        Schedulers.DOWNLOAD.post(event, this, error);
    }
}

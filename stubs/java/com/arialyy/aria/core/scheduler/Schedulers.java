// Stand-in for Aria 3.x's download and upload schedulers: the registered targets' listener proxies
// (the sources' <Target>$$DownloadListenerProxy or $$UploadListenerProxy classes), each task
// event sent to all of them on the main thread, and the HTTP client and threads the tasks run on.
package com.arialyy.aria.core.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Schedulers {
    public static final int PRE = 0, START = 1, RESUME = 2, RUNNING = 3, STOP = 4, CANCEL = 5, COMPLETE = 6, FAIL = 7;
    public static final Schedulers DOWNLOAD = new Schedulers("$$DownloadListenerProxy");
    public static final Schedulers UPLOAD = new Schedulers("$$UploadListenerProxy");
    public static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    public static final ExecutorService THREADS = Executors.newFixedThreadPool(3);

    private final String proxySuffix;
    private final Map<Object, AbsSchedulerListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private Schedulers(String proxySuffix) {
        this.proxySuffix = proxySuffix;
    }

    /** A target without a generated proxy class has no events to receive. */
    public synchronized void register(Object target) {
        try {
            AbsSchedulerListener listener = (AbsSchedulerListener) Class
                    .forName(target.getClass().getName() + proxySuffix).newInstance();
            listener.setListener(target);
            listeners.put(target, listener);
        } catch (ClassNotFoundException ignored) {
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void unRegister(Object target) {
        listeners.remove(target);
    }

    @SuppressWarnings("unchecked")
    public void post(final int event, final Object task, final Exception error) {
        main.post(new Runnable() {
            @Override public void run() {
                ArrayList<AbsSchedulerListener> targets;
                synchronized (Schedulers.this) {
                    targets = new ArrayList<>(listeners.values());
                }
                for (AbsSchedulerListener listener : targets) {
                    switch (event) {
                        case PRE: listener.onPre(task); break;
                        case START: listener.onTaskStart(task); break;
                        case RESUME: listener.onTaskResume(task); break;
                        case RUNNING: listener.onTaskRunning(task); break;
                        case STOP: listener.onTaskStop(task); break;
                        case CANCEL: listener.onTaskCancel(task); break;
                        case COMPLETE: listener.onTaskComplete(task); break;
                        default: listener.onTaskFail(task, error);
                    }
                }
            }
        });
    }
}

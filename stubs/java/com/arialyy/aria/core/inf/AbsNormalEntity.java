// Stand-in for Aria 3.x's AbsNormalEntity: a task's url, file, state, size, progress and speed.
package com.arialyy.aria.core.inf;

import com.arialyy.aria.util.CommonUtil;

import java.io.File;

public abstract class AbsNormalEntity {
    public static final int STATE_OTHER = -1, STATE_FAIL = 0, STATE_COMPLETE = 1, STATE_STOP = 2, STATE_WAIT = 3,
            STATE_RUNNING = 4, STATE_PRE = 5, STATE_CANCEL = 7;
    public String url;
    public String filePath;
    public volatile int state = STATE_WAIT;
    public volatile long fileSize, currentProgress, speed;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return filePath == null ? null : new File(filePath).getName();
    }

    public int getState() {
        return state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public int getPercent() {
        return fileSize <= 0 ? 0 : (int) (currentProgress * 100 / fileSize);
    }

    public String getConvertSpeed() {
        return CommonUtil.formatFileSize(speed) + "/s";
    }
}

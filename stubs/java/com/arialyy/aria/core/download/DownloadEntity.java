// Stand-in for Aria 3.x's DownloadEntity: a download's url, file, state, size and progress.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadEntity extends AbsNormalEntity {
    public String getDownloadPath() {
        return filePath;
    }
}

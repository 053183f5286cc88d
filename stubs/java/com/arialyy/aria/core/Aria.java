// Stand-in for Aria 3.x's Aria: the download and upload receivers for a target object.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.upload.UploadReceiver;

public class Aria {
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    public static UploadReceiver upload(Object obj) {
        return new UploadReceiver(obj);
    }
}

/*
 * Describes a video file already on the device: its path, name, playback position, duration, size
 * and progress text.
 */
package com.calnevel.dayudoctor.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DownloadedVideoObj implements Serializable {
    public String filePath;
    public String fileName;
    public int lastTime;
    public String lastTimeDesc;
    public String totalTime;
    public long allTime;
    public String size;
    public String progress;
    /**
     * Marked transient, so Java serialization skips the bitmap and it comes back null after
     * deserialization.
     */
    public transient Bitmap img;
}

// Stand-in for AndroidUtilCode 1.2x's FileUtils: delete a file or folder, its name, its size as
// text.
package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    public static boolean deleteFile(File file) {
        // Folders are emptied and removed here too. The library's deleteFile returns false for a
        // folder and leaves folders to deleteDir.
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    public static String getFileName(File file) {
        return file == null ? null : file.getName();
    }

    public static String getFileSize(File file) {
        if (file == null || !file.exists()) return "";
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}

// Stand-in for Aria 3.x's CommonUtil: a byte count as text with its unit.
package com.arialyy.aria.util;

import java.util.Locale;

public class CommonUtil {
    public static String formatFileSize(long size) {
        if (size < 1024) return Math.max(0, size) + "b";
        String[] units = {"kb", "mb", "gb", "tb"};
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}

// Stand-in for AndroidUtilCode 1.2x's TimeUtils: milliseconds written with the given format.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}

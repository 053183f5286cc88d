/*
 * Parses numbers leniently. parseInt accepts decimals and truncates them, so "3.9" gives 3. Both
 * methods return a default instead of throwing on empty, null or bad input.
 */
package com.common.service.utils.string;

import android.text.TextUtils;

public class StringParser {

    public static int parseInt(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value, long def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }

        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return def;
        }
    }
}

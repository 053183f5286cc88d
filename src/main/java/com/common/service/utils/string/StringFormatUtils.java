/*
 * Holds a serializable value object for text to recolor or resize; its fields default to an empty
 * string and zero.
 */
package com.common.service.utils.string;

import java.io.Serializable;

/**
 * 格式化字符串
 */
public class StringFormatUtils {
    /**
     * 表示封装好的一个需要变色或者改变字体大小的文字
     */
    public static class FormatObject implements Serializable {
        public String highlightText = ""; // 需要变色的文字
        public int textColorId = 0; //  字体的颜色id 如 R.color.common_red_E90406
        public int textSize = 0;  // 字体大小
    }


}

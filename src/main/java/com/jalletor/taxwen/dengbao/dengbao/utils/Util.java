package com.jalletor.taxwen.dengbao.dengbao.utils;

public class Util {

    /** Only the Chinese characters of the text (a city name without other signs). */
    public static String getwords(String text) {
        return text == null ? "" : text.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}

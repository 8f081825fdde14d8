package com.jalletor.taxwen.dengbao.Constants;

/**
 * Values shared across screens: the signed request headers, the device id and the cities.
 */
public class EXTRA {
    public static String timestamp;
    public static String noncestr;
    public static String mysign;
    public static String IMEI;
    /** The city the app is in. */
    public static String CITY;
    /** The city last picked in the city picker. */
    public static String CITYC;
}

package com.jalletor.taxwen.dengbao.dengbao.utils;

/** Values the older tree's screens hand on to each other. */
public class Constant {
    /** The city of the home page, from its reply's cityId. */
    public static int cityid;
    /** The service phone, from /other/getCustomMes. */
    public static String customphone = "";
    /** 1: a new order; 2: an order being changed. */
    public static int Dengbao_type;
    public static int sheetid;
    public static int ruleid;
    public static int paperid;
    public static int CertNumber;
    public static int payflag;
    /** 1: an order was just made, the main screen says so. */
    public static int flag;
}

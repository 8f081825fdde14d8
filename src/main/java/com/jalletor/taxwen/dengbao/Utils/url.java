/*
 * Holds the server endpoints as static strings, built on two base addresses: one for the order
 * detail and login calls, and one for the newspaper catalogue, verification code, binding and
 * order APIs.
 */
package com.jalletor.taxwen.dengbao.Utils;

public class url {
   /**
    * URL is not final, but the constants below are computed once when the class loads, so
    * reassigning URL later does not change them.
    */
   public static  String URL = "https://newapi.notice-service.example/newswjx";
    public static final String GetOrderDetail = URL + "/order/get_order_detail";//订单详情
    public static final String LoginGetYzm = URL + "/user/logincode";//登录获取验证码
    public static final String YzmLogin = URL + "/user/login";//登录


    public static  final String DengbaoURL = "https://api.notice-service.example/newspaper";
    /**
     * Ends with a slash so a logo file name can be appended directly.
     */
    public static  final String DengbaoImgURL = "https://api.notice-service.example/newspaper/paperlogo/";
    public static  final String DengbaoImgMURL = "https://api.notice-service.example/newspaper/pictures/index/";//背景图
    /**
     * This is written out in full rather than built from DengbaoURL, but it points under the same
     * base, at /index/getParentClassify.
     */
    public static  final String GETPARENTCLASSIFY = "https://api.notice-service.example/newspaper/index/getParentClassify";//获取分类名称
    public static  final String SEARCHLIST =DengbaoURL +"/search/list";//刊物列表
    public static  final String CLASSIFYGET =DengbaoURL +"/classify/get";//分类列表
    public static  final String PAPERGET =DengbaoURL +"/paper/get";//获取分类下的报纸
    public static  final String CASEGET =DengbaoURL +"/case/get";//获取投标案例
    public static  final String SENDMESSAGE =DengbaoURL +"/user/sendMessage";//获取验证码
    public static  final String USERVALIDATA =DengbaoURL +"/user/validata";//验证验证码
    public static  final String USERNEWBINDING =DengbaoURL +"/user/newBinding";//新绑定
    public static  final String ORDERCALORICE =DengbaoURL +"/order/calPrice";//订单计算方案费用
    public static final String ORDERCANCALORDER =DengbaoURL+ "/order/cancelOrder";//取消订单
    public static  final String ORDERLIST =DengbaoURL +"/order/list";//订单列表
    public static  final String ORDERSUBMIT =DengbaoURL +"/order/submit";//新建订单
}

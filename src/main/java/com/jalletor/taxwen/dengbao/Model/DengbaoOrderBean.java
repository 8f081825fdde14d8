package com.jalletor.taxwen.dengbao.Model;

/**
 * Response of the order submit: data holds the new order's number.
 */
public class DengbaoOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}

package com.jalletor.taxwen.dengbao.Model;

/**
 * Response of the price calculation: data is the total in yuan as text, e.g. "240.00".
 */
public class OrderPriceBean {

    private String data;

    public String getData() {
        return data;
    }
}

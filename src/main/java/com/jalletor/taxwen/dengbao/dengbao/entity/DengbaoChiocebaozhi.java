package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * One newspaper in the choose-the-paper grid: its name, logo, level (option 1 national, 2
 * provincial, 3 city), the order price and postage in yuan or cents as the reply gives them, the
 * publication dates, the tip text, and whether it takes a title and a certificate count.
 */
public class DengbaoChiocebaozhi {
    private String context;
    private String img;
    private String name;
    private int option;
    private String price;
    private String time;
    private boolean title;
    private boolean cert;
    private int ruleId;
    private String postprice;
    private int id;
    private String paperUnitPrice;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isCert() {
        return cert;
    }

    public void setCert(boolean cert) {
        this.cert = cert;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getPostprice() {
        return postprice;
    }

    public void setPostprice(String postprice) {
        this.postprice = postprice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperUnitPrice() {
        return paperUnitPrice;
    }

    public void setPaperUnitPrice(String paperUnitPrice) {
        this.paperUnitPrice = paperUnitPrice;
    }
}

/*
 * Collects what the order screen entered into one object for Gson. Gson reads fields by
 * reflection, not through getters, so the setters are enough. Renaming a field changes the JSON
 * key the server gets. Int fields default to 0 and are always sent. With Gson's default settings,
 * String fields left null are left out of the JSON. receiptInfo is nested as an object of its own.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * The notice order that SubdengbaoDingdanActivity sends as the paperOrder param. It is turned into
 * JSON by Gson, so each field name is the key the server gets. Prices are in cents.
 */
public class Subdengbaoorder {
    private String pid;
    private String infoImg;
    private String paperFrom;
    private String cityCode;
    private String remark;
    private String couponId;
    private String userId;
    /**
     * Ints are never null, so an unset id goes out as 0 rather than being dropped.
     */
    private int cateId;
    private int ruleId;
    private int sheetId;
    private String content;
    private int paperId;
    private String title;
    private int certNumber;
    private String expectDate;
    private int paperNum;
    private int isExp;
    /**
     * Cents as an int: 35.50 yuan is sent as 3550.
     */
    private int price;
    /**
     * Serialized as a nested JSON object from its own fields; a null one is omitted.
     */
    private ReceiptInfo receiptInfo;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public void setPaperFrom(String paperFrom) {
        this.paperFrom = paperFrom;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCertNumber(int certNumber) {
        this.certNumber = certNumber;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    /**
     * isExp is the only field with a getter, so it is the only one code outside this class can
     * read back.
     */
    public int getIsExp() {
        return isExp;
    }

    public void setIsExp(int isExp) {
        this.isExp = isExp;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReceiptInfo(ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }
}

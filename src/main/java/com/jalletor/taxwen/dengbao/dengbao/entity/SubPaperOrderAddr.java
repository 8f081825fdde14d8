/*
 * Collects the delivery details for one paper order together with the paper id, a count, a
 * delivery price and a nested ReceiptInfo. All parts are plain fields with getters and setters, so
 * a caller builds an instance by setting each one, including attaching a separately filled
 * ReceiptInfo through setReceiptInfo.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

public class SubPaperOrderAddr {
    private String expAccepter;
    private String expPhone;
    private int paperId;
    private String expAddress;
    private int paperNum;
    private String expInfo;
    private int expPrice;
    /**
     * Holds a reference, not a copy: it is null until set, and changes made through the object
     * returned by getReceiptInfo show up in this instance as well.
     */
    private ReceiptInfo receiptInfo;
     public String getExpAccepter() {
        return expAccepter;
    }
    public void setExpAccepter(String expAccepter) {
        this.expAccepter = expAccepter;
    }
    public String getExpPhone() {
        return expPhone;
    }
    public void setExpPhone(String expPhone) {
        this.expPhone = expPhone;
    }
    public int getPaperId() {
        return paperId;
    }
    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }
    public String getExpAddress() {
        return expAddress;
    }
    public void setExpAddress(String expAddress) {
        this.expAddress = expAddress;
    }
    public String getExpInfo() {
        return expInfo;
    }
    public void setExpInfo(String expInfo) {
        this.expInfo = expInfo;
    }
    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }
    public void setReceiptInfo(ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }
    public int getPaperNum() {
        return paperNum;
    }
    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }
    public int getExpPrice() {
        return expPrice;
    }
    public void setExpPrice(int expPrice) {
        // expPrice is an int, so a price with a fractional part must be scaled or rounded before
        // it is stored.
        this.expPrice = expPrice;
    }
}
